/*
 * Adapter for a RecyclerView whose list holds several row kinds. getItemViewType picks a delegate
 * for each item, onCreateViewHolder inflates that delegate's layout, and onBindViewHolder hands
 * the holder back to the same delegate to bind. A click listener, if set, is attached as each
 * holder is made.
 */
package com.soldalin.party.ui.listgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows come in several kinds. Each kind is an
 * ItemViewDelegate; an item gets the first added delegate that claims it, and the delegate's index
 * is the row's view type. The list is used as given, so changes made to it show after a notify.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    private final List<T> datas;
    /**
     * Order matters: a delegate's index is its view type, and the earlier delegate wins when two
     * claim the same item.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Takes effect for rows created after the call, so it is set before the adapter is attached.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = datas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must be claimed; with two delegates and neither taking item 5,
        // getItemViewType(5) throws.
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        if (onItemClickListener != null) {
            // The position is read when the click happens, so a recycled holder reports its
            // current row; it can be NO_POSITION while the row is being removed.
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition()));
        }
        return holder;
    }

    /**
     * position is the index in this adapter's list, also when a wrapper adds rows before it.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's own view type picks the delegate, the one chosen in getItemViewType, so a
        // row is bound by the delegate that inflated its layout.
        delegates.get(holder.getItemViewType()).convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
