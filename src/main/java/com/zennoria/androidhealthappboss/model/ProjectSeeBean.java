package com.zennoria.androidhealthappboss.model;

import java.util.List;

public class ProjectSeeBean {

    /**
     * code : SUCCESS
     * message : 项目卡统计
     * ext : success
     */

    public String code;
    public String message;
    public String ext;
    /**
     * data is a list with one entry per project card. It is null when absent.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * total : 1
         * memberPrice : 1.0
         * id : 5
         * name : 新朋友
         * normalPrice : 1
         */

        public int total;
        /**
         * memberPrice is a double and normalPrice an int. The sample has 1.0 and 1.
         */
        public double memberPrice;
        public int id;
        public String name;
        public int normalPrice;
    }
}
