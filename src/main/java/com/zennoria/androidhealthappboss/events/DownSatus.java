/*
 * Plain serializable download record whose fields are public and also reachable through getters
 * and setters; it carries progress as current and total and a state code in statu.
 */
package com.zennoria.androidhealthappboss.events;

import java.io.Serializable;

/**
 * Download record, saved by DbUtils (key: id, the Base64 of uniqueUrl) and posted on EventBus.
 * statu: 1 done, 2 failed, 3 loading, 4 paused, 5 started, 6 waiting.
 */
public class DownSatus implements Serializable {
    /**
     * Fixed at 1 so records written earlier stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String uniqueUrl;
    public String videoUrl;
    public String pictureUrl;
    public String title;
    public String filePath;
    public String videoId;
    public long duration;
    /**
     * Paired with total: FileUtil.getPercent(50, 200) gives 25, and a total still 0 gives 0.
     */
    public long current;
    public long total;
    public int statu;

    public DownSatus() {
    }

    public String getId() {
        return id;
    }

    public String getUniqueUrl() {
        return uniqueUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
