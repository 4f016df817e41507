/*
 * Holds code, message and ext strings plus one DataBean for a video group with its details and a
 * nested list of VideosBean entries. Each entry carries its own id, name, times, cover, address
 * and duration.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class PlayAndRecommendBean implements Serializable{

    public String code;
    public String ext;
    public DataBean data;
    public String message;

    public static class DataBean {

        public long id;
        public String remark;
        public String name;
        public String address;

        public String convertAddress;
        public String duration;
        /**
         * videoCount, praise and isPraise are all strings, so any count must be parsed before it
         * is used in arithmetic.
         */
        public String videoCount;
        public int videoTypeId;
        public int status;
        public String coverssAddress;
        public String createTime;
        public String updateTime;
        public String isFree;
        public String praise;
        public String isPraise;
        public List<VideosBean> videos;

        public static class VideosBean {

            public long id;
            public String name;
            public String createTime;
            public String updateTime;
            public String coverssAddress;
            public String convertAddress;
            public String duration;
        }
    }
}
