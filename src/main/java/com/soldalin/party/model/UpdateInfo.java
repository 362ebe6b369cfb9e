/*
 * Describes the result of an update check: an app version and a hot-fix package. Both carry a
 * download url, md5 and fixVer through the shared DownloadInfo base. Version adds prompt texts,
 * update flags, and locally tracked download progress and status, which start at 0 and INIT and
 * change only through its setters.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("version")
    public Version version;

    @SerializedName("hotFix")
    public DownloadInfo hotFix;

    public static enum DownloadStatus
    {
        INIT , DOING , DONE
    }

    public static class DownloadInfo
    {
        @SerializedName("url")
        public String downUrl;

        @SerializedName("md5")
        public String md5;

        @SerializedName("fixVer")
        public String fixVer;

    }

    /**
     * Inherits the url, md5 and fixVer keys, so one JSON object carries both the download details
     * and the prompt fields.
     */
    public static class Version extends DownloadInfo
    {
        private static final int INIT = 0;
        private static final int DOING = 1;
        private static final int DONE = 2;
        @SerializedName("infoCode")
        public String infoCode;

        @SerializedName("title")
        public String title;
        
        @SerializedName("forceUpdate")
        public int forceUpdate;

        @SerializedName("needWifi")
        public int needWifi;
        
        @SerializedName("cancelText")
        public String cancelText;
        @SerializedName("confirmText")
        public String confirmText;

        public long percent;

        public DownloadStatus status = DownloadStatus.INIT;

        public boolean isForce()
        {
            // Only 1 forces the update, whereas needWifi treats any non-zero value as true.
            return forceUpdate == 1;
        }

        public boolean needWifi()
        {
            return needWifi != 0;
        }

        public void setPercent(long percent)
        {
            this.percent = percent;
        }

        public void setStatus(DownloadStatus status)
        {
            this.status = status;
        }

        public boolean isStatus(DownloadStatus status)
        {
            return this.status == status;
        }
    }

}
