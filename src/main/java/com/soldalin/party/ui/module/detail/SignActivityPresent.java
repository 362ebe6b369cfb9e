/*
 * Backs the sign-up screen. It keeps the event id, publisher uid, preview flag, chosen tickets, js
 * code and order number as saved state, builds the SignItem rows, and submits the filled form.
 * loadData fetches the event's form list, or in preview mode substitutes the draft's form list,
 * then rewrites the first _sex field and flattens everything into typed rows. submitOrder
 * remembers name and phone, turns the form values and ticket counts into JSON, and either signs up
 * for free or creates a wechat order whose fields are handed to the pay launcher. init must run
 * before loadData or submitOrder, because both iterate the ticket list.
 */
package com.soldalin.party.ui.module.detail;

import android.text.TextUtils;

import app.data.PartyRepository;

import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.CheckModel;
import com.soldalin.party.model.OrderWechat;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.model.SignForm;
import com.soldalin.party.model.SignFormJs;
import com.soldalin.party.model.SignItem;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.ui.module.publish.PublishDataManager;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SerializableBundler;
import com.soldalin.party.utils.ToastUtils;
import com.soldalin.socialshare.model.PayParams;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 报名页
 */
public class SignActivityPresent extends BaseListPresent<SignItem, SignActivity> {

    /**
     * Not assigned in this class; loadData and submitOrder need it to be supplied through
     * injectComponent first.
     */
    PartyRepository dataManager;

    /**
     * Taken from the response's more field on a successful load; it is null when more is absent.
     */
    @State
    public String jsCode;

    @State
    public String orderNo; // 报名订单id

    @State
    String publishUid;

    @State
    String id; // 活动id

    /**
     * Set in init from publishUid being empty. In this mode forms come from the draft, and
     * SignActivity refuses to submit.
     */
    @State
    boolean isPreview; // 是否预览模式

    @State(SerializableBundler.class)
    ArrayList<TicketComponent> selectTicketInfo;

