package com.zennoria.androidhealthappboss.model.videocollectinfo;

/**
 * Answer of CHAIN_VIDEO_PLAY_AND_FETCH_INFO: one video collection with its lecturer, episodes and
 * recommended groups.
 */
public class VideoCollectionInfo {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
