/*
 * Hosts the three-step party publishing flow (base info, detail components, success) in one
 * container. The step index lives in the presenter's sendCount, and setStep mirrors it into the
 * FragmentSwitcher. The title bar's main button means next, publish or close depending on that
 * step. Preview and publish both save the detail fragment's components and ask the presenter to
 * submit, and a real publish goes through a phone-binding dialog first when no phone is bound.
 * Presenter callbacks and EventBus events drive the screen afterwards, while the draft lives in
 * the PublishDataManager singleton, which is restored before creation, saved with instance state
 * and released on destroy.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.model.event.PublishTitleBarRefreshEvent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.dialog.UploadFileProgressDialog;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.detail.PreviewActivity;
import com.soldalin.party.ui.titlebar.PublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FragmentSwitcher;
import com.soldalin.party.utils.ParamsBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>发布活动</p>
 */
@RequiresPresenter (PublishPresent .class )
public class PublishActivity extends BaseActivity<PublishPresent> {

    // Created on the first upload progress event that needs it, and dropped once every file is
    // uploaded or the activity is destroyed.
    private UploadFileProgressDialog uploadDialog ;//文件上传进度对话框
    private PublishTitleBar titleBar3 ;//发布页标题栏
    private LinearLayout statusLayout ;//发布步骤指示
    private FragmentSwitcher fragmentSwitcher ;//Fragment切换器
    // Fetched once from the switcher in initData; publish and onSaveInstanceState call its
    // saveComponents so the detail page's edits reach the shared draft before it is sent or saved.
    private PublishDetailFragment detailFragment ;//第二页Fragment
    // Non-null only while the phone-binding dialog is open; it is set back to null when validation
    // succeeds or on destroy.
    private ValidateDefaultPhoneDialog phoneDialog ;//绑定手机对话框
    // Action 0 is the preview action; any other action is the main button, whose meaning depends
    // on the step held in sendCount.
    private void onTitleBarAction(int action) {
        if (action == 0) {//预览活动
            publish(true);
            ParamsBuilder.createNamed("publishActive_preview_click").commit();
        } else if (getPresenter().sendCount == 1) {//发布活动
            publish(false);
            ParamsBuilder.createNamed("publishActive_publish_click").commit();
        } else if (getPresenter().sendCount == 0) {//检测报名设置页是否输入了票价
            // A result of 0 means step 0 is complete; a positive value is a string resource shown
            // as a reminder, and a negative value blocks the move without any message.
            int result = PublishDataManager.getInstance().getPublishParty().canJump2Detail();
            if (result != 0) {
                if (result > 0) {//报名设置页面温馨提醒
                    RemindDialogBuilder builder = RemindDialogBuilder.create(this);
                    builder.setMessageRes(result);
                    builder.setSureRes(R.string.dialog_know);
                    builder.buildSingleDialog().show();
                }
            } else {//跳转第二页
                // The title bar text, preview visibility and step image must change together with
                // setStep, because setStep alone only moves the fragment.
                updateTitleBar (R.string.publish_title_publish, View.VISIBLE, R.drawable.ic_publish_detail);
                setStep(1);
            }
        } else if (getPresenter().sendCount == 2) {//发布成功页面-关闭页面
            finish();
            ParamsBuilder.createNamed("publishActive_close_click").commit();
        }
    }
    private void onTitleBarBack(View view) {
        onBackPressed();
    }
    private void onStepSelected(int position) {
        setStep(position);
    }
    private void onExitConfirmed(View v) {//点击确定离开页面,删除所有草稿
        PublishDataManager.getInstance().setCanFinish(true);
        finish();
    }
    // Components are saved first so both preview and publish submit the detail page's latest
    // edits; only a real publish needs a bound phone, while a preview goes straight to the
    // request.
    private void publish(boolean isPreview){
        detailFragment.saveComponents();
        if (!isPreview && !UserSession.getInstance().isBound()) {//判断是否绑定手机号
            showPhoneDialog();
        } else {
            requestPublish(isPreview);
        }
    }
    private void requestPublish(boolean isPreview) {
        // Loading is shown before the presenter submits, as a preview when isPreview is true.
        showLoading();
        getPresenter().publish(isPreview);//提交活动
    }
    /**
     * 更新发布活动按钮是否可用
     */
    private void updatePublishButton() {
        PublishParty party = PublishDataManager.getInstance().getPublishParty();
        boolean b;
        // Example: a party with poster, title, address, start and end set, canSign false and
        // signEndTime 0 keeps the button disabled; setting signEndTime or turning canSign on
        // enables it.
        b = party != null && !TextUtils.isEmpty (party.postUrl )
                && !TextUtils.isEmpty (party.title)
                && !TextUtils.isEmpty (PublishDataManager.getInstance().getAddress())
                && party.startTime != 0 && party.endTime != 0
                && (party.isCanSign( ) || (!party.isCanSign( ) && party.signEndTime != 0 ));
        titleBar3.setNextEnabled(b );
    }
    // Sets the three parts of the bar that differ per step: main button text, preview visibility
    // and the step indicator image.
    private void updateTitleBar (int nextRes , int previewVisibility , int bgId ) {
        titleBar3.setNextText(nextRes);
        titleBar3.setPreviewVisibility (previewVisibility );
        statusLayout.setBackgroundResource(bgId );
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so title-bar refresh and upload progress
        // events reach this activity for its whole life.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_publish, null);
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The bar follows the step kept in the presenter, so a recreated activity shows the same
        // step's button; any step other than 0 or 1 is treated as the success page.
        final int step = getPresenter().sendCount;
        if ( step== 0) {
            updateTitleBar (R.string.publish_title_next, View.GONE, R.drawable.ic_publish_base);
        } else if (step == 1) {
            updateTitleBar (R.string.publish_title_publish, View.VISIBLE, R.drawable.ic_publish_detail);
        } else {
            updateTitleBar (R.string.publish_title_close, View.GONE, R.drawable.ic_publish_success);
        }
        updatePublishButton();
    }

