/*
 * Binds the home screen list, where each HomeActivityItem is drawn by one of five row delegates
 * chosen by its type number: 1 is an activity card with tags and distance, 2 a header with a
 * publish button, 3 a city tab caption, 4 a compact activity row and 5 a more-in-city row. Taps on
 * activity rows and on the more-in-city row go to the single OnCityClickListener, while tag taps
 * and the publish button navigate directly. The user location used for distances is cached in
 * location and replaced only by loadLocation, which HomeFragment calls before new data is handed
 * over.
 */
package com.soldalin.party.ui.module.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.City;
import com.soldalin.party.model.HomeActivityItem;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.Tag;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.DistanceCalculator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.PreferencesHelper;

import java.util.List;

/**
 * 首页列表的Adapter
 */

public class HomeAdapter extends MultiItemTypeAdapter<HomeActivityItem>
{
    /**
     * 用户GPS定位
     */
    private JingWeiDu location;
    /**
     * Null until setListener is called; every row click handler checks it, so row taps are ignored
     * without one.
     */
    private OnCityClickListener listener;

    public HomeAdapter(Context context, List<HomeActivityItem> datas)
    {
        super(context, datas);

        addItemViewDelegate(new RecommendHeadItemDelegate());
        addItemViewDelegate(new RecommendCityTabItemDelegate());
        addItemViewDelegate(new ActivityItemDelegate());
        addItemViewDelegate(new RecommendCityMoreItemDelegate());
        addItemViewDelegate(new ActivityTagItemDelegate());
    }


    public void loadLocation()
    {
        // 加载用户经纬度, 无效时保留原来的定位
        PreferencesHelper helper = PreferencesHelper.getInstance();
        // Reads the location saved under "jingweidu". It is accepted only when it is present, not
        // timed out and has both coordinates non-blank, so a stale or partial fix leaves the
        // earlier value, or null, in place.
        JingWeiDu jingWeiDu = helper.getObject("jingweidu", JingWeiDu.class);
        if (jingWeiDu != null && !jingWeiDu.timeOut() && !TextUtils.isEmpty(jingWeiDu.longitude) && !TextUtils.isEmpty(jingWeiDu.latitude))
        {
            location = jingWeiDu;
        }
    }

    // //////////////////////////////// 推荐活动的Tab //////////////////////////////////////////////


    private class RecommendHeadItemDelegate implements ItemViewDelegate<HomeActivityItem>
    {

        @Override
        public int getItemViewLayoutId()
        {
            return R.layout.item_found_recommend_head;
        }

        @Override
        public boolean isForViewType(HomeActivityItem item, int position)
        {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, HomeActivityItem item, int position)
        {
            // Only the publish button is wired; this row shows no item data.
            holder.setOnClickListener(R.id.tvPublish, this::onPublishClick);
        }


        // //////////////////////////////// 事件 //////////////////////////////////////////////


        private void onPublishClick(View view)
        {
            ActivityNavigator.openPublish(context);
        }
    }

    private class RecommendCityTabItemDelegate implements ItemViewDelegate<HomeActivityItem>
    {
        @Override
        public int getItemViewLayoutId()
        {
            return R.layout.item_found_recommend_city_tab;
        }

        @Override
        public boolean isForViewType(HomeActivityItem item, int position)
        {
            return item.type == 3;
        }

        @Override
        public void convert(ViewHolder holder, HomeActivityItem item, int position)
        {
            // Type 3 rows must carry a city; its name is shown inside parentheses.
            holder.setText(R.id.tvCity, "(" + item.city.cityName + ")");
        }

    }

    private class RecommendCityMoreItemDelegate implements ItemViewDelegate<HomeActivityItem>
    {
        @Override
        public int getItemViewLayoutId()
        {
            return R.layout.item_found_recommend_city_more;
        }

        @Override
        public boolean isForViewType(HomeActivityItem item, int position)
        {
            return item.type == 5;
        }

        @Override
        public void convert(ViewHolder holder, HomeActivityItem item, int position)
        {
            // The city name fills the placeholder in home_city_more, and a tap anywhere on the row
            // hands item.city to the listener.
            holder.setText(R.id.tvCityMore, String.format(context.getString(R.string.home_city_more), item.city.cityName));
            holder.getConvertView().setOnClickListener(view -> onCityClick(item, view));
        }

        private void onCityClick(HomeActivityItem item, View view)
        {
            if (listener != null)
            {
                listener.onCityClick(item.city);
            }
        }
    }

    private class ActivityItemDelegate implements ItemViewDelegate<HomeActivityItem>
    {
        @Override
        public int getItemViewLayoutId()
        {
            return R.layout.item_activity;
        }

        @Override
        public boolean isForViewType(HomeActivityItem item, int position)
        {
            return item.type == 4;
        }

