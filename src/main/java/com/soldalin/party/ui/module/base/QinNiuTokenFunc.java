package com.soldalin.party.ui.module.base;

import com.soldalin.party.model.QinNiuToken;

import rx.functions.Func1;

public final class QinNiuTokenFunc implements Func1 {
    public final boolean flag;

    public QinNiuTokenFunc(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object call(Object obj) {
        boolean flag = this.flag;
        QinNiuToken token = (QinNiuToken) obj;
        // The token is passed to the helper together with the flag and returned unchanged, so the
        // stream continues with the same object.
        QinNiuTokenHelper.access$1000(flag, token);
        return token;
    }
}
