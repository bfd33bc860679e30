/*
 * Holds two int counters, time and totalTime, beside a list of ListBean tasks. Nothing ties time
 * to the list's length or to how many tasks have times equal to total.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Daily tasks: how many are done out of totalTime, and the tasks. */
public class MeirirenwuBean {
    /**
     * Both counters are ints, so a ratio needs a cast: time 3 over totalTime 5 gives 0 in int
     * division but 0.6 as 3.0/5, and a totalTime of 0 must be guarded.
     */
    private int time;
    private int totalTime;
    private List<ListBean> list;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A daily task: name, reward text, progress times/total and the day's maximum. */
    public static class ListBean {
        private String dutyName;
        /**
         * isComplete and score are strings, unlike times and total, so testing completion means
         * comparing text rather than a boolean.
         */
        private String isComplete;
        private String score;
        /**
         * times and total are ints; times 2 of total 3 leaves 1, and nothing here checks that
         * times stays at or below total.
         */
        private int times;
        private int total;
        private int totalScore;

        public String getDutyName() {
            return dutyName;
        }

        public void setDutyName(String dutyName) {
            this.dutyName = dutyName;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }
    }
}
