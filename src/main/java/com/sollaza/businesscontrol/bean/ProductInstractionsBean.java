/*
 * Holds a product's name and two lists of title and content pairs. NameListBean and ListBean have
 * identical fields but are separate types, so one cannot be passed where the other is expected.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductInstractionsBean {
    private String name;
    private List<NameListBean> nameList;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public List<NameListBean> getNameList() {
        return nameList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class NameListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Same shape as NameListBean, and a field added to one is not present on the other.
     */
    public static class ListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
