/*
 * A page holder with the isLastPage flag and a list of ListBean rows, each made of reson,
 * createTime and score.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of points statement lines. */
public class JifenListInfoBean {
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

    /** One points change: reason, time and signed amount. */
    public static class ListBean {
        /**
         * The spelling reson carries into the accessors, so getReson and setReson are the names to
         * use.
         */
        private String reson;
        private String createTime;
        /**
         * A signed int, so a total over rows is a plain sum; rows of 10, -5 and 20 add up to 25.
         */
        private int score;

        public String getReson() {
            return reson;
        }

        public void setReson(String reson) {
            this.reson = reson;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
