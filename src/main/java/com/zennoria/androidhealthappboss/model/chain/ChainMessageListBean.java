/*
 * Holds code, message and ext strings with a list of message entries; it implements Serializable
 * but adds no logic.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class ChainMessageListBean implements Serializable {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    /**
     * Creation time is given both as a long and as preformatted text, while read time is given
     * only as text.
     */
    public static class DataBean {

        public int tableId;
        public int type;
        public int status;
        public long createTime;
        public String readTime;
        public String readTimeStr;
        public String createTimeStr;
        public int id;
        public String mobiCAct;
        public int appId;
        public String titleType;
        public String content;
    }
}
