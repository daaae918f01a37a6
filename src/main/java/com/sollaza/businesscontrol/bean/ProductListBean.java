/*
 * Wraps a list of product activity rows whose fields all come from the inherited product-page
 * activity type.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductListBean {
    private List<ProductActionBean> list;

    public List<ProductActionBean> getList() {
        return list;
    }

    /** 与商品详情里的活动行相同的字段 */
    public static class ProductActionBean extends ProductFragmentBean.ActivitysBean.ListBean {
    }
}
