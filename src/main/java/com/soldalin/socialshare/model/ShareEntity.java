/*
 * A data bag whose fields are package-private, so ShareEntityBuilder in the same package fills
 * them while other code only reads through the getters.
 */
package com.soldalin.socialshare.model;

import java.util.ArrayList;

/**
 * What a platform shares. The handlers pick the media by what is set: a local image, then a web
 * page, video, music, mini program, and plain text last.
 */
public class ShareEntity {
    /**
     * Every getter returns null, or 0 for the type, for a field that was never set.
     */
    String title;
    String content;
    String targetUrl;
    String imageUrl;
    ArrayList<String> imageUrls;
    String imagePath;
    String thumbPath;
    String musicUrl;
    String videoUrl;
    String miniProgramUserName;
    String miniProgramPath;
    /**
     * Stays 0 when no mini program type is given.
     */
    int miniProgramType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * musicUrl is the only field with a public setter, so it can be added after the entity is
     * built.
     */
    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }
}
