package com.sollaza.businesscontrol.bean;

/**
 * Counties as TerminalAdapter lists them.
 */
public class CountyBean {

    public static class CountyDetail {
        private String name;

        public String getName() {
            return name;
        }
    }
}
