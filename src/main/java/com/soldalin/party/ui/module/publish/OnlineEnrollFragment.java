/*
 * Shows the online-ticket tab of the sign-up settings as a list of TicketComponent rows, with a
 * header above and a footer below. The header holds the three type tabs, the help and notice
 * links, and a tag group of enroll fields. Tag choices are read from and written back to the
 * PublishDataManager singleton. The footer appends a new ticket through the presenter, and
 * createAdapter must run before showRefreshing because it assigns the header views that
 * showRefreshing toggles and fills.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.EnrollTypeItem;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.ui.widget.tagflowlayout.FlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagAdapter;
import com.soldalin.party.ui.widget.tagflowlayout.TagFlowLayout;
import com.soldalin.party.utils.ActivityNavigator;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(OnlineEnrollPresent.class)
public class OnlineEnrollFragment extends BaseListFragment<TicketComponent, OnlineEnrollPresent>{
    /**
     * The three header tabs in the order online, none, other; a tab's index is what onTabClick
     * passes to the host.
     */
    private TextView[] tabViews = new TextView[3];
    private LinearLayout enrollMsgLayout;
    private TagFlowLayout tagFlowLayout;
    /**
     * Kept so clearAdapterFocus can reach the adapter once createAdapter has built it; it is null
     * before that.
     */
    private OnlineEnrollAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<TicketComponent> list) {
        // Removes one item at the row's position through the presenter, which owns the list the
        // rows are drawn from.
        adapter = new OnlineEnrollAdapter(getActivity(), list) {
            @Override
            public void onRemoveTicket(int position) {
               getPresenter().removeItemsAt(false,position,1);
            }
        };
        // The wrapper, not the ticket adapter, is returned to the RecyclerView, so the header and
        // footer sit around the ticket rows.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        setupHeaderAndFooter(wrapper,rv,adapter);

        return wrapper;
    }

    private void setupHeaderAndFooter(HeaderAndFooterWrapper wrapper,RecyclerView rv,OnlineEnrollAdapter adapter){
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_online_enroll,rv,false);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_online_enroll,rv,false);
        // Each footer click clears the adapter's edit focus and then adds a ticket named with the
        // publish_ticket string.
        footer.setOnClickListener(v -> onAddTicketClick(adapter,v));


        //查看帮助信息
        clicks(header.findViewById(R.id.tvServiceKnow)).subscribe(this::showHelpPage);
        //查看报名须知
        clicks(header.findViewById(R.id.tvEnrollAttention)).subscribe(this::showAttentionDialog);

        wrapper.addHeaderView(header);
        wrapper.addFootView(footer);

        //绑定tabView
        tabViews[0] = (TextView) header.findViewById(R.id.tvOnlineEnroll);
        tabViews[1] = (TextView) header.findViewById(R.id.tvNoEnroll);
        tabViews[2] = (TextView) header.findViewById(R.id.tvOtherEnroll);

        //默认为线上票务
        tabViews[0].setSelected(true);

        // Copies i into a local so each lambda captures its own tab index, 0 to 2.
        for (int i = 0;i < tabViews.length;i++){
            int index = i ;
            tabViews[i].setOnClickListener(v -> onTabClick(index,v));
        }

        enrollMsgLayout = (LinearLayout) header.findViewById(R.id.llEnrollMsg);
        tagFlowLayout = (TagFlowLayout) header.findViewById(R.id.tagFlowLayout);

    }

    private void onAddTicketClick(OnlineEnrollAdapter adapter,View view){
        adapter.clearEditFocus();
        TicketComponent ticketComponent = new TicketComponent();
        ticketComponent.name = AppHolder.getString2(R.string.publish_ticket);
        getPresenter().addItem(ticketComponent);
    }

    /**
     * 显示帮助页面
     */
    private void showHelpPage(Void v){
        ActivityNavigator.startActivityWithBundle(getContext(),WebActivity.class,
                WebActivity.createArgsNoTitle("https://api.events.example/Public/static/help/index.html#q31",false));
    }

    /**
     * 显示注意事项
     */
    private void showAttentionDialog(Void v){
        RemindDialogBuilder builder = RemindDialogBuilder.create(getContext());
        builder.setMessageRes(R.string.publish_enroll_attention);
        builder.buildSingleDialog().show();
    }



    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        // Pull-to-refresh and load-more are both turned off, and the list is shown in the
        // flContent container.
        listLayoutConfig.setRefreshAndLoadMore(false,false);
        return R.id.flContent;
    }

    public void clearAdapterFocus(){
        if (adapter != null) {
            adapter.clearEditFocus();
        }
    }

    /**
     * Casts the host to EnrollSetActivity, so this fragment works only inside that activity; the
     * null check skips clicks after detach.
     */
    private void onTabClick(int index,View v){
        if (getActivity() != null){
            ((EnrollSetActivity)getActivity()).selectType(index);
        }
    }

    public List<TicketComponent> getTickets() {
        return getPresenter().getItems();
    }

    /**
     * This refresh hook does not show a spinner; it syncs the header's enroll-field tags with
     * PublishDataManager.
     */
    @Override
    public void showRefreshing() {

        //判断报名信息是否为空
        if (PublishDataManager.getInstance().isEnrollTypesEmpty()){
            enrollMsgLayout.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
        }else
        {
            enrollMsgLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);

            // A new TagAdapter is built on each call from the current enroll types, and each tag
            // is inflated from item_enrollmsg_custom and scaled by AutoUtils.
            TagAdapter adapter = new TagAdapter<EnrollTypeItem>(PublishDataManager.getInstance().getEnrollTypes()) {
                @Override
                public View getView(FlowLayout parent, int position, EnrollTypeItem enrollTypeItem) {
                    View child = LayoutInflater.from(getActivity()).inflate(R.layout.item_enrollmsg_custom,tagFlowLayout,false);
                    AutoUtils.autoSize(child);
                    TextView textView = (TextView) child.findViewById(R.id.tvLabel);
                    textView.setText(enrollTypeItem.label);
                    return child;
                }
            };


            tagFlowLayout.setAdapter(adapter);

            // Each selection change hands the whole set of selected positions to
            // PublishDataManager.
            tagFlowLayout.setOnSelectListener(selectPosSet -> {
                PublishDataManager.getInstance().selectEnrollTypes(selectPosSet);
            });

            // Preselects tags from the indexes PublishDataManager has stored, so the tags match
            // earlier choices.
            adapter.setSelectedList(PublishDataManager.getInstance().getSelectedEnrollTypeIndexes());
        }
    }
}
