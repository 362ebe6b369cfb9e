/*
 * Maps a page context to resource ids for loading pages: the empty-page icon and message, and the
 * load-more texts and layout. Each lookup checks specific constants and falls back to a shared
 * default, so unlisted scenes get the generic resource.
 */
package com.soldalin.party.ui.loading;

import com.soldalin.party.R;

public enum Scene {
    DEFAULT, HOME, DETAIL, DETAIL_OTHER, ROSTER_DETAIL, REFUND_DETAIL, ATTENTION_TAG, ATTENTION_ACTIVITY, ATTENTION_PLACE, ATTENTION_SPONSOR, MINE_TICKET_LIST;

    public static int getEmptyDrawable(Scene scene) {
        if (scene == REFUND_DETAIL) return R.drawable.ic_empty_roster;
        if (scene == ROSTER_DETAIL) return R.drawable.ic_empty_roster;
        if (scene == MINE_TICKET_LIST) return R.drawable.ic_ticket_null;
        if (scene == ATTENTION_TAG) return R.drawable.ic_empty_tag;
        if (scene == ATTENTION_ACTIVITY) return R.drawable.ic_empty_activity;
        if (scene == ATTENTION_PLACE) return R.drawable.ic_empty_place;
        if (scene == ATTENTION_SPONSOR) return R.drawable.ic_empty_sponsor;
        // 0 means no icon; bindEmptyView then leaves the drawable unchanged.
        return 0;
    }

    public static int getEmptyString(Scene scene) {
        if (scene == REFUND_DETAIL) return R.string.loading_empty_refund_detail;
        if (scene == ROSTER_DETAIL) return R.string.loading_empty_refund_detail;
        if (scene == MINE_TICKET_LIST) return R.string.loading_empty_ticket_list;
        if (scene == ATTENTION_TAG) return R.string.loading_empty_attention_tag;
        if (scene == ATTENTION_ACTIVITY) return R.string.loading_empty_attention_activity;
        if (scene == ATTENTION_PLACE) return R.string.loading_empty_attention_place;
        if (scene == ATTENTION_SPONSOR) return R.string.loading_empty_attention_sponsor;
        return R.string.loading_error_empty;
    }

    /**
     * Example: DETAIL_OTHER with count 0 gives the detail-other text, but with count 3 falls
     * through to the generic text. DETAIL ignores count, and all other scenes get the generic
     * text.
     */
    public static int getLoadingMoreNoDataText(Scene scene, int count) {
        if (scene == DETAIL_OTHER) {
            if (count == 0) return R.string.loading_more_no_data_detail_other;
        } else if (scene == DETAIL) {
            return R.string.loading_more_empty_data;
        }
        return R.string.loading_more_no_data;
    }

    public static int getLoadingMoreViewLayout(Scene scene) {
        // Only HOME has its own layout.
        if (scene == HOME) return R.layout.load_more_home;
        return R.layout.load_more_default;
    }

    /**
     * The result depends only on isSer: true gives the error text, false the default text.
     */
    public static int getLoadMoreErrorText(Scene scene, boolean isSer) {
        if (isSer) return R.string.loading_more_error_error;
        return R.string.loading_more_error_default;
    }
}
