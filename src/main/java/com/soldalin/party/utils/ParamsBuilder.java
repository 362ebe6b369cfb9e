/*
 * Collects string key-value pairs in a Properties object through a chained builder; commit acts
 * only when the privacy agreement is accepted and something was put.
 */
package com.soldalin.party.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.soldalin.party.app.App;
import com.soldalin.party.app.AppHolder;

import java.util.Properties;

public class ParamsBuilder {
    private Properties properties = new Properties();

    private ParamsBuilder() {

    }

    public static ParamsBuilder createNamed(String name) {
        return new ParamsBuilder();
    }

    public static ParamsBuilder create(@StringRes int nameRes, Object arg) {
        ParamsBuilder builder = new ParamsBuilder();
        final String name = AppHolder.getFormattedString(nameRes, arg);
        return builder;
    }

    public ParamsBuilder put(String name, String value) {
        // Null or empty values become "" because Properties rejects null values; a null name still
        // throws.
        value = TextUtils.isEmpty(value) ? "" : value;
        properties.setProperty(name, value);
        return this;
    }

    public void commit() {
        // 隐私协议状态，已同意才允许上报

        if (App.getInstance().isAgreement() && !properties.isEmpty()) {
            // 暂无上报
        }
    }
}
