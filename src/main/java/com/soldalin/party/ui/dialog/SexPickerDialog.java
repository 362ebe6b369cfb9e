/*
 * Bottom sheet with a single wheel for choosing gender. Its title, button texts, initial choice
 * and sexListener come from a TimeDialogBuilder. onCreateView fills the wheel from
 * DatePicker.getGenders() and preselects params.subtitle, and nothing is reported while the wheel
 * turns. On the sure button the current entry is turned into a numeric code for the listener, and
 * either button dismisses the sheet.
 */
package com.soldalin.party.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.DatePicker;

import com.soldalin.party.R;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;

import java.util.List;

public class SexPickerDialog extends BaseBottomDialog implements WheelPicker.OnItemSelectedListener, View.OnClickListener {
    private TextView title;
    private TextView sureView;
    private TextView cancelView;

    private WheelPicker picker;

    private TimeDialogBuilder params;
    private DatePicker dataProvider;

    protected SexPickerDialog(TimeDialogBuilder params) {
        super(params.context);
        this.params = params;
    }

    private int getSelectedSex(WheelPicker picker) {
        // Reads the entry at the wheel's current position, so the result reflects where the wheel
        // rests when sure is pressed; the wheel data is cast to String.
        String sex = (String) picker.getData().get(picker.getCurrentItemPosition());
        // Only an exact match of that one string yields 1; every other entry yields 2.
        return sex.equals("男") ? 1 : 2;
    }

    private void setupPicker(WheelPicker picker, List<String> data, String subtitle) {
        picker.setData(data);
        picker.setSelectedItemData(subtitle);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_picker, null);

        sureView = (TextView) view.findViewById(R.id.tvSure);
        sureView.setOnClickListener(this);
        sureView.setText(params.sureText);
        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);
        cancelView.setText(params.cancelText);
        title = (TextView) view.findViewById(R.id.tvTitle);
        title.setText(params.title);

        picker = (WheelPicker) view.findViewById(R.id.wpSex);

        dataProvider = new DatePicker();

        picker.setOnItemSelectedListener(this);

        setupPicker(picker, dataProvider.getGenders(), params.subtitle);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The cancel button skips the listener and only dismisses.
        if (v.getId() == R.id.tvSure) {
            if (params.sexListener != null) {
                params.sexListener.onSexSelected(getSelectedSex(picker));
            }
        }
        dismiss();
    }
}
