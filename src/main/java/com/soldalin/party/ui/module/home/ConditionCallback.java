/*
 * Listener the condition bar calls when a tag is tapped or all conditions are cleared.
 */
package com.soldalin.party.ui.module.home;

public interface ConditionCallback {
    void onConditionTypeChanged(int newTabIndex);

    void onConditionSelected(int currentIndex, int oldIndex);

    /** 清空所有 */
    void onClearAll();

    void hideLoading();
}
