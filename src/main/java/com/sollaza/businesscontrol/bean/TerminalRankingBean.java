/*
 * Holds a ranking view: a participating-terminal figure, a cumulative-sales figure and a list of
 * ranking rows, each with a rank, a terminal name and a sales figure. Every figure is a string,
 * and rows keep whatever order the caller supplies, since nothing here sorts them. The constructor
 * stores the list reference directly, so later changes the caller makes to it are visible through
 * getTerminalRankingListBeen.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class TerminalRankingBean {
    private String participateTerminal;
    private String cumulativeSales;
    private List<TerminalRankingListBean> terminalRankingListBeen;

    /**
     * Arguments are participateTerminal, cumulativeSales, then the rows list; passing null leaves
     * the list null.
     */
    public TerminalRankingBean(String participateTerminal, String cumulativeSales, List<TerminalRankingListBean> terminalRankingListBeen) {
        this.participateTerminal = participateTerminal;
        this.cumulativeSales = cumulativeSales;
        this.terminalRankingListBeen = terminalRankingListBeen;
    }

    public TerminalRankingBean() {
    }

    public String getParticipateTerminal() {
        return participateTerminal;
    }

    public void setParticipateTerminal(String participateTerminal) {
        this.participateTerminal = participateTerminal;
    }

    public String getCumulativeSales() {
        return cumulativeSales;
    }

    public void setCumulativeSales(String cumulativeSales) {
        this.cumulativeSales = cumulativeSales;
    }

    public List<TerminalRankingListBean> getTerminalRankingListBeen() {
        return terminalRankingListBeen;
    }

    public void setTerminalRankingListBeen(List<TerminalRankingListBean> terminalRankingListBeen) {
        this.terminalRankingListBeen = terminalRankingListBeen;
    }

    /**
     * Static nested, so rows can be built without a parent TerminalRankingBean.
     */
    public static class TerminalRankingListBean{
        /**
         * Text, so a string sort puts "10" before "9"; parse to int before sorting by rank.
         */
        private String rankingNumber;
        private String terminalName;
        private String salesNumber;

        public TerminalRankingListBean(String rankingNumber, String terminalName, String salesNumber) {
            this.rankingNumber = rankingNumber;
            this.terminalName = terminalName;
            this.salesNumber = salesNumber;
        }

        public TerminalRankingListBean() {
        }

        public String getRankingNumber() {
            return rankingNumber;
        }

        public void setRankingNumber(String rankingNumber) {
            this.rankingNumber = rankingNumber;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getSalesNumber() {
            return salesNumber;
        }

        public void setSalesNumber(String salesNumber) {
            this.salesNumber = salesNumber;
        }
    }
}
