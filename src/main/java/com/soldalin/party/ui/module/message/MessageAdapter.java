/*
 * Binds MessageCenter entries to two row layouts picked by isFixed: fixed rows show an icon and
 * title, and dynamic rows add a tip line and a time. Both put a tip drawable on the title when the
 * entry's id appears in the ID list stored in preferences under "message_id". Both forward clicks
 * to the abstract onItemClick, which the hosting screen implements.
 */
package com.soldalin.party.ui.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.MessageCenter;
import com.soldalin.party.model.MessageIDList;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.PreferencesHelper;

import java.util.List;

/**
 * 描      述：消息Adapter
 */

public abstract class MessageAdapter extends MultiItemTypeAdapter<MessageCenter> {

	/**
	 * 判断消息ID是否在本地保存的消息ID列表中
	 */
	private boolean isMessageRead(String msgId) {
		// Reads the stored list on every call, so each bind sees the latest saved IDs; a missing
		// or empty list gives false. The loop keeps going after a match, so the result is true
		// when any element equals msgId.
		boolean isRead = false;
		MessageIDList messageIdList = PreferencesHelper.getInstance().getObject("message_id", MessageIDList.class);
		if (messageIdList != null && !messageIdList.mMessageIdList.isEmpty()) {
			for (String msgID : messageIdList.mMessageIdList) {
				if (msgID.equals(msgId)) {
					isRead = true;
				}
			}
		}
		return isRead;
	}

	public MessageAdapter(Context context, List<MessageCenter> datas) {
		super(context, datas);
		// The two isForViewType checks are complements of isFixed, so every item matches exactly
		// one delegate.
		addItemViewDelegate(new FixedMessageDelegate());
		addItemViewDelegate(new DynamicMessageDelegate());
	}

	public abstract void onItemClick(MessageCenter messageCenter, int position);

	private class FixedMessageDelegate implements ItemViewDelegate<MessageCenter> {

		private void handleClick(MessageCenter item, int position, View v) {
			onItemClick(item, position);
		}

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_message_fixed;
		}

		@Override
		public boolean isForViewType(MessageCenter item, int position) {
			return item.isFixed();
		}

		@Override
		public void convert(ViewHolder holder, MessageCenter item, int position) {
			TextView tvTitle = holder.getView(R.id.tvTitle);
			ImageView ivMsgIcon = holder.getView(R.id.ivMsgIcon);
			ImageLoader.loadAvatar(context, ivMsgIcon, item.icon);

			tvTitle.setText(item.title);
			// Passing zero for the right drawable clears an icon left over from a recycled row,
			// for example a reused view that earlier showed the tip.
			int drawableRight = isMessageRead(item.id) ? R.drawable.ic_msg_tip : 0;
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);

			holder.getConvertView().setOnClickListener(v -> handleClick(item, position, v));
		}
	}

	private class DynamicMessageDelegate implements ItemViewDelegate<MessageCenter> {

		private void handleClick(MessageCenter item, int position, View v) {
			onItemClick(item, position);
		}

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_message_dynamic;
		}

		@Override
		public boolean isForViewType(MessageCenter item, int position) {
			return !item.isFixed();
		}

		@Override
		public void convert(ViewHolder holder, MessageCenter item, int position) {
			TextView tvTitle = holder.getView(R.id.tvTitle);
			ImageView ivMsgIcon = holder.getView(R.id.ivMsgIcon);
			ImageLoader.loadAvatar(context, ivMsgIcon, item.icon);

			// An empty tip hides the content view rather than leaving a blank line.
			holder.setVisible(R.id.tvContent, !TextUtils.isEmpty(item.tip));
			holder.setText(R.id.tvContent, item.tip);
			// A time of 0 is shown as empty text instead of being formatted by getTime.
			holder.setText(R.id.tvTime, item.time == 0 ? "" : item.getTime());
			tvTitle.setText(item.title);
			int drawableRight = isMessageRead(item.id) ? R.drawable.ic_msg_tip : 0;
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);

			holder.getConvertView().setOnClickListener(v -> handleClick(item, position, v));
		}
	}
}
