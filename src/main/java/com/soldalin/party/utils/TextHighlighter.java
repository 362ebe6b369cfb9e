/*
 * Colors every regex match in a string and returns the result as a SpannableString.
 */
package com.soldalin.party.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    public static SpannableString highlight(@ColorRes int color, String text, String regex) {
        // Null input is treated as empty, giving a spannable with no spans.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(spannable);

        // Each match gets its own span, so \d+ over "abc123" colors 3 to 6; the color is looked up
        // from resources on every match.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match from taking
            // the color.
            spannable.setSpan(
                    new ForegroundColorSpan(
                            AppHolder.getInstance().getAppContext().getResources().getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static SpannableString highlightWithDefaultColor(@Nullable String text, String regex) {
        return highlight(R.color.textF66926, text, regex);
    }
}
