/*
 * Holds code, message and ext strings plus one DataBean of profile fields: id, name, sex, photo,
 * several text fields, a video address and cover, and an int video count.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class TeacherDetailBean {

    public String code;
    public String ext;
    public DataBean data;
    public String message;

    public static class DataBean {

        public long id;
        public String sex;
        public String photo;
        public String introduction;
        public String goodField;
        public String honor;
        public String videoAddress;
        public String videoCoverAddress;
        public int videoCount;
        public String name;

    }
}
