/*
 * Lists the user's comments under three tabs (new, not replied, selected) using the shared
 * tab-list base. MyCommentPresent supplies the data for each tab, MyCommentAdapter renders the
 * rows, and a space divider separates them.
 */
package com.soldalin.party.ui.module.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseTabListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 我的评论界面
 */

@RequiresPresenter(MyCommentPresent.class)
public class MyCommentActivity extends BaseTabListActivity<CommentItem, MyCommentPresent> {

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_mine_comment, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_comment);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<CommentItem> listRoot) {
        return new MyCommentAdapter(this, listRoot);
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }

    @Override
    public int[] getTabIds() {
        // Three tab ids, in display order: new, not replied, selected.
        return new int[]{
                R.id.tvNew,
                R.id.tvNoReply,
                R.id.tvSelected
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // The list goes into flContent and the indicator is R.id.indicator, both looked up in this
        // screen's layout.
        return R.id.flContent;
    }

    @Override
    public int getIndicatorId() {
        return R.id.indicator;
    }
}
