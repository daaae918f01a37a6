package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /activity/factorys and /activity/dealers: the organisations an activity list can be filtered by.
 */
public class ActivityTabBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
