/*
 * Shows the messages of one message-center entry. The launcher passes the id and title through
 * createArguments, and onRestoreBundle copies them into the presenter, which pages the list and
 * supplies the title bar text. During setup it removes the id from the stored "message_id" list
 * and sets RESULT_OK, so the opening screen refreshes that row.
 */
package com.soldalin.party.ui.module.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.MessageIDList;
import com.soldalin.party.model.MessageList;
import com.soldalin.party.model.event.MineMessageEvent;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.PreferencesHelper;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(MessageDetailPresent.class)
public class MessageDetailActivity extends BaseListActivity<MessageList, MessageDetailPresent> {

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // These keys must match those written by createArguments; otherwise the presenter gets a
        // null title and id.
        getPresenter().setTitle(bundle.getString("title"));
        getPresenter().setMsgId(bundle.getString("msgId"));
    }

    public static Bundle createArguments(String msgId, String title) {
        BundleBuilder bb = BundleBuilder.ofString("msgId", msgId);
        bb.putString("title", title);
        return bb.getBundle();
    }

    /**
     * Uses the presenter's msgId, so it needs onRestoreBundle to have already filled it from the
     * launch arguments.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 删除ID
        removeReadMessageId(getPresenter().msgId);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterText(getPresenter().getTitle());
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        // RESULT_OK is set up front, so returning to MessageActivity counts as success there and
        // triggers the row refresh.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<MessageList> datas) {
        MessageDetailAdapter adapter = new MessageDetailAdapter(this, datas);
        return adapter;
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        return R.id.flContent;
    }

    /**
     * 删除选中的ID
     */
    private void removeReadMessageId(String msgId) {
        // When nothing is stored or the list is empty, nothing is written back and no event is
        // posted.
        MessageIDList messageIdList = PreferencesHelper.getInstance().getObject("message_id", MessageIDList.class);
        if (messageIdList != null && !messageIdList.mMessageIdList.isEmpty()) {
            for (int i = 0; i < messageIdList.mMessageIdList.size(); i++) {
                if (msgId.equals(messageIdList.mMessageIdList.get(i))) {
                    messageIdList.mMessageIdList.remove(i);
                }
            }

            // The list is saved and MineMessageEvent is posted even if no entry matched, so
            // subscribers are told on every open that finds a non-empty list.
            PreferencesHelper.getInstance().putObject("message_id", messageIdList);
            EventBus.getDefault().post(new MineMessageEvent());
        }
    }
}
