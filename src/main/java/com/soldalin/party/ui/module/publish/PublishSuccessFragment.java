/*
 * Success screen shown after publishing. Its image, texts and two buttons all follow one
 * condition, isCopy || !isRecommend, choosing the publish wording when true and the edit wording
 * when false. id comes from PublishDataManager's stored success each time the fragment is shown,
 * and Icepick keeps it across recreation. Both buttons start the next screen, set RESULT_OK and
 * finish the activity.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseFragment;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;

import icepick.State;

public class PublishSuccessFragment extends BaseFragment {


    @State
    String id;

    @Override
    protected void initViews(View v) {
        // Example: isRecommend true and isCopy false give the edit image and texts and an empty
        // hint. isCopy true always gives the publish variants.
        boolean isRecommend = PublishDataManager.getInstance().getPublishParty().isRecommend();
        boolean isCopy = PublishDataManager.getInstance().getPublishParty().isCopy;
        ImageView ivImage = (ImageView) v.findViewById(R.id.ivImage);
        ivImage.setImageResource(isCopy || !isRecommend ? R.drawable.ic_publish_success_note : R.drawable.ic_publish_success_edit);

        TextView tvText = (TextView) v.findViewById(R.id.tvText);
        tvText.setText(isCopy || !isRecommend ? R.string.publish_success : R.string.publish_success_edit);

        TextView tvHint = (TextView) v.findViewById(R.id.tvHint);
        tvHint.setText(isCopy || !isRecommend ? getString(R.string.publish_invitation) : "");

        TextView tvSeeNow = (TextView) v.findViewById(R.id.tvSeeNow);
        tvSeeNow.setText(isCopy || !isRecommend ? R.string.publish_see_now : R.string.publish_see_now_edit);

        TextView tvRecommend = (TextView) v.findViewById(R.id.tvRecommend);
        tvRecommend.setText(isCopy || !isRecommend ? R.string.publish_how_recommend : R.string.publish_how_recommend_edit);


    }

    @Override
    protected void initData() {
        // Both click streams use empty error handlers, so an error ends that stream without a
        // message.
        clicksById(R.id.tvSeeNow).subscribe(o -> openDetail(o), throwable -> {
        });
        clicksById(R.id.tvRecommend).subscribe(o -> openHelp(o), throwable -> {
        });
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_publish_success, null);
    }

    private void openDetail(Object o) {
        boolean isRecommend = PublishDataManager.getInstance().getPublishParty().isRecommend();
        boolean isCopy = PublishDataManager.getInstance().getPublishParty().isCopy;
        // The detail screen opens only when an id is known and the publish condition holds.
        // Otherwise the activity just finishes with RESULT_OK.
        if (!TextUtils.isEmpty(id) && (isCopy || !isRecommend)) {
            ActivityNavigator.startActivityWithBundle(getActivity(), DetailActivity.class, DetailActivity.createArgs(id));
        }
        // The result is set before finish so the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void openHelp(Object o) {
        boolean isRecommend = PublishDataManager.getInstance().getPublishParty().isRecommend();
        boolean isCopy = PublishDataManager.getInstance().getPublishParty().isCopy;
        // The help page anchor follows the same condition as the screen's texts.
        String url = "https://api.help.example/Public/static/help/index.html#q33";
        if (isCopy || !isRecommend) {
            url = "https://api.help.example/Public/static/help/index.html#q34";
        }

        ActivityNavigator.startActivityWithBundle(getActivity(), WebActivity.class, WebActivity.createArgsNoTitle(url, false));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible, it takes id from the stored success if there is one.
        // setResult is guarded because getActivity returns null once the fragment is detached.
        if (!hidden) {
            if (PublishDataManager.getInstance().getPartySuccess() != null) {
                this.id = PublishDataManager.getInstance().getPartySuccess().id;
                if (getActivity() != null)
                    getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }
}
