/*
 * Holds the parsed activity details. Gson fills every field from JSON keys that match the field
 * names, since the class has no setters or constructors. Parcelable works by serializing the whole
 * object to one JSON string and parsing it back. So whatever Gson serializes survives the trip,
 * and no field-by-field write order has to match a read order.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * activity/details. Parcelable because the detail screen hands it to its fragments and to
 * FixInNewActivity; the whole bean travels in the Parcel as its JSON text.
 */
public class ActionDetailBean implements Parcelable {

    /**
     * Null when the JSON has no "data" key, because Gson leaves missing fields at their defaults.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String orgId;
        private String orgType;//"1" 渠道商 "2" 零售终端
        private String orgName;
        private String orgPhoto;
        private String imgPath;
        /**
         * This list, like the ones below, is returned as held, without copying, and is null when
         * the key is absent.
         */
        private List<String> images;
        private String shareUrl;
        private String shareTitle;
        /**
         * Start and end are kept as the raw numbers from the JSON; this class does no conversion.
         */
        private long startDate;
        private long endDate;
        private int followState;//0 未关注
        /**
         * Numeric fields default to 0 when missing, and the getters cannot tell that apart from a
         * real zero.
         */
        private float amount;
        private String praiseRate;//好评率 0~1
        private int joinedNumber;
        private float score;
        private int typeId;//1 不限 2 定时限购 3 数量限购
        private int quantityLimit;//0 不限
        private String description;
        private List<PointRulesBean> pointRules;
        private List<ActivityProductsBean> activityProducts;
        private List<ActivityDealersBean> activityDealers;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgType() {
            return orgType;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgPhoto() {
            return orgPhoto;
        }

        public String getImgPath() {
            return imgPath;
        }

        public List<String> getImages() {
            return images;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getFollowState() {
            return followState;
        }

        public float getAmount() {
            return amount;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public int getJoinedNumber() {
            return joinedNumber;
        }

        public float getScore() {
            return score;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getQuantityLimit() {
            return quantityLimit;
        }

        public String getDescription() {
            return description;
        }

        public List<PointRulesBean> getPointRules() {
            return pointRules;
        }

        public List<ActivityProductsBean> getActivityProducts() {
            return activityProducts;
        }

        public List<ActivityDealersBean> getActivityDealers() {
            return activityDealers;
        }

        public static class PointRulesBean {
            private String roleName;
            private int point;

            public String getRoleName() {
                return roleName;
            }

            public int getPoint() {
                return point;
            }
        }

        /**
         * All product fields, including quantity and price, are Strings, so any number formatting
         * is exactly the text in the JSON.
         */
        public static class ActivityProductsBean {
            private String photo;
            private String productName;
            private String productSpec;
            private String quantity;
            private String productUnit;
            private String price;

            public String getPhoto() {
                return photo;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductSpec() {
                return productSpec;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getProductUnit() {
                return productUnit;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class ActivityDealersBean {
            private String dealerId;
            private String dealerName;

            public String getDealerId() {
                return dealerId;
            }

            public String getDealerName() {
                return dealerName;
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses a new Gson per call. The nested beans are written as nested JSON objects inside the
        // same string.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances.
     */
    public static final Creator<ActionDetailBean> CREATOR = new Creator<ActionDetailBean>() {
        @Override
        public ActionDetailBean createFromParcel(Parcel in) {
            // Reads back the single string written above; the result is a new object, not the
            // sender's instance.
            return new Gson().fromJson(in.readString(), ActionDetailBean.class);
        }

        @Override
        public ActionDetailBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ActionDetailBean[size];
        }
    };
}
