/*
 * Carries the points screen data in one object: the user's total score and today's score, plus the
 * list of tasks. Each task has a title, a description, a link, and a minimum and maximum reward.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Points tasks with the user's total and today's points. */
public class JifenRenwuBean {
    /**
     * Both scores are ints that default to 0, so an unset score and a real zero look the same.
     */
    private int totalScore;
    private int dayScore;
    private List<ListBean> list;

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getDayScore() {
        return dayScore;
    }

    public void setDayScore(int dayScore) {
        this.dayScore = dayScore;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One task: points range min..max. */
    public static class ListBean {
        private String title;
        private String details;
        private String url;
        /**
         * Nothing here enforces min <= max. A fixed reward shows up as equal bounds, such as 5 and
         * 5.
         */
        private int min;
        private int max;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }
}
