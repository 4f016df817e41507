/*
 * Holds code, message and ext strings plus a list of entries with mobile, creation time text and
 * an int amount.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class TeamRecordBean implements Serializable{

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String mobile;
        public String createTime;
        public int amount;
    }
}
