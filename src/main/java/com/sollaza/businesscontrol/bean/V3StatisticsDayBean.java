/*
 * Read-only daily statistics in which each list entry carries its own count and a list of named
 * item counts. Nothing checks that an entry's count equals the sum of its items. For example,
 * items of 3 and 4 beside a count of 10 are kept as given.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3StatisticsDayBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int count;
        private List<ItemsBean> items;

        public int getCount() {
            return count;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String name;
            private int count;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
