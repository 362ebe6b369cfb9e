/*
 * Runs the update download as an Android started service: each start command fetches the apk from
 * the URL in the shared UpdateManager record, writes it to disk and tries to install it. The
 * shared version record holds a status (INIT, DOING, DONE) and a percent. Each change the service
 * makes to it is followed by an UpdateProgressEvent on EventBus so that screens can redraw.
 * Fetching and writing run on the Rx io scheduler, while the success and failure handlers run on
 * the main thread and end by stopping the service. A foreground notification with a progress bar
 * is built only for updates that are not forced.
 */
package com.soldalin.party.ui.module.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.model.event.UpdateProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpDownLoadService extends Service
{
    /**
     * Filled by the members injector from onCreate, which Android runs before onStartCommand
     * reaches startDownload.
     */
    PartyRepository downloadApi;

    /**
     * Set only once the install check has passed; onDestroy reads it to decide whether to reset
     * the shared record to INIT.
     */
    private boolean downloadCompleted;
    /**
     * Last percent drawn in the notification, so the notification is only rebuilt when the value
     * rises.
     */
    private int lastProgress;
    private Subscription downloadSubscription;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Lets flatMap hand the response body to saveDownloadBody, whose Observable carries either the
     * same body or an ErrorThrowable.
     */
    private Observable<ResponseBody> flattenDownload(ResponseBody source) {
        return this.saveDownloadBody(source);
    }

    /**
     * Runs when the download subscription is unsubscribed; true removes the progress notification
     * along with the foreground state.
     */
    private void removeNotification() {
        this.stopForeground(true);
    }

    private void onDownloadError(UpdateInfo updateInfo, Throwable throwable) {
        // Puts the record back to INIT at 0% so the screen offers the download again; the service
        // stops even when there is no record.
        if (updateInfo != null && updateInfo.version != null) {
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.INIT);
            updateInfo.version.setPercent(0);
            EventBus.getDefault().post(new UpdateProgressEvent());
        }
        this.stopSelf();
    }

    private void onDownloadSuccess(UpdateInfo updateInfo, ResponseBody body) {
        if (updateInfo != null && updateInfo.version != null) {
            updateInfo.version.setPercent(100);
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.DONE);
            EventBus.getDefault().post(new UpdateProgressEvent());
            // Set before the install attempt; a failed md5 check clears it again and resets the
            // record to INIT, so the file is offered for download again.
            this.downloadCompleted = true;
            if (!SystemUtils.installIfMatches(this, updateInfo.version.md5)) {
                this.downloadCompleted = false;
                updateInfo.version.setPercent(0);
                updateInfo.version.setStatus(UpdateInfo.DownloadStatus.INIT);
                EventBus.getDefault().post(new UpdateProgressEvent());
            }
        }
        // With downloadCompleted true and the status DONE, the onDestroy that follows leaves the
        // record untouched.
        this.stopSelf();
    }

    private void startDownload() {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        if (updateInfo != null && updateInfo.version != null) {
            // Only non-forced updates get a foreground notification; when no builder exists,
            // updateNotificationProgress returns early.
            if (!updateInfo.version.isForce()) {
                this.notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("0%").setProgress(100, 0, false);
                this.startForeground(1, notificationBuilder.build());
            }
            // A repeated start command unsubscribes the earlier download before a new one begins.
            if (this.downloadSubscription != null && !this.downloadSubscription.isUnsubscribed()) {
                this.downloadSubscription.unsubscribe();
            }
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.DOING);
            updateInfo.version.setPercent(0);
            EventBus.getDefault().post(new UpdateProgressEvent());
            // Fetch on io, write the file inside flatMap, then deliver the result to the main
            // thread for the success or error handler.
            this.downloadSubscription = downloadApi.downloadFile(updateInfo.version.downUrl)
                    .subscribeOn(Schedulers.io())
                    .flatMap(this::flattenDownload)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(this::removeNotification).subscribe(
                            (body) -> {
                                this.onDownloadSuccess(updateInfo, body);
                            }, (error) -> {
                                this.onDownloadError(updateInfo, error);
                            });
        }
    }

    private void updateNotificationProgress(long progress) {
        if (notificationBuilder == null)
            return;
        int intProgress = (int) progress;
        // The notification only moves forward: with lastProgress at 40, a chunk at 41 redraws it
        // and a repeated 41 does not. lastProgress is stored in both cases and starts at 0.
        if (this.lastProgress < intProgress) {
            notificationBuilder.setContentText(progress + "%");
            this.notificationBuilder.setProgress(100, intProgress, false);
            this.startForeground(1, notificationBuilder.build());
        }
        this.lastProgress = intProgress;
    }

    // Streams the body into the update apk file, posting progress for every chunk written.
    public Observable<ResponseBody> saveDownloadBody(final ResponseBody body) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            long fileSizeDownloaded = 0;
            File temp = FileUtils.getApkFile();
            outputStream = new FileOutputStream(temp);
            inputStream = body.byteStream();
            int read;
            // The shared record is read once here and then updated after every chunk.
            UpdateInfo.Version version = UpdateManager.getInstance().getUpdateInfo().version;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                fileSizeDownloaded += read;
                // Example: 4,096,000 bytes written of an 8,192,000-byte body gives 100 * 4096000 /
                // 8192000 = 50, cut toward zero by the cast.
                long progress = (long) (100D * fileSizeDownloaded / body.contentLength());
                version.setPercent(progress);
                version.setStatus(UpdateInfo.DownloadStatus.DOING);
                // Posted from the writing thread; VersionActivity receives it on the main thread
                // through ThreadMode.MAIN.
                EventBus.getDefault().post(new UpdateProgressEvent());
                updateNotificationProgress(progress);
            }
            outputStream.flush();
            // The body is emitted only after the loop has ended and the file is flushed, so
            // onDownloadSuccess checks a finished file.
            return Observable.just(body);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or write failure becomes ErrorThrowable with code -1001, and
            // onDownloadError then resets the record to INIT.
            return Observable.error(new ErrorThrowable(-1001, null));
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.error(new ErrorThrowable(-1001, null));
            }
        }
    }

    public UpDownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills downloadApi before any start command arrives.
        AppHolder.getInstance().getAppComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven by start commands only.
        return null;
    }

    @Override
    public void onDestroy() {
        if (this.downloadSubscription != null && !this.downloadSubscription.isUnsubscribed()) {
            this.downloadSubscription.unsubscribe();
            this.downloadSubscription = null;
        }

        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        Logger.debug("Service onDestroy -> " + downloadCompleted);
        // An unfinished or failed download is reset to INIT. After a completed download, the
        // record is reset only if it is still marked DOING.
        if (!this.downloadCompleted && updateInfo != null && updateInfo.version != null) {
            updateInfo.version.setPercent(0);
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.INIT);
            EventBus.getDefault().post(new UpdateProgressEvent());
        } else if (updateInfo != null && updateInfo.version != null
                && updateInfo.version.isStatus(UpdateInfo.DownloadStatus.DOING)) {
            updateInfo.version.setPercent(0);
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.INIT);
            EventBus.getDefault().post(new UpdateProgressEvent());
        }

        // Removes the notification even when no subscription was active.
        this.stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command begins a download, cancelling any download that is still running.
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

}
