/*
 * Screen for creating a new sponsor, or for editing and deleting one passed in, with a logo picked
 * from the gallery. The sponsor is held in AddEditSponsorPresent, and a null sponsor selects add
 * mode for the title bar, the form and the saved id. On submit the form goes to the presenter,
 * which uploads the logo and then saves. Upload progress comes back as EventBus events tagged with
 * this class name. When the server asks for SMS verification, the save is repeated through
 * ValidatePhoneDialog, and any success ends the screen with RESULT_OK.
 */
package com.soldalin.party.ui.module.sponsor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.dialog.UploadFileProgressDialog;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.InputValidator;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(AddEditSponsorPresent.class)
public class AddEditSponsorActivity extends BaseActivity<AddEditSponsorPresent> {
    private EditText nameInput;
    private EditText introInput;
    private EditText phoneInput;
    private ImageView logoView;
    private TextView submitButton;

    /**
     * Created only by showValidatePhone. It is kept so that captcha images and countdown stops can
     * reach the open dialog, and so that onDestroy can dismiss it.
     */
    private ValidatePhoneDialog validateDialog;
    /**
     * Created lazily by onUploadProgressEvent and dropped once an event reports that all uploads
     * are done.
     */
    private UploadFileProgressDialog uploadDialog;
    /**
     * Local path of the last logo picked in the gallery, null until one is picked. When set, it
     * takes priority over the sponsor's existing image URL on save.
     */
    private String logoPath;


    /**
     * Packs the sponsor under the key "sponsor", the same key onRestoreBundle reads.
     * SponsorManagerActivity passes no bundle when adding, which leaves the presenter's sponsor
     * null.
     */
    public static Bundle buildArgs(Sponsor sponsor) {
        return BundleBuilder.ofSerializable("sponsor", sponsor).getBundle();
    }


    private void showDeleteConfirm(View v) {

        // There is nothing to delete in add mode, and onTitleBarCreated hides the delete action
        // then.
        if(getPresenter().getSponsor() == null) {
            return;
        }

        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setTitleRes(R.string.dialog_del_title);
        builder.setMessageRes(R.string.dialog_del_sponsor);
        builder.setSureRes(R.string.dialog_del);
        builder.setCancelListener(this::deleteSponsor);

        builder.buildDoubleDialog().show();

    }


    private void deleteSponsor(View view) {
        // Loading stays up until the presenter's delete result either finishes the screen or shows
        // an error toast.
        showLoading();
        getPresenter().deleteSponsor();
    }


    private void openGallery(Void v) {
        // The class name is passed as a tag, and onGalleryEvent only accepts gallery results that
        // carry the same tag.
        ActivityNavigator.openGalleryCrop(this, AddEditSponsorActivity.class.getName());
    }


    private void submitSponsor(Void v) {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();

        // Only the phone is checked here, and an invalid number just stops the submit.
        if (!InputValidator.isPhoneValid(phone)) {
            return;
        }

        String intro = introInput.getText().toString().trim();
        String logo = "";

        // The logo is chosen in this order: a newly picked path, then the edited sponsor's current
        // image URL, then an empty string for a new sponsor without a logo. For example, editing
        // without picking an image resends sponsor.imgUrl.
        if (!TextUtils.isEmpty(logoPath)) {
            logo = logoPath;
        } else if (getPresenter().getSponsor() != null) {
            logo = getPresenter().getSponsor().imgUrl;
        }

        // An empty id is sent for a new sponsor, and editing sends the existing id.
        String id = "";
        if(getPresenter().getSponsor() != null) {
            id = getPresenter().getSponsor().id;
        }

        final String fid = id;
        final String fLogo = logo;
        final String fIntro = intro;
        // The verification code is null on this first attempt. If the server requires SMS
        // verification, the presenter reopens the save through showValidatePhone with the same
        // values plus a code.
        getPresenter().saveSponsor(fid, name, phone, null, fLogo, fIntro);
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy. Both onGalleryEvent and
        // onUploadProgressEvent receive events only while this registration holds.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_sponsor_add_edit, null);
    }


