/*
 * Shows a non-cancellable agreement dialog whose text has two tappable, coloured ranges that open
 * the terms and privacy pages in WebActivity2. Cancel swaps to a second panel, from which the user
 * can look at the terms again or exit. Agree notifies the listener and closes the dialog. Exit
 * only notifies the listener and leaves closing to it. The dialog is created and shown through
 * showDialog, and its views are built when BaseDialog's onCreate calls createContentView.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.app.PrivacyConfig;
import com.soldalin.party.ui.webgroup.WebActivity2;
import com.soldalin.party.utils.ActivityNavigator;

public class AgreementPrivacyDialog extends BaseDialog {

    private AgreementListener listener;
    private TextView contentText;
    private LinearLayout contentLayout, againLayout;
    private Context context;

    /**
     * Passing false to BaseDialog stops taps on the frame's top and bottom areas from dismissing
     * the dialog.
     */
    protected AgreementPrivacyDialog(Context context, AgreementListener listener) {
        super(context, false);
        this.context = context;
        this.listener = listener;
    }

    private void buildAgreementText() {
        String sMessage1 = AppHolder.getString2(R.string.dialog_agreement_content_one);
        String sMessage2 = AppHolder.getString2(R.string.dialog_agreement_content_two);
        String sMessage3 = AppHolder.getString2(R.string.dialog_agreement_content_three);
        String sMessage4 = AppHolder.getString2(R.string.dialog_agreement_content_four);
        String sMessage5 = AppHolder.getString2(R.string.dialog_agreement_content_five);

        // The five parts are joined in order. The first link covers part two, from color1 to
        // color2, and the second link covers part four, from color3 to color4. For example, part
        // lengths 10, 6, 3 and 6 put the links at 10-16 and 19-25.
        int color1 = sMessage1.length();
        int color2 = sMessage1.length() + sMessage2.length();
        int color3 = sMessage1.length() + sMessage2.length() + sMessage3.length();
        int color4 = sMessage1.length() + sMessage2.length() + sMessage3.length() + sMessage4.length();

        // The order of these appends must match the offsets computed above, or the spans land on
        // the wrong words.
        String message = new StringBuffer(sMessage1)
                .append(sMessage2)
                .append(sMessage3)
                .append(sMessage4)
                .append(sMessage5)
                .toString();

        SpannableStringBuilder sb = new SpannableStringBuilder(message);

        // The first range opens the terms page, titled with title_protocol.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityWithBundle(context, WebActivity2.class,
                        WebActivity2.createArgs(AppHolder.getString2(R.string.title_protocol), "https://api.events.example/Public/static/terms.html", false));
            }
        }, color1, color2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The second range opens the page at PrivacyConfig.PRIVACY_URL, titled with title_privacy.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityWithBundle(context, WebActivity2.class,
                        WebActivity2.createArgs(AppHolder.getString2(R.string.title_privacy), PrivacyConfig.PRIVACY_URL, false));
            }
        }, color3, color4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The colour spans cover the same ranges as the clickable spans, so the link text is
        // visibly marked.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg2B9BEC)), color1, color2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg2B9BEC)), color3, color4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(sb);
    }

    /**
     * The two panels are mutually exclusive; the cancel button hides the agreement text and shows
     * the confirm-exit panel.
     */
    private void  showAgainLayout(View view){
        contentLayout.setVisibility(View.GONE);
        againLayout.setVisibility(View.VISIBLE);
    }

    private void  showContentLayout(View view){
        contentLayout.setVisibility(View.VISIBLE);
        againLayout.setVisibility(View.GONE);
    }

    /**
     * The dialog stays open here; the listener decides what exiting means.
     */
    private void onExitClick(View view) {
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onAgree();
        }
        dismiss();
    }

    public static AgreementPrivacyDialog showDialog(Context context, AgreementListener listener) {
        AgreementPrivacyDialog dialog = new AgreementPrivacyDialog(context, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_agreement_privacy, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.llContent);
        againLayout = (LinearLayout) contentView.findViewById(R.id.llAgain);
        contentText = (TextView) contentView.findViewById(R.id.tvContent);
        // Must run after contentText is found, because buildAgreementText writes into it.
        buildAgreementText();
        contentView.findViewById(R.id.tvCancel).setOnClickListener(v->showAgainLayout(v));
        contentView.findViewById(R.id.tvLookAgain).setOnClickListener(v->showContentLayout(v));
        contentView.findViewById(R.id.tvExit).setOnClickListener(v -> onExitClick(v));
        contentView.findViewById(R.id.tvSure).setOnClickListener(v -> onAgreeClick(v));
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseDialog.onCreate, which sets cancelable to true, so the back key cannot
        // close this dialog.
        setCancelable(false);
    }

    public interface AgreementListener {
        void onAgree();

        void onExit();
    }

}
