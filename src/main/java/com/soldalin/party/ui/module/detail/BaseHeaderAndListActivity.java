/*
 * Shows a list of ActivityItem rows under a header whose content comes from a
 * BaseHeaderAndListPresent, which loads header data with the first page and list items page by
 * page. createAdapter wraps a CommonAdapter of rows in a HeaderAndFooterWrapper that holds the
 * subclass's header view. onDataUpdated fills that header through bindHeaderData, either after
 * showRefreshing or in onCreate when the presenter already holds header data. Subclasses supply
 * the header view, its binding and onAttentionChanged, and toggleFollow and styleConcernButton
 * give them a shared follow action and button look.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

/**
 * 带有 header 的活动列表界面
 */
public abstract class BaseHeaderAndListActivity<H, V extends BaseHeaderAndListActivity, P extends BaseHeaderAndListPresent<H, V>>
    extends BaseListActivity<ActivityItem, P> {

    /**
     * @param id id 对应的值
     *
     * @return 带有 id 参数的 Bundle
     */
    public static Bundle idBundle(String id) {
        // The "id" key is the one onRestoreBundle reads back into the presenter, so a screen
        // opened with this bundle loads data for that id.
        return BundleBuilder.ofString("id", id).getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // A bundle without "id" gives null, and the presenter then uses null as the id for its
        // requests.
        getPresenter().setId(bundle.getString("id"));
    }

    public void onDataUpdated() {
        // Head data stays null until the first page succeeds, so subclasses must accept null in
        // bindHeaderData.
        bindHeaderData(getPresenter().getHeadData());
    }

    /**
     * 创建 header
     *
     * @param recyclerView 列表
     * @param inflater 系统提供
     *
     * @return 返回 header 的 view
     */
    protected abstract View createHeaderView(RecyclerView recyclerView, LayoutInflater inflater);

    /**
     * 绑定 data 到 header 上
     *
     * @param data 请求回来的 头部数据
     */
    protected abstract void bindHeaderData(H data);

    @Override
    public void showRefreshing() {
        // Hides the loading view and rebinds the header each time refreshed data is shown, so the
        // header follows the latest head data.
        hideLoading3();
        onDataUpdated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the presenter already holds head data at this point, binding here fills the header
        // without waiting for another load.
        if (getPresenter().getHeadData() != null) {
            onDataUpdated();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState, View convertView) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityItem> items) {
        CommonAdapter<ActivityItem> adapter = new CommonAdapter<ActivityItem>(this,
            R.layout.item_activity, items) {
            @Override
            protected void convert(ViewHolder holder, ActivityItem item, int position) {
                // Every bind sets the image, price, address, time, title and status from the item
                // and sets the click listener again, so a recycled row always opens the item it
                // currently shows.
                ImageLoader.loadActivityImageSmall(context, (ImageView) holder.getView(R.id.ivImage), item.imgUrl);

                holder.setText(R.id.tvPrice, item.getPrice());
                holder.setText(R.id.tvAddress, item.getAddress());
                holder.setText(R.id.tvTime, item.getTimeType3());
                holder.setText(R.id.tvTitle, item.title);
                item.setActivityStatus((TextView) holder.getView(R.id.tvStatus), false);

                holder.getConvertView().setOnClickListener(v -> onItemClick(item, v));
            }

            private void onItemClick(ActivityItem item, View v) {
                openDetail(item);
            }
        };
        // The row adapter is wrapped rather than returned so that the view from createHeaderView
        // sits as a header ahead of the rows.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<>(adapter);
        wrapper.addHeaderView(createHeaderView(recyclerView, LayoutInflater.from(this)));
        return wrapper;
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Pull-to-refresh is off and load-more is on, and the list goes into R.id.flContent.
        config.setRefreshAndLoadMore(false, true);
        config.setScene(Scene.DETAIL_OTHER);
        return R.id.flContent;
    }

    protected abstract void onAttentionChanged(boolean isLast, boolean followed, H data);

    /**
     * A logged-out user is sent to LoginActivity and no request is made. Otherwise loading is
     * shown and the presenter gets the negation of the argument, e.g. toggleFollow(true) calls
     * toggleAttention(false). The presenter's callbacks hide the loading again.
     */
    public void toggleFollow(boolean follow) {
        if (!UserSession.getInstance().isLoggedIn()) {
            ActivityNavigator.startActivity(this, LoginActivity.class);
            return;
        }
        showLoading();
        getPresenter().toggleAttention(!follow);
    }

    public void openDetail(ActivityItem item) {
        ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, DetailActivity.createArgs(item.id));
    }

    /**
     * Followed gives a filled background with white text, and not followed gives a 2 px outline in
     * the text color with no fill. The corners are 8 px. The Boolean tag keeps the state on the
     * button itself.
     */
    protected void styleConcernButton(Context context, TextView button, boolean followed) {
        int followedText;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        if (followed) {
            followedText = R.string.detail_sign_already_concern;
            button.setTextColor(context.getResources().getColor(R.color.white));
            gradientDrawable.setColor(context.getResources().getColor(R.color.bgF66926));
        } else {
            followedText = R.string.detail_sign_add_concern;
            button.setTextColor(context.getResources().getColor(R.color.bgF66926));
            gradientDrawable.setStroke(2, context.getResources().getColor(R.color.bgF66926));
        }
        button.setBackgroundDrawable(gradientDrawable);
        button.setText(followedText);
        button.setTag(followed);
    }
}
