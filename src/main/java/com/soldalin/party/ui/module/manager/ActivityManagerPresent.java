/*
 * Presenter behind the activity management screen: it loads one activity's management data by
 * activityId, opens or stops sign-up, fetches publish data before handing off to the publish flow,
 * and handles the image-code, SMS-code and phone-binding steps. Each request is wrapped with
 * deliverFirst and deliveryHandler, so its success or error callback receives the attached view.
 * activityId must be set through setActivityId or restored from saved state before the activity
 * requests run. loadActivityModel must succeed before toggleSignStatus, because that method reads
 * the cached activityModel.
 */
package com.soldalin.party.ui.module.manager;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityManagerModel;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.constant.SignStatus;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.publish.PublishDataManager;
import com.soldalin.party.utils.ToastUtils;

import javax.inject.Inject;

import icepick.State;

public class ActivityManagerPresent extends BasePresent<ActivityManagerActivity>
{

    /**
     * Saved and restored across recreation by the generated Icepick injector; it is the id sent
     * with the activity, sign-status and publish-data requests.
     */
    @State
    String activityId;

    @Inject
    public PartyRepository activityApi;


    /**
     * Cached copy of the last loaded data; null until loadActivityModel succeeds, and
     * toggleSignStatus both reads and mutates it.
     */
    ActivityManagerModel activityModel;




    /**
     * On success the result is cached and shown through setActivityModel; on failure the view
     * shows the error.
     */
    public void loadActivityModel(){
        add(activityApi.getActivityManager(activityId)
        .compose(deliverFirst())
        .subscribe(
                deliveryHandler(this::setActivityModel,(view,throwable)->{
                    view.showError(throwable);
                })
        ));
    }

    private void setActivityModel(ActivityManagerActivity view, ActivityManagerModel activityManager) {
        this.activityModel = activityManager;
        view.showActivity(activityManager);
    }


    /**
     * Fetches a fresh image code; success passes it to showValidateError, and failure passes an
     * empty string and shows a failure toast.
     */
    public void loadImgCode(){
        add(activityApi.downloadImgCode()
                .compose(deliverFirst())
                .subscribe(deliveryHandler((view,code)->{
                    view.showValidateError(code);
                },(view,errorThrowable)->{
                    view.showValidateError("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                })));

    }

    /**
     * Requests an SMS code for the phone, with status and the image code passed through unchanged;
     * success only shows a toast.
     */
    public void sendVerifyCode(String phone,int status,String imgCode) {
        add(activityApi.getSmsCode(phone,status, imgCode)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((view, aVoid) -> {
                                    ToastUtils.showToast(R.string.tip_send_verify_code_success);

                                },
                                (view, errorThrowable) -> {
                                    handleVerifyCodeError(view, errorThrowable);
                                })));
    }

    /**
     * A failed SMS request closes the validation dialog and immediately reloads the image code
     * through loadImgCode, so the next attempt starts with a new one.
     */
    private void handleVerifyCodeError(ActivityManagerActivity view, ErrorThrowable errorThrowable) {
        ToastUtils.showError(errorThrowable);
        view.dismissValidateDialog();
        loadImgCode();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * 加载活动的发布数据，成功后进入发布页
     */
    public void updateSignStatus(final boolean pass){

        // pass is sent as 1 or 0; the error path hides the loading indicator and shows a toast,
        // staying on this screen.
        add(activityApi.queryPublishParty(activityId,pass?1:0)
        .compose(deliverFirst())
        .subscribe(
                deliveryHandler((view,publishParty)->handlePartySigned(pass,view,publishParty),
                        (view,throwable)->{
                            view.hideLoading();
                            ToastUtils.showError(throwable);
                        })
        ));
    }

    /**
     * Stores the publish data with activityId and pass in the PublishDataManager singleton before
     * the view can start publishing, then hides loading. When the data reports isFromPC and pass
     * is true, a two-button dialog is shown and only its sure listener calls startPublish; in
     * every other case startPublish runs at once.
     */
    private void handlePartySigned(boolean pass,ActivityManagerActivity view, PublishParty model) {
            PublishDataManager.getInstance().setPublishParty(model,activityId,pass);
            view.hideLoading();
        if(model.isFromPC()&&pass){
            RemindDialogBuilder b = RemindDialogBuilder.create(view);
            b.setMessageRes(R.string.dialog_copy_activity);
            b.setCancelRes(R.string.dialog_copy_continue);
            b.setSureListener(view1 -> {
                view.startPublish();
            });
            b.setSureRes(R.string.dialog_cancel);
            b.buildDoubleDialog().show();
        }else{
            view.startPublish();
        }
    }


    public void toggleSignStatus() {
        // isSignStop gives the state to request: a stopped sign-up sends true to open it, and an
        // open one sends false. Example: if isSignStop is true, setSignOpen gets true and
        // applySignStatus then stores SIGNING.
        final boolean pass = activityModel.isSignStop();
        add(activityApi.setSignOpen(activityId, pass)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((view, aVoid) -> applySignStatus(pass, view, aVoid),
                                (view, errorThrowable) -> {
                                    view.hideLoading();
                                    ToastUtils.showError(errorThrowable);
                                })
                ));
    }

    /**
     * Updates the cached model's signStatus locally instead of reloading, so the view shows the
     * new state from the same object.
     */
    private void applySignStatus(boolean pass, ActivityManagerActivity view, Object aVoid) {
        activityModel.signStatus = (pass? SignStatus.SIGNING:SignStatus.SIGN_STOP).getValue();
        view.updateSignStatus(activityModel);
        view.hideLoading();
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    /**
     * On success the cached user's phone is replaced and persisted with saveUser before the view
     * is told validation passed. On failure there is only a toast and hiding loading, and
     * onPhoneValidated is not called.
     */
    public void bindPhone(String phone,String imgCode){
        add(
                activityApi.bindPhone(phone, imgCode)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((view, aVoid) -> {
                                    ToastUtils.showToast(R.string.tip_banding_success);
                                    UserSession.getInstance().getUser().phone = phone;
                                    UserSession.getInstance().saveUser();
                                    view.onPhoneValidated(true);

                                },
                                (view, errorThrowable) -> {
                                    ToastUtils.showError(errorThrowable);
                                    view.hideLoading();
                                })));


    }
}
