/*
 * Renders a sign-up form as a list of SignItem rows and collects the answers for submission. Each
 * row is drawn by the delegate whose isForViewType accepts it, based on item.type and the row's
 * signForm or checkModel. Input is written back into each item's model as the user acts: on focus
 * loss, tag selection, checkbox toggle or picker confirmation. submit then runs checkData, which
 * walks every item in order, stops at the first invalid one with a toast, and otherwise fills
 * signMap and saveSignMap. Subclasses supply onValidationError, onSubmit and notifyRangeChanged.
 */
package com.soldalin.party.ui.module.detail;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.CheckModel;
import com.soldalin.party.model.City;
import com.soldalin.party.model.CityModel;
import com.soldalin.party.model.SignForm;
import com.soldalin.party.model.SignItem;
import com.soldalin.party.ui.dialog.CityPickerDialog;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.dialog.TimeDialogBuilder;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.widget.tagflowlayout.FlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagAdapter;
import com.soldalin.party.ui.widget.tagflowlayout.TagFlowLayout;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.InputValidator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.RegexUtils;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SignAdapter extends MultiItemTypeAdapter<SignItem> {

    /**
     * The last text-input EditText that gained focus. checkData clears its focus so that its
     * listener copies any typed text into the model before validation reads it.
     */
    private EditText editText;
    /**
     * Maps a form field name to its submitted value; multi-choice answers are stored as a JSON
     * array string. It is rebuilt by each checkData call and returned live by getSignMap.
     */
    private HashMap<String, String> signMap = new HashMap<>();
    /**
     * Text answers keyed by the item's vString rather than its field name, leaving out phone,
     * email and ID-number fields; its entries are what onSubmit receives.
     */
    private HashMap<String, String> saveSignMap = new HashMap<>();

    public SignAdapter(Context context, List<SignItem> datas) {
        super(context, datas);
        // Some delegate classes are registered twice with different arguments; the argument
        // decides both the layout and which subtype of row that instance claims in isForViewType.
        addItemViewDelegate(new HeadDelegate());
        addItemViewDelegate(new TicketDelegate());
        addItemViewDelegate(new TicketResultDelegate());
        addItemViewDelegate(new LabelDelegate());
        addItemViewDelegate(new SpaceDelegate(true));
        addItemViewDelegate(new SpaceDelegate(false));
        addItemViewDelegate(new TextInputDelegate(SignForm.Type.TextViewSingle));
        addItemViewDelegate(new TextInputDelegate(SignForm.Type.TextViewMultiple));
        addItemViewDelegate(new RatioGroupDelegate());
        addItemViewDelegate(new CheckBoxGroupDelegate(SignForm.Type.RatioGroup));
        addItemViewDelegate(new CheckBoxGroupDelegate(SignForm.Type.CheckBoxGroup));
        addItemViewDelegate(new DateDelegate());
        addItemViewDelegate(new SpinnerDelegate());
        addItemViewDelegate(new AddressDelegate());
    }

    /**
     * Holds only what the last checkData run collected. After a failed run it may hold a partial
     * set, because checkData stops at the first invalid item.
     */
    public HashMap<String, String> getSignMap() {
        return signMap;
    }

    /**
     * check input
     *
     * @return true if an item failed validation, false otherwise
     */
    private boolean checkData() {
        // Both maps are emptied first so that values from an earlier attempt cannot leak into this
        // one.
        this.signMap.clear();
        this.saveSignMap.clear();
        // clearFocus fires TextInputDelegate.onFocusChanged with hasFocus false, which stores the
        // trimmed text into signForm.value before the loop reads it. The cast requires the
        // adapter's context to be an Activity.
        if (this.editText != null && this.editText.isFocused()) {
            this.editText.clearFocus();
            KeyboardUtils.hideKeyboard(((Activity)(context)));
        }
        // Collects the selected labels across consecutive type-6 rows of one option group; it is
        // created at the group's first row and reset to null after the group's last row.
        List<String> strings = null;
        for (SignItem item : getDatas()) {
            if (isCheckOrRatioItem(item)) {
                SignForm sForm = item.signForm;
                Set<Integer> selectTagSet = sForm.selectTagSet;
                //check
                if (sForm.isNeed() && (selectTagSet == null || selectTagSet.isEmpty())) {
                    ToastUtils.showToast(item.signForm.tip);
                    return true;
                } else {
                    if (selectTagSet != null && !selectTagSet.isEmpty()) {
                        // For a single-choice group only the first index in the set is used. The
                        // index is looked up in signForm.data to get the stored label.
                        if (item.signForm.convertType == SignForm.Type.RatioGroup) {
                            Iterator<Integer> iterator = selectTagSet.iterator();
                            if (iterator.hasNext()) {
                                Integer i = iterator.next();
                                this.signMap.put(item.signForm.name, item.signForm.data.get(i));
                            }
                        } else {
                            ArrayList<String> values = new ArrayList<>();
                            for (Integer i : selectTagSet) {
                                values.add(item.signForm.data.get(i));
                            }
                            // Indices map to labels in the set's iteration order. For example,
                            // selections {0, 2} over data ["A","B","C"] store the JSON array
                            // ["A","C"].
                            this.signMap.put(item.signForm.name, new Gson().toJson(values, ArrayList.class));
                            strings = null;
                        }
                    }
                }
            } else {
                int type = item.type;
                // Type-6 rows each hold one option. A group ends at the row whose listPos equals
                // totalSize - 1, and only there is it checked and stored. For example, with
                // listPos 0, 1, 2 and rows 0 and 2 ticked, strings is [data0, data2] when row 2 is
                // reached, and it is saved under model.name.
                if (type == 6) {
                    if (strings == null) {
                        strings = new ArrayList<>();
                    }
                    CheckModel model = item.checkModel;
                    if (model.listPos == model.totalSize - 1) {
                        if (model.isSelect) {
                            strings.add(model.data);
                        }
                        // The required check sees the whole group, because the last row's own
                        // selection has been added just above.
                        if (model.isNeed && strings.isEmpty()) {
                            ToastUtils.showToast(model.tip);
                            return true;
                        } else {
                            if (!strings.isEmpty()) {
                                this.signMap.put(model.name, new Gson().toJson(
                                        strings, ArrayList.class));
                            }
                            strings = null;
                        }
                    } else if (model.isSelect) {
                        strings.add(model.data);
                    }
                } else if (type == 5) {
                    // An ordinary form field. A value that is empty or only whitespace counts as
                    // blank.
                    String value = item.getValue();
                    boolean b = TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
                    if (item.isNeed() && b) {
                        ToastUtils.showToast(item.getTip());
                        return true;
                    }
                    // Format checks and storage happen only for non-blank values, so a blank
                    // optional field adds no entry to either map.
                    if (!b) {
                        //check phone
                        if (item.getV() == SignForm.V.Phone && !InputValidator.isPhoneValid(value)) {
                            ToastUtils.showToast(R.string.tip_input_phone_validate);
                            return true;
                        }
                        if (item.getV() == SignForm.V.Email && !RegexUtils.isEmail(value)) {
                            ToastUtils.showToast(R.string.tip_input_email_validate);
                            return true;
                        }
                        // An ID number passes if it matches either the 18-character or the
                        // 15-character pattern.
                        if (item.getV() == SignForm.V.IDNum) {
                            if (!RegexUtils.isIdCard18(value) && !RegexUtils.isIdCard15(value)) {
                                ToastUtils.showToast(R.string.tip_input_idnum_validate);
                                return true;
                            }
                        }

                        // Only fields with a non-empty vString that are not phone, email or ID go
                        // into saveSignMap; every non-blank field still goes into signMap below.
                        String vString = item.getVString();
                        if (!TextUtils.isEmpty(vString)
                                && item.getV() != SignForm.V.Phone
                                && item.getV() != SignForm.V.Email
                                && item.getV() != SignForm.V.IDNum) {
                            this.saveSignMap.put(vString, value);
                        }

                        this.signMap.put(item.getName(), value);
                    }
                }
            }
        }
        // Reached only when no item failed, so false means the form passed.
        return false;
    }

    /**
     * A null data list counts as a validation failure. On success onSubmit gets an iterator over
     * saveSignMap, while the name-keyed answers stay readable through getSignMap.
     */
    public void submit(int applyId) {
        if (getDatas() == null || checkData()) {
            onValidationError();
        } else {
            onSubmit(applyId, this.saveSignMap.entrySet().iterator());
        }
    }

    /**
     * Type-5 fields whose render is not 1 and whose form reports a check or ratio view. These are
     * drawn as tag groups by RatioGroupDelegate and validated through selectTagSet, not handled as
     * type-6 checkbox rows.
     */
    private boolean isCheckOrRatioItem(SignItem item) {
        int type = item.type;
        return type == 5
                && item.signForm.render != 1
                && item.signForm.isCheckOrRatioView();
    }

    /**
     * check warning
     */
    abstract public void onValidationError();

    /**
     * on submit
     *
     * @param it 已填项目 key:value
     */
    abstract public void onSubmit(int apply_id, Iterator<Map.Entry<String, String>> it);

    /**
     * Type-1 rows: a title from a string resource, with a spacer shown only for sign titles.
     */
    private class HeadDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_head;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder h, SignItem item, int position) {
            h.setText(R.id.tvTitle, context.getString(item.titleRes));
            h.setVisible(R.id.space, item.isSignTitle);
        }
    }

    private class TicketResultDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_ticket_result;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 3;
        }

        @Override
        public void convert(ViewHolder h, SignItem item, int position) {
            // A zero total shows a fixed zero string; any other total is formatted with the
            // money_hint_float resource.
            h.setText(R.id.tvPrice, item.totalMoney == 0 ? "\u00a5 0" : String.format(context.getString(R.string.money_hint_float), item.totalMoney));
        }
    }

    private class TicketDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_ticket;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder h, SignItem item, int position) {
            h.setText(R.id.tvName, item.ticket.name);
            h.setText(R.id.tvNum, "x" + String.valueOf(item.ticket.selectCount));
            // The price shown is the unit price times the selected count, e.g. 25 × 2 formats 50.
            // A unit price of 0 shows the free text instead.
            h.setText(R.id.tvPrice, item.ticket.price == 0 ? context.getString(R.string.select_ticket_price_free) :
                    String.format(context.getString(R.string.money_hint_float), item.ticket.price * (item.ticket.selectCount)));
        }
    }

    private class LabelDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_label;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 4;
        }

        @Override
        public void convert(ViewHolder h, SignItem item, int position) {
            // Required labels get a two-character marker appended. The span runs from the end of
            // the original label to the end of the new text, so for "Name" (length 4) only
            // characters 4 to 6 are colored.
            String label = item.label + (item.isNeed ? " \uff0a" : "");
            if (item.isNeed) {
                SpannableStringBuilder sp = new SpannableStringBuilder(label);
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textF66926)),
                        item.label.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.setText(R.id.tvLabel, sp);
            } else {
                h.setText(R.id.tvLabel, item.label);
            }
        }
    }

    /**
     * One class serves two spacer row types; isStandard picks both the layout and the type the
     * instance accepts.
     */
    private class SpaceDelegate implements ItemViewDelegate<SignItem> {
        private boolean isStandard;

        public SpaceDelegate(boolean isStandard) {
            this.isStandard = isStandard;
        }

        @Override
        public int getItemViewLayoutId() {
            return isStandard ? R.layout.item_sign_space : R.layout.item_sign_space_high;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            // && binds tighter than ||: the standard instance takes type 7 and the other instance
            // takes type 8.
            return item.type == 7 && isStandard || item.type == 8 && !isStandard;
        }

        @Override
        public void convert(ViewHolder h, SignItem item, int position) {

        }
    }

    /**
     * Text rows of type 5, with single-line or multi-line layout depending on the Type given at
     * construction.
     */
    private class TextInputDelegate implements ItemViewDelegate<SignItem> {

        private SignForm.Type textType;

        public TextInputDelegate(SignForm.Type textType) {
            this.textType = textType;
        }

        @Override
        public int getItemViewLayoutId() {
            return textType == SignForm.Type.TextViewSingle ? R.layout.item_sign_textview_single :
                    R.layout.item_sign_textview_multiple;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 5 && item.signForm.isTextView(textType);
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, int position) {
            final EditText editText = h.getView(R.id.etContent);
            SignForm.V v = item.signForm.getV();
            // Views are recycled, so the filters and key listener are reset on each bind before
            // the branches below apply this row's own input type and limits. Without this, a phone
            // row's 11-character limit could carry over to another row.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            editText.setKeyListener(null);
            if (v == SignForm.V.Phone) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else if (v == SignForm.V.IDNum) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                // ID input is capped at 18 characters and limited to digits plus the listed
                // letters.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
            } else if (v == SignForm.V.Email) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            String value = item.signForm.value;
            editText.setText(value == null || TextUtils.isEmpty(value) ? "" : value.trim());
            editText.setHint(TextUtils.isEmpty(item.signForm.tip) ? null : item.signForm.tip);
            // The listener is replaced on every bind, so a recycled view writes back only into the
            // item it currently shows.
            editText.setOnFocusChangeListener((v1, hasFocus) -> onFocusChanged(item, editText, v1, hasFocus));
        }

        /**
         * Text is stored, trimmed, only when focus leaves. Gaining focus records this field as the
         * adapter's editText, so that checkData can force the write for a field that is still
         * focused.
         */
        private void onFocusChanged(SignItem item, EditText editText, View v, boolean hasFocus) {
            if (!hasFocus) {
                item.signForm.value = editText.getText().toString().trim();
            } else {
                SignAdapter.this.editText = editText;
            }
        }
    }


    /**
     * Draws check/ratio type-5 fields as a flow of tags. The max select count is 1 for
     * single-choice groups and -1 for the others.
     */
    private class RatioGroupDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_ratio_group;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return isCheckOrRatioItem(item);
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, int position) {
            final TagFlowLayout flowLayout = h.getConvertView().findViewById(R.id.tagFlowLayout);
            final int count = item.signForm.convertType == SignForm.Type.RatioGroup ? 1 : -1;
            flowLayout.setMaxSelectCount(count);
            LayoutInflater inflater = LayoutInflater.from(context);
            TagAdapter<String> adapter = new TagAdapter<String>(item.signForm.data) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    View view = inflater.inflate(R.layout.item_sign_ratio_tag_layout, flowLayout, false);
                    com.zhy.autolayout.utils.AutoUtils.auto(view);
                    TextView textView = view.findViewById(R.id.tvTab);
                    textView.setText(o);
                    return view;
                }
            };
            flowLayout.setAdapter(adapter);
            // The selected set is kept in signForm.selectTagSet, which checkData reads. The set is
            // restored through setSelectedList, so a rebound row shows its earlier choice.
            flowLayout.setOnSelectListener(selectTagSet -> item.signForm.selectTagSet = selectTagSet);
            adapter.setSelectedList(item.signForm.selectTagSet);

        }
    }

    /**
     * Type-6 rows, one option per row. With the RatioGroup type, the rows from firstPos for
     * totalSize positions behave as a single-choice group; otherwise each row toggles on its own.
     */
    private class CheckBoxGroupDelegate implements ItemViewDelegate<SignItem> {
        /**
         * True only while convert calls setChecked. This stops a listener left on a recycled
         * checkbox from treating the bind as a user tap.
         */
        private boolean mClick;
        private SignForm.Type checkType;

        public CheckBoxGroupDelegate(SignForm.Type checkType) {
            this.checkType = checkType;
        }

        @Override
        public int getItemViewLayoutId() {
            return checkType == SignForm.Type.RatioGroup ? R.layout.item_sign_ratio_other : R.layout.item_sign_checkbox_other;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 6 && item.checkModel.type == checkType;
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, final int position) {
            CheckBox checkBox = h.getView(R.id.cbItem);
            checkBox.setText(item.checkModel.data);
            // ignore the change fired by setChecked while binding
            mClick = true;
            checkBox.setChecked(item.checkModel.isSelect);
            mClick = false;
            // The listener is attached after setChecked, and mClick covers any older listener
            // still attached during that call.
            checkBox.setOnCheckedChangeListener((v1, isCheck) -> onCheckChanged(item, v1, isCheck));
        }

        private void onCheckChanged(SignItem item, CompoundButton v1, boolean isCheck) {
            if (mClick) {
                return;
            }
            if (checkType == SignForm.Type.RatioGroup) {
                CheckModel model = item.checkModel;
                int totalSize = model.totalSize;
                int listPos = model.listPos;
                int firstPos = model.firstPos;
                // The group's rows must be contiguous in the data list. For example, firstPos 10,
                // totalSize 3, listPos 1 sets rows 10, 11 and 12 to false, true and false, then
                // redraws those 3 rows. Tapping an already selected option keeps it selected,
                // because the redraw restores it.
                for (int i = 0; i < totalSize; i++) {
                    int pos = firstPos + i;
                    getDatas().get(pos).checkModel.isSelect = i == listPos;
                }
                notifyRangeChanged(firstPos, totalSize);
            } else {
                // In multi-choice mode the model simply mirrors the box.
                item.checkModel.isSelect = isCheck;
            }
        }
    }

    /**
     * Date fields are filled only through a dialog, not by typing.
     */
    private class DateDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_date;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 5 && item.signForm.convertType == SignForm.Type.Date;
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, int position) {
            final EditText date = h.getView(R.id.etContent);
            date.setHint(item.signForm.tip);

            String value = item.signForm.value;
            // A null value still sets empty text, clearing any text left over from a recycled
            // view.
            if (value != null) {
                date.setText(value.trim());
            } else {
                date.setText("");
            }
            date.setOnClickListener(v1 -> showDatePicker(item, date, v1));
        }

        private void showDatePicker(SignItem item, final EditText date, View v1) {
            TimeDialogBuilder builder = TimeDialogBuilder.create(context);
            builder.setTitle(item.getTip());
            // The picked time is formatted to date-and-minute text and written to both the model
            // and the field.
            builder.setTimeListener(time -> {
                String value = TimeFormatUtils.formatDateMinute(time);
                item.signForm.value = value;
                date.setText(value);
            });
            builder.buildDateDialog().show();
        }
    }

    private class SpinnerDelegate implements ItemViewDelegate<SignItem> {
        /**
         * Holds the wheel's current choice while a popup is open. It is shared by every spinner
         * row this delegate draws; showSpinner sets it, onPicked updates it and confirmPick reads
         * it.
         */
        private String value = null;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_spinner;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 5 && item.signForm.convertType == SignForm.Type.Spinner;
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, int position) {
            final EditText date = h.getView(R.id.etContent);
            date.setHint(item.signForm.tip);
            String value = item.signForm.value;
            if (value != null) {
                date.setText(value.trim());
            } else {
                date.setText("");
            }
            date.setOnClickListener(v1 -> showSpinner(item, date, v1));
        }

        private void showSpinner(SignItem item, EditText date, View v1) {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
            WheelPicker wheelPicker = layout.findViewById(R.id.wpData);
            wheelPicker.setData(item.signForm.data);
            String value = item.signForm.value;
            if (value != null) {
                // The wheel is preset to the saved value, and value is then seeded from the
                // wheel's position. Confirming without scrolling therefore keeps the item that is
                // shown.
                wheelPicker.setSelectedItemData(value);
            }
            this.value = item.signForm.data.get(wheelPicker.getCurrentItemPosition());
            wheelPicker.setOnItemSelectedListener((picker, data, position) -> onPicked(picker, data, position));
            TextView tvTitle = layout.findViewById(R.id.tvTitle);
            tvTitle.setText(item.signForm.tip);

            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
            builder.setContentViewWithSize(layout, true, false);
            builder.setDimAmount(0.4f);
            builder.setAnimationStyle(R.style.BottomDialogAnimation);
            builder.setFocusable(true);
            builder.setOutsideTouchable(true);
            builder.setTouchable(true);
            CustomPopup popup = builder.build();
            layout.findViewById(R.id.tvCancel).setOnClickListener((v) -> popup.dismissPopup());
            layout.findViewById(R.id.tvSure).setOnClickListener((v) -> confirmPick(item, date, popup, v));
            // The popup is anchored at the bottom of the Activity's content view, which again
            // requires the context to be an Activity.
            popup.showAtLocation(((Activity)(context)).findViewById(android.R.id.content),
                    Gravity.BOTTOM, 0, 0);
        }

        private void onPicked(WheelPicker picker, Object data, int position) {
            value = (String) data;
        }

        private void confirmPick(SignItem item, EditText date, CustomPopup popup, View v) {
            // If no choice was recorded, the first entry of data is used.
            item.signForm.value = value != null ? value.trim() : item.signForm.data.get(0);
            date.setText(item.signForm.value);
            popup.dismissPopup();
        }
    }

    /**
     * Address fields reuse the spinner layout, but a click opens the city picker.
     */
    private class AddressDelegate implements ItemViewDelegate<SignItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sign_spinner;
        }

        @Override
        public boolean isForViewType(SignItem item, int position) {
            return item.type == 5 && item.signForm.convertType == SignForm.Type.Address;
        }

        @Override
        public void convert(ViewHolder h, final SignItem item, int position) {
            final EditText address = h.getView(R.id.etContent);
            address.setHint(item.signForm.tip);

            String value = item.signForm.value;
            if (value != null) {
                address.setText(value.trim());
            } else {
                address.setText("");
            }
            address.setOnClickListener(v1 -> openAddressPicker(item, address, v1));
        }

        private void openAddressPicker(SignItem item, EditText address, View view) {
            showAddressPicker(item, address);
        }
    }

    /**
     * Parses a CityModel from JSON and shows a city picker. Any exception while checking, reading
     * or parsing the saved file falls back to parsing the bundled asset. The picker starts at the
     * city stored in preferences when one exists.
     */
    private void showAddressPicker(final SignItem item, EditText address) {
        CityModel cityModel;
        try {
            String md5 = PreferencesHelper.getInstance().getString("address_file_md5");
            String filePath = PreferencesHelper.getInstance().getString("address_file_name");
            // When the flag is true, or the md5 or path is missing, or the saved file fails its md5
            // check, the bundled address.txt is read instead of the saved file.
            boolean isAssert = PreferencesHelper.getInstance().getBoolean("address_is_assert");
            if (!isAssert && (TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath) ||
                    !SystemUtils.checkFileMd5(new File(filePath), md5))) {
                isAssert = true;
            }
            // isAssert decides both which path is read and how readFile treats it.
            filePath = isAssert ? "address.txt" : filePath;
            cityModel = new Gson().fromJson(FileUtils.readFile(AppHolder.getInstance()
                    .getAppContext(), filePath, isAssert), CityModel.class);
        } catch (Exception e) {
            // fall back to the bundled address asset
            cityModel = new Gson().fromJson(FileUtils.readFile(AppHolder.getInstance()
                    .getAppContext(), "address.txt", true), CityModel.class);
        }
        CityPickerDialog dialog = new CityPickerDialog(context);
        dialog.setCityModel(cityModel);
        City currentCity = PreferencesHelper.getInstance().getObject("city-current", City.class);
        if (currentCity != null) {
            dialog.setInitialCity(currentCity);
        }
        dialog.setOnCitySelectedListener(city -> {
            // The stored value joins province and city names, e.g. "A" and "B" become "A - B".
            item.signForm.value = city.provinceName + " - " + city.cityName;
            address.setText(item.signForm.value);
        });
        dialog.show();
    }

    /**
     * Called by CheckBoxGroupDelegate after it changes the selection of a whole single-choice
     * group. The implementation must redraw itemCount rows starting at position.
     */
    abstract public void notifyRangeChanged(int position,int itemCount);
}
