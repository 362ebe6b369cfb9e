/*
 * Shows a tag's detail screen: a header with image, follow button, name and description above the
 * base class's list of items, loaded via DetailTagPresent. Header views are cached when created
 * and filled on bind; the follow label drives toggleFollow and onAttentionChanged restyles it.
 * Opening an item from the list also records a named event tying this tag to that item.
 */
package com.soldalin.party.ui.module.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ShareFactory;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.DetailTag;
import com.soldalin.party.ui.titlebar.ImageStringImageTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DetailTagPresent.class)
public class DetailTagActivity extends BaseHeaderAndListActivity<DetailTag, DetailTagActivity, DetailTagPresent> {


    private ImageView logoView;

    private TextView stateView;

    private TextView titleView;

    private TextView contentView;

    @Override
    public void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringImageTitleBar.create());
        config.setCenterTextRes(R.string.title_tag);
        config.setRightImage(R.drawable.ic_detail_share);
        config.setRightClickListener((v) -> onShareClick(v));
    }

    private void onShareClick(View view) {
        // Head data stays null until the tag detail is loaded, so early taps only show a loading
        // tip.
        if (getPresenter().getHeadData() == null) {
            ToastUtils.showToast(R.string.tip_loading_data);
            return;
        }
        ActivityNavigator.shareContent(this, ShareFactory.shareTag(getPresenter().getHeadData()));
    }

    @Override
    protected View createHeaderView(RecyclerView recyclerView, LayoutInflater layoutInflater) {
        View headerView = layoutInflater.inflate(R.layout.header_tag_detail, recyclerView, false);
        logoView = (ImageView) findViewIn(headerView, R.id.imLog);
        stateView = (TextView) findViewIn(headerView, R.id.tvState);
        titleView = (TextView) findViewIn(headerView, R.id.tvTitle);
        contentView = (TextView) findViewIn(headerView, R.id.tvContent);

        // One subscription per inflated header; clicks toggle following based on the label's
        // current state.
        clicks(stateView).subscribe(this::onAttentionClick);
        return headerView;
    }

    @Override
    public void openDetail(ActivityItem data) {
        // Navigation is left to the base class first; the event below is recorded afterwards.
        super.openDetail(data);
        ParamsBuilder builder = ParamsBuilder.createNamed("tagDetails_active_click");
        // The parameter joins the tag id and item id with a hyphen, e.g. tag "12" and item "34"
        // give "12-34".
        builder.put("tagId", ((DetailTagPresent) getPresenter()).id + "-" + data.id);
        builder.commit();
    }

    private void onAttentionClick(Void aVoid) {
        // The follow state is taken from the label's tag, which must be a Boolean for this cast to
        // succeed.
        toggleFollow((Boolean) stateView.getTag());
    }

    @Override
    protected void bindHeaderData(DetailTag detailTag) {
        ImageLoader.loadPlaceRoundedSecondary(this, logoView, detailTag.imgUrl);
        styleConcernButton(this, stateView, detailTag.isFollow());
        titleView.setText(detailTag.name);
        contentView.setText(detailTag.desc);
    }

    @Override
    protected void onAttentionChanged(boolean headerOnly, boolean follow, DetailTag detailTag) {
        // With headerOnly true the tag already carries its follow state, so the label is just
        // restyled; otherwise the new value is written to the tag first so model and label agree.
        if (headerOnly) {
            styleConcernButton(this, stateView, detailTag.isFollow());
        } else {
            detailTag.setFollow(follow);
            styleConcernButton(this, stateView, follow);
        }
    }
}
