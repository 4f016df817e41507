/*
 * Holds code, message and ext strings plus one DataBean of int counters and balance, with a nested
 * list of AppUsersBean members, each with id, inviting app id, mobile, opening date, level and
 * time.
 */
package com.zennoria.androidhealthappboss.model.chain;

import java.io.Serializable;
import java.util.List;

public class MyTeamBean implements Serializable{

    public String code;
    public String ext;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int isProxy;
        public int allCount;
        public int allVipCount;
        public int countVipUser;
        public int countUser;
        public int countCommonUser;
        public int balance;
        /**
         * The counts and this list are separate fields; nothing ties allCount to the list's size.
         */
        public List<AppUsersBean> appUsers;

        public static class AppUsersBean {

            public int id;
            public int invitationAppId;
            public String mobile;
            public String openingDate;
            public int level;
            public String levelName;
            public String time;
        }
    }
}
