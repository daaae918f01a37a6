package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * helpList: the help pages, each a title and the page's url.
 */
public class HelpListBean {

    private List<HelpListItemBean> list;

    public List<HelpListItemBean> getList() {
        return list;
    }

    public static class HelpListItemBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
