/*
 * Holds contacts in two levels: each outer entry has a group name and an inner list of people,
 * each with user id, name, organization, phone, portrait and a selection flag. Only select has a
 * setter, so it is the one per-person value a screen can toggle while the rest stays read-only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * im/contacts: the contacts in groups (upstream, downstream).
 */
public class ImContactsBean {

    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * The outer group. Its inner ListBean list uses the same field name, list, as the top level,
     * so getList() means groups here and people inside a group.
     */
    public static class ListBeanX {
        private String groupName;
        private List<ListBean> list;

        public String getGroupName() {
            return groupName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userId;
            private String name;
            private String orgName;
            private String tel;
            private String portrait;
            /**
             * Client side only: "0" not selected, "1" selected.
             */
            private String select;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getTel() {
                return tel;
            }

            public String getPortrait() {
                return portrait;
            }

            /**
             * Null until something assigns it, so a caller testing for "1" should compare as
             * "1".equals(getSelect()) to treat an unset flag as unselected.
             */
            public String getSelect() {
                return select;
            }

            /**
             * Stores the text exactly as given, without checking it against "0" or "1".
             */
            public void setSelect(String select) {
                this.select = select;
            }
        }
    }
}
