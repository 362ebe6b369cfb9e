/*
 * Lets the user type a ticket code by hand and sends the checked result to a matching screen.
 * initData finds the input field and the confirm view and starts a SpacedTextOnSubscribe
 * observable on them, bound to the activity lifecycle. initListeners then routes confirm clicks to
 * onConfirmClick, which cleans the code, shows a toast for an empty one, hides the keyboard, shows
 * loading and asks the presenter to check the ticket. The presenter answers through
 * showTicketResult, which picks the next screen by the ticket's kind.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.soldalin.party.R;
import com.soldalin.party.model.ScanTicket;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.SpacedTextOnSubscribe;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ScanTicketPresent.class)
public class InputTicketActivity extends BaseActivity<ScanTicketPresent<InputTicketActivity>> implements ScanTicketPresent.ScanTicketView
{


	private EditText inputField;
	private View confirmView;


	private void onConfirmClick(Void v){
		// All spaces are removed first, so an input of only spaces becomes empty and gets the
		// input tip instead of reaching the presenter; trim then drops any leading or trailing
		// tabs or line breaks.
		String input = inputField.getText().toString().replaceAll(" ", "");
		if (input != null) input = input.trim();
		if (TextUtils.isEmpty(input)){
			ToastUtils.showToast(R.string.tip_input_code);
			return;
		}
		KeyboardUtils.hideKeyboard(this);
		showLoading();
		ScanTicketPresent<InputTicketActivity> p = getPresenter();
		p.checkTicket(true, input);
	}

	@Override
	protected View createContentView(LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.activity_input_ticket, null);
	}


	@Override
	protected void onTitleBarCreated(TitleBarConfig config)
	{
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_check_ticket_input);
	}


	@Override
	protected void initViews(Bundle savedInstanceState)
	{
	}

	@Override
	protected void initData(Bundle savedInstanceState, View rootView)
	{
		// onConfirmClick reads inputField, so this lookup has to happen before any confirm click
		// can be handled.
		inputField = (EditText) findViewById2(R.id.etInput);
		confirmView = findViewById2(R.id.tvConfirm);
		// bindToLifecycle ends this subscription together with the activity, so the observable
		// does not keep the two views after the screen is gone.
		rx.Observable
				.create(new SpacedTextOnSubscribe(inputField, confirmView))
				.compose(this.bindToLifecycle())
				.subscribe();
	}


	@Override
	protected void initListeners()
	{
		clicks(confirmView).subscribe(this::onConfirmClick);
	}

	@Override
	public void showTicketResult(ScanTicket ticket)
	{
		// A null ticket is ignored with no message. The kind checks run in order (ticket, activity
		// detail, web), so a ticket matching more than one goes to the first. Anything else shows
		// the not-supported toast.
		if (ticket != null)
		{
			if (ticket.isTicket())
			{
				ActivityNavigator.startActivityWithBundle(this, ScanTicketResultActivity.class, ScanTicketResultActivity.createArguments(ticket));
			} else if (ticket.isActivityDetail())
			{
				ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, DetailActivity.createArgs(ticket.aId));
			} else if (ticket.isWeb())
			{
				ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgs(ticket.url));
			} else
			{
				ToastUtils.showToast(R.string.tip_scan_not_support);
			}
		}
	}
}
