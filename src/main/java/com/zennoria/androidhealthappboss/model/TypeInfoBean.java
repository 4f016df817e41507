/*
 * Response shape for one type's details: status fields, then Data with an id, name, remark text,
 * counts, and lists of Gain, Banner and Member entries.
 */
package com.zennoria.androidhealthappboss.model;

import java.util.List;

public class TypeInfoBean {

    /**
     * code : SUCCESS
     * message : 项目详情
     * ext : success
     */
    public String code;
    public String message;
    public String ext;
    public Data data;

    public static class Data {
        /**
         * id : 3
         * name : 痘痘管理
         * remark : 根据肌肤的状态进行健康管理，促使体内外及精神持续处于良好状态，这样才能根治真正的痘痘引起的根源
         * videoCount : 1
         * studyCount : 0
         */

        public int id;
        public String name;
        /**
         * These lists are null unless set; nothing here replaces them with empty lists.
         */
        public List<Gain> gain;
        public String remark;
        public String videoRemark;
        /**
         * videoCount and studyCount are strings even though the sample shows numbers, so parse
         * them before counting.
         */
        public String videoCount;
        public String studyCount;
        public List<Banner> banner;
        public List<Member> member;
    }


    /**
     * Pairs a text with a color string. The no-argument constructor leaves both fields null so
     * they can be filled afterwards, and the two-argument one builds a complete entry in code.
     */
    public static class Gain {
        public String info;
        public String color;
        public Gain(){}
        public Gain(String info, String color) {
            this.info = info;
            this.color = color;
        }


    }

    /**
     * Carries only a name for each member.
     */
    public static class Member {
        public String name;
    }


    /**
     * All fields are public. status, type, sortOrder and advertType are strings holding
     * numeric-looking values, and remarks and openUrl can be empty.
     */
    public static class Banner {
        /**
         * id : 7
         * picAddress : /userfiles/projectType/3/201606290637395563238565524135270.jpg
         * type : 1
         * typeTableId : 1
         * status : 1
         * remarks :
         * createTime : 2016-06-29 06:36:04
         * sortOrder : 1
         * advertType : 0
         * openUrl :
         */
            public int id;
            public String name;
            public String picAddress;
            public String type;
            public int typeTableId;
            public String status;
            public String remarks;
            public String createTime;
            public String sortOrder;
            public String advertType;
            public String openUrl;
    }
}
