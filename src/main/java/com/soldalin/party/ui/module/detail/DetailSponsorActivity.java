/*
 * Shows a sponsor's detail screen: a header with avatar, follow button, name and description above
 * the base class's list, loaded through DetailSponsorPresent. The header views are inflated and
 * cached in createHeaderView, then filled in bindHeaderData. Tapping the follow label calls
 * toggleFollow, and onAttentionChanged brings the label back in line with the sponsor's state;
 * sharing waits until head data has loaded.
 */
package com.soldalin.party.ui.module.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ShareFactory;

import com.soldalin.party.R;
import com.soldalin.party.model.DetailSponsor;
import com.soldalin.party.ui.titlebar.ImageStringImageTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DetailSponsorPresent.class)
public class DetailSponsorActivity extends BaseHeaderAndListActivity<DetailSponsor, DetailSponsorActivity, DetailSponsorPresent> {

    private ImageView logoView;

    private TextView stateView;

    private TextView titleView;

    private TextView contentView;

    @Override
    public void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringImageTitleBar.create());
        config.setCenterTextRes(R.string.title_sponsor);
        config.setRightImage(R.drawable.ic_detail_share);
        config.setRightClickListener((v) -> onShareClick(v));
    }

    private void onShareClick(View view) {
        // Until the sponsor detail has arrived there is nothing to share, so the tap just shows a
        // loading tip.
        if (getPresenter().getHeadData() == null) {
            ToastUtils.showToast(R.string.tip_loading_data);
            return;
        }
        ActivityNavigator.shareContent(this, ShareFactory.shareSponsor(getPresenter().getHeadData()));
    }

    @Override
    protected View createHeaderView(RecyclerView recyclerView, LayoutInflater layoutInflater) {
        View headerView = layoutInflater.inflate(R.layout.header_sponsor_detail, recyclerView, false);
        logoView = (ImageView) headerView.findViewById(R.id.imLog);
        stateView = (TextView) headerView.findViewById(R.id.tvState);
        titleView = (TextView) headerView.findViewById(R.id.tvTitle);
        contentView = (TextView) headerView.findViewById(R.id.tvContent);
        // Subscribed once per inflated header; each click toggles following from the label's
        // current state.
        clicks(stateView).subscribe(this::onAttentionClick);
        return headerView;
    }

    private void onAttentionClick(Void aVoid) {
        // The label's tag must hold a Boolean follow state, or this cast throws.
        toggleFollow((Boolean) stateView.getTag());
    }

    @Override
    protected void bindHeaderData(DetailSponsor detailSponsor) {
        // The sponsor image is loaded as an avatar, unlike the rounded images used on the place
        // and tag screens.
        ImageLoader.loadAvatar(this, logoView, detailSponsor.imgUrl);
        styleConcernButton(this, stateView, detailSponsor.isAttention());
        titleView.setText(detailSponsor.name);
        contentView.setText(detailSponsor.desc);
    }


    @Override
    protected void onAttentionChanged(boolean sameAsPresentData, boolean attention, DetailSponsor detailSponsor) {
        // With the flag set the sponsor object is already current and only the label is restyled;
        // otherwise the received state is stored on the object first so later shares and rebinds
        // see it.
        if (sameAsPresentData) {
            styleConcernButton(this, stateView, detailSponsor.isAttention());
        } else {
            detailSponsor.setAttention(attention);
            styleConcernButton(this, stateView, attention);
        }
    }
}
