/*
 * Shows one activity's details as a list of DetailItem rows, with a footer bar for joining,
 * following and commenting. Each time showRefreshing runs on a non-empty list, bindDetail fills
 * that bar from the first row's ActivityDetail. Joining goes to the presenter's ticket load for
 * online sign-up and to a sign popup otherwise, and the comment and report dialogs are built once
 * per type and then reused. Push messages arrive over EventBus, which is registered in
 * createContentView and unregistered in onDestroy, and show a center or top dialog. A
 * RecyclerScrollHelper reports scroll offsets that drive the title bar tabs and the back-to-top
 * button.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.data.LogUploader;
import app.data.ShareFactory;
import app.data.UserSession;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.ActivityDetail;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.PushMessage;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.dialog.PushCenterDialog;
import com.soldalin.party.ui.dialog.PushTopDialog;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.DefaultLoadingListener;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.titlebar.DetailTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PushRouter;
import com.soldalin.party.utils.RecyclerScrollHelper;
import com.soldalin.party.utils.TimeFormatUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动详情
 */
@RequiresPresenter(DetailActivityPresent.class)
public class DetailActivity extends BaseListActivity<DetailItem, DetailActivityPresent> {

  /**
   * Indexed by the same type as commentDialogs and submitCommentOrReport: 0 is the comment layout
   * and 1 the report layout.
   */
  private int[] dialogLayouts = {R.layout.dialog_comment, R.layout.dialog_report};

  private TextView joinText;

  /**
   * 评论 / 举报
   */
  private CustomPopup[] commentDialogs = new CustomPopup[2];

  private RecyclerScrollHelper scrollTracker;
  private View topButton;
  /**
   * 进入后是否立即参加（购票）
   */
  private boolean buyTicketNow;
  /**
   * Null until bindDetail runs, and joinActivity does nothing while it is null.
   */
  private SignType signType;
  private View commentLayout;
  /**
   * 关注 文字
   */
  private TextView attentionText;
  private SignOther signOther;
  private View attentionLayout;
  private View ticketHintLayout;
  private TextView ticketHintText;
  private PushCenterDialog centerPushDialog;
  private PushTopDialog topPushDialog;
  private DetailDialogHelper signPopup;
  /**
   * The last offset from onScrollOffset, which a title bar created later starts from.
   */
  private int scrollOffset;
  private DetailAdapter detailAdapter;
  private View footerLayout;
  /**
   * Follow state from the last bind or setAttentionState call, handed to the sign popup.
   */
  private boolean attention;
  private DetailTitleBar titleBarScroller;

  public static Bundle createArgs(String id) {
    // Same as createArgsWithTicket with false, so the screen opens without starting the join flow.
    return createArgsWithTicket(id, false);
  }

  private void onScrollChanged(int offset) {
    scrollTracker.scrollToPosition(offset);
  }

  /**
   * @param buyTicketRightNow 是否在进入后立即参加（购票）
   */
  public static Bundle createArgsWithTicket(String id, boolean buyTicketRightNow) {
    // "aid" and "buyTicketRightNow" are the keys that onRestoreBundle reads.
    BundleBuilder bundle = BundleBuilder.ofString("aid", id);
    bundle.putBoolean("buyTicketRightNow", buyTicketRightNow);
    return bundle.getBundle();
  }

  @Override
  protected View createContentView(LayoutInflater inflater) {
    // Registration here pairs with the unregister at the end of onDestroy, and onDetailEvent
    // receives the events.
    EventBus.getDefault().register(this);
    return inflater.inflate(R.layout.activity_detail, null);
  }

  @Override
  public void onRestoreBundle(Bundle bundle) {
    // Defaults to false when the key is absent.
    buyTicketNow = bundle.getBoolean("buyTicketRightNow", false);
    getPresenter().setId(bundle.getString("aid"));
  }

  @Override
  protected void initViews(Bundle bundle) {
    // When the presenter already holds the detail, the footer is bound now rather than after the
    // next load.
    if (getPresenter() != null && getPresenter().activityDetail != null) {
      showRefreshing();
    }

    // Logs a browse event tagged with the activity id each time the views are initialised.
    ParamsBuilder params = ParamsBuilder.createNamed("activeDetails_browse");
    params.put("aId", getPresenter().getId());
    params.commit();
  }

  @Override
  protected void onTitleBarCreated(TitleBarConfig config) {
    // The title bar starts at the stored scrollOffset and hands offsets back through
    // onScrollChanged. The field keeps it for onScrollOffset, resetError and bindDetail.
    config.setLayout(
        titleBarScroller = new DetailTitleBar(scrollOffset, this::onScrollChanged));
    config.setRightClickListener(this::onShareClick);
  }

