/*
 * Holds code, message and ext strings plus a list of entries in which every value is a String,
 * including id, amount, level, aAMOUNT and oAMOUNT.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class WalletDetailedBean implements Serializable{

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String orderType;
        public String type;
        public String typeName;
        public String amount;
        public String aAMOUNT;
        public String oAMOUNT;
        public String level;
        public String createTime;
        public String optStatus;
        public String statusName;
    }
}
