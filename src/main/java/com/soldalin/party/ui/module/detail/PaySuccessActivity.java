/*
 * Shows the result screen after buying tickets and checks the payment until it settles. onCreate
 * reads the ticket list, totals it, and writes the total into the list header and footer. A paid
 * order starts presenter polling, which calls showStatus with each result. A free order gets a
 * success model from a 1500 ms timer instead. showStatus swaps the status image, texts and button
 * through staggered fade animations, and onDestroy cancels whatever animations are still held.
 */
package com.soldalin.party.ui.module.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.PaySuccessModel;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.SerializableBundler;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(PaySuccessPresent.class)
public class PaySuccessActivity extends BaseListActivity<TicketComponent, PaySuccessPresent> {
	/**
	 * Both total fields sit in the list header and footer and are assigned in createAdapter;
	 * onCreate writes to them after super.onCreate, so the adapter must exist by then.
	 */
	private TextView totalPriceTop;
	private TextView totalPriceBottom;
	private ImageView statusImage;
	private TextView statusText;
	private TextView statusDescText;
	private TextView jumpButton;
	private View contentView;

	/**
	 * Saved and restored with the activity through Icepick; onCreate treats null or a paying value
	 * as the signal to start the checking flow, and shows any other value at once without
	 * animation.
	 */
	@State(SerializableBundler.class) PaySuccessModel payStatus;

	private RotateAnimation rotateAnimation;
	private TranslateAnimation translateAnimation;
	/**
	 * Slots 0 to 3 hold the fade-outs started in showStatus, and slots 4 to 7 the fade-ins started
	 * when the last fade-out ends; onDestroy cancels each non-null slot.
	 */
	private ObjectAnimator[] itemAnimators;

	/**
	 * Set in onCreate when the ticket total is exactly zero; it picks the free path there and the
	 * message variant in bindStatus.
	 */
	private boolean isFree;

	/**
	 * Opens the ticket list and commits the click record only when the stored status reports
	 * success; the activity finishes in every case, including while the check is still running.
	 */
	private void onJumpClick(Void v) {
		if (payStatus != null && payStatus.isPaySuccess()) {
			ActivityNavigator.startActivity(this, MyTicketActivity.class);
			ParamsBuilder.createNamed("signupInfo_showTicket_click").commit();
		}
		finish();
	}

	/**
	 * With animate false the model is bound straight away. Otherwise the rotation on statusImage
	 * follows isPaying, and a paying model is bound at once. A settled model fades the four views
	 * out 200 ms apart at 300 ms each, so the button's fade ends at 600 + 300 = 900 ms. Only then
	 * is the new model bound, and the views fade back in with the same stagger, finishing about
	 * 1800 ms after the call.
	 */
	protected void showStatus(PaySuccessModel model, boolean animate) {
		payStatus = model;
		if (!animate) {
			bindStatus(model);
		} else {
			setLoadingRotation(model.isPaying());
			if (!model.isPaying()) {
				itemAnimators = new ObjectAnimator[8];
				itemAnimators[0] = fadeOutView(statusImage, 0, null);
				itemAnimators[1] = fadeOutView(statusText, 200, null);
				itemAnimators[2] = fadeOutView(statusDescText, 400, null);
				itemAnimators[3] = fadeOutView(jumpButton, 600, new AnimatorListenerAdapter() {

					@Override public void onAnimationEnd(Animator animation) {
						bindStatus(model);
						itemAnimators[4] = fadeInView(statusImage, 0);
						itemAnimators[5] = fadeInView(statusText, 200);
						itemAnimators[6] = fadeInView(statusDescText, 400);
						itemAnimators[7] = fadeInView(jumpButton, 600);
					}
				});
			} else {
				bindStatus(model);
			}
		}
	}

	/**
	 * Cancels each animation still held so none keeps running against views of a destroyed
	 * activity; array slots 4 to 7 stay null if the fade-ins never started.
	 */
	@Override protected void onDestroy() {
		ParamsBuilder.createNamed("signupInfo_goBack_click").commit();
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
		if (translateAnimation != null) {
			translateAnimation.cancel();
			translateAnimation = null;
		}
		if (itemAnimators != null) {
			for (ObjectAnimator itemAnimator : itemAnimators) {
				if (itemAnimator != null) {
					itemAnimator.cancel();
				}
			}
			itemAnimators = null;
		}
		super.onDestroy();
	}

	/**
	 * Reached only on the free path, 1500 ms after onCreate; the string value is ignored.
	 */
	private void onPaySuccessDelayed(String value) {
		showStatus(new PaySuccessModel(true), true);
	}

	/**
	 * Every shown value comes from the model; the button's selected state mirrors isPaySuccess,
	 * and isFree chooses the message text.
	 */
	private void bindStatus(PaySuccessModel model) {
		statusImage.setImageResource(model.getImageRes());
		statusText.setText(model.getStatus());
		statusText.setTextColor(getResources().getColor(model.getStatusColor()));
		statusDescText.setText(model.getMsg(isFree));
		jumpButton.setSelected(model.isPaySuccess());
		jumpButton.setText(model.getStatusButton());
	}

