/*
 * Binds each contact entry of the other sign-up method as a label, an input box and a delete
 * button. Text typed into a row is written back to its OtherInfo only when the box loses focus.
 * The box that last gained focus is remembered, so clearEditFocus can force that write before the
 * data is read. Subclasses decide what deleting a row does.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.KeyboardUtils;

import java.util.List;

public abstract class OtherEnrollAdapter extends CommonAdapter<SignOther.OtherInfo>{

    /**
     * Set when a box gains focus and never reset, so it still points at that box after focus
     * leaves.
     */
    private EditText focusedEditText;

    public OtherEnrollAdapter(Context context, int layoutId, List<SignOther.OtherInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SignOther.OtherInfo info, int position) {
        TextView labelView = holder.getView(R.id.tvLabel);
        EditText valueEdit = holder.getView(R.id.etValue);
        ImageView delete = holder.getView(R.id.ivDelete);

        // The 1000-character limit and a null key listener are set on every bind, so a recycled
        // box does not keep the rules of the key it showed before; the switch then applies per-key
        // rules.
        valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        valueEdit.setKeyListener(null);
        switch (info.key){
            case "phone":
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // A phone row, for example, takes number input and at most 11 characters.
                valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "weixin":
                valueEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Typed characters are limited to letters, digits, underscore and hyphen.
                valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"));
                break;
            case "qq":
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "qqGroup":
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "tel":
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Only digits and the hyphen are accepted.
                valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                break;
            case "web":
                valueEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
        }

        labelView.setText(info.label);
        valueEdit.setText(info.value);
        // The position is the one at bind time and is passed unchanged to onDeleteItem.
        delete.setOnClickListener(v -> onDeleteClick(position,v));

        // The listener closes over this row's info, so the saved text goes to the item bound when
        // the listener was set.
        valueEdit.setOnFocusChangeListener((v,hasFocus) -> onFocusChanged(info,valueEdit,v,hasFocus));
    }

    private void onFocusChanged(SignOther.OtherInfo info,EditText valueEdit,View v,boolean hasFocus){
        // On focus loss the trimmed text replaces info.value; on focus gain only the box is
        // recorded.
        if (!hasFocus){
            info.value = valueEdit.getText().toString().trim();
        }else
        {
            focusedEditText = valueEdit;
        }
    }

    /**
     * Clearing focus fires the listener above, which saves the value; context must be an Activity
     * for the keyboard call.
     */
    public void clearEditFocus(){
        if (focusedEditText != null && focusedEditText.isFocusable()) {
            focusedEditText.clearFocus();
            KeyboardUtils.hideKeyboard((Activity) context);

        }
    }



    public abstract void onDeleteItem(int position);

    private void onDeleteClick(int position,View v){
        onDeleteItem(position);
    }
}
