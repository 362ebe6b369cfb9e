/*
 * Builds a read-only preview of the party being published from the PublishDataManager singleton,
 * without fetching it from the network, and handles the preview screen's phone binding, image
 * code, SMS code and final submit calls. loadData serves a single page holding two rows: a type 0
 * header whose ActivityDetail is assembled from the draft, then a type 1 row with the content
 * text. Each network method sends its request through dataManager, wrapped with deliverFirst and
 * deliveryHandler, so the success or error lambda receives the attached PreviewActivity along with
 * the result. A successful submit stores the server reply back into PublishDataManager and closes
 * the screen with RESULT_OK.
 */
package com.soldalin.party.ui.module.detail;

import android.app.Activity;
import android.text.TextUtils;

import app.data.PartyRepository;
import app.data.UserSession;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityDetail;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.Place;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.PublishPartySuccess;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.ui.module.publish.PublishDataManager;
import com.soldalin.party.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 活动预览
 */
public class PreviewPresent extends BaseListPresent<DetailItem, PreviewActivity> {

    /**
     * Not assigned in this class; every network method below needs it to be supplied through
     * injectComponent before it runs.
     */
    PartyRepository dataManager;

    /** 拼装预览页数据 */
    private Response buildPreviewResponse(String s) {
        // Order matters: the type 0 header with the detail comes first, then the type 1 content
        // row. The parameter s is not read.
        List<DetailItem> items = new ArrayList<>();
        DetailItem item = new DetailItem(0);
        item.activityItem = buildActivityDetail();
        items.add(item);

        item = new DetailItem(1);
        // Needs getPartySuccess to be non-null; buildActivityDetail also reads its price.
        item.content = PublishDataManager.getInstance().getPartySuccess().content;
        items.add(item);

        // Later pages in loadData return the same code 1, so both paths report the same status.
        return new Response(1, null, items);
    }

    /** 拼装预览页详情 */
    private ActivityDetail buildActivityDetail() {
        PublishParty party = PublishDataManager.getInstance().getPublishParty();
        PublishPartySuccess partySuccess = PublishDataManager.getInstance().getPartySuccess();
        ActivityDetail detail = new ActivityDetail();
        detail.id = party.id;
        detail.title = party.title;
        detail.imgUrl = party.postUrl;

        // Online parties get an empty distance and no Place. Offline ones get a Place from the
        // stored lat/lng, and place must be set before getDistance is called on the same detail
        // object.
        if (PublishDataManager.getInstance().getPublishParty().isOnline()) {
            detail.distance = "";
        } else {
            detail.place = new Place();
            detail.place.lat = PublishDataManager.getInstance().getLat();
            detail.place.lng = PublishDataManager.getInstance().getLng();
            detail.distance = detail.getDistance();
        }

        detail.address = PublishDataManager.getInstance().getAddress();
        // The numeric times become strings through concatenation with an empty string, so a
        // startTime of 1500 becomes "1500".
        detail.sTime = PublishDataManager.getInstance().getPublishParty().startTime + "";
        detail.endTime = PublishDataManager.getInstance().getPublishParty().endTime + "";
        detail.price = partySuccess.price;
        detail.priceMore = PublishDataManager.getInstance().getTicketPriceMode();

        // 没有主办方时用当前用户昵称
        Sponsor sponsor = new Sponsor();
        // The fallback sponsor is built on every call but used only when the draft's sponsor is
        // null. getUser().nickname is read before that check, so a current user must exist.
        sponsor.name = UserSession.getInstance().getUser().nickname;
        detail.sponsor = party.sponsor;
        if (null == detail.sponsor) {
            detail.sponsor = sponsor;
        }

        return detail;
    }

    @Override
    public Observable<Response<List<DetailItem>>> loadData(int page) {
        if (isFirstPage()) {
            // The preview is built inside map, so the draft is read when the Observable is
            // subscribed, not when loadData is called.
            return Observable.just("").map(s -> buildPreviewResponse(s));
        } else {
            // Later pages carry a null data list, so nothing beyond the first page is produced
            // here.
            return Observable.just(new Response<>(1, null, null));
        }
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    /** 绑定手机号 */
    public void bindPhone(String phone, String code) {
        // On success the phone is written into the cached user and persisted with saveUser before
        // the view is told that validation passed. On error only the loading state is cleared.
        add(dataManager.bindPhone(phone, code)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (view, response) -> {
                            ToastUtils.showToast(R.string.tip_banding_success);
                            UserSession.getInstance().getUser().phone = phone;
                            UserSession.getInstance().saveUser();
                            view.onPhoneValidated(true);
                        },
                        (view, error) -> {
                            ToastUtils.showError(error);
                            view.hideLoading();
                        })));
    }

    public void loadImageCode() {
        // The failure path still calls onCodeSent, with an empty string, so the view gets that
        // callback on both paths.
        add(dataManager.downloadImgCode()
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (view, data) -> view.onCodeSent(data),
                        (view, error) -> {
                            view.onCodeSent("");
                            ToastUtils.showToast(R.string.tip_img_code_fail);
                        })));
    }

    public void submitParty() {
        PublishParty publishParty = PublishDataManager.getInstance().getPublishParty();
        // Request type is 0 when the draft has no id, 3 when it has an id and isCopy is set, and 2
        // otherwise. For example, an id of "" gives 0 even if isCopy is true.
        int type = TextUtils.isEmpty(publishParty.id) ? 0 : (publishParty.isCopy ? 3 : 2);
        add(dataManager.submitParty(type, publishParty.id, publishParty)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (view, response) -> {
                            view.hideLoading();
                            // The can-finish flag and the server reply are stored in
                            // PublishDataManager before RESULT_OK is set and the screen finishes.
                            PublishDataManager.getInstance().setCanFinish(true);
                            PublishDataManager.getInstance().setPartySuccess(response);
                            view.setResult(Activity.RESULT_OK);
                            view.finish();
                        },
                        (view, error) -> {
                            view.hideLoading();
                            ToastUtils.showError(error);
                        })));
    }

    public void sendVerifyCode(String phone, int type, String plyload) {
        // plyload is passed unchanged to getSmsCode.
        add(dataManager.getSmsCode(phone, type, plyload)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (view, response) -> {
                            ToastUtils.showToast(R.string.tip_send_verify_code_success);
                        },
                        (view, error) -> onPreviewError(view, error))));
    }

    /**
     * Any SMS code failure closes the phone dialog and requests a fresh image code.
     */
    private void onPreviewError(PreviewActivity view, ErrorThrowable error) {
        ToastUtils.showError(error);
        view.hidePhoneDialog();
        loadImageCode();
    }


}
