/*
 * Searches places by keyword and lists them through SearchPlacePresent. Arguments built by
 * createArguments are read back in onRestoreBundle and handed to the presenter. The title bar is a
 * SearchPlaceView whose submit and change callbacks set the keyword and reload. Tapping a place
 * returns its LatLonPoint through SelectorMapActivity.createResultIntent and finishes.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.soldalin.party.R;
import com.soldalin.party.model.MapPlace;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.KeyboardUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SearchPlacePresent.class)
public class SearchPlaceActivity extends BaseListActivity<MapPlace, SearchPlacePresent> implements SearchPlaceView.SearchListener {


    /**
     * The keys "address", "latLonPoint" and "cityCode" must match those read in onRestoreBundle.
     */
    public static Bundle createArguments(String address, LatLonPoint latLonPoint, String cityCode) {
        BundleBuilder builder = BundleBuilder.ofString("address", address);
        builder.putParcelable("latLonPoint", latLonPoint);
        builder.putString("cityCode", cityCode);
        return builder.getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View v) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {

        titleBarConfig.setLayout(new SearchPlaceView(this));
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // These reads use the same three keys that createArguments writes.
        getPresenter().setAddress(bundle.getString("address"));
        getPresenter().setCityCode(bundle.getString("cityCode"));
        getPresenter().setLonPoint((LatLonPoint) bundle.getParcelable("latLonPoint"));
    }



    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView r, List<MapPlace> datas) {
        // The anonymous subclass supplies the adapter's abstract callback by returning the chosen
        // point as the activity result.
        return new SearchPlaceAdapter(this, datas) {
            @Override
            public void onPlaceSelected(LatLonPoint point) {
                setResult(Activity.RESULT_OK, SelectorMapActivity.createResultIntent(point));
                finish();
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Pull-to-refresh is off and load-more is on. The list is placed in flContent.
        config.setRefreshAndLoadMore(false, true);
        return R.id.flContent;
    }


    @Override
    public void onSearchSubmit(String key) {
        // Submitting hides the keyboard and reloads with true. Typing reloads with false and
        // leaves the keyboard open.
        KeyboardUtils.hideKeyboard(this);
        getPresenter().setKeyword(key);
        reload(true);
    }

    @Override
    public void onSearchChanged(String key) {
        getPresenter().setKeyword(key);
        reload(false);
    }

    @Override
    public void showRefreshing() {

        // Load-more is enabled only for a non-empty keyword, because an empty keyword yields an
        // empty list.
        setCanLoadMore(!getPresenter().isKeywordEmpty());

    }
}
