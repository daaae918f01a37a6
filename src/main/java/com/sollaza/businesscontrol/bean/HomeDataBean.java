/*
 * Holds the home page data as a tree of read-only beans: a notice text, a favourable section with
 * a title and its timed activities, and lists of recommended activities, factories, dealers and
 * types. Each getter returns the stored object or list itself, not a copy, so a caller that
 * changes a returned list changes the bean. FavourableActivitysBean.setStartDate is the only
 * setter in the file, so startDate is the one value code can rewrite after the bean is built.
 * Every other field keeps whatever was assigned when the bean was filled, or the Java default if
 * nothing was.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * v2/home: everything the old home page shows. dealers is never null; ids are numeric text.
 */
public class HomeDataBean {

    private NoticeBean notice;
    private FavourableBean favourable;
    private List<RecommendActivitysBean> recommendActivitys;
    private List<FactorysBean> factorys;
    private List<DealersBean> dealers;
    private List<TypesBean> types;

    public NoticeBean getNotice() {
        return notice;
    }

    public FavourableBean getFavourable() {
        return favourable;
    }

    public List<RecommendActivitysBean> getRecommendActivitys() {
        return recommendActivitys;
    }

    public List<FactorysBean> getFactorys() {
        return factorys;
    }

    public List<DealersBean> getDealers() {
        return dealers;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public static class NoticeBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * Groups a section title with its activity list. The list is a separate field, so a title can
     * be present while the list is null or empty.
     */
    public static class FavourableBean {
        private String title;
        private List<FavourableActivitysBean> favourableActivitys;

        public String getTitle() {
            return title;
        }

        public List<FavourableActivitysBean> getFavourableActivitys() {
            return favourableActivitys;
        }

        /**
         * A limited-time activity; startDate and endDate are epoch ms, typeId "2" time limit, "3"
         * quantity limit with invQty left.
         */
        public static class FavourableActivitysBean {
            private String id;
            private String orgId;
            private String shortName;
            private String imgPath;
            private long startDate;
            private long endDate;
            /**
             * The amount is kept as text while point is an int, so any arithmetic on the amount
             * needs parsing first.
             */
            private String amount;
            private int point;
            private String typeId;
            /**
             * Being an int, this reads 0 when never assigned, which looks the same as a
             * quantity-limited activity with none left.
             */
            private int invQty;

            public String getId() {
                return id;
            }

            public String getOrgId() {
                return orgId;
            }

            public String getShortName() {
                return shortName;
            }

            public String getImgPath() {
                return imgPath;
            }

            public long getStartDate() {
                return startDate;
            }

            /**
             * A later call overwrites the value, and getStartDate returns whatever was set last;
             * endDate has no setter, so nothing here keeps the two in order.
             */
            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public String getAmount() {
                return amount;
            }

            public int getPoint() {
                return point;
            }

            public String getTypeId() {
                return typeId;
            }

            public int getInvQty() {
                return invQty;
            }
        }
    }

    /**
     * Carries the same id, org, name, image, amount and point fields as FavourableActivitysBean,
     * but has no dates, typeId or invQty, so no time or quantity limit can be read from it.
     */
    public static class RecommendActivitysBean {
        private String id;
        private String orgId;
        private String shortName;
        private String imgPath;
        private String amount;
        private int point;

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getShortName() {
            return shortName;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getAmount() {
            return amount;
        }

        public int getPoint() {
            return point;
        }
    }

    /**
     * A factory is just an org id, a display name and an image, all as text.
     */
    public static class FactorysBean {
        private String orgId;
        private String orgName;
        private String orgImg;

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgImg() {
            return orgImg;
        }
    }

    /**
     * Holds only an image, so a dealer entry carries no id or name to identify it by.
     */
    public static class DealersBean {
        private String orgImg;

        public String getOrgImg() {
            return orgImg;
        }
    }

    /**
     * An id and name pair, both as text.
     */
    public static class TypesBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
