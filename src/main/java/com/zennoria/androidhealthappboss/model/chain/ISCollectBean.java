/*
 * Holds code, message and ext strings with one DataBean carrying a single int flag.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class ISCollectBean {

    public String code;
    public String ext;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int iSFavorite;
    }
}
