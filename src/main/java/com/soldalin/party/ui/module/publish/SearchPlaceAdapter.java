/*
 * Renders MapPlace rows by their type field, with one delegate and layout each: 0 for a header, 1
 * for the current location and 2 for a search result. Tapping a current-location or search-result
 * row passes the item's LatLonPoint to onPlaceSelected. Header rows take no clicks. Subclasses
 * decide what selection does.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.soldalin.party.R;
import com.soldalin.party.model.MapPlace;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;

import java.util.List;

public abstract class SearchPlaceAdapter extends MultiItemTypeAdapter<MapPlace> {
    public SearchPlaceAdapter(Context context, List<MapPlace> datas) {
        super(context, datas);
        // Each delegate's isForViewType tests a different type value, so at most one delegate
        // matches any item.
        addItemViewDelegate(new HeadDelegate());
        addItemViewDelegate(new CurrentLocationDelegate());
        addItemViewDelegate(new SearchResultDelegate());
    }

    private class HeadDelegate implements ItemViewDelegate<MapPlace> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_place_head;
        }

        @Override
        public boolean isForViewType(MapPlace item, int position) {
            // buildPlaces in SearchPlacePresent adds a type-0 row with the search-result title on
            // the first page.
            return item.type == 0;
        }

        @Override
        public void convert(ViewHolder holder, MapPlace item, int position) {
            holder.setText(R.id.tvContent, item.title);
        }
    }


    private class CurrentLocationDelegate implements ItemViewDelegate<MapPlace> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_place_cur_location;
        }

        @Override
        public boolean isForViewType(MapPlace item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, MapPlace item, int position) {
            holder.setText(R.id.tvCurLocation, item.title);
            // The listener is set on every bind, so a recycled view always selects the item bound
            // last.
            holder.getConvertView().setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(MapPlace item, View v) {
            onPlaceSelected(item.latLonPoint);
        }
    }

    /**
     * Called with the point of the tapped current-location or search-result row.
     */
    public abstract void onPlaceSelected(LatLonPoint latLonPoint);

    private class SearchResultDelegate implements ItemViewDelegate<MapPlace> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_place_search;
        }

        @Override
        public boolean isForViewType(MapPlace item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, MapPlace item, int position) {
            holder.setText(R.id.tvName, item.title);
            // The snippet of the place is shown in the second line.
            holder.setText(R.id.tvDesc, item.snippet);
            holder.getConvertView().setOnClickListener(v -> onItemClick(item, v));


        }

        private void onItemClick(MapPlace item, View v) {
            onPlaceSelected(item.latLonPoint);
        }
    }

}
