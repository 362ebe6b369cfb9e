/*
 * Renders the flattened comment list built by MyCommentPresent as three row kinds chosen by
 * CommentItem.type: 0 is a comment head, 1 a reply and 2 a footer. Each delegate matches rows by
 * type alone, so an item with any other type matches none of these delegates.
 */
package com.soldalin.party.ui.module.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

public class MyCommentAdapter extends MultiItemTypeAdapter<CommentItem> {

    public MyCommentAdapter(Context context, List<CommentItem> datas) {
        super(context, datas);
        // 评论 -> 回复 -> ... -> 底部
        addItemViewDelegate(new MyCommentHeadDelegate());
        addItemViewDelegate(new MyCommentReplyDelegate());
        addItemViewDelegate(new MyCommentFooterDelegate());
    }

    /**
     * 评论给出的回复回复
     */
    private class MyCommentReplyDelegate implements ItemViewDelegate<CommentItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_comment_reply;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            // Reply rows read replyContent, which the presenter copies from the reply into the
            // item.
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
            holder.setText(R.id.tvContent, item.replyContent);
            holder.setText(R.id.tvTime, item.getReplyTime());
            // INVISIBLE rather than GONE hides the delete control but keeps its space in the
            // layout.
            holder.getView(R.id.tvDelete).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 评论头部
     */
    private class MyCommentHeadDelegate implements ItemViewDelegate<CommentItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_total_comment_head;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 0;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
            // Head rows read everything from item.comment, the top-level comment. The tick is
            // shown only for a selected comment; otherwise it is INVISIBLE and keeps its space.
            holder.getView(R.id.ivSelected).setVisibility(item.comment.isSelect() ? View.VISIBLE : View.INVISIBLE);
            holder.setText(R.id.tvName, item.comment.name);
            holder.setText(R.id.tvTime, item.comment.getTime());
            holder.setText(R.id.tvContent, item.comment.content);
            holder.setText(R.id.tvTitle, item.comment.title);
            ImageLoader.loadAvatar(context, (ImageView) holder.getView(R.id.ivAvatar), item.comment.avatar);

            // Tapping the llHead area opens the activity detail for the comment's aId.
            holder.setOnClickListener(R.id.llHead, view -> openDetail(item, view));
        }

        /**
         * rosterBean is the CommentItem being shown; v is not used.
         */
        private void openDetail(CommentItem rosterBean, View v){
            //跳转到活动详情
            ActivityNavigator.startActivityWithBundle(context, DetailActivity.class, DetailActivity.createArgs(rosterBean.comment.aId));
        }
    }

    /**
     * 评论底部
     */
    private class MyCommentFooterDelegate implements ItemViewDelegate<CommentItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_my_comment_footer;
        }

        @Override
        public boolean isForViewType(CommentItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, CommentItem item, int position) {
        }
    }
}