  @Override
  protected void initData(Bundle bundle, View convertView) {
    // initListeners, bindDetail and the scroll callbacks dereference these views, so the lookups
    // here must happen before any of those run.
    joinText = (TextView) findViewById2(R.id.tvJoin);
    commentLayout = findViewById2(R.id.rlComment);
    attentionLayout = findViewById2(R.id.rlAttention);
    attentionText = (TextView) findViewById2(R.id.tvAttention);
    topButton = findViewById2(R.id.ivClickTop);
    ticketHintText = (TextView) findViewById2(R.id.tvTicketHint);
    ticketHintLayout = findViewById2(R.id.rlTicketHint);
    footerLayout = findViewById2(R.id.llFooter);

  }

  /**
   * Stores the state, updates the sign popup if there is one, sets the button's selected state and
   * text, and logs the id joined with the state label. For example, id "42" with true gives
   * "42-关注".
   */
  public void setAttentionState(boolean attention) {
    this.attention = attention;
    updateSignPopup(attention);

    // update text state
    attentionText.setSelected(attention);
    attentionText.setText(attention ? R.string.detail_attention : R.string.detail_attention_not);

    // commit log
    ParamsBuilder params = ParamsBuilder.createNamed("activeDetails_follow_click");
    params.put("aId", new StringBuilder().append(getPresenter().getId())
        .append("-")
        .append(attention ? "关注" : "不关注")
        .toString());
    params.commit();
  }

  private void updateSignPopup(boolean attention) {
    if (signPopup != null) {
      signPopup.setAttentionText(attention);
    }
  }

  @Override
  protected void initListeners() {
    joinText.setOnClickListener(this::onJoinClick);
    attentionLayout.setOnClickListener(this::onAttentionClick);
    commentLayout.setOnClickListener(this::onCommentClick);
    topButton.setOnClickListener(this::onTopClick);
    findViewById2(R.id.close).setOnClickListener(this::onTicketHintClose);
    findViewById2(R.id.tvClickLook).setOnClickListener(this::onTicketClick);
  }

  /**
   * The hint is hidden either way, so for a logged-out user this only closes it.
   */
  private void onTicketClick(View view) {
    ticketHintLayout.setVisibility(View.GONE);
    if (UserSession.getInstance().isLoggedIn()) {
      ActivityNavigator.startActivity(this, MyTicketActivity.class);
    }
  }

  private void onTicketHintClose(View view) {
    ticketHintLayout.setVisibility(View.GONE);
  }

  private void onTopClick(View view) {
    scrollTracker.scrollToPosition(0);
  }

  private void showCommentDialog(int type) {
    // When checkLoginOrEmpty returns true the method stops here, before any dialog is built.
    if (getPresenter().checkLoginOrEmpty(this)) {
      return;
    }
    // One popup per type is built on first use and then reused, so its views and listeners are
    // created once.
    if (commentDialogs[type] == null) {
      View contentView = LayoutInflater.from(this).inflate(dialogLayouts[type], null);
      contentView.findViewById(R.id.ivClose).setOnClickListener(v -> onDialogClose(type, v));

      final View commitView = contentView.findViewById(R.id.tvCommit);
      final EditText contentText = (EditText) contentView.findViewById(R.id.etContent);
      // The commit button is enabled only when the trimmed text is non-empty, so "  " keeps it
      // disabled. The subscription ends on DESTROY.
      RxTextView.textChanges(contentText)
          .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(text -> commitView.setEnabled(!TextUtils.isEmpty(text.toString().trim())));

      commitView.setOnClickListener(v -> onCommentSubmit(type, contentText, v));

      final CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(this);
      builder.setContentView(contentView);
      builder.setWidthMatchParent(true);
      builder.setDimAmount(0.4f);
      builder.setAnimationStyle(R.style.BottomDialogAnimation);
      builder.setFocusable(true);
      builder.setOutsideTouchable(true);
      builder.setTouchable(true);
      builder.setAdjustResize();
      commentDialogs[type] = builder.build();
    }

    commentDialogs[type].showAtLocation(findViewById2(R.id.rlRootView), Gravity.BOTTOM, 0, 0);
  }

  private void onCommentSubmit(int type, EditText contentText, View v) {
    commentDialogs[type].dismissPopup();
    showLoading();
    // The trimmed text is sent with the dialog's type, and the field is then cleared so the reused
    // popup opens empty next time.
    getPresenter().submitCommentOrReport(type, contentText.getText().toString().trim());
    contentText.setText("");
  }

  private void onLoginAttention() {
    // Callback from the sign popup, which goes through the same login check and toggle as the
    // attention button.
    followActivity();
  }

  private void onDialogClose(int type, View v) {
    commentDialogs[type].dismissPopup();
  }

  private void onCommentClick(View view) {
    showCommentDialog(0);
  }

