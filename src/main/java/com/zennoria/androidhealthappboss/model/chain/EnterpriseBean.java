/*
 * Holds code, message and ext strings plus a list of entries with id, name, two address strings,
 * duration, and create and update times, all kept as text except id.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class EnterpriseBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String name;
        public String coverssAddress;
        public String convertAddress;
        public String duration;
        public String createTime;
        public String updateTime;
    }
}
