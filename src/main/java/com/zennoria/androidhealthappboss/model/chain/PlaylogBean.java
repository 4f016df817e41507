/*
 * Holds code, message and ext strings plus a list of entries, each linking a video id to its
 * group, lecturer and cover, with creation time given both as a long and as text.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class PlaylogBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * The accessor pair and the public isFree field are two routes to the same value.
         */
        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String isFree;

        public long id;
        public long videoGroupId;
        public int status;
        public int orderSort;
        public long videoId;
        public String videoName;
        public String convertAddress;
        public String coverssAddress;
        public long createTime;
        public String remark;
        public String lecturerId;
        public String lecturerName;
        public long appId;
        public String createTimeStr;
    }
}
