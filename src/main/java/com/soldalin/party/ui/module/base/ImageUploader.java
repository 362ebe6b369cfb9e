/*
 * Uploads a local image to Qiniu cloud storage and reports progress and the final address through
 * one UploadProgressEvent, which is changed in place and emitted again. upload looks up the uid
 * and calls doUpload. doUpload returns the event at once for an empty path or an http path.
 * Otherwise, on subscription, it builds an object key, gets an upload token (reusing the shared
 * static cachedToken while it is still usable) and calls UploadManager.put. Progress callbacks
 * emit the bean with needShowProgress set; success fills uploadUrl and completes; each failure
 * branch reaches the subscriber on the Android main thread as an ErrorThrowable with code -9999.
 */
package com.soldalin.party.ui.module.base;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.QinNiuToken;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.NetworkUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageUploader {

    /**
     * Token last stored through cacheToken and shared by all uploads in the process. While it has
     * a non-empty token and is not timed out, doUpload makes no token request.
     */
    static QinNiuToken cachedToken;

    /**
     * Stamps the token with the privacy mode it was fetched for, makes it the shared cache, and
     * returns the same instance so the call can sit inside a map step.
     */
    static QinNiuToken cacheToken(boolean isPrivate, QinNiuToken token) {
        token.isPrivate = isPrivate;
        cachedToken = token;
        return token;
    }

    /**
     * The returned Observable is cold. Nothing is requested or uploaded until it is subscribed,
     * and each subscription starts a new upload on the same bean.
     */
    public static Observable<UploadProgressEvent> upload(final PartyRepository partyRepository,
                                                         final boolean isNeedOr,
                                                         final String filePath,
                                                         String filePrefix,
                                                         UploadProgressEvent bean) {
        // Stays null when no user is logged in; StringBuilder then appends the text "null", giving
        // a key part like "android-null-".
        String uid = null;
        if (UserSession.getInstance().isLoggedIn()) {
            uid = UserSession.getInstance().getUser().uid;
        }
        return doUpload(partyRepository, isNeedOr, filePath, filePrefix, uid, bean);
    }

    private static Observable<UploadProgressEvent> doUpload(final PartyRepository partyRepository,
                                                            final boolean isNeedOr,
                                                            final String filePath,
                                                            String filePrefix,
                                                            String uid,
                                                            UploadProgressEvent bean) {
        // Per-call flag read by the SDK's cancellation signal. doOnError at the end of the chain
        // sets it once an error has passed down the returned stream, so later polls report the put
        // as cancelled.
        final UploadState state = new UploadState();

        // With an empty path or one starting with "http", the event is emitted at once with
        // uploadUrl set to that path (possibly empty) and no progress display.
        if (TextUtils.isEmpty(filePath) || filePath.startsWith("http")) {//已经是网络地址，无需再上传。
            bean.uploadUrl = filePath;
            bean.needShowProgress = false;
            return Observable.just(bean);
        }
        return Observable.create(subscriber -> {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Example: prefix "avatar", month index 2, uid "42", random 5731 and time t give
            // "avatar/<year>03/android-42-5731-t.jpg". Calendar months start at 0, hence the +1;
            // %02d pads to two digits; nextInt(9000)+1000 keeps the random part in 1000..9999.
            final StringBuilder names = new StringBuilder(filePrefix)
                    .append(String.format("/%d%02d/", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1))
                    .append("android-")
                    .append(uid)
                    .append("-")
                    .append(new Random().nextInt(9000) + 1000)
                    .append("-")
                    .append(System.currentTimeMillis())
                    .append(".jpg");

            //开始上传
            bean.currentSize++;//上传数+1

            // The token is requested with 1 when isNeedOr is true and 0 otherwise.
            // observeOn(Schedulers.io()) moves token handling, the network check and the put call
            // off the emitting thread.
            partyRepository.getUploadToken(isNeedOr ? 1 : 0)
                    .compose(o -> {
                        // compose runs once, while this chain is assembled, so the cache is
                        // checked at that moment. With a usable cached token the repository
                        // observable is dropped unsubscribed. Otherwise the loading-dialog flag is
                        // set, the bean is posted on the EventBus, and the response goes through
                        // QinNiuTokenFunc.
                        if (cachedToken == null || TextUtils.isEmpty(cachedToken.token) || cachedToken.isTimeout(isNeedOr)) {
                            bean.showLoadingDialog = true;
                            EventBus.getDefault().post(bean);
                            return o.map(new QinNiuTokenFunc(isNeedOr));
                        }
                        return Observable.just(cachedToken);
                    })
                    .observeOn(Schedulers.io())
                    .subscribe(token -> {
                        // Cleared before any branch, so later emissions of the shared bean no
                        // longer ask for the loading dialog.
                        bean.showLoadingDialog = false;

                        // Without a network no upload is tried. The error is moved to the main
                        // thread through a one-item Observable, and both of its callbacks send the
                        // same error, so it is raised even if that move fails.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            Observable.just("")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                                            subscriber.onError(new ErrorThrowable(-9999, AppHolder.getString2(R.string.error_no_network)));
                                        }
                                    }, o -> {
                                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                                            subscriber.onError(new ErrorThrowable(-9999, AppHolder.getString2(R.string.error_no_network)));
                                        }
                                    });

                            return;
                        }
                        // A null or missing file goes to the else branch, which fails with the
                        // image-upload message followed by "~".
                        File file = FileUtils.getFile(filePath, true);
                        if (file != null && file.exists()) {
                            // Each upload builds its own configuration and UploadManager: connect
                            // timeout 10, response timeout 30, and a FixedZone holding only the
                            // host from R.string.upload_host, so every put goes to that host.
                            com.qiniu.android.storage.Configuration.Builder uploadConfigBuilder = new com.qiniu.android.storage.Configuration.Builder();
                            uploadConfigBuilder.connectTimeout(10);
                            uploadConfigBuilder.responseTimeout(30);
                            uploadConfigBuilder.zone(new FixedZone(new String[]{AppHolder.getString2(R.string.upload_host)}));
                            // The SDK's upload statistics go to Qiniu's own log host, not the upload host.
                            com.qiniu.android.collect.Config.isUpload = false;
                            com.qiniu.android.storage.Configuration uploadConfig = uploadConfigBuilder.build();
                            UploadManager uploadManager = new UploadManager(uploadConfig);
                            // The completion handler receives the stored key. On success the
                            // address is token.domain and key joined with nothing between them, so
                            // the domain must carry its own trailing separator.
                            uploadManager.put(file, names.toString(), token.token, (key, info, res) -> {
                                // Results reach the subscriber only while it is still subscribed;
                                // after unsubscribing, success and failure are dropped without
                                // notice.
                                if (info.isOK()) {
                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        bean.needShowProgress = false;
                                        bean.uploadUrl = token.domain + key;
                                        subscriber.onNext(bean);
                                        subscriber.onCompleted();
                                    }
                                } else {
                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        Observable.just("")
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(o -> {
                                                    // Uses the SDK's error text when there is one,
                                                    // otherwise the image-upload message followed by
                                                    // "。".
                                                    String msg = "";
                                                    if (!TextUtils.isEmpty(info.error)) {
                                                        msg = info.error;
                                                    } else {
                                                        msg = AppHolder.getString2(R.string.error_update_image) + "。";
                                                    }
                                                    subscriber.onError(new ErrorThrowable(-9999, msg));
                                                }, o -> {
                                                    String msg = "";
                                                    if (!TextUtils.isEmpty(info.error)) {
                                                        msg = info.error;
                                                    } else {
                                                        msg = AppHolder.getString2(R.string.error_update_image) + "。";
                                                    }
                                                    subscriber.onError(new ErrorThrowable(-9999, msg));
                                                });
                                    }
                                }
                            }, new UploadOptions(null, null, false, (key, percent) -> {
                                // Each progress callback emits the same bean again with
                                // needShowProgress true and the latest percent. The lambda after
                                // this one is the cancellation signal, which returns state.failed.
                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    bean.needShowProgress = true;
                                    bean.percent = percent;
                                    subscriber.onNext(bean);
                                }
                            }, () -> state.failed));
                        } else {
                            // The same main-thread move as the no-network branch, checked once
                            // more on the main thread before the error is sent.
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                Observable.just("")
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> {
                                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                                subscriber.onError(new ErrorThrowable(-9999, AppHolder.getString2(R.string.error_update_image) + "~"));
                                            }
                                        }, o -> {
                                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                                subscriber.onError(new ErrorThrowable(-9999, AppHolder.getString2(R.string.error_update_image) + "~"));
                                            }
                                        });
                            }
                        }

                    }, o -> {
                        // Token request errors: an ErrorThrowable is sent as is after its code is
                        // overwritten with -9999 and an empty msg is replaced by the image-upload
                        // message plus ".". These changes happen on the main thread just before
                        // onError.
                        if (o instanceof ErrorThrowable) {
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                Observable.just("")
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(a -> {
                                            ((ErrorThrowable) o).code = -9999;
                                            ((ErrorThrowable) o).msg = !TextUtils.isEmpty(((ErrorThrowable) o).msg) ? ((ErrorThrowable) o).msg : AppHolder.getString2(R.string.error_update_image) + ".";
                                            subscriber.onError(o);
                                        }, a -> {
                                            ((ErrorThrowable) o).code = -9999;
                                            ((ErrorThrowable) o).msg = !TextUtils.isEmpty(((ErrorThrowable) o).msg) ? ((ErrorThrowable) o).msg : AppHolder.getString2(R.string.error_update_image) + ".";
                                            subscriber.onError(o);
                                        });
                            }
                        } else {
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                Observable.just("")
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(l -> {
                                            // Any other throwable, including null or one with an
                                            // empty message, is wrapped in a new ErrorThrowable
                                            // that carries its message or the same fallback text.
                                            String m = o != null && !TextUtils.isEmpty(o.getMessage()) ? o.getMessage() : AppHolder.getString2(R.string.error_update_image) + ".";
                                            subscriber.onError(new ErrorThrowable(-9999, m));
                                        }, l -> {
                                            String m = o != null && !TextUtils.isEmpty(o.getMessage()) ? o.getMessage() : AppHolder.getString2(R.string.error_update_image) + ".";
                                            subscriber.onError(new ErrorThrowable(-9999, m));
                                        });
                            }
                        }
                    });
        })
                .map(o -> (UploadProgressEvent) o)
                .doOnError(throwable -> state.failed = true);
    }

    /**
     * Holds the failure flag in an object because lambdas can only capture effectively final
     * locals. One instance per doUpload call is shared by the doOnError step and the cancellation
     * signal.
     */
    private static class UploadState {
        private boolean failed = false;
    }

}
