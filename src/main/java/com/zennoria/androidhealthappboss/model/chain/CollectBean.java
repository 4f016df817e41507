/*
 * Holds code, message and ext strings plus a list of entries with group, lecturer and favorite
 * ids, cover, status, update time and a free flag.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class CollectBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * isFree is public and also has an accessor pair; both routes reach the same String field.
         */
        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String isFree;

        public long videoGroupId;
        public String name;
        public long lecturerId;
        public String lecturerName;
        public long favoriteId;
        public String coverssAddress;
        public String status;
        public String updateTime;
    }
}