    // 是否为免费的
    public boolean isFreeOrder() {
        // No tickets counts as free. Otherwise one paid ticket makes the order paid: for [free,
        // paid] the loop returns false at the second entry.
        if (selectTicketInfo == null || selectTicketInfo.isEmpty()) {
            return true;
        }

        for (TicketComponent ticket : selectTicketInfo) {
            if (!ticket.isFree()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void init(String eventId, String publishUid, ArrayList<TicketComponent> ticketInfos) {
        this.publishUid = publishUid;
        isPreview = TextUtils.isEmpty(publishUid);
        id = eventId;
        selectTicketInfo = ticketInfos;
    }

    @Override
    public Observable<Response<List<SignItem>>> loadData(int page) {
        // Raw types are used, so each stage casts to ResponseMore. The preview substitution runs
        // before the sex conversion, so draft forms are converted as well.
        Observable o = dataManager.getSignForms(id);
        return o.compose(it -> applyPreviewSource((Observable) it))
                .map(it -> convertSexForm((ResponseMore) it))
                .map(it -> {
                    return buildSignItems((ResponseMore) it);
                });
    }

    // 第一个 "_sex" 表单项改为 男/女 单选
    static ResponseMore convertSexForm(ResponseMore more) {
        // Only the first field named _sex is rewritten. Its type becomes RatioGroup with render 0,
        // so buildSignItems shows it as one type 5 list row with two options in place of its
        // earlier data.
        List<SignForm> forms = (List<SignForm>) more.data;
        if (forms != null && !forms.isEmpty()) {
            for (SignForm form : forms) {
                if ("_sex".equals(form.name)) {
                    form.type = SignForm.Type.RatioGroup.getValue();
                    form.render = 0;
                    form.data = new ArrayList<>();
                    form.data.add("\u7537");
                    form.data.add("\u5973");
                    break;
                }
            }
        }
        return more;
    }

    private Response<List<SignItem>> buildSignItems(ResponseMore it) {
        List<SignItem> items = new ArrayList<>();

        // Row types: 1 is a section title, 2 a ticket, 3 the total, 4 a field label, 5 a form
        // field, 6 a dropdown option, and 7 and 8 are placed before and after the options.
        items.add(new SignItem(1, R.string.sign_title_ticket, false));


        // The total is the sum of selectCount times price: two tickets at 30 plus one at 15 give
        // 75. Ticket and total rows are added even when the form request failed.
        float totalPrice = 0;
        for (TicketComponent ticket : selectTicketInfo) {
            totalPrice += ticket.selectCount * ticket.price;
            items.add(new SignItem(2, ticket));
        }

        items.add(new SignItem(3, totalPrice));

        if (it.isSuccess()) { // 成功
            SignFormJs formJs = (SignFormJs) it.more;
            jsCode = formJs != null? formJs.js : null;

            List<SignForm> forms = (List<SignForm>) it.data;
            if (forms != null && !forms.isEmpty()) { // 有报名
                items.add(new SignItem(1, R.string.sign_title_sign_info, true));

                for (SignForm form : forms) {
                    // Fields whose type getType cannot map are skipped entirely, label included.
                    form.convertType = form.getType();
                    if (form.convertType == null) {
                        continue;
                    }

                    items.add(new SignItem(4, form.label, form.isNeed()));

                    if (form.convertType == SignForm.Type.RatioGroup
                            || form.convertType == SignForm.Type.CheckBoxGroup) { // 单选或多选
                        if (form.render == 1) {
                            // 下拉
                            items.add(new SignItem(7, 0.0F));

                            // firstPos is the index in this list of the first option row, just
                            // after the type 7 row. With firstPos 10 and three options, the option
                            // rows sit at 10, 11 and 12, with listPos 0 to 2 and totalSize 3.
                            final int firstPos = items.size();
                            final int size = form.data.size();

                            final boolean isNeed = form.isNeed();
                            CheckModel checkModel;
                            for (int i = 0; i < size; i++) {
                                checkModel = new CheckModel();
                                checkModel.name = form.name;
                                checkModel.data = form.data.get(i);
                                checkModel.firstPos = firstPos;
                                checkModel.listPos = i;
                                checkModel.isNeed = isNeed;
                                checkModel.tip = form.tip;
                                checkModel.totalSize = size;
                                checkModel.type = form.convertType;
                                checkModel.v = form.getV();

                                items.add(new SignItem(6, checkModel));
                            }
                            items.add(new SignItem(8, 0.0F));

                        } else {
                            // 列表
                            items.add(new SignItem(5, form));
                        }
                    } else {
                        // 输入项目，姓名和电话没填时用上次保存的值
                        if ("_name".equals(form.name)) {
                            // An empty value is filled with the name saved by the last
                            // submitOrder; the phone below works the same way.
                            form.value = TextUtils.isEmpty(form.value) ? PreferencesHelper.getInstance().getString("_name") : form.value;
                        } else if ("_phone".equals(form.name)) {
                            form.value = TextUtils.isEmpty(form.value) ? PreferencesHelper.getInstance().getString("_phone") : form.value;
                        }
                        items.add(new SignItem(5, form));
                    }
                }
            }
        }

        // Code and message come from the form response, so a failed request still returns the
        // ticket rows along with that code.
        return new Response<>(it.code, it.msg, items);
    }

    public void submitOrder(HashMap<String, String> formValues, int choose) {
        if (formValues != null) {
            // Name and phone are stored so the next form can be prefilled.
            for (Map.Entry<String, String> kvp : formValues.entrySet()) {
                if ("_name".equals(kvp.getKey())) {
                    PreferencesHelper.getInstance().putString("_name", kvp.getValue());
                } else if ("_phone".equals(kvp.getKey())) {
                    PreferencesHelper.getInstance().putString("_phone",
                            kvp.getValue());
                }
            }
        }
        String values = new Gson().toJson(formValues);
        // Only each ticket's id and selectCount are sent, serialised by Gson from
        // TicketSelection's field names, for example [{"id":"a","selectCount":2}].
        List<TicketSelection> tickets = new ArrayList<>();
        for (TicketComponent component : selectTicketInfo) {
            tickets.add(new TicketSelection(component.id, component.selectCount));
        }
        String selects = new Gson().toJson(tickets);

        // Any choice other than 1 takes the free sign-up path.
        if (choose == 1) { // 微信支付
            add(dataManager.createWechatOrder(id, values, selects)
                    .compose(deliverFirst())
                    .subscribe(deliveryHandler(
                            (view, order) -> onWechatOrder(view, order),
                            (view, error) -> {
                                view.hideLoading();
                                ToastUtils.showError(error);
                            })));
        } else { // 免费的
            add(dataManager.submitSignUp(id, values, selects)
                    .compose(deliverFirst())
                    .subscribe(deliveryHandler(
                            (view, order) -> onFreePaySuccess(view, order),
                            (view, error) -> {
                                view.hideLoading();
                                ToastUtils.showError(error);
                            })));
        }

    }

    private void onFreePaySuccess(SignActivity view, Object order) {
        view.hideLoading();
        // Free sign-up has no order number, so null is passed with isFree set to true.
        view.openPaySuccess(null, selectTicketInfo, true);
    }

    private void onWechatOrder(SignActivity view, OrderWechat order) {
        // orderNo is kept in saved state so that SignActivity.onPayEvent can read it when the
        // PayEvent arrives.
        orderNo = order.orderId;
        PayParams payParams = new PayParams();
        // The order's fields are copied one-to-one into the payment parameters.
        payParams.nonceStr = order.noncestr;
        payParams.prepayId = order.prepayid;
        payParams.timeStamp = order.timestamp;
        payParams.packageValue = order.packageName;
        payParams.partnerId = order.partnerid;
        payParams.sign = order.sign;
        startPay(view, payParams);
    }

    private void startPay(SignActivity view, PayParams payParams) {
        view.hideLoading();
        ActivityNavigator.launchWechatPay(view, payParams);
    }


    private Observable applyPreviewSource(Observable it) {
        // Preview mode ignores the network observable and emits one ResponseMore with code 1 and
        // the draft's signFormList. Its more field is null, so jsCode ends up null.
        return isPreview ? Observable.just(new ResponseMore(1,
                null, PublishDataManager.getInstance().getPartySuccess().signFormList)) : it;
    }


    /**
     * Shape of each ticket entry in the JSON sent with an order; Gson reads the private fields by
     * name.
     */
    private static class TicketSelection {
        private final String id;
        private final int selectCount;

        public TicketSelection(String id, int selectCount) {
            this.id = id;
            this.selectCount = selectCount;
        }
    }
}
