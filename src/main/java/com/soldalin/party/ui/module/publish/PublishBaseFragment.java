/*
 * Builds the first publishing step, where the poster, title, sponsor, place, start, end and
 * sign-up end times, sign-up toggle and enrollment mode are chosen. Each choice is written
 * straight into the PublishDataManager singleton's draft. The matching view is updated either at
 * once or when a PublishViewRefreshEvent makes refreshView reload every field from that draft.
 * Place, sponsor, enrollment and poster choices open other screens or bottom dialogs, and gallery
 * results return as GalleryEvents tagged with this class name. On first state setup the loading
 * view stays up while the presenter loads the sponsor, and showError swaps in an error view with
 * retry.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import app.data.UserSession;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.model.event.PublishViewRefreshEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.BottomDialogBuilder;
import com.soldalin.party.ui.dialog.TimeDialogBuilder;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseFragment;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.ui.widget.LToggleButton;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.SystemUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>第一步设置基本信息</p>
 */
@RequiresPresenter(PublishBasePresent.class)
public class PublishBaseFragment extends BaseFragment<PublishBasePresent> {

    private ImageView posterView;// 海报
    private ClearEditText titleEdit;// 标题
    private TextView sponsorView;// 主办方
    private TextView placeView;// 地点
    private TextView startTimeView;// 开始时间
    private TextView endTimeView;// 结束时间
    private TextView signEndTimeView;
    private TextView enrollView;
    private LinearLayout signEndLayout;
    /**
     * When it is on, the sign-up end time row is hidden; when it is off, the row is shown.
     */
    private LToggleButton canSignToggle;
    /**
     * Wraps svContent; it shows loading at start and on retry, the error view from showError, and
     * the content from refreshView.
     */
    private LoadingHelper loadingHelper;

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    // 打开海报相册
    private void openAlbum(View v) {
        // The class name is passed as the gallery tag so onGalleryEvent accepts only the results
        // this fragment asked for.
        ActivityNavigator.openGalleryLandscape(getActivity(), PublishBaseFragment.class.getName());
    }

    // 打开活动海报模板
    private void openPosterTemplate(View v) {
        ActivityNavigator.startActivity(getActivity(), PosterActivity.class);
    }

    // 开始时间
    private void onStartTimeSelected(long time) {
        // The draft is updated first and the text is read back from it, so the view shows the
        // draft's formatted time.
        PublishDataManager.getInstance().setStartOrEndTime(true, time);
        startTimeView.setText(PublishDataManager.getInstance().getPublishParty().getTime(true));
    }

    private void onEndTimeSelected(long time) {
        PublishDataManager.getInstance().setStartOrEndTime(false, time);
        endTimeView.setText(PublishDataManager.getInstance().getPublishParty().getTime(false));
    }

    private void onSignEndTimeSelected(long time) {
        PublishDataManager.getInstance().setSignEndTime(time);
        signEndTimeView.setText(PublishDataManager.getInstance().getPublishParty().getSignEndTime());
    }

    private void selectOnline(View v) {
        // Choosing online clears the stored address, while offline leaves the address to
        // PlaceActivity.
        placeView.setText(R.string.publish_party_online);
        PublishDataManager.getInstance().getPublishParty().clearAddress();
    }

    private void selectOffline(View v) {
        ActivityNavigator.startActivity(getActivity(), PlaceActivity.class);
    }

    private void showEnrollSetting(Void v) {
        hideKeyboard();
        ActivityNavigator.startActivity(getActivity(), EnrollSetActivity.class);
        ParamsBuilder.createNamed("publishActive_signupSetting_click").commit();
    }

    private void showSponsorPicker(Void v) {
        hideKeyboard();
        ActivityNavigator.startActivity(getActivity(), SelectSponsorActivity.class);
        ParamsBuilder.createNamed("sponsor_changeSponsor_click").commit();
    }

    private void showPosterDialog(Void v) {
        hideKeyboard();
        BottomDialogBuilder builder = BottomDialogBuilder.create(getContext());
        builder.addButtonRes(R.string.dialog_poster_album, this::openAlbum);// 从相册选取
        builder.addButtonRes(R.string.dialog_poster_template, this::openPosterTemplate);// 从模板选取
        builder.buildBottomDialog().show();
    }

