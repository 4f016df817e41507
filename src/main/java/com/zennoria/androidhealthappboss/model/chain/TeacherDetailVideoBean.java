/*
 * Holds code, message and ext strings plus a list of entries with id, name, update time, cover,
 * lecturer and free flag as text.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class TeacherDetailVideoBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String name;
        public String updateTime;
        public String coverssAddress;
        public String lecturer;
        public String isFree;
    }
}
