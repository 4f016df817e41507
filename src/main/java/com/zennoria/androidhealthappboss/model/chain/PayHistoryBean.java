/*
 * Holds code, message and ext strings plus a list of entries with id, a double amount, an order
 * number and creation time text.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class PayHistoryBean implements Serializable{

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public double amount;
        public String orderNo;
        public String createTime;
    }
}