  private void onAttentionClick(View view) {
    LogUploader.getInstance().logEventDetailed("detail_follow", getPresenter().getId(), DetailActivity.class.getSimpleName());
    followActivity();
  }

  private void followActivity() {
    if (getPresenter().checkLoginOrEmpty(this)) {
      return;
    }
    showLoading();
    // The presenter is called without the desired state.
    getPresenter().toggleAttention();
  }

  private void onJoinClick(View view) {
    // The two join events are logged even when joinActivity returns early.
    joinActivity();

    // commit log
    ParamsBuilder params = ParamsBuilder.createNamed("activeDetails_join_click");
    params.put("aId", getPresenter().getId());
    params.commit();
    LogUploader.getInstance().logEventDetailed("detail_joinbutton", getPresenter().getId(), DetailActivity.class.getSimpleName());
  }

  /**
   * 线上报名直接加载票务，否则显示报名弹框
   */
  private void joinActivity() {
    if (getPresenter().checkLoginOrEmpty(this)) {
      return;
    }
    // Before the first bind there is no sign type, so a join request is dropped.
    if (signType == null) {
      return;
    }
    // Online sign-up shows loading and loads tickets, and any other sign type opens the sign
    // popup.
    if (signType == SignType.ONLINE) {
      showLoading();
      getPresenter().loadTickets();
    } else {
      showSignPopup();
    }
  }

  private void showSignPopup() {
    ActivityDetail detail = getPresenter().activityDetail;
    String startTime = TimeFormatUtils.formatRelative(detail.sTime);
    String endTime = TimeFormatUtils.formatRelative(detail.endTime);
    // A new helper replaces the previous one on each call, and signPopup lets setAttentionState
    // update it and onDestroy dismiss it.
    signPopup = new DetailDialogHelper();

    // 显示报名弹框
    signPopup.showSignDialog(this, findViewById2(R.id.rlRootView), signType, signOther, attention,
        detail.isFree(), startTime, endTime, detail.isOnline(), detail.address,
        this::onLoginAttention);
  }

  public void showTicketComponents(List<TicketComponent> components, String sTime,
      String endTime) {
    // Uses the static helper and keeps no reference, so onDestroy has nothing of this dialog to
    // dismiss.
    DetailDialogHelper.showTicketDialog(this, findViewById2(R.id.rlRootView), components, sTime, endTime);
  }

