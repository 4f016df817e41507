/*
 * Holds code, message and ext strings plus a list of entries with id, name, two address strings,
 * times, duration, a free flag and lecturer name.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class SearchDetiletBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * The isFree accessors sit above the field's declaration; they and direct field access
         * reach the same String.
         */
        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public int id;
        public String name;
        public String convertAddress;
        public String coverssAddress;
        public String createTime;
        public String updateTime;
        public String duration;
        public String isFree;
        public String lecturerName;
    }
}
