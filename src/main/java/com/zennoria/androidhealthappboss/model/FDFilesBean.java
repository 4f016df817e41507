/*
 * Response shape holding a count, a rate kept as text, and min, max, avg and sum statistics.
 */
package com.zennoria.androidhealthappboss.model;

public class FDFilesBean {

    /**
     * code : SUCCESS
     * message : 会员档案减肥记录
     * ext : success
     * data : {"cardStatistics":{"min":38,"sum":91,"avg":22.75,"max":34},"rate":"20.00%","count":4}
     */

    public String code;
    public String message;
    public String ext;
    public DataBean data;

    public static class DataBean {
        /**
         * max : 34
         * min : 38
         * avg : 22.75
         * sum : 91
         * rate : 20.00%
         * count : 4
         */


        public String rate;
        public int count;
        public CardStatisticsBean cardStatistics;

        public static class CardStatisticsBean {
            /**
             * Boxed Double, so a missing value stays null instead of becoming 0.
             */
            public Double min;
            public Double max;
            public Double avg;
            public Double sum;
        }
    }
}
