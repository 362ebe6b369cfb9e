/*
 * Presenter for the message center list; loadData ignores the page number and requests the whole
 * message center from the injected repository each time.
 */
package com.soldalin.party.ui.module.message;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.MessageCenter;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.List;

import rx.Observable;

public class MessagePresent extends BaseListPresent<MessageCenter, MessageActivity> {
	
	@Override
	public void injectComponent(AppComponent component) {
		component.inject(this);
	}
	
	@Override
	public Observable<Response<List<MessageCenter>>> loadData(int page) {
		return loader.getMessageCenter();
	}
}
