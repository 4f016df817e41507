/*
 * Holds code, message and ext strings plus a list of entries with title, start time, address,
 * phone and status, all kept as text.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class OrderHistoryBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String title;
        public String classStartTime;
        public String classAddress;
        public String advicePhone;
        public String status;
    }
}
