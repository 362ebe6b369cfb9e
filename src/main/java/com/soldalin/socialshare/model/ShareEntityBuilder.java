/*
 * Collects share content into one ShareEntity through chained setters and parcels it with the
 * report fields, so it can reach the share screen. getEntity hands out that same entity, not a
 * copy. Only the title, content, target URL, image URL and image path cross the parcel, along with
 * pageName, shareType and logExtra.
 */
package com.soldalin.socialshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds the ShareEntity handed to the share screen, together with what the screen reports about
 * the share: the page it came from and the share type (0 none, 1 tag, 2 activity, 3 invitation).
 */
public class ShareEntityBuilder implements Parcelable {
    /**
     * Created once per builder, so setters called after getEntity change the entity already handed
     * out.
     */
    private final ShareEntity entity = new ShareEntity();
    /**
     * pageName and logExtra have no setters and are assigned directly.
     */
    public String pageName;
    public int shareType;
    public String logExtra;

    public ShareEntityBuilder() {
    }

    public ShareEntityBuilder setTitle(String title) {
        entity.title = title;
        // Returning this lets calls chain, as in new
        // ShareEntityBuilder().setTitle(t).setContent(c).
        return this;
    }

    public ShareEntityBuilder setContent(String content) {
        entity.content = content;
        return this;
    }

    public ShareEntityBuilder setTargetUrl(String targetUrl) {
        entity.targetUrl = targetUrl;
        return this;
    }

    public ShareEntityBuilder setImageUrl(String imageUrl) {
        entity.imageUrl = imageUrl;
        return this;
    }

    /**
     * A local image file; WeChat and Weibo share it instead of the link.
     */
    public ShareEntityBuilder setImagePath(String imagePath) {
        entity.imagePath = imagePath;
        return this;
    }

    public ShareEntityBuilder setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareEntity getEntity() {
        return entity;
    }

    /**
     * Entity fields outside these five, such as musicUrl or videoUrl, come back null after a
     * parcel round trip.
     */
    protected ShareEntityBuilder(Parcel in) {
        entity.title = in.readString();
        entity.content = in.readString();
        entity.targetUrl = in.readString();
        entity.imageUrl = in.readString();
        entity.imagePath = in.readString();
        pageName = in.readString();
        shareType = in.readInt();
        logExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor, field for field.
        dest.writeString(entity.title);
        dest.writeString(entity.content);
        dest.writeString(entity.targetUrl);
        dest.writeString(entity.imageUrl);
        dest.writeString(entity.imagePath);
        dest.writeString(pageName);
        dest.writeInt(shareType);
        dest.writeString(logExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareEntityBuilder> CREATOR = new Creator<ShareEntityBuilder>() {
        @Override
        public ShareEntityBuilder createFromParcel(Parcel in) {
            return new ShareEntityBuilder(in);
        }

        @Override
        public ShareEntityBuilder[] newArray(int size) {
            return new ShareEntityBuilder[size];
        }
    };
}
