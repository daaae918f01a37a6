/*
 * Holds the display values for one activity's sales-effect view: the activity name, time and
 * remaining time, one item's ranking with its image and sales figures, and a list of trend image
 * addresses. Every value is kept as a String, so callers format numbers before storing them and
 * parse them again for any arithmetic. Instances are filled either by the twelve-argument
 * constructor or by the empty constructor followed by setters. The trend list can only be set
 * through its setter.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ActivityEffectBean {
    private String activityName;//活动名称
    private String activityTime;//活动时间
    private String activityRemaining;//本轮活动剩余时间
    private String statisticalDate;//单品统计截止日期
    private String ranking;//排名
    private String imgUrl;//图片的地址
    private String salesVolume;//销售量
    private String name;//单位的名称 两支、盒
    private List<String> salesTrends;//销售趋势的图片
    private String todaySales;//今日销售量
    private String yesterdaySales;//昨日销售量
    private String cumulativeSales;//累计销售量
    /**
     * Set only through the last constructor argument or setActivityDays, and held as a String like
     * every other value here.
     */
    private String activityDays;

    /**
     * Arguments are positional, and imgUrl comes before ranking here, the reverse of the field
     * order above. Swapping the two puts the ranking into the image field without any error.
     * salesTrends is not a parameter, so it stays null after this constructor.
     */
    public ActivityEffectBean(String activityName, String activityTime, String activityRemaining, String statisticalDate, String imgUrl, String ranking, String salesVolume, String name, String todaySales, String yesterdaySales, String cumulativeSales,String activityDays) {
        this.activityName = activityName;
        this.activityTime = activityTime;
        this.activityRemaining = activityRemaining;
        this.statisticalDate = statisticalDate;
        this.ranking = ranking;
        this.imgUrl = imgUrl;
        this.salesVolume = salesVolume;
        this.name = name;
        this.todaySales = todaySales;
        this.yesterdaySales = yesterdaySales;
        this.cumulativeSales = cumulativeSales;

        this.activityDays = activityDays;
    }

    /**
     * Leaves every field null, for callers that fill values one by one through the setters.
     */
    public ActivityEffectBean() {

    }

    public List<String> getSalesTrends() {
        return salesTrends;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getSalesTrends.
     */
    public void setSalesTrends(List<String> salesTrends) {
        this.salesTrends = salesTrends;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityRemaining() {
        return activityRemaining;
    }

    public void setActivityRemaining(String activityRemaining) {
        this.activityRemaining = activityRemaining;
    }

    public String getStatisticalDate() {
        return statisticalDate;
    }

    public void setStatisticalDate(String statisticalDate) {
        this.statisticalDate = statisticalDate;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTodaySales() {
        return todaySales;
    }

    public void setTodaySales(String todaySales) {
        this.todaySales = todaySales;
    }

    public String getYesterdaySales() {
        return yesterdaySales;
    }

    public void setYesterdaySales(String yesterdaySales) {
        this.yesterdaySales = yesterdaySales;
    }

    public String getCumulativeSales() {
        return cumulativeSales;
    }

    public void setCumulativeSales(String cumulativeSales) {
        this.cumulativeSales = cumulativeSales;
    }

    public String getActivityDays() {
        return activityDays;
    }

    public void setActivityDays(String activityDays) {
        this.activityDays = activityDays;
    }


}
