/*
 * Holds code, message and ext strings plus one DataBean describing an account and its current
 * level, with a list of ProxyLevelInfoBean options.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class OpenAgentBean {

    public String code;
    public String ext;
    public DataBean data;
    public String message;

    public static class DataBean {

        /**
         * account is a boxed Double, so it can be null; unboxing it while it is null throws a
         * NullPointerException.
         */
        public Double account;
        public String isProxy;
        public String appId;
        public String mobile;
        public String proxyLevel;
        public String proxyLevelName;
        public List<ProxyLevelInfoBean> proxyLevelInfo;

        public static class ProxyLevelInfoBean {

            public long id;
            public int level;
            public String name;
            public double amount;
            public int nums;
            public double unitPrice;
            public int promotionLowNum;
            public String remark;
        }
    }
}