    // 选择线上或线下地点
    private void showPlaceDialog(Void v) {
        hideKeyboard();
        BottomDialogBuilder builder = BottomDialogBuilder.create(getContext());
        builder.addButtonRes(R.string.publish_party_online, this::selectOnline);
        builder.addButtonRes(R.string.publish_party_offline, this::selectOffline);
        builder.buildBottomDialog().show();
    }

    private void showStartTimePicker(Void v) {
        hideKeyboard();
        // Times are in seconds. With no start time the picker opens one day ahead: with now at
        // 1,000,000 ms it gets (1,000,000 + 86,400,000) / 1000 = 87,400.
        long time = PublishDataManager.getInstance().getStartTime();
        if (time == 0)
            time = (System.currentTimeMillis() + 24 * 60 * 60 * 1000) / 1000;
        TimeDialogBuilder timeDialogBuilder = TimeDialogBuilder.create(getActivity());
        timeDialogBuilder.setTitleRes(R.string.dialog_time_start_title);
        timeDialogBuilder.setInitialTime(time);
        timeDialogBuilder.setTimeListener((long timestamp)-> onStartTimeSelected(timestamp));
        timeDialogBuilder.buildTimePickerDialog().show();
    }

    private void showEndTimePicker(Void v) {
        hideKeyboard();
        long startTime = PublishDataManager.getInstance().getStartTime();
        long endTime = PublishDataManager.getInstance().getEndTime();
        // Only the picker's initial value is defaulted here, and the default start is never
        // written to the draft. With no end time the picker opens 7,200 s after the start, so a
        // start of 87,400 gives 94,600.
        if (endTime == 0) {
            if (startTime == 0) {
                //默认开始时间1天之后
                startTime = (System.currentTimeMillis() + 24 * 60 * 60 * 1000) / 1000;
            }
            //默认结束时间2小时之后
            endTime = startTime + 2 * 60 * 60;
        }
        TimeDialogBuilder timeDialogBuilder = TimeDialogBuilder.create(getActivity());
        timeDialogBuilder.setTitleRes(R.string.dialog_time_end_title);
        timeDialogBuilder.setInitialTime(endTime);
        timeDialogBuilder.setTimeListener((long timestamp) -> onEndTimeSelected(timestamp));
        timeDialogBuilder.buildTimePickerDialog().show();
    }

    private void showSignEndTimePicker(Void v) {
        hideKeyboard();
        // Uses the same one-day default as the start picker when no sign-up end time is set.
        long time = PublishDataManager.getInstance().getSignEndTime();
        if (time == 0)
            time = (System.currentTimeMillis() + 24 * 60 * 60 * 1000) / 1000;
        TimeDialogBuilder timeDialogBuilder = TimeDialogBuilder.create(getActivity());
        timeDialogBuilder.setTitleRes(R.string.dialog_time_enroll_title);
        timeDialogBuilder.setInitialTime(time);
        timeDialogBuilder.setTimeListener((long timestamp) -> onSignEndTimeSelected(timestamp));
        timeDialogBuilder.buildTimePickerDialog().show();
    }

    /**
     * Keeps the toggle, the row visibility and the draft in step; the sign-up end time is only
     * shown while signing is off.
     */
    private void setCanSign(boolean canSign) {
        canSignToggle.setToggleState(canSign);
        signEndLayout.setVisibility(canSign ? View.GONE : View.VISIBLE);
        PublishDataManager.getInstance().setCanSign(canSign);
    }

    private void showPcDialog(Void v) {
        // Offers a single copy action that puts a fixed text on the clipboard.
        BottomDialogBuilder builder = BottomDialogBuilder.create(getActivity());
        builder.addButtonRes(R.string.detail_copy, (v1) -> SystemUtils.copyToClipboard("www.events-portal.example"));
        builder.buildBottomDialog().show();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so gallery and refresh events reach the
        // fragment while it exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_publish_base, null);
    }