    @Override
    public void onRestoreBundle(Bundle bundle) {
        // Stores the sponsor in the presenter, whose Icepick state keeps it across recreation.
        getPresenter().setSponsor((Sponsor) bundle.getSerializable("sponsor"));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Uses the views bound in initData, so initData must have run first. In add mode the
        // fields stay empty and the logo view keeps its layout visibility.
        Sponsor user = getPresenter().getSponsor();
        if (user != null) {
            //编辑赞助商
            submitButton.setText(R.string.sponsor_save);
            nameInput.setText(user.name);
            introInput.setText(user.desc);
            phoneInput.setText(user.phone);
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(this, logoView, user.imgUrl);
        }
    }


    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());

        // Add mode gets the add title with an empty, hidden right action. Edit mode gets the edit
        // title and a visible delete action.
        config.setCenterTextRes(getPresenter().getSponsor() == null ? R.string.title_sponsor_add : R.string.title_sponsor_edit);
        config.setRightText(getPresenter().getSponsor() == null ? "" : getResources().getString(R.string.sponsor_del));
        config.setRightVisible(getPresenter().getSponsor() != null);
        config.setRightClickListener(this::showDeleteConfirm);
    }



    @Override
    protected void initData(Bundle savedInstanceState, View containerView) {
        nameInput = (EditText) findViewById2(R.id.etNickname);
        introInput = (EditText) findViewById2(R.id.etIntroduce);
        phoneInput = (EditText) findViewById2(R.id.etPhone);
        logoView = (ImageView) findViewById2(R.id.ivLogo);
        submitButton = (TextView) findViewById2(R.id.tvAddAndSave);

        // Replays the presenter's current upload event so that a recreated activity restores its
        // progress display. A null event, when no save is running, is ignored by the handler.
        onUploadProgressEvent(getPresenter().uploadEvent);
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.llAddLogo).subscribe(this::openGallery);
        clicks(submitButton).subscribe(this::submitSponsor);
        bindEditTexts(true, submitButton, nameInput, phoneInput);
    }

    // region 验证码相关

    public void stopValidateCountdown() {
        // The presenter calls this when sending the SMS code fails, so the send button can be used
        // again. It does nothing if the dialog was never opened.
        if (validateDialog != null) {
            validateDialog.stopCountdown();
        }
    }


    public void finishWithOk() {
        // RESULT_OK makes SponsorManagerActivity reload its list.
        setResult(RESULT_OK);
        finish();
    }

    public void showCaptcha(String imageUrl) {
        // Gets the captcha image from loadCaptcha, or an empty string when loading failed. It is
        // ignored when no verification dialog exists.
        if (validateDialog != null) {
            validateDialog.setImageCode(imageUrl);
        }
    }

    public void showValidatePhone(String id, String name, String phone, String imgUrl, String intro) {
        // A new dialog is built on each call and replaces the reference to any earlier one.
        validateDialog = new ValidatePhoneDialog(this);
        validateDialog.showForPhone(phone, new ValidatePhoneDialog.ValidateCallback() {
            @Override
            public void onImageRefresh() {
                getPresenter().loadCaptcha();
            }

            @Override
            public void onConfirm(String code) {
                showLoading();
                // Repeats the save from submitSponsor, now with the SMS code typed into the
                // dialog.
                getPresenter().saveSponsor(id, name, phone, code, imgUrl, intro);
            }

            @Override
            public void onSendCode(String imageCode) {
                // Sends the typed captcha with the sponsor code type, so that an SMS code goes to
                // this phone.
                getPresenter().sendValidateCode(phone, ValidateCodeType.SET_SPONSOR.getValue(), imageCode);
            }
        });

        // Fetches the first captcha as soon as the dialog opens, and the result reaches the dialog
        // through showCaptcha.
        getPresenter().loadCaptcha();
    }
    //endregion

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (validateDialog != null) {
            // The countdown is stopped before the dialog is dismissed.
            stopValidateCountdown();
            validateDialog.dismiss();
            validateDialog = null;
        }

        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        super.onDestroy();
    }


    // region 图片选择操作

    @Subscribe
    public void onGalleryEvent(GalleryEvent event) {
        // Ignores gallery results requested by other screens, and only the first path in
        // event.data is used as the logo.
        if (event.isExtraData(AddEditSponsorActivity.class.getName())) {
            logoPath = event.data.get(0);
            logoView.setVisibility(View.VISIBLE);

            ImageLoader.loadAvatar(this, logoView, logoPath);
        }
    }
    // endregion

    // region 上传进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressEvent(UploadProgressEvent event) {
        // Ignores a null event, as replayed from initData when no upload runs, and events for
        // other screens.
        if (event != null && event.isExtraData(AddEditSponsorActivity.class.getName())) {
            // There are three cases. With showLoadingDialog set, the plain loading view is shown.
            // With isAllUpload set, the progress dialog is closed and dropped and loading is shown
            // while the save request runs. Otherwise loading is hidden and the progress goes to
            // the upload dialog, which is created on first use.
            if (event.showLoadingDialog) {
                this.showLoading();
            } else {
                if (uploadDialog == null) {
                    uploadDialog = new UploadFileProgressDialog(this);
                }
                if (event.isAllUpload) {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    uploadDialog = null;
                    showLoading();
                } else {
                    hideLoading();
                    uploadDialog.updateProgress(event);
                }
            }
        }
    }
    //endregion
}
