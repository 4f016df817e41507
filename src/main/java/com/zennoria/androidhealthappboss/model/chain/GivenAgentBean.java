/*
 * Maps the answer about handing out agent quota: code and message, and a DataBean holding the
 * balance as a String and the list of ProxyLevel entries. Each level carries its count, unit price
 * and amount as Strings, a hand-out flag, and four fields that describe the share page. Most
 * fields have setters so a screen can change a parsed answer, but level and sharePhoto can only be
 * read.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.ArrayList;

/**
 * Answer of GiveAgent: the quota balance and the agent levels that can be handed out.
 */
public class GivenAgentBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, so callers parse it themselves before any arithmetic; nothing here checks that
         * it is numeric.
         */
        private String balance;
        /**
         * Declared as ArrayList rather than List, so it can be passed where an ArrayList is
         * required without copying.
         */
        private ArrayList<ProxyLevel> proxyLevel;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public ArrayList<ProxyLevel> getProxyLevel() {
            return proxyLevel;
        }

        public void setProxyLevel(ArrayList<ProxyLevel> proxyLevel) {
            this.proxyLevel = proxyLevel;
        }
    }

    /**
     * One level; canHandOut "1" means it can be given now. address, title, content and
     * sharePhoto make up the share page.
     */
    public static class ProxyLevel {
        /**
         * nums, unitPrice and amount are separate Strings; nothing in this class checks that
         * amount equals nums times unitPrice.
         */
        private String nums;
        private String unitPrice;
        private String amount;
        /**
         * Compare with "1".equals(...), which also treats null as not available.
         */
        private String canHandOut;
        private String level;
        private String address;
        private String title;
        private String content;
        private String sharePhoto;

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCanHandOut() {
            return canHandOut;
        }

        public void setCanHandOut(String canHandOut) {
            this.canHandOut = canHandOut;
        }

        public String getLevel() {
            return level;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSharePhoto() {
            return sharePhoto;
        }
    }
}
