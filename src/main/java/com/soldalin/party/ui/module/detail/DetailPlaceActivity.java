/*
 * Shows a place's detail screen: a header with logo, follow button, name, description, address and
 * a static map preview above the list supplied by the shared header-and-list base class, with data
 * fetched by DetailPlacePresent. createHeaderView inflates the header and caches its views in
 * fields, and bindHeaderData later fills them, so binding depends on the header having been
 * created first. The follow label feeds toggleFollow, and onAttentionChanged restyles it when a
 * follow state comes back. Sharing and the map both read the loaded place, and sharing is refused
 * until head data exists.
 */
package com.soldalin.party.ui.module.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ShareFactory;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.DetailPlace;
import com.soldalin.party.ui.module.ticket.MapActivity;
import com.soldalin.party.ui.titlebar.ImageStringImageTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DetailPlacePresent.class)
public class DetailPlaceActivity extends BaseHeaderAndListActivity<DetailPlace, DetailPlaceActivity, DetailPlacePresent> {


    private ImageView logoView;

    private TextView stateView;

    private TextView titleView;

    private TextView contentView;

    private TextView addressView;

    private ImageView mapView;

    @Override
    public void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringImageTitleBar.create());
        config.setCenterTextRes(R.string.title_space);
        config.setRightImage(R.drawable.ic_detail_share);
        config.setRightClickListener((v) -> onShareClick(v));
    }


    private void onShareClick(View view) {
        // Head data is null until the fetch completes, so a tap before then only shows a loading
        // tip instead of sharing.
        if (getPresenter().getHeadData() == null) {
            ToastUtils.showToast(R.string.tip_loading_data);
            return;
        }
        ActivityNavigator.shareContent(this, ShareFactory.sharePlace(getPresenter().getHeadData()));
    }

    @Override
    protected View createHeaderView(RecyclerView recyclerView, LayoutInflater layoutInflater) {
        View headerView = layoutInflater.inflate(R.layout.header_space_detail, recyclerView, false);
        logoView = (ImageView) headerView.findViewById(R.id.imLog);
        stateView = (TextView) headerView.findViewById(R.id.tvState);
        titleView = (TextView) headerView.findViewById(R.id.tvTitle);
        contentView = (TextView) headerView.findViewById(R.id.tvContent);
        addressView = (TextView) headerView.findViewById(R.id.tvAddress);
        mapView = (ImageView) headerView.findViewById(R.id.ivMap);

        // Clicks on the state label toggle following; the subscription is made once for each
        // inflated header.
        clicks(stateView).subscribe(this::onAttentionClick);
        return headerView;
    }

    private void onAttentionClick(Void aVoid) {
        // The current follow state is read from the label's tag, which must be a Boolean or this
        // cast throws.
        toggleFollow((Boolean) stateView.getTag());
    }

    @Override
    protected void bindHeaderData(DetailPlace detailPlace) {
        ImageLoader.loadPlaceRounded(this, logoView, detailPlace.imgUrl);
        styleConcernButton(this, stateView, detailPlace.isAttention());
        titleView.setText(detailPlace.name);
        contentView.setText(detailPlace.desc);
        addressView.setText(detailPlace.detail);

        // The preview URL built below puts longitude before latitude, so lng "116.4" and lat
        // "39.9" place the marker at "116.4,39.9" on a zoom-13, 670*320 image.
        String lon = detailPlace.lng;
        String lat = detailPlace.lat;

        // Static map preview with a marker at the place's coordinates
        ImageLoader.loadActivityImageNoAnim(this, mapView, AppHolder.getString2(R.string.amap_rest_host) + "v3/staticmap?zoom=13&size=670*320&markers=large,0xf66926,:" + lon + "," + lat + "&key=YOUR_AMAP_KEY");

        // The listener is replaced on every bind, so it always opens the map for the most recently
        // bound place.
        mapView.setOnClickListener(view -> openMap(detailPlace, view));
    }

    private void openMap(DetailPlace detailPlace, View view) {
        // The map screen gets latitude, longitude and the address as currently shown in the
        // header, trimmed, which after binding is the place's detail text.
        ActivityNavigator.startActivityWithBundle(this, MapActivity.class, MapActivity.buildLocationBundle(detailPlace.lat, detailPlace.lng, addressView.getText().toString().trim()));
    }

    @Override
    protected void onAttentionChanged(boolean sameAsPresentData, boolean attention, DetailPlace detailPlace) {
        // When the flag is set the model already holds the state, so the button is restyled from
        // it; otherwise the new value is written into the model first, keeping model and button in
        // step for later shares and rebinds.
        if (sameAsPresentData) {
            styleConcernButton(this, stateView, detailPlace.isAttention());
        } else {
            detailPlace.setAttention(attention);
            styleConcernButton(this, stateView, attention);
        }
    }
}
