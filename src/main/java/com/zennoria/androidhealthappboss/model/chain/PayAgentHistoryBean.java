/*
 * Holds code, message and ext strings plus a list of entries. Amounts are doubles, expireTime and
 * nowDate are longs, and createTime is text.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class PayAgentHistoryBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public String status;
        public int nums;
        public double unitPrice;
        public double amount;
        public String createTime;
        public String mobile;
        public long expireTime;
        public long nowDate;
        public int appId;
    }
}
