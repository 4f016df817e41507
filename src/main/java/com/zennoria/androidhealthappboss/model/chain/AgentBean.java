/*
 * Plain data holder with no logic: an outer object with code, message and ext strings and one
 * nested DataBean, each exposed both as a public field and through a getter/setter pair.
 * DataBean's fields are package-private, so code outside this package can reach them only through
 * its accessors.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class AgentBean {

    public String code;
    public DataBean data;
    public String ext;
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Every value here is stored as a String, including the totals and profit, so callers must
     * parse it before doing arithmetic. A value that was never set stays null.
     */
    public static class DataBean {

        String isProxy;

        public String getUpdateTip() {
            return updateTip;
        }

        public void setUpdateTip(String updateTip) {
            this.updateTip = updateTip;
        }

        /**
         * This field is declared among the accessors rather than with the other fields; where it
         * sits has no effect on behavior.
         */
        String updateTip;

        public String getIsProxy() {
            return isProxy;
        }

        public void setIsProxy(String isProxy) {
            this.isProxy = isProxy;
        }

        public String getProxyLevelName() {
            return proxyLevelName;
        }

        public void setProxyLevelName(String proxyLevelName) {
            this.proxyLevelName = proxyLevelName;
        }

        public String getProxyLevel() {
            return proxyLevel;
        }

        public void setProxyLevel(String proxyLevel) {
            this.proxyLevel = proxyLevel;
        }

        public String getAddTotal() {
            return addTotal;
        }

        public void setAddTotal(String addTotal) {
            this.addTotal = addTotal;
        }

        public String getDelTotal() {
            return delTotal;
        }

        public void setDelTotal(String delTotal) {
            this.delTotal = delTotal;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        /**
         * The proxy level is kept both as a raw value and as a display name, and nothing checks
         * that the two agree.
         */
        String proxyLevelName;
        String proxyLevel;
        String addTotal;
        String delTotal;
        String profit;

    }
}
