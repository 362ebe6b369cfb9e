/*
 * A text block that folds long text to four lines behind a button that expands or collapses it.
 * After setDesc or a tap, the next onLayout reads the laid-out line count once, guarded by
 * layoutChecked. Short text hides the button. Long text posts a runnable that sets the line limit
 * and the button label from the expanded flag stored on the given evaluation model.
 */
package com.soldalin.party.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityEvaluationModel;
import com.zhy.autolayout.utils.AutoUtils;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener
{
    /**
     * 文本的内容
     */
    private TextView contentText;

    /**
     * 展开收起文本
     */
    private TextView spreadButton;

    /**
     * False asks the next onLayout to look at the line count again; it is set true there so later
     * layouts do not repeat the check.
     */
    private boolean layoutChecked;

    /**
     * Set by setDesc and read on every tap and in the posted runnable, so setDesc must run before
     * the view is tapped or laid out with more than four lines.
     */
    private ActivityEvaluationModel evaluation;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LinearLayout.inflate(context, R.layout.collapsible_textview, this);
        view.setPadding(0, -1, 0, 0);
        AutoUtils.auto(view);
        contentText = (TextView) view.findViewById(R.id.tv_context);
        spreadButton = (TextView) view.findViewById(R.id.bt_spread);
        spreadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flips the expanded flag on the model and forces a new layout, whose check posts the
        // runnable that applies the new state.
        layoutChecked = false;
        evaluation.isClicked = !evaluation.isClicked;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutChecked) {
            layoutChecked = true;
            // Four lines or fewer need no button; the limit of 5 lets that text show in full.
            if (contentText.getLineCount() <= 4) {
                spreadButton.setVisibility(View.GONE);
                contentText.setMaxLines(5);
            } else {
                // Posting defers the line limit and button changes until after the current layout
                // pass has finished.
                post(new UpdateTextRunnable());
            }
        }
    }

    class UpdateTextRunnable implements Runnable
    {
        @Override
        public void run() {
            // A false flag folds the text to four lines with the show-all label. A true flag lifts
            // the limit and shows the retract label.
            if (!evaluation.isClicked) {
                contentText.setMaxLines(4);
                spreadButton.setVisibility(VISIBLE);
                spreadButton.setText(R.string.message_all);
            } else {
                contentText.setMaxLines(Integer.MAX_VALUE);
                spreadButton.setVisibility(VISIBLE);
                spreadButton.setText(R.string.message_retract);
            }
        }
    }

    /**
     * Web addresses in the text become tappable links. The model supplies and keeps the expanded
     * state, and clearing layoutChecked makes the next layout decide again whether the button is
     * needed.
     */
    public final void setDesc(CharSequence text, TextView.BufferType bufferType, ActivityEvaluationModel evaluation) {
        contentText.setAutoLinkMask(Linkify.WEB_URLS);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(text, bufferType);
        this.evaluation = evaluation;
        layoutChecked = false;
        requestLayout();
    }
}
