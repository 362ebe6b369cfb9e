/*
 * Publishes the party held by PublishDataManager, or saves it as a draft, and runs the
 * phone-binding steps (SMS code, bind, image code) for PublishActivity. publish chains three
 * stages: upload the poster, upload each detail component's picture in order, then submit. Each
 * uploaded URL is written back into the party before the submit, so the submitted party carries
 * network addresses. All uploads report to one UploadProgressEvent held in uploadEvent and sized
 * by getNeedUploadImageSize, so progress counts the poster and components together. The event is
 * cleared on success and on error. Results reach the view through deliverFirst and
 * deliveryHandler.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.PublishPartySuccess;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.transform.UploadProgressTransformer;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.base.ImageUploader;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 发布聚会Present
 */
public class PublishPresent extends BasePresent<PublishActivity> {

    /**
     * Used for every network call in this class, which never assigns it itself.
     */
    PartyRepository api;
    public int sendCount;

        /**
         * Shared progress event: publish creates it, uploadComponentImage reuses it, and
         * onSendSuccess and onSendError reset it to null.
         */
        protected UploadProgressEvent uploadEvent;

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void publish(boolean isDraft) {
        PublishParty party = PublishDataManager.getInstance().getPublishParty();

        // uploadEvent is assigned inside the argument list, so it already exists when
        // uploadComponentImage later passes it to each component upload. The poster URL listener
        // updates party.posterNetUrl before the components stage starts.
        add(ImageUploader.upload(api, false, party.posterNetUrl, "activity",
                uploadEvent = new UploadProgressEvent(PublishDataManager.getInstance().getPublishParty().getNeedUploadImageSize(),
                        PublishActivity.class.getName()))


                .compose(UploadProgressTransformer.<String>createWithListener(uploadUrl -> party.posterNetUrl = uploadUrl))

                .flatMap(o -> uploadComponents(party, ((UploadProgressEvent) o)))

                .flatMap(s -> submitParty(isDraft, party, (List) s))

                .compose(this.deliverFirst())

                .subscribe(
                        deliveryHandler(
                                (v, result) -> {
                                    // Success stores the result, hides loading and tells the view
                                    // whether the party was a draft.
                                    onSendSuccess(isDraft, v, result);

                                }, (v, error) -> {
                                    // Errors reach onSendError already typed as ErrorThrowable.
                                    onSendError(v, error);
                                })));
    }

    /**
     * On failure, onVerifyCodeError shows the error, closes the phone dialog and downloads a new
     * image code.
     */
    public void sendVerifyCode(String phone, int orderId, String verifyCode) {
        add(api.getSmsCode(phone, orderId, verifyCode)
                .compose(this.deliverFirst())
                .subscribe(deliveryHandler((v, response) -> {
                            ToastUtils.showToast(R.string.tip_send_verify_code_success);

                        },
                        (v, error) -> {
                            onVerifyCodeError((PublishActivity) v, error);
                        })));
    }

    /**
     * On success the phone is written to the session user and saved before the view is told
     * validation passed. On failure only the error toast and hiding the loading indicator happen.
     */
    public void bindPhone(String phone, String code) {
        add(api.bindPhone(phone, code)
                .compose(this.deliverFirst())
                .subscribe(deliveryHandler((v, response) -> {
                    ToastUtils.showToast(R.string.tip_banding_success);
                    UserSession.getInstance().getUser().phone = phone;
                    UserSession.getInstance().saveUser();
                    v.onPhoneValidatedResult(true);
                }, (v, error) -> {
                    ToastUtils.showError(error);
                    v.hideLoading();
                })));
    }

    /**
     * The downloaded data is handed to showPhoneError. On failure an empty string is passed
     * instead and a toast is shown.
     */
    public void refreshImageCode() {
        add(api.downloadImgCode().compose(this.deliverFirst())
                .subscribe(deliveryHandler((v, data) -> {
                    v.showPhoneError(data);
                }, (v, error) -> {
                    v.showPhoneError("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                })));
    }


    private Observable<PublishPartySuccess> submitParty(boolean isDraft, PublishParty party, List list) {
        // Type mapping: a draft gives 1; an existing id gives 3 when copying and 2 otherwise; a
        // new party that is not a draft gives 0. Example: an edited party with an id and isCopy
        // false is sent with type 2.
        int type = 0;
        if (isDraft)
            type = 1;
        else if (!TextUtils.isEmpty(party.id))
            type = party.isCopy ? 3 : 2;
        return api.submitParty(type, party.id, party);
    }

    private Observable<List> uploadComponents(PublishParty party, UploadProgressEvent event) {
        // concatMap uploads the components one at a time and keeps their order. toList emits once
        // after all finish, so the submit waits for every upload.
        return Observable.from(party.details)
                .concatMap(o -> uploadComponentImage(o))
                .toList();
    }

    private Observable uploadComponentImage(UiComponent component) {
        // Only components that need an upload are cast to ComponentPicture. The rest emit "" so
        // the list still holds one entry per component.
        if (component.needUploadImage()) {
            UiComponent.ComponentPicture data = (UiComponent.ComponentPicture) component.data;
            return ImageUploader.upload(api, false, data.picture.networkUrl, "activity",
                    uploadEvent)
                    .compose(UploadProgressTransformer.<String>createWithListener(uploadUrl -> data.picture.networkUrl = uploadUrl));
        }
        return Observable.just("");
    }

    private void onSendSuccess(boolean isDraft, PublishActivity v, PublishPartySuccess success) {
        uploadEvent = null;
        // The success is stored before the view is notified, so PublishSuccessFragment can read
        // its id when shown.
        PublishDataManager.getInstance().setPartySuccess(success);
        // The saved draft's id is carried on, so the publish after the preview (type 2 on a draft)
        // publishes that draft instead of adding another activity.
        if (isDraft) {
            PublishDataManager.getInstance().getPublishParty().id = success.id;
        }
        v.hideLoading();
        if (!isDraft) {
            // Only a real publish marks the flow as able to finish. A saved draft leaves that flag
            // unchanged.
            PublishDataManager.getInstance().setCanFinish(true);
        }
        v.onPublishResult(isDraft);
    }


    private void onSendError(PublishActivity view, ErrorThrowable t) {
        // For code -9999 the event is marked as fully uploaded and pushed to the view before
        // loading is hidden.
        if (t.code == -9999) {
            uploadEvent.isAllUpload = true;
            view.onUploadProgressEvent(uploadEvent);
        }
        view.hideLoading();
        ToastUtils.showToast(t.msg);
        uploadEvent = null;
    }

    /**
     * A new image code is requested after every verification failure.
     */
    private void onVerifyCodeError(PublishActivity view, ErrorThrowable t) {
        ToastUtils.showError(t);
        view.dismissPhoneDialog();
        refreshImageCode();
    }
}
