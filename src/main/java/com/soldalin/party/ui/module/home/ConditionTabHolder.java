/*
 * Drives a condition bar shown inside a loading empty-state layout: it shows the chosen filters as
 * tappable tags and forwards taps to a ConditionCallback. bindEmptyView looks up the views and
 * attaches a TagAdapter over the shared conditions list. setConditions later refills that list
 * from a TypeList and switches between the condition bar and the alternative superLayout.
 * bindEmptyView has to run first, because setConditions uses the views it stores.
 */
package com.soldalin.party.ui.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.ConditionModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.widget.tagflowlayout.FlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagFlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 分类条件栏
 */
public abstract class ConditionTabHolder extends com.soldalin.party.ui.loading.LoadingListener {

    /**
     * Shown instead of conditionLayout when no condition is set; setConditions always gives the
     * two opposite visibility.
     */
    private View superLayout;
    private View clearAllView;
    private View deleteHintView;

    private ConditionCallback callback;
    private View conditionLayout;
    private TagFlowLayout tagLayout;
    /**
     * The same list instance backs tagAdapter, so setConditions refills it in place and then calls
     * notifyDataChanged.
     */
    private List<ConditionModel> conditions = new ArrayList<>();

    private TagAdapter tagAdapter;


    public ConditionTabHolder(ConditionCallback callback) {
        this.callback = callback;
    }

    /** 清空所有 */
    private void onClearAllClick(View view) {
        if (callback != null) {
            callback.onClearAll();
        }
    }

    /** 点击标签 */
    private boolean onTagClick(View view, int position, FlowLayout parent) {
        // Passes the tapped condition's type, which is its TypeList slot index, with 0 as the
        // second argument; with slots 0 and 2 filled, tapping the second tag reports (2, 0).
        if (callback != null) {
            callback.onConditionSelected(conditions.get(position).type,0);
        }
        return true;
    }

    @Override
    public void bindEmptyView(View contentView) {
        conditionLayout = contentView.findViewById(R.id.llCondition);
        superLayout = contentView.findViewById(R.id.llSuper);

        tagLayout = (TagFlowLayout) contentView.findViewById(R.id.tflTags);
        clearAllView = contentView.findViewById(R.id.tvClearAll);
        deleteHintView = contentView.findViewById(R.id.tvDeleteHint);

        // Clear-all only notifies the callback and does not touch the list here.
        clearAllView.setOnClickListener(this::onClearAllClick);

        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        tagAdapter = new TagAdapter<ConditionModel>(conditions) {
            @Override
            public View getView(FlowLayout parent, int position, ConditionModel t) {
                View view = inflater.inflate(R.layout.item_found_condition, tagLayout, false);
                AutoUtils.auto(view);
                TextView textView = (TextView) view.findViewById(R.id.tvTab);
                textView.setText(t.name);
                return view;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(this::onTagClick);

        // The tag row starts hidden until setConditions finds at least one condition.
        tagLayout.setVisibility(View.GONE);
    }

    public void setConditions(TypeList typeList) {
        // A null typeList only shows superLayout; the old conditions are neither cleared nor
        // redrawn.
        if(typeList == null){
            conditionLayout.setVisibility(View.GONE);
            superLayout.setVisibility(View.VISIBLE);
            return;
        }
        conditions.clear();
        // Checks the four slots 0 to 3 and keeps only the filled ones, so tags follow slot order
        // and each type equals its slot.
        for (int i = 0; i < 4; i++) {
            if (typeList.getData(i) != null) {
                ConditionModel model = new ConditionModel(i, typeList.getData(i).getName());
                conditions.add(model);
            }
        }
        boolean isNull = conditions == null || conditions.isEmpty();

        conditionLayout.setVisibility(isNull ? View.GONE : View.VISIBLE);
        superLayout.setVisibility(isNull ? View.VISIBLE : View.GONE);
        if(conditions == null || conditions.isEmpty()){
            return;
        }
        //刷新标签栏
        tagLayout.setVisibility(conditions.isEmpty() ? View.GONE : View.VISIBLE);
        clearAllView.setVisibility(conditions.isEmpty() ? View.GONE : View.VISIBLE);
        deleteHintView.setVisibility(conditions.isEmpty() ? View.GONE : View.VISIBLE);
        if (tagAdapter != null) {
            tagAdapter.notifyDataChanged();
        }

    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_activity_condition_null;
    }
}
