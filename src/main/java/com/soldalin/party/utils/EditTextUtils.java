/*
 * Enables a view only when an outside flag allows it and every given text field holds text.
 */
package com.soldalin.party.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * The view is enabled only when enabled is true and none of the edit texts is empty.
     */
    public static void refreshViewState(boolean enabled, View view, EditText[] editTexts) {
        boolean filled = true;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                filled = false;
                // One empty field settles the result, so the scan stops there; an empty array
                // leaves filled true.
                break;
            }
        }
        view.setEnabled(enabled && filled);
    }
}