    @Override
    protected void initListeners() {

    }
    /**
     * 初始化标题栏
     */
    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        // The title bar's action callback is the only caller of onTitleBarAction, and the back
        // button goes through onBackPressed so it follows the same step rules.
        titleBar3 = new PublishTitleBar ((int action) -> onTitleBarAction(action));
        titleBarConfig .setLayout(titleBar3);
        titleBarConfig .setCenterTextRes(R.string.title_publish_party);
        titleBarConfig .setRightVisible(false);
        titleBarConfig .setRightTextRes (R.string.publish_title_next );
        titleBarConfig .setLeftClickListener((v) -> onTitleBarBack(v));
    }
    /**
     * 初始化View和数据
     */
    @Override
    protected void initData(Bundle bundle, View contentView) {
        statusLayout = (LinearLayout )findViewById2(R.id.llPublishStatus) ;
        fragmentSwitcher = new FragmentSwitcher (getSupportFragmentManager() );
        fragmentSwitcher .setOnTabSelectedListener((int position) -> onStepSelected(position));
        // Three pages are built by position: 0 is base info, 1 is detail, and any other position
        // is success; the saved bundle is handed to the switcher for its own restore.
        fragmentSwitcher .init (R.id.flContent, bundle, 3, (int position) -> {
            if (position == 0) {
                return new PublishBaseFragment () ;
            } else if (position == 1) {
                return new PublishDetailFragment () ;
            }
            return new PublishSuccessFragment () ;
        } );
        // This cast relies on the factory above returning PublishDetailFragment for position 1.
        detailFragment = (PublishDetailFragment )fragmentSwitcher .getFragment(1);
        // Replays the presenter's last upload event so a recreated activity shows the upload state
        // again; a null event is ignored by the handler.
        onUploadProgressEvent (getPresenter().uploadEvent);
    }
    // On success the dialog is reset, closed and cleared before a real, non-preview publish is
    // requested; on failure the dialog stays open.
    public void onPhoneValidatedResult(boolean isOk) {
        if (isOk) {
            if (phoneDialog != null) {
                dismissPhoneDialog();
                phoneDialog.dismiss();
                phoneDialog = null;
            }
            requestPublish (false);
        }
    }
    public void dismissPhoneDialog() {//结束输入验证码进度条
        if (phoneDialog != null) phoneDialog.resetVerifyCode();
    }
    // sendCount is the one record of the step, read by the title bar actions, back handling and
    // initViews, and every step change in this class goes through here.
    public void setStep(int step) {
        getPresenter().sendCount = step;
        fragmentSwitcher .switchTo(step);
    }
    public void showPhoneError(String error) {
        if (phoneDialog != null) phoneDialog.showImageCode(error);
    }
    public void showPhoneDialog() {
        // A new dialog replaces the field each time. Its listener forwards image-code refresh,
        // code sending with the SET_SPONSOR code type, and validation to the presenter, and the
        // first image code is requested right after the dialog is shown.
        phoneDialog = new ValidateDefaultPhoneDialog (this );
        phoneDialog.showWithListener(new ValidateDefaultPhoneDialog.ValidateDialogListener() {
            @Override
            public void onRefreshRequested() {
                getPresenter().refreshImageCode();
            }
            @Override
            public void onSendCode(String phone, String imageCode) {
                getPresenter().sendVerifyCode(phone, ValidateCodeType.SET_SPONSOR.getValue(), imageCode);
            }
            @Override
            public void onValidate(String phone, String verifyCode) {
                showLoading();
                getPresenter().bindPhone(phone, verifyCode);
            }
        } );
        getPresenter().refreshImageCode();
    }
    /**
     * 发布活动回调结果
     * @param isPreview true-打开预览页，false-显示发布成功
    */
    public void onPublishResult(boolean isPreview) {
        if (isPreview) {
            //打开预览页
            ActivityNavigator.startActivityWithBundleForResult(this, PreviewActivity.class, null, 4097);
        } else {
            //发布成功埋点
            StringBuilder sb = new StringBuilder();
            // The tracking string is id-signType-hasSignKeys-needCheck: an online party with id
            // 57, two sign keys and a first checked ticket whose needCheck is 1 gives
            // 57-<signType>-1-1, while other sign types end in -0-0.
            sb.append(PublishDataManager.getInstance().getPartySuccess() .id) ;
            sb.append("-");
            sb.append(PublishDataManager.getInstance().getPublishParty().signType) ;
            sb.append("-");
            if (PublishDataManager.getInstance().getPublishParty().getSignType() == SignType.ONLINE) {
                sb.append((PublishDataManager.getInstance().getSignKeys() == null ||
                        PublishDataManager.getInstance().getSignKeys().size() == 0) ? 0 : 1) ;
                sb.append("-");
                int needCheck = 0;
                // needCheck comes from the first ticket component reporting isNeedCheck, and stays
                // 0 if none does.
                for (TicketComponent ticketComponent : PublishDataManager.getInstance().getTicketComponents()) {
                    if (ticketComponent.isNeedCheck()) {
                        needCheck = ticketComponent.needCheck;
                        break;
                    }
                }
                sb.append( String.valueOf(needCheck));
            } else {
                sb.append("0");
                sb.append("-");
                sb.append("0");
            }
            ParamsBuilder params = ParamsBuilder.createNamed("publishActive_publish_sucess_msg");
            params.put("activeMsg", sb.toString());
            params.commit();
            // RESULT_OK tells the caller the party was published before the screen switches to the
            // success step.
            setResult(RESULT_OK);
            updateTitleBar (R.string.publish_title_close, View.GONE, R.drawable.ic_publish_success);
            setStep(2);
        }
    }
    /**
     * 预览页确认发布后显示发布成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 4097 is the request code used to open PreviewActivity in onPublishResult, so an OK
            // result from it is handled as a completed publish.
            if (requestCode == 4097) {
                onPublishResult(false);
            }
        }
    }
    /**
     * <p>点击返回按钮时，弹出退出对话框</p>
     */
    @Override
    public void onBackPressed() {
        // On the success step back closes the screen. On the base step an empty draft is marked
        // finishable and closed, and a non-empty one asks for confirmation. On the detail step it
        // returns to the base step instead of leaving.
        if (getPresenter().sendCount == 2) {
            ParamsBuilder.createNamed("publishActive_close_click").commit();
            super.onBackPressed();
        } else if (getPresenter().sendCount == 0) {
            if (PublishDataManager.getInstance().isDraftEmpty()) {//草稿是空的，则直接删除草稿
                PublishDataManager.getInstance().setCanFinish(true);
                super.onBackPressed();
            } else {
                RemindDialogBuilder builder = RemindDialogBuilder.create(this);
                builder.setMessageRes(R.string.dialog_exit_publish);
                builder.setCancelListener((v) -> onExitConfirmed(v));
                builder.buildDoubleDialog().show();
            }
        } else {
            ParamsBuilder.createNamed("publishActive_detail_back_click").commit();
            updateTitleBar (R.string.publish_title_next, View.GONE, R.drawable.ic_publish_base);
            setStep(0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the shared draft is in place when fragments are
        // recreated and the base class runs its setup steps.
        PublishDataManager.getInstance().restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        // Releases the shared draft state, and dialogs are closed here so none outlives the
        // activity.
        PublishDataManager.getInstance().onDestroy();
        if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
        uploadDialog = null;
        if (phoneDialog != null) {
            dismissPhoneDialog();
            phoneDialog.dismiss();
            phoneDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void onPublishTitleBarRefreshEvent(PublishTitleBarRefreshEvent event) {
        updatePublishButton();
    }
    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Detail components are pushed into the draft before the draft is written to the bundle.
        if (detailFragment != null) detailFragment.saveComponents();
        PublishDataManager.getInstance().saveState(outState);
        super.onSaveInstanceState(outState);
    }
    @Subscribe(threadMode = ThreadMode .MAIN)
    public void onUploadProgressEvent(UploadProgressEvent event) {
        // Only events tagged with this class name are handled; a null event, as from the initial
        // replay, is skipped.
        if (event != null && event.isExtraData(PublishActivity.class .getName())) {
            if (event.showLoadingDialog) {
                showLoading();
            } else {
                if (uploadDialog == null) uploadDialog = new UploadFileProgressDialog (this);
                // When every file is uploaded the progress dialog is dropped and the plain loading
                // state returns; otherwise loading is hidden and the dialog shows the event's
                // progress.
                if (event.isAllUpload) {
                    if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
                    uploadDialog = null;
                    showLoading();
                } else {
                    hideLoading();
                    uploadDialog.updateProgress(event);
                }
            }
        }
    }
}
