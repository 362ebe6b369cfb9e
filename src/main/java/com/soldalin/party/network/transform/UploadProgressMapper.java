/*
 * Casts each element to UploadProgressEvent and hands it to the transformer's onProgress,
 * returning the same event it received.
 */
package com.soldalin.party.network.transform;

import com.soldalin.party.model.event.UploadProgressEvent;

import rx.functions.Func1;

public final class UploadProgressMapper implements Func1 {
    public final UploadProgressTransformer transformer;

    public UploadProgressMapper(UploadProgressTransformer uploadProgressTransformer) {
        this.transformer = uploadProgressTransformer;
    }

    public final Object call(Object obj) {
        return this.transformer.onProgress((UploadProgressEvent) obj);
    }
}
