/*
 * Process-wide holder of the current UpdateInfo and of the intent used to start and stop
 * UpDownLoadService. The update screen and the service read the same record through getInstance,
 * so status and percent changes made by one are seen by the other. setUpdateInfo has to run before
 * either of them is used, because both treat a null record as nothing to do.
 */
package com.soldalin.party.ui.module.update;

import android.content.Context;
import android.content.Intent;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.UpdateInfo;

public class UpdateManager
{
    private static volatile UpdateManager instance;
    private UpdateInfo updateInfo;
    private Intent serviceIntent;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads once it is assigned.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private UpdateManager() {
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * True only while the record is marked DOING; the context argument is not read.
     */
    public boolean isDownloading(Context context) {
        return updateInfo != null
                && updateInfo.version != null
                && updateInfo.version.isStatus(UpdateInfo.DownloadStatus.DOING);
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void startDownloadService(Context context) {
        // The caller's context only builds the intent; the service itself is started through the
        // application context.
        serviceIntent = new Intent(context, UpDownLoadService.class);
        AppHolder.getInstance().getAppContext().startService(serviceIntent);
    }

    /**
     * Does nothing until startDownloadService has run at least once.
     */
    public void stopDownloadService() {
        if (serviceIntent != null)
            AppHolder.getInstance().getAppContext().stopService(serviceIntent);
    }
}
