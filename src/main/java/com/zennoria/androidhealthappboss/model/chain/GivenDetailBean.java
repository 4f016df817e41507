/*
 * Maps one page of quotas already given: code, message and a list of rows with id, count, unit
 * price, amount, status and the taker's mobile, every value a String.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

/**
 * Answer of GivenDetail: one page of given quotas. status "0" can be withdrawn, "1" was taken
 * (by mobile), "2" is being paid, "3" was withdrawn.
 */
public class GivenDetailBean {
    private String code;
    private String message;
    /**
     * Stays null if the answer carries no data.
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
        private String id;
        private String nums;
        private String unitPrice;
        private String amount;
        /**
         * Kept as a String, so match it with equals; a null status matches none of the listed
         * codes.
         */
        private String status;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getNums() {
            return nums;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
