/*
 * Lets the user set the party's place as a region line picked on a map screen plus an editable
 * street detail line. The saved address from PublishDataManager is shown on entry. A map pick
 * replaces both lines with the reverse-geocoded result. Confirming needs both lines to be
 * non-empty, then writes the address, point and trimmed detail back to PublishDataManager and
 * closes.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;
import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.ToastUtils;

/**
 * 地点界面
 */
public class PlaceActivity extends BaseActivity{

    /**
     * Both stay null until a map result arrives and are passed to setLocation as they are.
     */
    private LatLonPoint latLonPoint;
    private RegeocodeAddress regeocodeAddress;


    private ClearEditText detailEdit;
    private TextView addressView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_place,null);
    }

    /**
     * Uses views assigned in initData, so initData must already have run; the saved address is
     * shown only when PublishDataManager's address text is not empty.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化地址到界面
        if (!TextUtils.isEmpty(PublishDataManager.getInstance().getAddressText(true))){
            addressView.setText(PublishDataManager.getInstance().getFullAddress());
            detailEdit.setText(PublishDataManager.getInstance().getStreet());
        }
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());
        config.setCenterTextRes(R.string.title_publish_place);
        config.setRightTextRes(R.string.publish_sure);
        config.setRightClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState,View rootView) {
        addressView = (TextView) findViewById2(R.id.tvFromMap);
        detailEdit = (ClearEditText) findViewById2(R.id.etDetail);
    }

    private void onConfirmClick(View v){
        if (TextUtils.isEmpty(addressView.getText().toString()) || TextUtils.isEmpty(detailEdit.getText().toString().trim())){
            ToastUtils.showToast(R.string.tip_place_address);
            return;
        }

        //更新地址和经纬度到数据
        PublishDataManager.getInstance().setLocation(regeocodeAddress,latLonPoint,detailEdit.getText().toString().trim());
        finish();
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.llFromMap).subscribe(this::onFromMapClick);
    }

    private void onFromMapClick(Object o){
        // Request code 291 here must match the one checked in onActivityResult; no extras are
        // sent.
        ActivityNavigator.startActivityWithBundleForResult(this,SelectorMapActivity.class,null,291);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not RESULT_OK, leaves the fields as they
        // were.
        if (resultCode == RESULT_OK  && requestCode == 291){
            regeocodeAddress = data.getParcelableExtra("regeocodeAddress");
            latLonPoint = data.getParcelableExtra("latLonPoint");
            if (regeocodeAddress != null) {
                // Province and city each get a trailing space only when not empty; for example,
                // province A, an empty city and district C give "A C".
                addressView.setText(joinParts(regeocodeAddress.getProvince() + (TextUtils.isEmpty(regeocodeAddress.getProvince()) ? "" : " "),
                        regeocodeAddress.getCity() + (TextUtils.isEmpty(regeocodeAddress.getCity()) ? "" : " "),
                        regeocodeAddress.getDistrict()));


                StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                // The detail line is replaced only when the result has a street number; otherwise
                // the user's text stays.
                if (streetNumber != null) {
                    detailEdit.setText(joinParts(regeocodeAddress.getTownship(), streetNumber.getStreet(), streetNumber.getNumber()));
                }
            }
        }
    }

    /**
     * Joins the parts with no separator, and empty or null parts add nothing.
     */
    private String joinParts(String... ss){
        StringBuffer buffer = new StringBuffer();
        for (String s : ss){
            if (TextUtils.isEmpty(s))
                s = "";
            buffer.append(s);
        }
        return buffer.toString();
    }

    /**
     * Builds a result with the same two extra keys that onActivityResult reads.
     */
    public static Intent buildResultIntent(RegeocodeAddress regeocodeAddress,LatLonPoint latLonPoint){
        return new Intent()
                .putExtra("regeocodeAddress",regeocodeAddress)
                .putExtra("latLonPoint",latLonPoint);
    }

    @Override
    protected void onDestroy() {

        // Hides the keyboard and drops focus and the reference to the detail box before the base
        // teardown.
        KeyboardUtils.hideKeyboard(this);
        if (detailEdit != null) {
            detailEdit.clearFocus();
            detailEdit = null;
        }
        super.onDestroy();
    }
}
