/*
 * Holds code, message and ext strings plus a list of card entries, each with id, sort order, name,
 * picture, remark, status and start/end background values.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class CheckCardListBean implements Serializable{

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public int orderSort;
        public String name;
        public String picAddress;
        public String remark;
        public String status;
        public String backgroundStart;
        public String backgroundEnd;
    }
}
