/*
 * Bottom dialog with two text options and a cancel entry. It is built through create, which stores
 * two string resource ids and a listener before calling show(). onCreateView inflates the layout
 * and fills the two entries from those ids, so the ids must be set before the view is built. A tap
 * on any entry dismisses the dialog, and the first and second entries also notify the listener
 * when one is set.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;

public class BottomTwoDialog extends BaseAnimDialog implements View.OnClickListener{

    private OnDialogClickListener listener;
    /**
     * String resource ids, passed to TextView.setText(int) rather than shown as numbers.
     */
    private int firstText;
    private int secondText;

    protected BottomTwoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_two, null);
        TextView tvFirst = (TextView) v.findViewById(R.id.tvFirst);
        TextView tvSecond = (TextView) v.findViewById(R.id.tvSecond);
        v.findViewById(R.id.tvCancel).setOnClickListener(this);
        tvFirst.setText(firstText);
        tvSecond.setText(secondText);


        tvFirst.setOnClickListener(this);
        tvSecond.setOnClickListener(this);
        return v;
    }

    /**
     * The only way to obtain the dialog outside subclasses, since the constructor is protected.
     * The fields are assigned before show(), and the shown dialog is returned.
     */
    public static BottomTwoDialog create(Context context, int firstText, int secondText,
                                         OnDialogClickListener listener){
        BottomTwoDialog dialog = new BottomTwoDialog(context);
        dialog.firstText = firstText;
        dialog.secondText = secondText;
        dialog.listener = listener;
        dialog.show();
        return dialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvFirst:
                if(listener != null){
                    listener.onFirstClick();
                }
                break;
            case R.id.tvSecond:
                if(listener != null){
                    listener.onSecondClick();
                }
                break;
        }
        // Reached for all three entries, so cancel simply closes the dialog without a callback.
        dismiss();
    }

    public interface OnDialogClickListener {
        void onFirstClick();
        void onSecondClick();
    }
}
