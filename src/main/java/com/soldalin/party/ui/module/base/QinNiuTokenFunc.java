/*
 * Map step that caches each token through ImageUploader together with the flag given at
 * construction, then passes the same token on unchanged.
 */
package com.soldalin.party.ui.module.base;

import com.soldalin.party.model.QinNiuToken;

import rx.functions.Func1;

public final class QinNiuTokenFunc implements Func1<QinNiuToken, QinNiuToken> {
    public final boolean flag;

    public QinNiuTokenFunc(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final QinNiuToken call(QinNiuToken token) {
        boolean flag = this.flag;
        ImageUploader.cacheToken(flag, token);
        return token;
    }
}
