/*
 * Tracks progress across several uploads: total count, current index, overall percent, the
 * resulting URL and display flags. An extraData tag tells listeners which request the event
 * belongs to.
 */
package com.soldalin.party.model.event;

public class UploadProgressEvent {

    public boolean isAllUpload; // 是否全部上传完成

    public boolean showLoadingDialog;  // 是否显示Loading


    public double percent; // 总进度

    public boolean needShowProgress; // 外部view展示是否显示进度条


    public int currentSize;  // 当前索引
    public int totalSize;    // 总共上传几个

    public String uploadUrl; // 上传完成后OSS url
    public String extraData; // 额外标记

    /**
     * Sets only the total and the tag; the other fields start at false, 0 or null until they are
     * updated.
     */
    public UploadProgressEvent(int totalSize, String extraData) {
        this.totalSize = totalSize;
        this.extraData = extraData;
    }

    /**
     * Uses the same null-safe tag match as GalleryEvent: both null match, and one null does not.
     */
    public boolean isExtraData(String extraData) {
        boolean eq = this.extraData == extraData;
        if (!eq && extraData != null && this.extraData != null) {
            eq = extraData.equals(this.extraData);
        }

        return eq;
    }
}
