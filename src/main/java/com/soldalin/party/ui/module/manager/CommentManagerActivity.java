/*
 * Hosts a three-tab list of the comments on one published activity and turns the adapter's row
 * actions into presenter calls. The activity id comes in the launch Bundle under "id", which
 * createArguments writes and onRestoreBundle reads back, so both must use the same key. Each
 * select, reply or delete shows the loading indicator first. The presenter's success and error
 * handlers both hide it again.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;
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
import com.soldalin.party.utils.BundleBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CommentManagerPresent.class)
public class CommentManagerActivity extends BaseTabListActivity<CommentItem, CommentManagerPresent>  implements CommentManagerAdapter.CommentActionListener {

    public static Bundle createArguments(String id){
        return BundleBuilder.ofString("id",id).getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_comment_manager,null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The id given to the presenter is used by every load and action request on this screen.
        getPresenter().setId(bundle.getString("id"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_comment);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<CommentItem> items) {
        CommentManagerAdapter adapter = new CommentManagerAdapter(this,items);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }

    @Override
    public void onReplyClick(boolean isSelected,String aid, String cid, int position, int headPos) {
        LeaveMessageDialog leaveMessageDialog = new LeaveMessageDialog(this);
        // The dialog gets the row's earlier selection state and is anchored on the first tab view.
        // Here headPos carries the footer's footPos, which is the comment's reply count. The
        // submit callback reports the selection as an int, and addReply forwards it unchanged with
        // the footer position and that count.
        leaveMessageDialog.showAt(isSelected,findViewById2(R.id.tvNew),new LeaveMessageDialog.OnSubmitListener() {
            @Override
            public void onSubmit(int isSelected, String content) {
                showLoading();
                getPresenter().addReply(aid,cid,content,isSelected,position,headPos);
            }
        });
    }

    @Override
    public void onSelectClick(boolean isSelect, String aid, String cid, int position, int headPos) {
        showLoading();
        // isSelect is already the toggled state, computed by the footer row from its current flag.
        getPresenter().selectComment(isSelect,aid,cid,position,headPos);
    }

    @Override
    public int[] getTabIds() {
        // Three tab views. The presenter receives the index of the tab to load.
        int[] ids ={R.id.tvNew,R.id.tvNoReply,R.id.tvSelected};
        return ids;
    }

    @Override
    public void onDeleteClick(String aid, String cid, String replyId, int position, int offset, int type) {
        showLoading();
        // The presenter's parameters after replyId are named offset and then pos. So this position
        // becomes its offset, and this offset becomes its pos.
        getPresenter().deleteComment(aid,cid,replyId,position,offset,type);
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        return R.id.flContent;
    }

    @Override
    public int getIndicatorId() {
        return R.id.indicator;
    }


}
