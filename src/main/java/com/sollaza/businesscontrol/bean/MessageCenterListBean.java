/*
 * Lists messages, each with an id, a read flag, a title, content, a time text, a url, a jumping
 * text and an optional resource. The resource can carry an instant-message part with sender
 * fields, an order part, or both. An order part holds a dealer id, an activity id, a numeric type,
 * privilege texts, and items with product, quantity, price and photo. isReaded is the only field
 * with a setter, so marking a row read is the one change code can make here; all nested data is
 * read-only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        /**
         * An int flag, not a boolean, so it reads 0 when never assigned.
         */
        private int isReaded;
        private String jumping;
        private String title;
        private String content;
        private String time;
        private String url;
        /**
         * Null unless assigned, so check it before reaching into its nested parts.
         */
        private ResourceVOBean resourceVO;

        public String getId() {
            return id;
        }

        public int getIsReaded() {
            return isReaded;
        }

        /**
         * Stores any int with no range check.
         */
        public void setIsReaded(int isReaded) {
            this.isReaded = isReaded;
        }

        public String getJumping() {
            return jumping;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public ResourceVOBean getResourceVO() {
            return resourceVO;
        }

        public static class ResourceVOBean {
            private String id;
            private String imgUrl;
            private String state;
            /**
             * Nothing in this class makes instantMessageVO and orderVO exclusive, so a reader must
             * null-check each one separately.
             */
            private InstantMessageVOBean instantMessageVO;
            private OrderVOBean orderVO;

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getState() {
                return state;
            }

            public InstantMessageVOBean getInstantMessageVO() {
                return instantMessageVO;
            }

            public OrderVOBean getOrderVO() {
                return orderVO;
            }

            public static class InstantMessageVOBean {
                private String sendBy;
                private String sendId;

                public String getSendBy() {
                    return sendBy;
                }

                public String getSendId() {
                    return sendId;
                }
            }

            public static class OrderVOBean {
                private String dealerId;
                private String activityId;
                /**
                 * Stores the raw number, not an OrderType. Compare it with
                 * OrderType.ACTIVITY.getValue() (0) or OrderType.NORMAL.getValue() (1).
                 */
                private int type;
                /**
                 * Declared as ArrayList rather than List, and the getter hands out this same list
                 * object.
                 */
                private ArrayList<String> privileges;
                private ArrayList<ItemsBean> items;

                public String getDealerId() {
                    return dealerId;
                }

                public String getActivityId() {
                    return activityId;
                }

                public int getType() {
                    return type;
                }

                public ArrayList<String> getPrivileges() {
                    return privileges;
                }

                public ArrayList<ItemsBean> getItems() {
                    return items;
                }

                /**
                 * An order line: price is a double and quantity an int, and no total is stored, so
                 * any total must be worked out by the caller.
                 */
                public static class ItemsBean {
                    private String productId;
                    private int quantity;
                    private double price;
                    private String photo;

                    public String getProductId() {
                        return productId;
                    }

                    public int getQuantity() {
                        return quantity;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public String getPhoto() {
                        return photo;
                    }
                }
            }
        }
    }
}
