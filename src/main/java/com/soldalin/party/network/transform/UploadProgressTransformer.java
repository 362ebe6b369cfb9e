/*
 * Sorts a stream of upload events. Events flagged needShowProgress are sent to the default
 * EventBus. The remaining events reach onProgress through UploadProgressMapper, which reports a
 * non-empty uploadUrl to the optional listener. An event whose current size equals its total size
 * is marked fully uploaded and posted to the bus. Each event is emitted downstream as the same
 * object, whether or not it is complete.
 */
package com.soldalin.party.network.transform;

import android.text.TextUtils;

import com.soldalin.party.model.event.UploadProgressEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class UploadProgressTransformer implements Observable.Transformer<UploadProgressEvent, UploadProgressEvent> {
    private UploadUrlListener listener;

    public interface UploadUrlListener {
        void onUrlReady(String url);
    }

    public static UploadProgressTransformer create() {
        return new UploadProgressTransformer(null);
    }

    public static UploadProgressTransformer createWithListener(UploadUrlListener uploadUrlListener) {
        return new UploadProgressTransformer(uploadUrlListener);
    }

    private UploadProgressTransformer(UploadUrlListener uploadUrlListener) {
        this.listener = uploadUrlListener;
    }

    private UploadProgressEvent handleProgress(UploadProgressEvent uploadProgressEvent) {
        // With no listener, as from create(), the URL report is skipped but the completion check
        // below still runs.
        if (!(this.listener == null || TextUtils.isEmpty(uploadProgressEvent.uploadUrl))) {
            this.listener.onUrlReady(uploadProgressEvent.uploadUrl);
        }
        // Completion needs exact equality. For example, 1024 of 1024 sets isAllUpload and posts
        // the event, while 1000 of 1024 only passes it on.
        if (uploadProgressEvent.currentSize == uploadProgressEvent.totalSize) {
            uploadProgressEvent.isAllUpload = true;
            EventBus.getDefault().post(uploadProgressEvent);
        }
        return uploadProgressEvent;
    }

    public Observable<UploadProgressEvent> call(Observable<UploadProgressEvent> observable) {
        return observable.filter(uploadProgressEvent -> {
            // Progress events go to the bus and are not passed further down.
            if (uploadProgressEvent.needShowProgress) {
                EventBus.getDefault().post(uploadProgressEvent);
            }
            return !uploadProgressEvent.needShowProgress;
        }).map(new UploadProgressMapper(this));
    }

    public UploadProgressEvent onProgress(UploadProgressEvent uploadProgressEvent) {
        handleProgress(uploadProgressEvent);
        return uploadProgressEvent;
    }
}
