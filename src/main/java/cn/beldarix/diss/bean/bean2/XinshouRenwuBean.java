/*
 * Holds the newbie-task list: a done count (time), a total (totalTime) and one ListBean per task.
 * The counts are set independently, so nothing here stops time from exceeding totalTime or keeps
 * either in step with the list size.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Newbie tasks: how many are done out of totalTime, and the tasks. */
public class XinshouRenwuBean {
    private int time;
    /**
     * A progress ratio such as 3 of 5 is time over totalTime. Left at its default of 0, an int
     * division by this value throws ArithmeticException.
     */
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

    /** A newbie task; complete 1 once its points are claimed. */
    public static class ListBean {
        private int taskId;
        /**
         * Stored separately from taskId, and the bean does not relate the two ids.
         */
        private int userTaskId;
        private String taskName;
        /**
         * The status is a String while complete is an int; they are stored apart and can disagree.
         */
        private String status;
        private int score;
        /**
         * Defaults to 0 when unset, which the class's own comment reads as points not yet claimed.
         */
        private int complete;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getUserTaskId() {
            return userTaskId;
        }

        public void setUserTaskId(int userTaskId) {
            this.userTaskId = userTaskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }
    }
}
