package com.soldalin.party.ui.module.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

/**
 * Renders each comment as a group of rows: a head row with author, time, text and a selected mark,
 * one row per reply, and a footer row with select, reply and delete actions. CommentItem.type 0, 1
 * or 2 picks which delegate draws a row. Clicks call the CommentActionListener given to
 * setListener, passing the adapter position and the group's footPos, so the presenter can find the
 * head row at position − footPos − 1. Both delete actions ask for confirmation in a two-button
 * dialog first. While no listener is set, taps do nothing.
 */
public class CommentManagerAdapter extends MultiItemTypeAdapter<CommentItem> {
    /**
     * Null until setListener is called. Every click handler checks it before use.
     */
    private CommentActionListener listener;

    public CommentManagerAdapter(Context context, List<CommentItem> datas) {
        super(context, datas);
        addItemViewDelegate(new HeadDelegate());
        addItemViewDelegate(new ReplyDelegate());
        addItemViewDelegate(new FooterDelegate());
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {

         /**
         * 选择显示
         * @param isSelected 新的选择状态
         */
         void onSelectClick(boolean isSelected, String aid, String cid, int position, int headPos);

        /**
         * 回复
         * @param isSelected 之前的选择状态
         */
        void onReplyClick(boolean isSelected,String aid, String cid, int position, int headPos);

        /**
         * 删除
         * @param cid 父Id
         * @param replyId 被删除的回复的id（可不填）
         * @param type 1：评论，2：回复
         */
        void onDeleteClick(String aid,String cid,String replyId,int position, int offset, int type);
    }

    private class HeadDelegate implements ItemViewDelegate<CommentItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_comment_head;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 0;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
            View v = holder.getView(R.id.ivSelected);
            // INVISIBLE keeps the icon's space in the layout, so the head row does not shift when
            // the selection changes.
            v.setVisibility(item.comment.isSelect() ? View.VISIBLE : View.INVISIBLE);

            holder.setText(R.id.tvName,item.comment.name);
            holder.setText(R.id.tvTime,item.comment.getTime());
            holder.setText(R.id.tvContent,item.comment.content);

            ImageLoader.loadAvatar(context,(ImageView) holder.getView(R.id.ivAvatar),item.comment.avatar);
        }
    }

    private class ReplyDelegate implements ItemViewDelegate<CommentItem> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_comment_reply;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
            // Reply rows show the replyContent and replyTime copied in by the presenter, not
            // fields read from the reply's Comment.
            holder.setText(R.id.tvContent,item.replyContent);
            holder.setText(R.id.tvTime,item.getReplyTime());

            holder.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {

                private void deleteReply(CommentItem item,int position,View v){
                    // For a reply row, comment.id is the reply's own id and cid is its parent
                    // comment's id. The position is this reply row, the offset 1 is the single row
                    // to remove, and type 2 marks a reply.
                    listener.onDeleteClick(item.aId, item.comment.id,item.cid,position , 1,2);
                }

                @Override
                public void onClick(View v) {
                    if(listener != null){
                        RemindDialogBuilder dialogBuilder = RemindDialogBuilder.create(context);
                        dialogBuilder.setMessageRes(R.string.comment_footer_delete_hint);
                        dialogBuilder.setSureRes(R.string.comment_footer_delete);
                        // The delete request is sent from the listener handed to
                        // setCancelListener, after the user answers the dialog.
                        dialogBuilder.setCancelListener(v1 -> deleteReply(item,position,v1));
                        Dialog dialog = dialogBuilder.buildDoubleDialog();
                        dialog.show();
                    }
                }
            });
        }
    }

    private class FooterDelegate implements ItemViewDelegate<CommentItem> {



        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_comment_footer;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
            // The footer's two flags decide whether the selected and replied markers show.
            holder.setVisible(R.id.rlSelected,item.isSelected);
            holder.setVisible(R.id.rlReply,item.isReplyed);
            // The label texts follow the same two flags, so both must be current before binding.
            int stringId = item.isSelected ? R.string.comment_footer_isSelected : R.string.comment_footer_unSelected;
            holder.setText(R.id.tvSelected,context.getString(stringId));

            stringId = item.isReplyed ? R.string.comment_footer_reply : R.string.comment_footer_unReply;
            holder.setText(R.id.tvReply,context.getString(stringId));

            holder.setOnClickListener(R.id.tvReply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replying is offered only while the comment has no reply. It passes this
                    // footer's position and footPos, which is the comment's reply count.
                    if(listener != null && !item.isReplyed){
                        listener.onReplyClick(item.isSelected,item.comment.aId,item.comment.id,position,item.footPos);
                    }
                }
            });

            holder.setOnClickListener(R.id.rlDelete, new View.OnClickListener() {

                private void deleteItem(CommentItem item,int position,View v){
                    // The offset footPos − headPos equals the reply count, because the loader sets
                    // headPos to 0. With 2 replies and the footer at position 8, the presenter
                    // removes rows 5 to 8 as one group.
                    listener.onDeleteClick(item.comment.aId, item.comment.id,item.cid,position , item.footPos - item.headPos,1);
                }

                @Override
                public void onClick(View v) {
                    if(listener != null){
                        RemindDialogBuilder dialogBuilder = RemindDialogBuilder.create(context);
                        dialogBuilder.setMessageRes(R.string.comment_footer_delete_hint);
                        dialogBuilder.setSureRes(R.string.comment_footer_delete);
                        dialogBuilder.setCancelListener(v1 -> deleteItem(item,position,v1));
                        Dialog dialog = dialogBuilder.buildDoubleDialog();
                        dialog.show();
                    }
                }
            });

            holder.setOnClickListener(R.id.tvSelected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Sends the inverse of the footer's current flag, so each tap toggles it.
                        // The presenter stores the new state only after the server answers.
                        listener.onSelectClick(!item.isSelected,item.comment.aId,item.comment.id,position , item.footPos);
                    }
                }
            });
        }
    }
}
