/*
 * Lists selectable terminals, each with a name, county, city, region id and type, all kept as
 * strings and exposed through getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class SelectTerminalListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String county;
        private String city;
        /**
         * The region id is text, so comparisons need equals rather than ==.
         */
        private String regionId;
        private String type;

        public String getName() {
            return name;
        }

        public String getCounty() {
            return county;
        }

        public String getCity() {
            return city;
        }

        public String getRegionId() {
            return regionId;
        }

        public String getType() {
            return type;
        }
    }
}
