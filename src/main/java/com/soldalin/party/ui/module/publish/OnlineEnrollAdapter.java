/*
 * Binds one editable row per ticket: title, free or charged, price, total, per-person limit and a
 * check toggle. Click and toggle handlers write to the ticket at once, but the text fields reach
 * the TicketComponent only when they lose focus. focusedEdit therefore tracks the last focused
 * field, and clearEditFocus forces that write before the list is read. Removing a row is left to
 * the subclass through onRemoveTicket, after a confirm dialog unless the row is still untouched.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.widget.LToggleButton;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.NumberFormatter;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

public abstract class OnlineEnrollAdapter extends CommonAdapter<TicketComponent> {
    /**
     * Set whenever any of the four edits gains focus; it is never reset to null here.
     */
    private EditText focusedEdit;//当前选中的控件
    public OnlineEnrollAdapter(Context context, List<TicketComponent> data) {
        super(context, R.layout.item_enroll_ticket, data);
    }

    @Override
    protected void convert(ViewHolder holder, final TicketComponent item, int position) {
        final TextView titleView = (TextView) holder.getView(R.id.tvTitle);
        final EditText titleEdit = (EditText) holder.getView(R.id.etTitle);
        ImageView delView = (ImageView) holder.getView(R.id.ivDel);
        TextView freeView = (TextView)holder.getView(R.id.tvFree);
        TextView chargeView = (TextView)holder.getView(R.id.tvCharge);
        TextView priceView = (TextView)holder.getView(R.id.tvPrice);
        LinearLayout priceLayout = (LinearLayout)holder.getView(R.id.llPrice);
        final EditText priceEdit = (EditText)holder.getView(R.id.etPrice);
        final EditText totalEdit = (EditText)holder.getView(R.id.etTotal);
        final EditText limitEdit = (EditText)holder.getView(R.id.etLimit);
        final LToggleButton checkButton = (LToggleButton)holder.getView(R.id.lTbCheck);

        freeView.setSelected(item.isFree());
        chargeView.setSelected(!item.isFree());
        priceLayout.setVisibility(chargeView.isSelected()?View.VISIBLE:View.GONE);
        titleView.setText(item.name);
        // Zero shows as an empty field, so a blank price, total or limit reads back as 0 on focus
        // loss.
        priceEdit.setText(item.price == 0 ? "" : item.price + "");
        totalEdit.setText(item.totalNum == 0 ? "" : item.totalNum + "");
        limitEdit.setText(item.limitNum== 0 ? "" : item.limitNum + "");
        checkButton.setToggleState(item.isNeedCheck());
        String priceText = AppHolder.getString2(R.string.publish_ticket_price) + " *";
        SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
        // Only the trailing " *" after the price label is colored; for example, a label of length
        // 5 gives a span from 5 to 7.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bgF66926)),
                AppHolder.getString2(R.string.publish_ticket_price).length(), priceText.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceView.setText(builder);
        freeView.setOnClickListener(v->{
            freeView.setSelected(true);
            chargeView.setSelected(false);
            priceLayout.setVisibility(View.GONE);
            item.isFree = 1;
            // Going free resets the price to 0. Going charged keeps that 0 until a price is typed,
            // and onSubmit then refuses it.
            item.price = 0;
        });
        chargeView.setOnClickListener(v->{
            chargeView.setSelected(true);
            freeView.setSelected(false);
            priceLayout.setVisibility(View.VISIBLE);
            item.isFree = 0;
        });
        titleView.setOnClickListener(v-> onTitleClick(titleEdit,titleView,v));
        // The position is the one bound with this row and is passed to onRemoveTicket unchanged.
        delView.setOnClickListener(v->onTitleDeleteClick(titleEdit,titleView,priceEdit,totalEdit,limitEdit,position,v));
        checkButton.setOnStateChangeListener(isOn->{
            item.needCheck = isOn?1:0;
        });
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChange(titleEdit,titleView,item,v,hasFocus));
        priceEdit.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(item,priceEdit,v,hasFocus));
        totalEdit.setOnFocusChangeListener((v, hasFocus) -> onTotalFocusChange(item,totalEdit,v,hasFocus));
        limitEdit.setOnFocusChangeListener((v, hasFocus) -> onLimitFocusChange(item,limitEdit,v,hasFocus));
    }
    public abstract void onRemoveTicket(int position);

    /**
     * Reached from the dialog's cancel listener, so that button carries out the delete.
     */
    private void onDeleteConfirmed(int position,View v){
        onRemoveTicket(position);
    }
    /**
     * Swaps the title label for its edit with the same text, puts the caret at the end and opens
     * the keyboard; losing focus swaps them back.
     */
    private void onTitleClick(EditText titleEdit,TextView titleView,View v){
        titleView.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.setText(titleView.getText().toString().trim());
        titleEdit.setSelection(titleEdit.length());
        KeyboardUtils.showKeyboard(context, titleEdit);
    }
    private void onTitleDeleteClick(EditText titleEdit,TextView titleView,EditText priceEdit,EditText totalEdit,EditText limitEdit
        ,int position,View v){
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // While the title is being edited, the delete icon only ends editing: it keeps the typed
        // text, or falls back to the default ticket title when blank, and removes nothing.
        if (inputMethodManager.isActive(titleEdit)) {
            KeyboardUtils.hideKeyboard((Activity) context);
            titleEdit.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            String str = titleEdit.getText().toString().trim();
            titleView.setText(TextUtils.isEmpty(str) ? AppHolder.getString2(R.string.publish_ticket) : str);
        } else {
            clearEditFocus();
            // A row that still holds the default title and an empty price, total and limit is
            // removed at once without asking.
            if (titleView.getText().toString().trim().equals(AppHolder.getString2(R.string.publish_ticket))
                    && TextUtils.isEmpty(priceEdit.getText().toString().trim())
                    && TextUtils.isEmpty(totalEdit.getText().toString().trim())
                    && TextUtils.isEmpty(limitEdit.getText().toString().trim())) {
                onRemoveTicket(position);
            } else {
                RemindDialogBuilder builder = RemindDialogBuilder.create(context);
                builder.setMessageRes(R.string.dialog_del_ticker);
                builder.setCancelListener(vv->onDeleteConfirmed(position,vv));
                builder.buildDoubleDialog().show();
            }
        }
    }

    private void onTitleFocusChange(EditText titleEdit,TextView titleView,TicketComponent item,View v,boolean hasFocus){
        if (!hasFocus) {
            String str = titleEdit.getText().toString().trim();
            // Titles over 20 characters are cut to 20 with a long toast. A blank title shows the
            // default label but stores an empty name.
            if (str.length() > 20) {
                ToastUtils.showLongToast(R.string.publish_ticket_title_limit);
                str = str.substring(0, 20);
            }
            titleEdit.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(TextUtils.isEmpty(str) ? AppHolder.getString2(R.string.publish_ticket) : str);
            item.name = str;
        } else {
            focusedEdit = titleEdit;
        }
    }
    private void onPriceFocusChange(TicketComponent item,EditText priceEdit,View v,boolean hasFocus){
        if (!hasFocus) {
            // The text is rounded to two decimals in US format before being parsed back; for
            // example, "12.345" is stored as 12.35.
            float price = TextUtils.isEmpty(priceEdit.getText().toString().trim()) ? 0
                    : Float.valueOf(String.format(Locale.US, "%1$.2f",
                            Float.valueOf(priceEdit.getText().toString().trim())));
            item.price = price;
            // The shown text is reformatted from the raw input, not from the rounded value, and a
            // price that rounds to 0 clears the field; for example, "0.004" becomes empty.
            priceEdit.setText(price == 0 ? "" : NumberFormatter.formatNumberString(priceEdit.getText()
                    .toString().trim()));
        } else {
            focusedEdit = priceEdit;
        }
    }
    private void onTotalFocusChange(TicketComponent item,EditText totalEdit,View v,boolean hasFocus){
        if (!hasFocus) {
            // A blank field becomes 0; otherwise the trimmed text is parsed as an int.
            item.totalNum = TextUtils.isEmpty(totalEdit.getText().toString().trim()) ? 0
                    : Integer.valueOf(totalEdit.getText().toString().trim());
        } else {
            focusedEdit = totalEdit;
        }

    }
    private void onLimitFocusChange(TicketComponent item,EditText limitEdit,View v,boolean hasFocus){
        if (!hasFocus) {
            item.limitNum = TextUtils.isEmpty(limitEdit.getText().toString().trim()) ? 0
                    : Integer.valueOf(limitEdit.getText().toString().trim());
        } else {
            focusedEdit = limitEdit;
        }
    }
    /**
     * Only a focusable field is cleared and the keyboard hidden; the cast requires the context to
     * be an Activity.
     */
    public void clearEditFocus() {
        if (focusedEdit != null) {
            if (focusedEdit.isFocusable()) {
                focusedEdit.clearFocus();
                KeyboardUtils.hideKeyboard((Activity) context);
            }
        }
    }
}
