/*
 * Builds the empty-state view for the publish screens. It names the layout to inflate and, when
 * binding it, reads the shared draft from PublishDataManager to show either the add prompt or the
 * PC notice. Taps on the add button are passed to the callback given at construction.
 */
package com.soldalin.party.ui.module.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.ui.loading.LoadingListener;

public abstract class AbstractPublishEmptyView extends LoadingListener {

    public interface OnAddClickListener {
        void onAddClick();
    }

    private OnAddClickListener listener;

    public AbstractPublishEmptyView(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindEmptyView(View v) {
        TextView tvPc = (TextView) v.findViewById(R.id.tvPc);
        LinearLayout llEmpty = (LinearLayout) v.findViewById(R.id.llEmpty);

        PublishParty party = PublishDataManager.getInstance().getPublishParty();

        // Exactly one of llEmpty and tvPc ends up visible, and isFromPC decides which one.
        llEmpty.setVisibility(party.isFromPC() ? View.GONE : View.VISIBLE);
        tvPc.setVisibility(party.isFromPC() ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tvAddNow).setOnClickListener(this::notifyAddNowClick);
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_publish_detail_no_component;
    }

    private void notifyAddNowClick(View view) {
        // With a null listener the tap does nothing.
        if(listener != null) {
            listener.onAddClick();
        }
    }
}
