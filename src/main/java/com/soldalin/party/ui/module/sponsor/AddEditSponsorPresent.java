/*
 * Presenter for AddEditSponsorActivity that holds the sponsor being edited and makes its network
 * calls through the injected PartyRepository. Saving is a chain: the logo is uploaded first, the
 * upload result supplies the image URL for the save request, and the outcome is delivered to the
 * activity. Sending an SMS code and loading a captcha image serve the phone verification dialog,
 * and delete removes the current sponsor. Each request's result is delivered, together with the
 * attached activity, to a success handler and an error handler.
 */
package com.soldalin.party.ui.module.sponsor;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.transform.UploadProgressTransformer;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.base.ImageUploader;
import com.soldalin.party.utils.SerializableBundler;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import rx.Observable;

public class AddEditSponsorPresent extends BasePresent<AddEditSponsorActivity> {

    /**
     * Set by AddEditSponsorPresentInjector.
     */
    public PartyRepository api;

    /**
     * Progress event of the save that is running, or null when none runs. The activity reads it in
     * initData to restore its progress display.
     */
    protected UploadProgressEvent uploadEvent;

    @State(SerializableBundler.class)
    public Sponsor mSponsor;

    /**
     * 发送验证码失败
     *
     * @param activity  Activity
     * @param throwable 异常
     */
    private void onValidateCodeError(AddEditSponsorActivity activity, ErrorThrowable throwable) {
        ToastUtils.showError(throwable);
        // Stopping the countdown lets the user request a new code at once, and a fresh captcha is
        // loaded for the next attempt.
        activity.stopValidateCountdown();
        loadCaptcha();
    }

    /**
     * 发送创建赞助商的网络请求
     *
     * @param id        赞助商ID
     * @param name      赞助商名字
     * @param phone     手机号
     * @param code      验证码
     * @param intro     赞助商介绍
     * @param progressE 图片上传进度回调
     * @return Observable
     */
    private Observable<Sponsor> createSaveObservable(String id, String name, String phone, String code, String intro, UploadProgressEvent progressE) {
        // The image URL comes from the upload result, not from the logo path that was passed to
        // saveSponsor.
        return api.saveSponsor(id, name, phone, code, progressE.uploadUrl, intro);
    }


    /**
     * 创建赞助商成功
     *
     * @param activity Activity
     * @param sponsor  赞助商
     */
    private void onSaveSuccess(AddEditSponsorActivity activity, Sponsor sponsor) {
        // Cleared so that a recreated activity does not replay a finished upload.
        uploadEvent = null;
        activity.hideLoading();
        activity.finishWithOk();
    }

    /**
     * 创建赞助商失败
     *
     * @param activity  Activity
     * @param throwable 异常
     */
    private void onSaveError(String id, String name, String phone, String logoPath, String intro, AddEditSponsorActivity activity, ErrorThrowable throwable) {
        // 结束上传进度显示
        if (throwable.code == -9999) {
            // For error code -9999, the stored progress event is marked complete and passed to the
            // activity. The activity closes the progress dialog and shows loading, which the
            // hideLoading call just below then removes.
            UploadProgressEvent event = uploadEvent;
            event.isAllUpload = true;
            activity.onUploadProgressEvent(event);
        }
        activity.hideLoading();
        // 需要短信验证
        if (throwable.code == 2) {
            // The verification dialog gets the same values, so confirming it repeats saveSponsor
            // with the typed code.
            activity.showValidatePhone(id, name, phone, logoPath, intro);
        } else {
            ToastUtils.showError(throwable);
        }

        // Cleared on every failure, as on success.
        uploadEvent = null;
    }

    // region 请求操作

    public void sendValidateCode(String phone, int codeType, String code2) {
        // Success only shows a toast. Failure stops the countdown and loads a new captcha through
        // onValidateCodeError.
        add(api.getSmsCode(phone, codeType, code2)
            .compose(deliverFirst())
            .subscribe(deliveryHandler((activity, aVoid) -> {
                    ToastUtils.showToast(R.string.tip_send_verify_code_success);
                }, (activity, throwable) -> {
                    onValidateCodeError(activity, throwable);
                })
            ));
    }

    public void setSponsor(Sponsor sponsor) {
        mSponsor = sponsor;
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    public void saveSponsor(String id, String name, String phone, String code, String logoPath, String intro) {
        // A new UploadProgressEvent tagged with the activity's class name is stored in uploadEvent
        // before the chain runs. The tag lets the activity accept its progress events, and the
        // stored event lets initData replay them. The upload's emitted event then passes through
        // flatMap into the save request.
        add(ImageUploader.upload(api, false, logoPath, "organizer", uploadEvent = new UploadProgressEvent(1, AddEditSponsorActivity.class.getName()))
            .compose(UploadProgressTransformer.create())
            .flatMap(uploadResponse -> createSaveObservable(id, name, phone, code, intro, uploadResponse)) // 将上传的结果 转换为 模型
            .compose(deliverFirst())
            .subscribe(deliveryHandler((activity, sponsor) -> {
                    onSaveSuccess(activity, sponsor);
                }, (activity, throwable) -> {
                    onSaveError(id, name, phone, logoPath, intro, activity, throwable);
                })
            ));

    }


    public void deleteSponsor() {
        // Reads mSponsor.id, so it needs a sponsor to be set. The activity's delete dialog only
        // opens in edit mode.
        add(api.deleteSponsor(mSponsor.id)
            .compose(deliverFirst())
            .subscribe(deliveryHandler((activity, response) -> {
                    activity.hideLoading();
                    activity.finishWithOk();
                }, (activity, throwable) -> {
                    activity.hideLoading();
                    ToastUtils.showError(throwable);
                })
            ));
    }

    public void loadCaptcha() {
        // Success passes the image URL to the dialog. Failure passes an empty string and shows a
        // toast.
        add(api.downloadImgCode()
            .compose(deliverFirst())
            .subscribe(deliveryHandler((activity, imageUrl) -> {
                    activity.showCaptcha(imageUrl);
                }, (activity, throwable) -> {
                    activity.showCaptcha("");
                    ToastUtils.showToast(R.string.tip_img_code_fail);
                })
            ));
    }

    public Sponsor getSponsor() {
        return mSponsor;
    }
    // endregion
}
