package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /advert/homepage: the banner's adverts, each an image and the page it opens.
 */
public class AdvertisementBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String imgUrl;
        private String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
