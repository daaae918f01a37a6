package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductListBean {
    private List<ProductActionBean> list;

    public List<ProductActionBean> getList() {
        return list;
    }

    public static class ProductActionBean {
        private String id;
        private String imgPath;
        private String name;
        private String joinedNumber;
        private String point;
        private String praiseRate;
        private long endDate;
        private int typeId;

        public String getId() {
            return id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getName() {
            return name;
        }

        public String getJoinedNumber() {
            return joinedNumber;
        }

        public String getPoint() {
            return point;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
