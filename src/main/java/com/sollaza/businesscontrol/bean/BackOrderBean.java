/*
 * Wraps one DataBean with an image, title lines, per-set figures and a list of labelled option
 * groups, all read-only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /rollbackOrder/queryPageElement: what the return screen shows. numberUnit is the points per set,
 * totalPrice the price per set, type 1 hides the price.
 */
public class BackOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        /**
         * title is a list of lines, not a single string.
         */
        private List<String> title;
        /**
         * numberUnit, type and totalPrice are primitives, so each reads 0 when never set.
         */
        private int numberUnit;
        private int type;
        private double totalPrice;
        private List<ListBean> list;

        public String getImg() {
            return img;
        }

        public List<String> getTitle() {
            return title;
        }

        public int getNumberUnit() {
            return numberUnit;
        }

        public int getType() {
            return type;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String showName;
            /**
             * Each row is itself a list of strings, and nothing here fixes how many entries a row
             * has.
             */
            private List<List<String>> showValueList;

            public String getShowName() {
                return showName;
            }

            public List<List<String>> getShowValueList() {
                return showValueList;
            }
        }
    }
}
