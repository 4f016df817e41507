/*
 * Holds code, message and ext strings plus a list of entries with id, member limit, deadline text,
 * title and photo address; there is no logic.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.util.List;

public class EnrollingBean {

    public String code;
    public String ext;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public int classMaxMember;
        public String registrationDeadine;
        public String title;
        public String photoAddress;
    }
}
