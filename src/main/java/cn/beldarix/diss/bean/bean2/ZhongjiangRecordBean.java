/*
 * Holds a user's lottery wins: a total scoreCount and a PageInfosBean page whose rows are ListBean
 * draws. The page nests one level deeper than the other list beans, so a caller reads
 * getPageInfos().getList() and must check each step for null.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** My lottery wins: the total won and a page of draws. */
public class ZhongjiangRecordBean {
    /**
     * Set separately from the rows, so it is not recomputed as the sum of their score values.
     */
    private int scoreCount;
    /**
     * Null until setPageInfos is called.
     */
    private PageInfosBean pageInfos;

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public PageInfosBean getPageInfos() {
        return pageInfos;
    }

    public void setPageInfos(PageInfosBean pageInfos) {
        this.pageInfos = pageInfos;
    }

    /** Page of draws won. */
    public static class PageInfosBean {
        private boolean isLastPage;
        private List<ListBean> list;

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** A draw won: its id, winner count, pool and the points won. */
        public static class ListBean {
            private int lotteryId;
            /**
             * Defaults to 0 when unset.
             */
            private int winners;
            /**
             * poolScore is a String while score is an int, so comparing the two needs poolScore
             * parsed first.
             */
            private String poolScore;
            private int score;

            public int getLotteryId() {
                return lotteryId;
            }

            public void setLotteryId(int lotteryId) {
                this.lotteryId = lotteryId;
            }

            public int getWinners() {
                return winners;
            }

            public void setWinners(int winners) {
                this.winners = winners;
            }

            public String getPoolScore() {
                return poolScore;
            }

            public void setPoolScore(String poolScore) {
                this.poolScore = poolScore;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
