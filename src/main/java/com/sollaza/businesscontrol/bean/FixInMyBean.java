package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /order/queryPageElement: what the order-ahead screen shows. numberUnit is the points per set,
 * totalPrice the price per set; list holds one "numberControl" element and "redio" elements whose
 * showValueList rows are [label, dealerId].
 */
public class FixInMyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private List<String> title;
        private int numberUnit;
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

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String showType;
            private String showName;
            private List<List<String>> showValueList;

            public String getShowType() {
                return showType;
            }

            public String getShowName() {
                return showName;
            }

            public List<List<String>> getShowValueList() {
                return showValueList;
            }
        }
    }
}
