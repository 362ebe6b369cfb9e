/*
 * Converts dp to whole pixels by scaling with the display density and rounding, so 10dp at density
 * 2.75 gives 28.
 */
package com.soldalin.party.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel, so negative offsets round the same way as positive ones.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
