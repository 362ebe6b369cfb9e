/*
 * Replaces LoadingListener's retry page with a detail error layout whose icon, message and buttons
 * depend on the error code. bindRetryView caches the views and must run before onError uses them;
 * LoadingHelper's constructor does this. onError records notFound, and the reload click reads it
 * to choose between openOtherActivity and onRetry. bindRetryView does not call super, so the base
 * class's retry fields stay unset and its onError must stay overridden here.
 */
package com.soldalin.party.ui.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.network.exception.ErrorThrowable;

public abstract class DefaultLoadingListener extends LoadingListener {
    /**
     * Set on each onError call: true only for error code 1001, false for any other code.
     */
    private boolean notFound;
    private ImageView errorIcon;
    private TextView errorMessage;
    private TextView errorText2;
    private TextView reloadButton2;
    private View errorHintLayout;
    private View errorHint;
    private View myTicketView;

    private void onMyTicketClicked(View v) {
        openMyTicket();
    }

    /**
     * Chooses the action from the last error seen: code 1001 opens another activity, any other
     * code retries the load.
     */
    private void onReloadClicked2(View v) {
        if (notFound) {
            openOtherActivity();
        } else {
            onRetry();
        }
    }

    @Override
    public void bindRetryView(View view) {
        // All of these ids must exist in the view LoadingHelper passes. A missing tvMyTicket or
        // tvReloadButton throws at the listener calls below, and any other missing id throws later
        // in onError.
        errorIcon = (ImageView) view.findViewById(R.id.ivErrorIcon);
        errorMessage = (TextView) view.findViewById(R.id.tvErrorMsg);
        errorText2 = (TextView) view.findViewById(R.id.tvErrorText);
        reloadButton2 = (TextView) view.findViewById(R.id.tvReloadButton);
        myTicketView = view.findViewById(R.id.tvMyTicket);
        errorHint = view.findViewById(R.id.tvErrorHint);
        errorHintLayout = view.findViewById(R.id.llErrorHint);

        myTicketView.setOnClickListener(v -> onMyTicketClicked(v));
        reloadButton2.setOnClickListener(v -> onReloadClicked2(v));
    }

    @Override
    public void onError(ErrorThrowable error) {
        errorText2.setVisibility(View.GONE);
        // Runs before the branch, so anything it sets on these same views is overwritten below.
        resetError();
        // Code 1001 shows the detail icon and message, shows both hint views and hides the reload
        // button. Any other code shows the network icon with reload text and the button, and hides
        // the hints.
        if (error.code == 1001) {
            notFound = true;
            errorIcon.setImageResource(R.drawable.ic_error_detail);
            errorMessage.setText(R.string.loading_error_detail);
            reloadButton2.setText(R.string.detail_found_other_activity);

            errorHint.setVisibility(View.VISIBLE);
            errorHintLayout.setVisibility(View.VISIBLE);
            reloadButton2.setVisibility(View.GONE);
        } else {
            notFound = false;
            errorIcon.setImageResource(R.drawable.ic_loading_error_net);
            errorMessage.setText(R.string.loading_error_net);
            reloadButton2.setText(R.string.loading_error_reload);

            errorHint.setVisibility(View.GONE);
            errorHintLayout.setVisibility(View.GONE);
            reloadButton2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Overrides LoadingListener's id, so applyRetry inflates this layout for the retry page.
     */
    @Override
    public int getRetryLayoutId() {
        return R.layout.loading_detail_error;
    }

    /** 显示错误页前回调 */
    public abstract void resetError() ;

    /** 查看我的门票 */
    public abstract void openMyTicket();

    /** 打开其它活动 */
    public abstract void openOtherActivity();
}
