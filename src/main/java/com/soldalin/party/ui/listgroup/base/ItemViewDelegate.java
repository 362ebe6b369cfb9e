/*
 * Implementations tell the adapter which layout to inflate, whether an item is theirs, and how to
 * fill a holder with it.
 */
package com.soldalin.party.ui.listgroup.base;

/**
 * One row kind of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /**
     * position is the item's index in the adapter's data list.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
