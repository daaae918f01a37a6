/*
 * Lists name and id pairs. Unlike the other beans, ListBean declares a constructor that takes both
 * values, so code can build entries directly.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class NewsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String id;

        /**
         * This is the only constructor declared, so Java code cannot create a ListBean without
         * giving both values.
         */
        public ListBean(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
