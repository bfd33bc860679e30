/*
 * Carries a balance and a list of ranked entries with plain accessors. Nothing here sorts the
 * list, so the ranking order is the order in which the list was supplied.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Tipping ranking of an article and the user's gold balance. */
public class DashangBangBean {
    /**
     * The balance is a String, so comparing or adding to it needs parsing elsewhere.
     */
    private String gold_num;
    /**
     * Null until setLevel is called.
     */
    private List<LevelBean> level;

    public String getGold_num() {
        return gold_num;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    /** One ranked tipper. */
    public static class LevelBean {
        private int user_id;
        private String name;
        private String url;
        /**
         * Score is an int and defaults to 0 when unset.
         */
        private int score;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
