/*
 * Builds the personal mine tab: a title bar with message and settings buttons, a login prompt or
 * the user's nickname and avatar, and entries that open other screens. Every entry bound in
 * initData goes through openActivityOrLogin, so a logged-out user is sent to the login screen
 * instead. The fragment stays registered on EventBus from onCreate to onDestroy, and
 * MineMessageEvent and RefreshLoginViewEvent redraw the message icon and the login area on the
 * main thread. titleBar2 is set in onTitleBarCreated and must exist before refreshMessageIcon
 * runs.
 */
package com.soldalin.party.ui.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.MessageIDList;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.event.MineMessageEvent;
import com.soldalin.party.model.event.RefreshLoginViewEvent;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.base.BaseFragment;
import com.soldalin.party.ui.module.income.IncomeActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.manager.AllCommentManagerActivity;
import com.soldalin.party.ui.module.message.MessageActivity;
import com.soldalin.party.ui.module.mine.MyAttentionActivity;
import com.soldalin.party.ui.module.mine.MyCommentActivity;
import com.soldalin.party.ui.module.mine.PersonalActivity;
import com.soldalin.party.ui.module.mine.TicketCheckActivity;
import com.soldalin.party.ui.module.publish.ActivityEntryActivity;
import com.soldalin.party.ui.module.setting.SettingActivity;
import com.soldalin.party.ui.module.sponsor.SponsorManagerActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.module.ticket.ScanTicketActivity;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.titlebar.ImageStringImageTitleBar;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private View loginLayout;
    private ImageView avatarView;
    private TextView nicknameView;

    /**
     * Kept from onTitleBarCreated so refreshMessageIcon can swap the left icon later.
     */
    private ImageStringImageTitleBar titleBar2;

    /**
     * Opens messages without a login check and records the mine_leftMessage_click event.
     */
    private void onMessageClick(View view) {
        ActivityNavigator.startActivity(getActivity(), MessageActivity.class);
        ParamsBuilder.createNamed("mine_leftMessage_click").commit();
    }

    private void onSettingClick(View view) {
        ActivityNavigator.startActivity(getActivity(), SettingActivity.class);
    }

    /**
     * The click handlers below ignore the emitted click value and only choose the target screen.
     */
    private void onIncomeClick(Object o) {
        openActivityOrLogin(IncomeActivity.class);
    }

    private void onSponsorClick(Object o) {
        openActivityOrLogin(SponsorManagerActivity.class);
    }

    private void onPersonalClick(Object o) {
        openActivityOrLogin(PersonalActivity.class);
    }

    private void onTicketClick(Object o) {
        openActivityOrLogin(MyTicketActivity.class);
    }

    private void onAttentionClick(Object o) {
        openActivityOrLogin(MyAttentionActivity.class);
    }

    private void onCommentClick(Object o) {
        openActivityOrLogin(MyCommentActivity.class);
    }

    private void onActivityEntryClick(Object o) {
        openActivityOrLogin(ActivityEntryActivity.class);
    }

    private void onTicketCheckClick(Object o) {
        openActivityOrLogin(TicketCheckActivity.class);
    }

    private void onCommentManagerClick(Object o) {
        openActivityOrLogin(AllCommentManagerActivity.class);
    }

    private void onScanTicketClick(Object o) {
        openActivityOrLogin(ScanTicketActivity.class);
        // Records mine_checkTicket_click after navigating, whether the user went to scanning or to
        // login.
        ParamsBuilder.createNamed("mine_checkTicket_click").commit();
    }


    private void openActivityOrLogin(Class<? extends BaseActivity> toClass) {
        // Logged-in users get toClass; anyone else gets LoginActivity, and toClass is not passed
        // along.
        ActivityNavigator.startActivity(getContext(),
                UserSession.getInstance().isLoggedIn() ? toClass : LoginActivity.class);
    }

    @Override
    protected void initViews(View rootView) {
        loginLayout = findView(R.id.llLogin);
        avatarView = (ImageView) findView(R.id.ivAvatar);
        nicknameView = (TextView) findView(R.id.tvNickname);
    }

    @Override
    protected void initData() {
        // Each entry's click stream is subscribed once here, and each maps to one target screen
        // through openActivityOrLogin.
        clicksById(R.id.llPersonal).subscribe(o -> onPersonalClick(o));
        clicksById(R.id.tvTicket).subscribe(o -> onTicketClick(o));
        clicksById(R.id.tvMyAttention).subscribe(o -> onAttentionClick(o));
        clicksById(R.id.tvMyComment).subscribe(o -> onCommentClick(o));
        clicksById(R.id.tvMyActivity).subscribe(o -> onActivityEntryClick(o));
        clicksById(R.id.tvSignCheck).subscribe(o -> onTicketCheckClick(o));
        clicksById(R.id.tvMessageManager).subscribe(o -> onCommentManagerClick(o));
        clicksById(R.id.tvCheckTicket).subscribe(o -> onScanTicketClick(o));
        clicksById(R.id.tvMyIncome).subscribe(o -> onIncomeClick(o));
        clicksById(R.id.tvEditSponsor).subscribe(o -> onSponsorClick(o));
    }


    public void refreshMessageIcon() {
        // Uses the red message icon when the stored message_id list has at least one id, and the
        // plain icon otherwise, including when nothing is stored.
        MessageIDList messageIDList = PreferencesHelper.getInstance().getObject("message_id", MessageIDList.class);
        if (messageIDList != null && !messageIDList.mMessageIdList.isEmpty()) {
            titleBar2.setLeftImage(R.drawable.ic_message_red);
        } else {
            titleBar2.setLeftImage(R.drawable.ic_message);
        }
    }

    public void refreshLoginView(){
        // Returns early when initViews has not bound the views yet, since RefreshLoginViewEvent
        // can arrive any time after onCreate registers the fragment.
        if(loginLayout == null){
            return;
        }
        // Logged out: login prompt visible, nickname hidden, default avatar. Logged in: the
        // reverse, with the avatar URL loaded, or the default image when the URL is empty.
        loginLayout.setVisibility(UserSession.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
        nicknameView.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        if(UserSession.getInstance().isLoggedIn()){
            UserInfo userInfo = UserSession.getInstance().getUser();
            String url = userInfo != null ? userInfo.avatar : null;
            nicknameView.setText(userInfo.nickname);
            if(!TextUtils.isEmpty(url)){
                ImageLoader.loadAvatar(getContext(),avatarView,url);
            } else {
                avatarView.setImageResource(R.drawable.ic_avatar_default);
            }
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's own layout params are not applied here.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Registration is tied to the fragment rather than its view, so events can arrive while
        // the view is absent, which refreshLoginView guards against.
        EventBus.getDefault().register(this);
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate so the bus does not keep this
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineMessageEvent event) {
        refreshMessageIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLoginEvent(RefreshLoginViewEvent event) {
        refreshLoginView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the message icon each time the tab becomes visible, so ids stored while
        // another tab was showing appear.
        if (getUserVisibleHint()) {
            refreshMessageIcon();
        }
    }

    @Override
    protected void initState(Bundle savedState) {
        // Fills the login area once at state setup; later changes come through
        // RefreshLoginViewEvent.
        refreshLoginView();
    }

    @Override
    public void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(titleBar2 = ImageStringImageTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_mine);
        titleBarConfig.setLeftImage(R.drawable.ic_message);
        titleBarConfig.setRightImage(R.drawable.ic_setting);
        // The left and right clicks set here are the message and settings buttons.
        titleBarConfig.setLeftClickListener(view -> onMessageClick(view));
        titleBarConfig.setRightClickListener(view -> onSettingClick(view));
    }

}
