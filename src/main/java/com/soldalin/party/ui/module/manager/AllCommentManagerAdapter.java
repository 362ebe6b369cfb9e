/*
 * Binds the flattened comment list built by AllCommentManagerPresent, where each comment becomes a
 * header row (type 0), one row per reply (type 1) and a footer row (type 2). Three delegates each
 * claim one type and bind their layout. Footer actions and reply deletion go to a
 * CommentActionListener with the clicked position and an offset, which the presenter uses to
 * locate the header as position - offset - 1. Deletions go through a confirmation dialog first,
 * and when no listener is set, reply, select and delete clicks do nothing.
 */
package com.soldalin.party.ui.module.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

public class AllCommentManagerAdapter extends MultiItemTypeAdapter<CommentItem> {
    /**
     * May be null; every click path checks it before use, with doDelete relying on the check made
     * in onDeleteClick.
     */
    private CommentActionListener listener;

    public AllCommentManagerAdapter(Context context, List<CommentItem> datas) {
        super(context, datas);
        addItemViewDelegate(new HeadDelegate());
        addItemViewDelegate(new ReplyDelegate());
        addItemViewDelegate(new FooterDelegate());
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by AllCommentManagerActivity, which forwards each call to the presenter.
     */
    public interface CommentActionListener {
        /**
         * 回复评论
         * @param cPos 结尾项的坐标
         * @param ofs 头部与结尾之间的回复数
         */
        void showReplyDialog(boolean needSelect, String aId, String cId, int cPos, int ofs);
        /**
         * 更新评论状态，主要是精选评论、取消精选。
         * select false 取消
         *       true 精选
         * @param cPos 结尾项的坐标
         * @param ofs 头部与结尾之间的回复数
         */
        void toggleSelect(boolean select, String aId,String cId, int cPos, int ofs);

        /**
         * @param cPos 点击项的坐标
         * @param ofs 类型为1时是头部与结尾之间的回复数，类型为2时是删除的项数
         * @param ofs2 类型，1 删除整条评论，2 删除一条回复
         */
        void deleteReply(String aId, String cId, String replyId, int cPos, int ofs, int ofs2);
    }

    /**
     * Binds header rows, which carry the parent comment itself.
     */
    private class HeadDelegate implements ItemViewDelegate<CommentItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_comment_head;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 0;
        }

        @Override
        public void convert(ViewHolder holder, final CommentItem item, int pos) {
            // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not the
            // comment is selected.
            holder.getView(R.id.ivSelected).setVisibility(item.comment.isSelect() ? View.VISIBLE : View.INVISIBLE);
            holder.setText(R.id.tvName, item.comment.name);

            holder.setText(R.id.tvTime, item.comment.getTime());
            holder.setText(R.id.tvContent, item.comment.content);
            holder.setText(R.id.tvTitle, item.comment.title);
            ImageLoader.loadAvatar(context, (ImageView) holder.getView(R.id.ivAvatar), item.comment.avatar);
            // Tapping the header opens the management screen for the comment's activity id.
            holder.setOnClickListener(R.id.llHead, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivityWithBundle(context,
                            ActivityManagerActivity.class,
                            ActivityManagerActivity.buildArgs(item.comment.aId));
                }
            });

        }
    }


    /**
     * Binds reply rows; item.comment here is the reply itself, while cid and aId hold the parent
     * comment's ids.
     */
    private class ReplyDelegate implements ItemViewDelegate<CommentItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_comment_reply;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, final CommentItem item, final int pos) {
            holder.setText(R.id.tvContent, item.replyContent);
            holder.setText(R.id.tvTime, item.getReplyTime());
            holder.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClick(item, pos, v);
                }
            });
        }

        /**
         * Shows a confirmation dialog; the deletion call is attached through setCancelListener,
         * and no sure listener is set.
         */
        private void onDeleteClick(final CommentItem item, final int pos, View v) {
            if (listener != null) {
                RemindDialogBuilder b = RemindDialogBuilder.create(context);
                b.setMessageRes(R.string.comment_footer_delete_hint);
                b.setSureRes(R.string.comment_footer_delete);
                b.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDelete(item, pos, v);
                    }
                });
                b.buildDoubleDialog().show();
            }
        }

        private void doDelete(CommentItem item, int pos, View v) {
            // Sends the reply's own id as the comment id and the parent id as the reply id, with
            // offset 1 and type 2. The presenter then removes exactly one row at pos and lowers
            // the next footer's reply count.
            listener.deleteReply(item.aId,item.comment.id,item.cid, pos, 1, 2);
        }
    }


    /**
     * Binds footer rows, which hold the selected and replied state and the actions for the whole
     * comment.
     */
    private class FooterDelegate implements ItemViewDelegate<CommentItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_comment_footer;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, final CommentItem item, final int position) {
            // The selected and replied badges show only when their flags are set, and the labels
            // switch text on the same flags.
            holder.setVisible(R.id.rlSelected, item.isSelected);
            holder.setVisible(R.id.rlReply, item.isReplyed);
            final int selectedRes = item.isSelected ? R.string.comment_footer_isSelected : R.string.comment_footer_unSelected;
            holder.setText(R.id.tvSelected, context.getString(selectedRes));
            final int replyRes = item.isReplyed ? R.string.comment_footer_reply : R.string.comment_footer_unReply;

            holder.setText(R.id.tvReply, context.getString(replyRes));
            holder.setOnClickListener(R.id.tvReply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplyClick(item, position, v);
                }
            });
            holder.setOnClickListener(R.id.rlDelete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClick(item, position, v);
                }
            });
            holder.setOnClickListener(R.id.tvSelected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick(item, position, v);
                }
            });
        }


        private void onReplyClick(final CommentItem item, int position, View v) {
            // Replying is offered only once: once a reply exists isReplyed is true and the click
            // is ignored. footPos is the reply count, so position - footPos - 1 is the header row.
            if(listener!=null&&!item.isReplyed){
                listener.showReplyDialog(item.isSelected, item.comment.aId, item.comment.id, position, item.footPos);
            }
        }

        private void onDeleteClick(final CommentItem item,final int position, View v) {
            if (listener != null) {
                RemindDialogBuilder b = RemindDialogBuilder.create(context);
                b.setMessageRes(R.string.comment_footer_delete_hint);
                b.setSureRes(R.string.comment_footer_delete);
                b.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDelete(item,position, v);
                    }
                });
                b.buildDoubleDialog().show();
            }
        }

        private void doDelete(CommentItem item, int position, View v) {
            // The offset footPos - headPos is the reply count, since headPos is always 0, and with
            // type 1 the presenter removes offset + 2 rows starting at the header. Example: header
            // at 3, replies at 4 and 5, and footer at 6 with footPos 2 give rows 3 to 6.
            listener.deleteReply(item.comment.aId,item.comment.id,item.cid,  position, item.footPos - item.headPos,1);
        }

        private void onSelectClick(CommentItem item, int position, View v) {
            if (listener != null) {
                // Sends the inverse of the current flag, so a selected comment is unselected and
                // the other way round.
                listener.toggleSelect(!item.isSelected, item.comment.aId,item.comment.id,position, item.footPos);
            }
        }

    }
}
