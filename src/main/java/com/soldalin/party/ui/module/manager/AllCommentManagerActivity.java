/*
 * Tabbed list screen of comments, with three tabs and a recycler view placed in the flContent
 * stub. The adapter reports reply, select and delete actions through CommentActionListener. Each
 * handler here shows loading and forwards the ids, row position and offset unchanged to
 * AllCommentManagerPresent, which hides loading when its request ends, whether it succeeds or
 * fails.
 */
package com.soldalin.party.ui.module.manager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.ui.dialog.LeaveMessageDialog;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseTabListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AllCommentManagerPresent.class)
public class AllCommentManagerActivity extends BaseTabListActivity<CommentItem, AllCommentManagerPresent> implements AllCommentManagerAdapter.CommentActionListener {
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_total_comment_manager, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_comment);
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_comment);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<CommentItem> items) {
        AllCommentManagerAdapter adapter = new AllCommentManagerAdapter(this,items);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        return R.id.flContent;
    }

    @Override
    public int getIndicatorId() {
        return R.id.indicator;
    }

    @Override
    public int[] getTabIds() {
        return new int[]{R.id.tvNew,R.id.tvNoReply,R.id.tvSelected};
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }

    @Override
    public void showReplyDialog(boolean isMass, final String aId, final String cId, final int position, int offset) {
        // The dialog is anchored on the tvNew tab view, and the type it returns is passed to
        // addReply, where type 1 also marks the comment as selected. position is the footer row
        // and offset its reply count, which the presenter uses to find the header.
        new LeaveMessageDialog(this).showAt(isMass, findViewById2(R.id.tvNew), new LeaveMessageDialog.OnSubmitListener() {
            @Override
            public void onSubmit(int type, String content) {
                showLoading();
                getPresenter().addReply(aId,cId,content,type,position,offset);
            }
        });
    }

    @Override
    public void toggleSelect(boolean select,final String aId, final String cId, final int pos,int offset) {
        showLoading();
        getPresenter().selectComment(select,aId,cId,pos,offset);
    }

    @Override
    public void deleteReply(final String aId, final String cId, String rId,final int cPos,int ofs,int type) {
        showLoading();
        getPresenter().deleteReply(aId,cId,rId,cPos,ofs,type);
    }
}
