/*
 * Mutable holder for Navigator; each field keeps its Java default (false, null or 0) until its
 * setter is called, and no field depends on another.
 */
package com.zennoria.androidhealthappboss.events;

/**
 * What Navigator needs to open the player: full is true for a downloaded file played in
 * landscape.
 */
public class NavigatorDownloadFinish {
    private boolean full;
    private String videoUrl;
    /**
     * Kept beside videoUrl so a caller can carry two addresses for the same video; either may be
     * null.
     */
    private String videoUrlMp4;
    /**
     * Numeric ids, 0 when never set.
     */
    private long videoId;
    private long videoGroupId;

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlMp4() {
        return videoUrlMp4;
    }

    public void setVideoUrlMp4(String videoUrlMp4) {
        this.videoUrlMp4 = videoUrlMp4;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoGroupId() {
        return videoGroupId;
    }

    public void setVideoGroupId(long videoGroupId) {
        this.videoGroupId = videoGroupId;
    }
}