  @Override
  public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<DetailItem> items) {
    detailAdapter = new DetailAdapter(this, items, false) {
      @Override
      public void onJoinClick() {
        // The join action inside the list uses the same flow as the footer button but logs a
        // price_click event instead.
        joinActivity();
        // commit log
        ParamsBuilder params = ParamsBuilder.createNamed("activeDetails_price_click");
        params.put("aId", getPresenter().getId());
        params.commit();
      }

      @Override
      public void onReportClick() {
        // Type 1 opens the report dialog.
        showCommentDialog(1);
      }
    };
    return detailAdapter;
  }

  @Override
  public int getStubId(ListLayoutConfig config) {
    // Pull-to-refresh is off and load-more is on, and the list goes into R.id.flContent.
    config.setRefreshAndLoadMore(false, true);
    config.setScene(Scene.DETAIL);
    return R.id.flContent;
  }

  @Override
  public LoadingCallback getLoadingCallback() {
    return new DefaultLoadingListener() {
      @Override
      public void onRetry() {
        // Retry calls reload(true), which also hides the footer until data is shown again.
        reload(true);
      }

      @Override
      public void openOtherActivity() {
        ActivityNavigator.startActivity(DetailActivity.this, MainActivity.class);
      }

      @Override
      public void openMyTicket() {
        // A logged-in user opens the ticket list and this screen closes; otherwise login opens and
        // this screen stays.
        if (UserSession.getInstance().isLoggedIn()) {
          ActivityNavigator.startActivity(DetailActivity.this, MyTicketActivity.class);
          finish();
        } else {
          ActivityNavigator.startActivity(DetailActivity.this, LoginActivity.class);
        }
      }

      @Override
      public void resetError() {
        // After an error the right title bar button stays hidden until bindDetail shows it again.
        if (titleBarScroller != null) {
          titleBarScroller.setRightVisibility(false);
        }
      }
    };
  }

  @Override
  public void reload(boolean showLoading) {
    // The footer is hidden during a reload and shown again by showRefreshing when items arrive.
    footerLayout.setVisibility(View.INVISIBLE);
    super.reload(showLoading);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The tracker reports the offset and alpha to onScrollOffset, and onDestroy releases it.
    scrollTracker = new RecyclerScrollHelper(getRecyclerView(), this::onScrollOffset);
  }

  private void onScrollOffset(int scrollOffset, int alpha) {
    this.scrollOffset = scrollOffset;
    this.titleBarScroller.selectTab(scrollOffset);
    // The button is shown only when offset times alpha is positive, so offset 300 with alpha 0
    // hides it, and so does offset 0.
    topButton.setVisibility(scrollOffset * alpha > 0 ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  protected void onDestroy() {
    // Releases resources before super.onDestroy: the scroll tracker, the adapter's countdown and
    // WebView, any push or sign dialogs, and the EventBus registration.
    if (scrollTracker != null) {
      scrollTracker.release();
      scrollTracker = null;
    }
    if (detailAdapter != null) {
      detailAdapter.cancelCountdown();
      detailAdapter.releaseWebView();
      detailAdapter = null;
    }
    if (commentDialogs != null) {
      // The comment popups are dropped without being dismissed.
      commentDialogs[0] = null;
      commentDialogs[1] = null;

      commentDialogs = null;
    }
    if (centerPushDialog != null) {
      centerPushDialog.dismiss();
      centerPushDialog = null;
    }

    if (topPushDialog != null) {
      topPushDialog.dismiss();
      topPushDialog = null;
    }
    if (signPopup != null) {
      signPopup.dismissDialog();
      signPopup = null;
    }
    EventBus.getDefault()
        .unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDetailEvent(PushMessage event) {
    // Only messages addressed to this class are handled, on the main thread, and any typeId other
    // than 0 or 1 is ignored.
    if (event.isReceiverActivity(DetailActivity.class.getName())) {
      // 0: 居中弹框, 1: 顶部弹框
      switch (event.typeId) {
        case 0:
          // Each dialog is created once and then reused with the new title and content.
          centerPushDialog = centerPushDialog == null ? new PushCenterDialog(this, this::openPushCenter) : centerPushDialog;
          centerPushDialog.setTitleAndContent(event.title, event.content);
          break;
        case 1:
          topPushDialog = topPushDialog == null ? new PushTopDialog(this, this::onTopPushClick) : topPushDialog;
          topPushDialog.setTitleAndContent(event.title, event.content);
          break;
      }
    }
  }

  private void onTopPushClick(View view) {
    // Both push dialogs lead to the same push message screen.
    PushRouter.navigateToPushMessage(this);
  }

  private void openPushCenter(View view) {
    PushRouter.navigateToPushMessage(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (detailAdapter != null) {
      // The adapter's WebView is paused with the activity and resumed again in onResume.
      detailAdapter.pauseWebView();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (detailAdapter != null) {
      detailAdapter.resumeWebView();
    }

  }

  /**
   * 列表有数据时显示底栏并绑定活动详情
   */
  @Override
  public void showRefreshing() {
    // An empty list leaves the footer's visibility as it is, which after reload is INVISIBLE.
    if (!getPresenter().isListEmpty()) {
      footerLayout.setVisibility(View.VISIBLE);
      bindDetail(getPresenter().getItems().get(0).activityItem);
    }
  }

  private void bindDetail(ActivityDetail detail) {
    detail.setJoinTextView(joinText);

    // Caches the sign type, sign info and follow state for joinActivity and the sign popup.
    signType = detail.getSignType();
    signOther = detail.getSignOther();
    attention = detail.isAttention();

    String hint = detail.ticketHint;
    ticketHintLayout.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    // setAttentionState also commits the follow_click log, so every bind sends one.
    setAttentionState(detail.isAttention());
    // Html.fromHtml renders the hint's markup, and an empty hint keeps the layout gone and leaves
    // the text unchanged.
    if (!TextUtils.isEmpty(hint)) {
      ticketHintText.setText(Html.fromHtml(hint));
    }

    // 是否需要立即参加
    if (buyTicketNow) {
      // The join flag from the launch bundle is cleared here, so only the first bind runs the
      // join flow.
      buyTicketNow = false;
      joinActivity();
    }

    if (titleBarScroller != null) {
      // The center section's visibility depends on whether the presenter has comments, and the
      // right button becomes visible once the detail is bound.
      titleBarScroller.setCenterVisibility(true, getPresenter().hasComments());
      titleBarScroller.setRightVisibility(true);
    }

  }

  private void openShare(boolean hasEnrolled) {
    final List<DetailItem> items = getPresenter().getItems();
    // Nothing is shared before the list has data. Otherwise hasEnrolled picks the enroll or plain
    // share content for the first item.
    if (items.isEmpty()) {
      return;
    }

    DetailItem item = items.get(0);
    ActivityNavigator.shareContent(
        this, hasEnrolled ? ShareFactory.shareActivityEnroll(item) : ShareFactory.shareActivity(item));
  }

  private void onShareClick(View view) {
    // The share button always uses the plain share content.
    LogUploader.getInstance().logEventDetailed("detail_share", getPresenter().getId(), DetailActivity.class.getSimpleName());
    openShare(false);
  }
}
