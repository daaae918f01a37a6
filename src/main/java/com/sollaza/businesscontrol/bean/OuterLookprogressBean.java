/*
 * Holds progress data under data: a leader with a name and portrait, and a list of members, each
 * with a portrait, rank, name, quantity, organization name and a double percent. Every field is
 * read-only. rank and quantity are text while percent is a number, so ordering or summing members
 * takes parsing first.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class OuterLookprogressBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private LeaderBean leader;
        private List<MembersBean> members;

        public LeaderBean getLeader() {
            return leader;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class LeaderBean {
            private String userName;
            private String portrait;

            public String getUserName() {
                return userName;
            }

            public String getPortrait() {
                return portrait;
            }
        }

        public static class MembersBean {
            private String portrait;
            /**
             * Kept as text, so sorting on it as a string puts "10" before "2"; parse it before
             * ordering by rank.
             */
            private String rank;
            private String userName;
            private String quantity;
            private String orgName;
            /**
             * A double; nothing here fixes whether it runs from 0 to 1 or from 0 to 100.
             */
            private double percent;

            public String getPortrait() {
                return portrait;
            }

            public String getRank() {
                return rank;
            }

            public String getUserName() {
                return userName;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getOrgName() {
                return orgName;
            }

            public double getPercent() {
                return percent;
            }
        }
    }
}