    @Override
    protected void initViews(View rootView) {
        posterView = (ImageView) findView(R.id.ivPoster);
        titleEdit = (ClearEditText) findView(R.id.etTitle);
        sponsorView = (TextView) findView(R.id.tvSponsor);
        placeView = (TextView) findView(R.id.tvPlace);
        enrollView = (TextView) findView(R.id.tvEnroll);
        startTimeView = (TextView) findView(R.id.tvStartTime);
        endTimeView = (TextView) findView(R.id.tvEndTime);
        signEndTimeView = (TextView) findView(R.id.tvSignEndTime);
        signEndLayout = (LinearLayout) findView(R.id.llSignEndTime);
        canSignToggle = (LToggleButton) findView(R.id.tbCanSign);
        // The enrollment hint is filled with the draft's ticket price text before any refresh
        // runs.
        enrollView.setText(String.format(getString(R.string.publish_online_enroll_hint), PublishDataManager.getInstance().getTicketPriceText()));
        // Retry shows loading again and asks the presenter to load the sponsor once more.
        loadingHelper = new LoadingHelper(findView(R.id.svContent), new LoadingListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                getPresenter().loadSponsor();
            }
        });
    }

    @Override
    protected void initData() {
        //点击事件
        clicks(posterView).subscribe(this::showPosterDialog);
        clicks(sponsorView).subscribe(this::showSponsorPicker);
        clicksById(R.id.llEnroll).subscribe(this::showEnrollSetting);
        clicksById(R.id.rlOnline).subscribe(this::showPlaceDialog);
        clicks(startTimeView).subscribe(this::showStartTimePicker);
        clicks(endTimeView).subscribe(this::showEndTimePicker);
        clicks(signEndTimeView).subscribe(this::showSignEndTimePicker);
        canSignToggle.setOnStateChangeListener((boolean state)-> setCanSign(state));
        // skip(1) drops the current text that textChanges emits on subscribe, so only later
        // changes reach the draft. The title is stored trimmed, and the subscription ends on
        // DESTROY.
        RxTextView.textChanges(titleEdit).skip(1).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe((CharSequence text) -> PublishDataManager.getInstance().setTitle(text.toString().trim()), throwable -> throwable.printStackTrace());
        //PC宣传
        clicksById(R.id.tvPc).subscribe(this::showPcDialog);
    }

    //显示网络异常页面
    public void showError(ErrorThrowable throwable) {
        loadingHelper.showError(throwable);
    }

    @Subscribe
    public void onGalleryEvent(GalleryEvent event) {
        if (event.isExtraData(PublishBaseFragment.class.getName())) {
            // Only the first selected image is used as the poster URL.
            PublishDataManager.getInstance().setPostUrl(event.data.get(0));
        }
    }

    //收到刷新事件时刷新页面
    @Subscribe
    public void onPublishRefreshViewEvent(PublishViewRefreshEvent event) {
        refreshView();
    }
    @Override
    public void onDestroy() {
        hideKeyboard();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //刷新页面数据
    public void refreshView() {
        // Reloads every field from the draft. A missing poster URL leaves the current image in
        // place, and with no sponsor the user's nickname is shown.
        loadingHelper.showContent();
        PublishParty party = PublishDataManager.getInstance().getPublishParty();
        //海报
        if (!TextUtils.isEmpty(party.postUrl)) {
            ImageLoader.loadActivityImage(getActivity(), posterView, party.postUrl);
        }
        //标题
        titleEdit.setText(party.title);
        sponsorView.setText(party.sponsor == null ? UserSession.getInstance().getUser().nickname : party.sponsor.name);
        //地址
        placeView.setText(PublishDataManager.getInstance().getAddress());
        //开始时间
        startTimeView.setText(party.getTime(true));
        //结束时间
        endTimeView.setText(party.getTime(false));
        //报名截止时间
        signEndTimeView.setText(party.getSignEndTime());
        //报名截止时间栏是否显示
        signEndLayout.setVisibility(party.isCanSign() ? View.GONE : View.VISIBLE);
        canSignToggle.setToggleState(party.isCanSign());
        // signType 0, 1 and 2 set the enrollment text; any other value leaves the previous text.
        switch (party.signType) {
            //线上报名
            case 0:
                enrollView.setText(String.format(getString(R.string.publish_online_enroll_hint), PublishDataManager.getInstance().getTicketPriceText()));
                break;
            //不需要报名
            case 1:
                enrollView.setText(R.string.publish_no_enroll);
                break;
            //其他方式报名
            case 2:
                enrollView.setText(R.string.publish_other_enroll);
                break;
        }
    }

    //初始化数据
    @Override
    protected void initState(Bundle savedInstanceState) {
        // Loading stays up until refreshView calls showContent or showError shows the error view.
        loadingHelper.showLoading();
        getPresenter().loadSponsor();
        ParamsBuilder.createNamed("publishActive_baseInfo_browse").commit();
    }
}
