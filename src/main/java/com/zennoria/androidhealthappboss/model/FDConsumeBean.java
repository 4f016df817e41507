/*
 * Response shape for a member consumption listing: a code, message and ext, then one page of bill
 * rows with its page number.
 */
package com.zennoria.androidhealthappboss.model;

import java.util.List;

public class FDConsumeBean {

    /**
     * code : SUCCESS
     * message : 会员消费统计
     * ext : success
     */

    public String code;
    public String message;
    public String ext;
    public DataBean data;

    public static class DataBean {
        /**
         * pageNo : 1
         */

        public int pageNo;
        /**
         * Null when no list was set. In each row, price is an int and billingTime is kept as text.
         */
        public List<ListBean> list;

        public static class ListBean {
            /**
             * orderBillType : 3
             * shopId : 1
             * appUserId : 1
             * name : wo
             * memberCardId : 6
             * price : 2000
             * billingTime : 2016-07-12
             * billId : 35
             */

            public int orderBillType;
            public int shopId;
            public int appUserId;
            public String name;
            public int memberCardId;
            /**
             * An int, so fractional amounts cannot be held in this field.
             */
            public int price;
            public String billingTime;
            public int billId;
        }
    }
}