	@Override protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_pay_success, null);
	}

	/**
	 * Reads the keys written by createBundle and hands them to the presenter; a missing
	 * isPaySuccess reads as false and a missing order id as null.
	 */
	@Override public void onRestoreBundle(Bundle arguments) {
		final String orderId = arguments.getString("orderID", null);
		final ArrayList<TicketComponent> ticketList =
				(ArrayList<TicketComponent>) arguments.getSerializable("list");
		final boolean isPaySuccess = arguments.getBoolean("isPaySuccess");
		getPresenter().setArguments(orderId, ticketList, isPaySuccess);
	}

	@Override protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_pay_success);
	}

	/**
	 * Runs alpha from 1 to 0 over 300 ms after the given delay and returns the started animator so
	 * it can be cancelled later; the listener is optional.
	 */
	private ObjectAnimator fadeOutView(View view, long delay, AnimatorListenerAdapter listener) {
		PropertyValuesHolder ah = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, ah).setDuration(300);
		animator.setStartDelay(delay);
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
		return animator;
	}

	/**
	 * Uses the same 300 ms timing as fadeOutView, but also slides the view up from 20 px below its
	 * place while alpha goes from 0 to 1.
	 */
	private ObjectAnimator fadeInView(View view, long delay) {
		PropertyValuesHolder pa = PropertyValuesHolder.ofFloat("translationY", 20f, 0f);
		PropertyValuesHolder ah = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pa, ah).setDuration(300);
		animator.setStartDelay(delay);
		animator.start();
		return animator;
	}

	/**
	 * Builds the endless rotation only when none exists: one turn every 1500 ms about the image
	 * centre at a constant rate, where a repeat count of -1 means infinite. A non-paying state
	 * cancels it and clears the image's animation so the bound status icon stands still.
	 */
	private void setLoadingRotation(boolean isPaying) {
		if (isPaying && rotateAnimation == null) {
			rotateAnimation =
					new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1500);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(-1);
			statusImage.clearAnimation();
			statusImage.startAnimation(rotateAnimation);
		} else if (!isPaying && rotateAnimation != null) {
			rotateAnimation.cancel();
			statusImage.clearAnimation();
		}
	}

	/**
	 * Slides the content up from half the parent's height below its place to its normal position
	 * in a single 1000 ms pass.
	 */
	private void startContentTranslation() {
		translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0.5f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setDuration(1000);
		contentView.startAnimation(translateAnimation);
	}

	// Arguments read back in onRestoreBundle
	public static Bundle createBundle(String orderId, ArrayList<TicketComponent> list,
			boolean isPaySuccess) {
		BundleBuilder builder = BundleBuilder.ofSerializable("list", list);
		builder.putString("orderID", orderId);
		builder.putBoolean("isPaySuccess", isPaySuccess);
		return builder.getBundle();
	}

	@Override protected void initData(Bundle savedInstanceState, View contentView) {
		this.contentView = findViewById2(R.id.llContent);
		statusImage = (ImageView) findViewById2(R.id.ivStatus);
		statusText = (TextView) findViewById2(R.id.tvStatus);
		statusDescText = (TextView) findViewById2(R.id.tvStatusDesc);
		jumpButton = (TextView) findViewById2(R.id.tvJump);
	}

	@Override protected void initViews(Bundle savedInstanceState) {}

	@Override protected void initListeners() {
		// The jump button is wired through the click stream by its id.
		clicksById(R.id.tvJump).subscribe(this::onJumpClick);
	}

	/**
	 * Each row shows the name, the line total of price × count (3 tickets at 20.0 give 60.0), and
	 * "x3". The header and footer each hold their own tvTotalPrice, looked up inside each inflated
	 * view so the two fields stay distinct.
	 */
	@Override public RecyclerView.Adapter createAdapter(RecyclerView rv, List<TicketComponent> datas) {
		CommonAdapter baseAdapter =
				new CommonAdapter<TicketComponent>(this, R.layout.item_pay_success, datas) {
					@Override protected void convert(ViewHolder holder, TicketComponent data,
							int position) {
						holder.setText(R.id.tvName, data.name);
						holder.setText(R.id.tvPrice,
								String.format(context.getString(R.string.money_hint_float),
										data.price * data.selectCount));
						holder.setText(R.id.tvNum, "x" + data.selectCount);
					}
				};
		HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(baseAdapter);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_pay_success, rv, false);
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_pay_success, rv, false);
		wrapper.addHeaderView(headerView);
		wrapper.addFootView(footerView);

		totalPriceTop = (TextView) headerView.findViewById(R.id.tvTotalPrice);
		totalPriceBottom = (TextView) footerView.findViewById(R.id.tvTotalPrice);
		return wrapper;
	}

	/**
	 * The ticket list is shown once as given, with pull-to-refresh and load-more both off.
	 */
	@Override public int getStubId(ListLayoutConfig config) {
		config.setRefreshAndLoadMore(false, false);
		return R.id.rvList;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The total is count × price summed over the selected tickets, e.g. 2 × 15.5 + 1 × 0 =
		// 31.0; an empty or missing list gives 0, which counts as free.
		float totalPrice = getPresenter().calculateTotal();
		isFree = totalPrice == 0f;

		totalPriceTop.setText(
				String.format(getString(R.string.money_hint_float_num), totalPrice));
		totalPriceBottom
				.setText(String.format(getString(R.string.money_hint_float), totalPrice));

		// A fresh start or a restore in the middle of a check replays the animated checking flow;
		// a settled status restored from state is shown without animation.
		if (payStatus == null || payStatus.isPaying()) {
			showStatus(new PaySuccessModel(false), true);
			startContentTranslation();
			// 免费就延迟一下模拟网络请求, 收费就直接查询支付状态
			if (!isFree) {
				getPresenter().schedulePoll(1500);
			} else {
				// The delayed stream is tied to the DESTROY event so its callback cannot reach a
				// destroyed activity, and any error is swallowed.
				Observable.just("")
						.delay(1500L, TimeUnit.MILLISECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.compose(this.<String> bindUntilEvent(ActivityEvent.DESTROY))
						.subscribe(this::onPaySuccessDelayed, ignore -> {});
			}
		} else {
			showStatus(payStatus, false);
		}
	}

}
