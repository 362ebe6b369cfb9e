/*
 * Models a page component with a name, mode, integer type and a free-form data payload, plus the
 * nested picture and text classes that make up that payload. clone gives each copy its own payload
 * by running data through a Gson round-trip. For image components it then restores the local url
 * that the round-trip drops. DetailComponent holds the same fields in typed form, and its setters
 * build any missing picture or text wrapper before writing the value.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UiComponent implements Serializable, Cloneable {

    @SerializedName("name")
    public String  name;
    @SerializedName("mode")
    public int  mode;
    @SerializedName("type")
    public int  type;

    @SerializedName("data")
    public Object data;
    @SerializedName("msg")
    public String msg;



    public UiComponent clone() throws CloneNotSupportedException {
        UiComponent clone = (UiComponent) super.clone();
        // Serialising data and parsing it back into its runtime class gives an independent copy,
        // so edits to the clone's payload do not reach the original. super.clone alone would share
        // the payload.
        clone.data = data == null ? null : new Gson().fromJson(new Gson().toJson(data), data.getClass());
        // Picture.url is transient and Gson skips it, so after the round-trip it is null and is
        // refilled from networkUrl. This assumes an IMAGE component's data is a ComponentPicture
        // with a non-null picture.
        if (clone.type == DetailComponent.IMAGE) {
            ComponentPicture data = (ComponentPicture) clone.data;
            data.picture.url = data.picture.networkUrl;
        }
        return clone;
    }

    public boolean needUploadImage() {
        if (type == DetailComponent.IMAGE) {
            ComponentPicture data = (ComponentPicture) this.data;
            // A non-empty networkUrl that does not start with http counts as not yet uploaded. For
            // example, photo.jpg gives true, while a value starting with https gives false because
            // it also begins with http.
            return data.picture != null && !TextUtils.isEmpty(data.picture.networkUrl) && !data.picture.networkUrl.startsWith("http");
        }
        return false;
    }



    public static class DetailComponent extends BaseInfo implements Serializable{

        /**
         * 添加的添加卡片
         */
        public static final int ADD = 0;
        /**
         * 图片 卡
         */
        public static final int IMAGE = 4;
        /**
         * 文本
         */
        public static final int TEXT = 5;


        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String               name;
        @SerializedName("mode")
        public int                  mode;
        @SerializedName("msg")
        public String               msg;

        @SerializedName("appshow")
        public int                  appShow;

        public ComponentText mText;
        public ComponentPicture mPicture;

        public DetailComponent(Picture picture) {
            this(IMAGE, new ComponentPicture(picture));
        }

        public DetailComponent(Text text) {
            this(TEXT, new ComponentText(text));
        }

        public DetailComponent(int type, ComponentPicture picture) {
            this.type = type;
            this.mPicture = picture;
        }

        public DetailComponent(int type, ComponentText text) {
            this.type = type;
            this.mText = text;
        }

        public DetailComponent(int type) {
            this.type = type;
        }

        public boolean isShow() {
            // Only the value 1 counts as shown; 0 and any other value give false.
            return appShow == 1;
        }

        /**
         * 是否为无法识别的类型（不是添加、图片或文本）
         */
        public boolean isUnknown() {
            return type != ADD && type != IMAGE && type != TEXT;
        }


        public void setComponentPicture(String url) {
            // Existing wrapper and picture objects are kept and only their two url fields are
            // overwritten, so style data on them survives.
            this.mPicture = this.mPicture == null ? new ComponentPicture(new Picture(url)) : this.mPicture;
            this.mPicture.picture = this.mPicture.picture == null ? new Picture(url) : this.mPicture.picture;
            this.mPicture.picture.url = url;
            this.mPicture.picture.networkUrl = url;
        }

        public void setComponentText(String text) {
            this.mText = this.mText == null ? new ComponentText(new Text(text)) : this.mText;
            this.mText.text = this.mText.text == null ? new Text(text) : this.mText.text;
            this.mText.text.text = text;
        }
    }


    public static class Picture extends BaseInfo implements Serializable {
        @SerializedName("s")
        public String       mStyle;
        @SerializedName("u")
        public String       networkUrl;
        /**
         * Transient, so neither Gson nor Java serialisation keeps it. Only networkUrl is written
         * out, under key u.
         */
        public transient String url;

        public Picture(String url) {
            this.url = url;
            this.networkUrl = url;
        }
    }

    public static class Text extends BaseInfo implements Serializable {
        @SerializedName("s")
        public String mStyle;
        @SerializedName("t")
        public String text;

        public Text(String text) {
            this.text = text;
        }
    }

    public static class ComponentPicture extends BaseInfo implements Serializable {

        @SerializedName("p")
        public Picture picture;

        public ComponentPicture(Picture picture) {
            this.picture = picture;
        }
    }

    public static class ComponentText extends BaseInfo implements Serializable {
        @SerializedName("t")
        public Text text;

        public ComponentText(Text text) {
            this.text = text;
        }
    }
}
