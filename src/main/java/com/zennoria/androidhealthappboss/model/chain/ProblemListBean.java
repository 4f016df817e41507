/*
 * Holds code, message and ext strings plus a list of entries with id, title and address; there is
 * no logic.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class ProblemListBean implements Serializable {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String title;
        public String address;

    }
}
