/*
 * Holds code, message and ext strings plus one DataBean with content, its own code, address, title
 * and share address.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class ShareContentBean {

    public String code;
    public DataBean data;
    public String ext;
    public String message;




    public static class DataBean {

        public String content;
        public String code;
        public String address;
        public String title;
        public String shareAddress;
    }
}
