/*
 * Hands each Bitmap emitted by an RxJava stream, together with the ShareEntityBuilder captured at
 * construction, to WXEntryActivity.ShareListener.saveShareImage, then passes that same builder
 * downstream so later steps keep working on it.
 */
package com.soldalin.party.wxapi;

import android.graphics.Bitmap;

import com.soldalin.socialshare.model.ShareEntityBuilder;

import rx.functions.Func1;

/* compiled from: lambda */
public final /* synthetic */ class ShareBitmapFunc implements Func1 {
    public final /* synthetic */ ShareEntityBuilder builder;

    public /* synthetic */ ShareBitmapFunc(ShareEntityBuilder shareEntityBuilder) {
        this.builder = shareEntityBuilder;
    }

    public final Object call(Object obj) {
        ShareEntityBuilder shareEntityBuilder = this.builder;
        WXEntryActivity.ShareListener.saveShareImage(shareEntityBuilder, (Bitmap) obj);
        return shareEntityBuilder;
    }
}
