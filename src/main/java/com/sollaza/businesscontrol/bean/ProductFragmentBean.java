/*
 * Aggregates what one product page needs: a share link and title, the product itself, its
 * activities with the highest point value, and the dealers offering it with prices. Every nested
 * type exposes getters only, so each field stays at its Java default (null, 0, false) unless it is
 * populated from outside. ProductListBean reuses the activity row type ListBean through
 * inheritance, so adding or changing fields there changes that list's rows too.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductFragmentBean {
    private String shareUrl;
    private String shareTitle;
    private ProductBean product;
    private ActivitysBean activitys;
    /**
     * Stays null if never populated, so iterating over it needs a null check.
     */
    private List<DealersBean> dealers;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ActivitysBean getActivitys() {
        return activitys;
    }

    public List<DealersBean> getDealers() {
        return dealers;
    }

    public static class ProductBean {
        /**
         * A primitive boolean, so an absent value reads as false.
         */
        private boolean followState;
        private String name;
        private String spec;
        private String unit;
        private String sales;
        private String remark;
        private String orgName;
        /**
         * Image references are held as strings, and the list is null when unset.
         */
        private List<String> images;

        public boolean isFollowState() {
            return followState;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        public String getSales() {
            return sales;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrgName() {
            return orgName;
        }

        public List<String> getImages() {
            return images;
        }
    }

    public static class ActivitysBean {
        /**
         * The maximum point is text, while each ListBean row carries its own point string.
         */
        private String maxPoint;
        private List<ListBean> list;

        public String getMaxPoint() {
            return maxPoint;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * ProductListBean.ProductActionBean subclasses this type, so these private fields and
         * their getters also serve that type.
         */
        public static class ListBean {
            private String id;
            private String imgPath;
            private String name;
            private String joinedNumber;
            private String point;
            private String praiseRate;
            /**
             * Held as a long rather than text, unlike the other numeric-looking fields here, and 0
             * when unset.
             */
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

    public static class DealersBean {
        private String dealerId;
        private String dealerName;
        /**
         * Prices use double here, whereas the cart beans such as ShoppingCartItemBean carry price
         * as a String, so values passing between them need conversion.
         */
        private double price;
        private double originalPrice;
        /**
         * A primitive flag that defaults to false.
         */
        private boolean pur;

        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public boolean isPur() {
            return pur;
        }
    }
}
