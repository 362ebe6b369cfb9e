/*
 * Presenter for MainActivity that checks for app updates once and manages hot-fix patch files. On
 * the first attach it looks at the newest cached patch, asks the repository for update info, and
 * opens VersionActivity when there is a new version or an earlier download is still in progress.
 * It also downloads hot-fix patches to a file named from their fixVer and md5. Each kind of work
 * keeps one subscription, which is removed before a new one starts, and isCheckVersion survives
 * recreation through saved state.
 */
package com.soldalin.party.ui.module;

import android.text.TextUtils;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.ui.module.update.UpdateManager;
import com.soldalin.party.ui.module.update.VersionActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.SystemUtils;

import icepick.State;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresent extends BasePresent<MainActivity> {

    /**
     * Filled by MainPresentFactory; it must be injected before onTakeView starts the update check.
     */
    PartyRepository apiService;

    @State
    boolean isCheckVersion = false;

    private Subscription checkSubscription;
    private Subscription downloadSubscription;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void checkUpdate() {
        // Dropping the previous subscription keeps at most one update check running.
        if (checkSubscription != null) {
            remove(checkSubscription);
        }
        // Observable.just evaluates applyCachedPatch at once on the calling thread, before
        // subscribeOn takes effect; only the repository request runs on the io scheduler.
        add(checkSubscription =
                Observable.just(applyCachedPatch())
                        .subscribeOn(Schedulers.io())
                        .flatMap(this::fetchUpdateInfo)
                        .compose(this.deliverFirst())
                        .subscribe(deliveryHandler(this::onUpdateInfoLoaded,
                                (mainActivity, throwable) -> {
                                })));
    }


    @Override
    protected void onTakeView(MainActivity mainActivity) {
        super.onTakeView(mainActivity);
        if (!isCheckVersion) {
            checkUpdate();
        }
    }

    private Observable fetchUpdateInfo(Boolean patchApplied) {
        return apiService.checkAppUpdate(1);
    }

    private void onUpdateInfoLoaded(MainActivity activity, UpdateInfo updateInfo) {
        isCheckVersion = true;
        // Read before setUpdateInfo below, so this is the info stored by an earlier check.
        UpdateInfo info = UpdateManager.getInstance().getUpdateInfo();
        if (updateInfo != null && updateInfo.hotFix != null) {
            //热修复的安装包下载
            downloadHotFix(updateInfo.hotFix);
        }
        // If an earlier download has left INIT, VersionActivity is opened for it, and the new info
        // is not stored.
        if (info != null && info.version != null
                && !info.version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
            //是否在后台UpdateManager下载 还没有安装
            ActivityNavigator.startActivityWithAnimation(activity, VersionActivity.class, null, R.anim.anim_activity_fade_in, 0);
            return;
        }
        UpdateManager.getInstance().setUpdateInfo(updateInfo);//保存升级信息
        if (updateInfo != null && updateInfo.version != null) {
            //判断有没有新的升级
            ActivityNavigator.startActivityWithAnimation(activity, VersionActivity.class, null, R.anim.anim_activity_fade_in, 0);
        }
    }

    /**
     * Takes the last entry in the hot-fix directory and passes the first two underscore-separated
     * parts of its name as fixVer and md5, so a name like "a_b_c" gives "a" and "b". A missing or
     * empty directory, or a name without an underscore, returns false.
     */
    private boolean applyCachedPatch() {
        File hotfixDir = FileUtils.getHotFixDir();
        if (hotfixDir == null
                || !hotfixDir.isDirectory()
                || !hotfixDir.exists()) {
            return false;
        }
        File[] listFiles = hotfixDir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return false;
        }
        String[] names = listFiles[listFiles.length - 1].getName().split("_");
        if (names == null || names.length < 2) {
            return false;
        }
        return applyPatch(names[0], names[1]);
    }

    public void downloadHotFix(UpdateInfo.DownloadInfo downloadInfo) {
        // Hot-fix download is skipped entirely when either listed tag matches.
        if (SystemUtils.isLogTag("market360") || SystemUtils.isLogTag("google play")) {
            return;
        }
        // A null argument, as when the event carries no info, falls back to the stored update
        // info.
        if (downloadInfo == null) {
            if (UpdateManager.getInstance().getUpdateInfo() != null) {
                downloadInfo = UpdateManager.getInstance().getUpdateInfo().hotFix;
            }
        }
        if (downloadInfo == null) {
            return;
        }
        File destPatchFile = FileUtils.getPatchFile(downloadInfo.fixVer, downloadInfo.md5);
        // A patch file already on disk whose md5 matches is applied without downloading it again.
        if (destPatchFile != null
                && destPatchFile.exists()
                && SystemUtils.checkFileMd5(destPatchFile, downloadInfo.md5)) {
            applyPatch(downloadInfo.fixVer, downloadInfo.md5);
            return;
        }
        if (downloadSubscription != null) {
            remove(downloadSubscription);
        }
        final UpdateInfo.DownloadInfo finalDownloadInfo = downloadInfo;
        // The body is read and written on the io scheduler and only the result moves to the main
        // thread; both the success and error handlers do nothing.
        add(downloadSubscription = apiService.downloadFile(downloadInfo.downUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .flatMap(is -> saveDownloadedPatch(finalDownloadInfo, is))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(deliveryHandler((mainActivity, file) -> {
                        }, (mainActivity, throwable) -> {
                        })));
    }

    private Observable saveDownloadedPatch(UpdateInfo.DownloadInfo downloadInfo, InputStream is) {
        try {
            // A null result from writing and any thrown exception both end in the same
            // download-error Observable.
            File saveFile = FileUtils.writeToFile(is, FileUtils.getPatchFile(downloadInfo.fixVer, downloadInfo.md5));
            if (saveFile == null) {
                return Observable.error(new ErrorThrowable(-1,
                        AppHolder.getString2(R.string.tip_download_error)));
            }
            applyPatch(downloadInfo.fixVer, downloadInfo.md5);
            return Observable.just(saveFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.error(new ErrorThrowable(-1,
                AppHolder.getString2(R.string.tip_download_error)));
    }

    private boolean applyPatch(String fixVer, String md5) {// 只校验补丁包的md5，始终返回false
        try {
            if (!TextUtils.isEmpty(fixVer)
                    && !TextUtils.isEmpty(md5)) {
                File patchCached = FileUtils.getPatchFile(fixVer, md5);
                SystemUtils.checkFileMd5(patchCached, md5);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