        @Override
        public void convert(ViewHolder holder, HomeActivityItem item, int position)
        {
            // Compact row for type 4: it uses the small image variant and passes false to
            // setActivityStatus.
            ImageLoader.loadActivityImageSmall(context, (ImageView) holder.getView(R.id.ivImage), item.activityItem.imgUrl);
            holder.setText(R.id.tvTitle, item.activityItem.title);
            holder.setText(R.id.tvTime, item.activityItem.getTimeType3());
            holder.setText(R.id.tvPrice, item.activityItem.getPrice());
            holder.setText(R.id.tvAddress, item.activityItem.getAddress());
            item.activityItem.setActivityStatus((TextView) holder.getView(R.id.tvStatus), false);
            holder.getConvertView().setOnClickListener((view) -> onItemClick(item, view));
        }

        private void onItemClick(HomeActivityItem item, View view)
        {
            if (listener != null)
            {
                listener.onActivityClick(item.activityItem.id);
            }
        }
    }

    private class ActivityTagItemDelegate implements ItemViewDelegate<HomeActivityItem>
    {
        @Override
        public int getItemViewLayoutId()
        {
            return R.layout.item_found_activity;
        }

        @Override
        public boolean isForViewType(HomeActivityItem item, int position)
        {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, HomeActivityItem item, int position)
        {
            holder.setText(R.id.tvTitle, item.activityItem.title);
            holder.setText(R.id.tvAddress, item.activityItem.getAddress());
            holder.setText(R.id.tvPrice, item.activityItem.getPriceHome());
            // The more marker shows only when priceMore is non-zero and signing up is not over;
            // once signing up is over, the price is hidden and the sign-over label is shown
            // instead.
            holder.setVisible(R.id.tvMore, !((item.activityItem.priceMore == 0) ||
                    item.activityItem.isHomeSignOver()));
            holder.setText(R.id.tvTime, item.activityItem.getTime());
            holder.setVisible(R.id.ivFlag, item.activityItem.isActivityOver());
            holder.setVisible(R.id.tvSignOver, item.activityItem.isHomeSignOver());
            holder.setVisible(R.id.tvPrice, !item.activityItem.isHomeSignOver());
            ImageLoader.loadActivityImage(context, (ImageView) holder.getView(R.id.ivImage), item.activityItem.imgUrl);
            holder.getConvertView().setOnClickListener((view) -> onItemClick(item, view));

            //距离
            if (location != null && !item.activityItem.isOnline()
                    && !TextUtils.isEmpty(item.activityItem.lat) && !TextUtils.isEmpty(item.activityItem.lng))
            {
                try
                {
                    // Coordinates arrive as strings, so a parse failure in either the activity's
                    // or the user's values is caught and the distance is left blank. The user's
                    // longitude and latitude are passed first, then the activity's.
                    double lng = Double.valueOf(item.activityItem.lng);
                    double lat = Double.valueOf(item.activityItem.lat);
                    holder.setText(R.id.tvDistance, DistanceCalculator.calculateDistance(Double.valueOf(location.longitude), Double.valueOf(location.latitude),
                            lng, lat));
                } catch (Exception e)
                {
                    holder.setText(R.id.tvDistance, "");
                }
            }
            else
            {
                holder.setText(R.id.tvDistance, "");
            }

            /*
             * 显示标签, 最多5个
             */
            List<Tag> tagList = item.activityItem.tagList;
            // Tag slots are fixed views. For example, with 3 tags, tvTag0 to tvTag2 show those
            // names and tvTag3 and tvTag4 become INVISIBLE, which keeps their space; tags beyond
            // the fifth are not shown.
            int[] ids = {R.id.tvTag0, R.id.tvTag1, R.id.tvTag2, R.id.tvTag3, R.id.tvTag4};

            for (int i = 0; i < 5; i++)
            {
                View tagView = holder.getView(ids[i]);

                // 根据不同的标签数量,决定是否显示,如果显示,则将标签显示在固定的位置
                tagView.setVisibility(tagList.size() > i ? View.VISIBLE : View.INVISIBLE);

                if (tagList.size() > i)
                {
                    holder.setText(ids[i], tagList.get(i).name);
                    // A copy of i, because the lambda may only capture an effectively final value.
                    int index = i;
                    holder.setOnClickListener(ids[i], (view) -> onTagClick(tagList, index, view));
                }
            }
        }

        private void onTagClick(List<Tag> tagList, int index, View view)
        {
            // Opens the tag detail screen for the tapped tag's id.
            Bundle bundle = BaseHeaderAndListActivity.idBundle(tagList.get(index).id);
            ActivityNavigator.startActivityWithBundle(context, DetailTagActivity.class, bundle);
        }

        private void onItemClick(HomeActivityItem item, View view)
        {
            if (listener != null)
            {
                //点击跳转到活动详情
                listener.onActivityClick(item.activityItem.id);
            }
        }
    }

    public void setListener(OnCityClickListener listener)
    {
        this.listener = listener;
    }


    /**
     * Callbacks for row taps: onCityClick comes from the more-in-city row, and onActivityClick
     * receives the activity id from both activity row types.
     */
    public interface OnCityClickListener
    {
        void onCityClick(City city);

        void onActivityClick(String aId);
    }
}
