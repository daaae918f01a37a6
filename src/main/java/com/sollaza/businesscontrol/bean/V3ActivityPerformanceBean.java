/*
 * Read-only model of one activity's performance data. It holds the activity itself, a line chart
 * of labelled points, a pie chart of ratio parts, a rank block with a first entry and a myRank
 * entry, a terminal ranking list, and sales counts by day and in total. Only MyRankBean implements
 * Parcelable, so it alone can be passed between components as a Parcel. Nothing in the file
 * derives or checks values.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class V3ActivityPerformanceBean {
    private ActivityBean activity;
    private LineChartBean lineChart;
    private PieChartBean pieChart;
    private RankBean rank;
    private TerminalRankingBean terminalRanking;
    private SalesVolumeBean salesVolume;

    public ActivityBean getActivity() {
        return activity;
    }

    public LineChartBean getLineChart() {
        return lineChart;
    }

    public PieChartBean getPieChart() {
        return pieChart;
    }

    public RankBean getRank() {
        return rank;
    }

    public TerminalRankingBean getTerminalRanking() {
        return terminalRanking;
    }

    public SalesVolumeBean getSalesVolume() {
        return salesVolume;
    }

    public static class ActivityBean {
        /**
         * typeId is an int here, while the activity list beans hold it as a String.
         */
        private int typeId;
        private long startDate;
        private long endDate;
        private int invQty;
        private String subareaName;
        private String name;

        public int getTypeId() {
            return typeId;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getInvQty() {
            return invQty;
        }

        public String getSubareaName() {
            return subareaName;
        }

        public String getName() {
            return name;
        }
    }

    public static class LineChartBean {
        private List<PointsBean> points;

        public List<PointsBean> getPoints() {
            return points;
        }

        /**
         * Each point pairs a text label with an int value. The list order is the only ordering,
         * since nothing sorts the points here.
         */
        public static class PointsBean {
            private String text;
            private int value;

            public String getText() {
                return text;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public static class PieChartBean {
        private List<PartsBean> parts;

        public List<PartsBean> getParts() {
            return parts;
        }

        public static class PartsBean {
            private String text;
            /**
             * ratio is a double, and nothing checks that the parts add up to any total. For
             * example, 0.3, 0.3 and 0.3 sum to 0.9, and any scaling is left to the caller.
             */
            private double ratio;

            public String getText() {
                return text;
            }

            public double getRatio() {
                return ratio;
            }
        }
    }

    public static class RankBean {
        private FirstBean first;
        private MyRankBean myRank;

        public FirstBean getFirst() {
            return first;
        }

        public MyRankBean getMyRank() {
            return myRank;
        }

        /**
         * first holds only a name and a portrait, while MyRankBean also carries a quantity and a
         * rank.
         */
        public static class FirstBean {
            private String name;
            private String portrait;

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }
        }

        /**
         * Parcel layout is name, portrait, quantity, rank in that order, and the Parcel
         * constructor must read them in the same order.
         */
        public static class MyRankBean implements Parcelable {
            private String name;
            private String portrait;
            private int quantity;
            /**
             * rank is a String, so sorting by it compares text: "10" sorts before "2".
             */
            private String rank;

            /**
             * Leaves the strings null and quantity 0.
             */
            public MyRankBean() {
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getRank() {
                return rank;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.portrait);
                // quantity travels as an int between the strings, so the reader must take it at
                // the same position.
                dest.writeInt(this.quantity);
                dest.writeString(this.rank);
            }

            protected MyRankBean(Parcel in) {
                // The reads mirror writeToParcel field for field. Reordering one side without the
                // other shifts every later field.
                this.name = in.readString();
                this.portrait = in.readString();
                this.quantity = in.readInt();
                this.rank = in.readString();
            }

            /**
             * Android rebuilds MyRankBean from a Parcel through this public static final CREATOR.
             */
            public static final Creator<MyRankBean> CREATOR = new Creator<MyRankBean>() {
                @Override
                public MyRankBean createFromParcel(Parcel source) {
                    return new MyRankBean(source);
                }

                @Override
                public MyRankBean[] newArray(int size) {
                    return new MyRankBean[size];
                }
            };
        }
    }

    public static class TerminalRankingBean {
        /**
         * total is held separately from list and is not checked against its size.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private int quantity;

            public String getName() {
                return name;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }

    public static class SalesVolumeBean {
        /**
         * The four counts are ints that read 0 when absent, and no relation between them is
         * enforced here.
         */
        private int days;
        private int today;
        private int yesterday;
        private int total;

        public int getDays() {
            return days;
        }

        public int getToday() {
            return today;
        }

        public int getYesterday() {
            return yesterday;
        }

        public int getTotal() {
            return total;
        }
    }
}
