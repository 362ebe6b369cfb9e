/*
 * Wraps the download details of a hot-fix update so they travel as one event object.
 */
package com.soldalin.party.model.event;

import com.soldalin.party.model.UpdateInfo;

/**
 * 热更新动态修复
 */
public class HotFixEvent {

    public UpdateInfo.DownloadInfo mDownloadInfo;

    public HotFixEvent(UpdateInfo.DownloadInfo downloadinfo) {
        this.mDownloadInfo = downloadinfo;
    }
}
