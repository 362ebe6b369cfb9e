/*
 * Presenter for the message detail list: it holds the title and message id given by the activity
 * and keeps them across state saves through the @State fields. It loads each page for that id from
 * the injected repository.
 */
package com.soldalin.party.ui.module.message;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.MessageList;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import icepick.State;

import java.util.List;

import rx.Observable;

public class MessageDetailPresent extends BaseListPresent<MessageList, MessageDetailActivity> {

    @State
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @State
    String msgId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    @Override
    public Observable<Response<List<MessageList>>> loadData(int page) {
        // The title plays no part in loading; only msgId and page go into the request.
        return loader.getMessageList(msgId, page);
    }
}
