/*
 * Maps one page of agent income records: code and message of the answer and a list of rows, each
 * with a mobile, a profit and a time, all kept as Strings.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

/**
 * Answer of DetailView: one page of agent income records.
 */
public class DetailViewBean {
    private String code;
    private String message;
    /**
     * Has no initializer, so it stays null if the answer carries no data.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String profit;
        private String time;

        public String getMobile() {
            return mobile;
        }

        public String getProfit() {
            return profit;
        }

        public String getTime() {
            return time;
        }
    }
}
