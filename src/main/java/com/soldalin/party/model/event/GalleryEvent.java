/*
 * Carries the chosen images as strings, plus a tag that lets only the matching requester act on
 * the event.
 */
package com.soldalin.party.model.event;

import java.util.List;

public class GalleryEvent {

    public List<String> data; // 选择的图片集合
    public String extraData; // 额外参数，用于区分

    public GalleryEvent(String extraData, List<String> data) {
        this.extraData = extraData;
        this.data = data;
    }

    /**
     * A null-safe match: two nulls are equal, one null is not, and otherwise String.equals
     * decides.
     */
    public boolean isExtraData(String extraData) {
        boolean eq = this.extraData == extraData;
        if (!eq && extraData != null && this.extraData != null) {
            eq = extraData.equals(this.extraData);
        }

        return eq;
    }

}
