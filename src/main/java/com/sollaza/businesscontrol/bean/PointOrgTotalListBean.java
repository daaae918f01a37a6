/*
 * Models point totals grouped by organization. The outer list holds one ListBean per organization,
 * and each ListBean has the organization's name, its total points and a list of named point items.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class PointOrgTotalListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String orgName;
        /**
         * Total and item points are strings, so the caller has to parse them before summing or
         * comparing.
         */
        private String totalPoint;
        private List<ItemsBean> items;

        public String getOrgName() {
            return orgName;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String name;
            private String point;

            public String getName() {
                return name;
            }

            public String getPoint() {
                return point;
            }
        }
    }
}
