/*
 * Runs the profile screen's requests on PartyRepository, writes accepted results into
 * UserSession's user, then tells PersonalActivity to redraw. Each request is added to the
 * presenter and passed through deliverFirst. deliveryHandler then splits it into a success lambda
 * and an error lambda, each receiving the attached view. The avatar path chains ImageUploader,
 * UploadProgressTransformer and a profile update. It keeps its UploadProgressEvent in uploadEvent
 * so the activity can replay it in initData.
 */
package com.soldalin.party.ui.module.mine;

import android.text.TextUtils;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ThirdNickname;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.event.RefreshLoginViewEvent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.transform.UploadProgressTransformer;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.base.ImageUploader;
import com.soldalin.party.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PersonalPresent extends BasePresent<PersonalActivity> {

    /**
     * Set through injectComponent and the AppComponent; every request below depends on it.
     */
    public PartyRepository api;
    /**
     * Non-null only while an avatar upload runs: set in uploadAvatar, cleared in both result
     * handlers, and read by PersonalActivity.initData.
     */
    protected UploadProgressEvent uploadEvent;

    private Observable<UserInfo> uploadFile(UploadProgressEvent event) {
        // Sends only the uploaded file's URL, as the first argument, with the other five arguments
        // null.
        return api.updateUserInfo(event.uploadUrl, null, null, null, null, null);
    }

    private void onAvatarUploaded(PersonalActivity view, UserInfo user) {
        uploadEvent = null;
        view.hideLoading();
        // Copies only avatar from the response into the session user, persists it and posts
        // RefreshLoginViewEvent before redrawing.
        UserSession.getInstance().getUser().avatar = user.avatar;
        UserSession.getInstance().saveUser();
        EventBus.getDefault().post(new RefreshLoginViewEvent());
        view.showUserInfo(UserSession.getInstance().getUser());
    }

    private void onAvatarUploadError(PersonalActivity view, ErrorThrowable error) {
        // For code -9999 the shared event is marked complete and replayed to the view, so the
        // progress dialog closes before the toast shows.
        if (error.code == -9999) {
            uploadEvent.isAllUpload = true;
            view.onUploadProgressEvent(uploadEvent);
        }
        view.hideLoading();
        ToastUtils.showToast(error.msg);
        uploadEvent = null;
    }

    public void unbindAccount(int platform) {
        add(api.unbindThirdAccount(platform)
                .compose(this.<Object>deliverFirst())
                .subscribe(deliveryHandler((view, requestResult) -> {
                            view.hideLoading();
                            // Clears the platform's binding in the session user, then redraws only
                            // the binding rows.
                            UserSession.getInstance().getUser().setUnBindAccount(platform);
                            view.refreshBindViews(UserSession.getInstance().getUser());
                        },
                        (view, throwable) -> {
                            view.hideLoading();
                            RemindDialogBuilder builder = RemindDialogBuilder.create(view);
                            builder.setMessage(throwable.msg);
                            builder.setSureRes(R.string.dialog_well);
                            builder.buildSingleDialog().show();
                        })));
    }

    public void uploadAvatar(String avatar) {
        // The event is stored in uploadEvent inside the argument list, so it is available before
        // the upload starts emitting.
        add(ImageUploader.upload(api, false, avatar, "user", uploadEvent = new UploadProgressEvent(1, PersonalActivity.class.getName()))
                .compose(UploadProgressTransformer.create())
                .flatMap(event -> uploadFile(event))
                .compose(this.<UserInfo>deliverFirst())
                .subscribe(deliveryHandler(this::onAvatarUploaded, this::onAvatarUploadError)));
    }

    public void updateSexOrBirth(String sex, String birth) {
        add(api.updateUserInfo(null, null, sex, birth, null, null)
                .compose(this.<UserInfo>deliverFirst())
                .subscribe(deliveryHandler((view, user) -> {
                            view.hideLoading();
                            // Exactly one field is copied back: sex when a sex was sent, otherwise
                            // birth. For example, updateSexOrBirth("2", null) updates only sex
                            // even if the response carries both.
                            if (!TextUtils.isEmpty(sex)) {
                                UserSession.getInstance().getUser().sex = user.sex;
                            } else if (!TextUtils.isEmpty(birth)) {
                                UserSession.getInstance().getUser().birth = user.birth;
                            }
                            UserSession.getInstance().saveUser();
                            view.showUserInfo(UserSession.getInstance().getUser());
                        },
                        (view, throwable) -> {
                            view.hideLoading();
                            ToastUtils.showToast(throwable.msg);
                        })));
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void bindAccount(int platform, String openId, String accessToken) {
        add(api.bindThirdAccount(platform, openId, accessToken)
                .compose(this.<ThirdNickname>deliverFirst())
                .subscribe(deliveryHandler((view, thirdNickname) -> {
                            view.hideLoading();
                            // Records the binding with the nickname the server returns, then
                            // redraws only the binding rows.
                            UserSession.getInstance().getUser().setBindAccount(platform, thirdNickname.nickname);
                            view.refreshBindViews(UserSession.getInstance().getUser());
                        },
                        (view, throwable) -> {
                            view.hideLoading();
                            RemindDialogBuilder builder = RemindDialogBuilder.create(view);
                            builder.setMessage(throwable.msg);
                            builder.setSureRes(R.string.dialog_well);
                            builder.buildSingleDialog().show();
                        })));
    }

    public void loadUserInfo() {
        add(api.getCurrentUser()
                .compose(this.<UserInfo>deliverFirst())
                .subscribe(deliveryHandler((view, user) -> view.showUserInfo(UserSession.getInstance().getUser()),
                        (view, throwable) -> view.showError(throwable))));
    }
}
