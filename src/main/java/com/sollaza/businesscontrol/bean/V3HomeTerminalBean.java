/*
 * Read-only model of a home screen with function entries, a notice, recommended products, one
 * recommended factory block and activities. Its FunsBean and NoticeBean reuse the
 * V3HomeFactoryBean types unchanged, so their fields and setters come from there.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3HomeTerminalBean {
    private List<FunsBean> funs;
    private NoticeBean notice;
    private List<RecommendProductsBean> recommendProducts;
    private RecommendFactoryBean recommendFactory;
    private List<ActivitiesBean> activities;

    public List<FunsBean> getFuns() {
        return funs;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<RecommendProductsBean> getRecommendProducts() {
        return recommendProducts;
    }

    public RecommendFactoryBean getRecommendFactory() {
        return recommendFactory;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    /**
     * Empty subclass, so all of its fields and setters are inherited from
     * V3HomeFactoryBean.FunsBean.
     */
    public static class FunsBean extends V3HomeFactoryBean.FunsBean {
    }

    public static class NoticeBean extends V3HomeFactoryBean.NoticeBean {
    }

    /**
     * Only id has a setter, so code can reassign a product's id but not its commonName or photo.
     */
    public static class RecommendProductsBean {
        private String id;
        private String commonName;
        private String photo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommonName() {
            return commonName;
        }

        public String getPhoto() {
            return photo;
        }
    }

    public static class RecommendFactoryBean {
        /**
         * recommendFactory is a single object, not a list, and it may be null.
         */
        private String orgId;
        private String banner;

        public String getOrgId() {
            return orgId;
        }

        public String getBanner() {
            return banner;
        }
    }

    public static class ActivitiesBean {
        private String id;
        private String name;
        private String orgShortName;
        /**
         * point is a string, matching V3HomeSalesmanBean.ActivitiesBean.
         */
        private String point;
        /**
         * endDate is a long and invQty an int, while typeId stays a String as in the activity list
         * beans.
         */
        private long endDate;
        private String typeId;
        private int invQty;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrgShortName() {
            return orgShortName;
        }

        public String getPoint() {
            return point;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getInvQty() {
            return invQty;
        }
    }
}
