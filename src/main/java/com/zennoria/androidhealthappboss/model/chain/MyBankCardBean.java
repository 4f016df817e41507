/*
 * Holds code, message and ext strings plus a list of entries with bank name, card number, picture,
 * and background start and end strings; there is no logic.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class MyBankCardBean implements Serializable {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String bankName;
        public String cardNo;
        public String picAddress;
        public String backgroundStart;
        public String backgroundEnd;
    }
}
