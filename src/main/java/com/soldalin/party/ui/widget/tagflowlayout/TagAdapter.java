/*
 * Holds the tag data and the preselected positions for TagFlowLayout. The layout registers itself
 * as the only change listener and, on notifyDataChanged, rebuilds every tag view by calling
 * getView for each position.
 */
package com.soldalin.party.ui.widget.tagflowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器：每个数据项由 getView 生成一个标签 View
 */
public abstract class TagAdapter<T>
{
    private final List<T> tagData;
    /**
     * Positions shown as selected when tags are built; setSelectedList replaces its contents and
     * does not keep the caller's set.
     */
    private final Set<Integer> selectedList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.tagData = data;
    }

    interface OnDataChangedListener
    {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * 设置预选中的位置并刷新，null 表示不选
     */
    public void setSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) {
            selectedList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getSelectedList() {
        return selectedList;
    }

    public int getCount() {
        // A null list counts as empty, so no tags are built.
        return tagData == null ? 0 : tagData.size();
    }

    public T getItem(int position) {
        return tagData.get(position);
    }

    /**
     * 数据变化后重建全部标签
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
