/*
 * Builds one tag view per adapter item and toggles a tag's selected state when it is clicked,
 * within the limit set by setMaxSelectCount. setAdapter registers this layout as the adapter's
 * listener and builds the tags at once. Each later notifyDataChanged rebuilds them and resets the
 * selection to the adapter's preselected positions. Clicks change only the selection kept here,
 * not the adapter's set, and each accepted change is reported to OnSelectListener as a copy.
 */
package com.soldalin.party.ui.widget.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局：点击标签切换选中状态（View.setSelected），
 * maxSelectCount 为 1 时单选，大于 1 时最多选中该数量，其他值不限
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener
{
    private TagAdapter adapter;
    /**
     * The default -1 means no limit, as does any value below 1.
     */
    private int maxSelectCount = -1;
    /**
     * Child index equals adapter position, because onChanged adds one view per position, in order,
     * after removing all views; doSelect relies on this to find the previous tag.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener
    {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener
    {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    /**
     * 按适配器重建标签，选中状态取适配器的预选位置
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selectedPositions.clear();
        Set<Integer> preSelected = adapter.getSelectedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied per tag because the lambda needs an effectively final value, not the loop
            // variable.
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (preSelected.contains(i)) {
                tagView.setSelected(true);
                selectedPositions.add(i);
            }
            tagView.setOnClickListener(v -> onTagClicked(v, position));
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        doSelect(tagView, position);
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    private void doSelect(View tagView, int position) {
        if (tagView.isSelected()) {
            tagView.setSelected(false);
            selectedPositions.remove(position);
        } else if (maxSelectCount == 1 && selectedPositions.size() == 1) {
            // Single choice moves the selection to the tapped tag.
            Integer previous = selectedPositions.iterator().next();
            getChildAt(previous).setSelected(false);
            selectedPositions.clear();
            tagView.setSelected(true);
            selectedPositions.add(position);
        } else if (maxSelectCount > 0 && selectedPositions.size() >= maxSelectCount) {
            return;
        } else {
            tagView.setSelected(true);
            selectedPositions.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }
}
