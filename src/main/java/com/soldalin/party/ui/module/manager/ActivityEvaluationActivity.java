/*
 * Shows a paged list of activity evaluations on the shared list screen. BaseListActivity, with its
 * ActivityEvaluationPresent presenter, supplies the items, and createAdapter turns each
 * ActivityEvaluationModel into a row with a star rating and collapsible text. The content view is
 * the common list layout. The list goes into the flContent container returned by getStubId, and
 * onTitleBarCreated sets the title bar.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityEvaluationModel;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.CollapsibleTextView;
import com.soldalin.party.ui.widget.RatingBar;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ActivityEvaluationPresent.class)
public class ActivityEvaluationActivity extends BaseListActivity<ActivityEvaluationModel, ActivityEvaluationPresent> {
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState, View wholeView) {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<ActivityEvaluationModel> list) {

        // Rows are built from item_evaluation. convert runs for every bound position, so each
        // row's rating and text are set again on every rebind.
        CommonAdapter<ActivityEvaluationModel> adapter = new CommonAdapter<ActivityEvaluationModel>(this, R.layout.item_evaluation, list) {
            @Override
            protected void convert(ViewHolder holder, final ActivityEvaluationModel item, int position) {
                CollapsibleTextView ctvContent = holder.getView(R.id.ctContent);
                RatingBar rbStar = holder.getView(R.id.rbStar);
                // The star count comes from the row position, not from the item. Positions 0 to 4
                // show that many stars, so position 3 shows 3, and every later row shows 2.
                if(position<=4){
                    rbStar.setStar(position);
                }else{
                    rbStar.setStar(2f);
                }
                // Turning off clicks keeps the rating bar display-only, so a tap cannot change the
                // score that is shown.
                rbStar.setClickable(false);
                String content;
                // Row 0 gets the short text and every other row gets the long one. Both branches
                // pass the bound item to setDesc along with the text and BufferType.NORMAL.
                if(position==0){
                    content = "太棒了，下次再来。";
                    ctvContent.setDesc(content, TextView.BufferType.NORMAL, item);
                }else{
                    content = "科技馆很值得大人小孩去的地方，它寓教于乐，把平时日常生活中常见的或不常见的各种现象，深入浅出的介绍，然后让我们去体验，去感受大自然给予的丰富多采的世界，去领略科技给予的便利生活。这里是一个很适合小朋友去玩去增长知识的地方，里面有很多趣味性很强的小实验。";
                    ctvContent.setDesc(content, TextView.BufferType.NORMAL, item);
                }

            }
        };

        return adapter;

    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        return R.id.flContent;
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_activity_evaluation);
    }
}
