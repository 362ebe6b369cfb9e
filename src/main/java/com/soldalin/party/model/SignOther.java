/*
 * Holds the extra contact details of an activity: free text plus key/label/value entries. The KEY
 * constants list the contact kinds an entry key can take.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 额外联系信息
 */
public class SignOther implements Serializable {

    /**
     * Possible values of OtherInfo.key.
     */
    public static final String KEY_QQ = "qq";

    public static final String KEY_QQ_GROUP = "qqGroup";

    public static final String KEY_WEIXIN = "weixin";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_TEL = "tel";

    public static final String KEY_WEB = "web";

    @SerializedName("content")
    public String content;

    @SerializedName("infos")
    public List<OtherInfo> infos = new ArrayList<>();

    /**
     * Fills the detail_tip_contact resource with the content and a trailing newline, or with ""
     * when content is empty or null, so no blank line is added.
     */
    public String getContent() {
        return String.format(AppHolder.getString2(R.string.detail_tip_contact), TextUtils.isEmpty(content) ? "" : (content + "\n"));
    }

    public String getSignOtherTemp() {
        List<OtherInfo> list = new ArrayList<>();
        if (infos != null && !infos.isEmpty()) {
            for (OtherInfo info : infos) {
                if (TextUtils.isEmpty(info.value)) continue;
                list.add(info);
            }
        }
        // The JSON uses the serialized names content and infos, with each entry keyed k, l and v.
        return new Gson().toJson(this);
    }

    public static class OtherInfo implements Serializable {
        @SerializedName("k")
        public String key;

        @SerializedName("l")
        public String label;

        @SerializedName("v")
        public String value;
    }

}
