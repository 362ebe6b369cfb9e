/*
 * Narrows the multi-type adapter to one row kind. The constructor registers a single delegate that
 * uses the given layout for every item and passes binding on to the subclass's convert.
 */
package com.soldalin.party.ui.listgroup;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;

import java.util.List;

/**
 * An adapter whose rows all use one layout; subclasses bind each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected LayoutInflater inflater;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        inflater = LayoutInflater.from(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because it claims every item, this delegate is index 0 and the view type of
                // every row, and any delegate added later is never picked.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
