/*
 * Wraps a single int quantity under data; it reads 0 until assigned.
 */
package com.sollaza.businesscontrol.bean;

public class OddMealNumberBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int quantity;

        public int getQuantity() {
            return quantity;
        }
    }
}
