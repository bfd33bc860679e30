/*
 * Holds a lottery snapshot: a running pool and its id at the top level, then two nested lists, one
 * of per-round records and one of winners. Field names match the keys in the sample shown in the
 * class Javadoc, and each nested class mirrors one array element there. Nothing is validated or
 * defaulted, so the lists stay null until set. Getters return the same list object the setter
 * stored, so changes made through either reference are seen by both.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

public class XingyuncaidanBean {
    /**
     * topScorePool : 20000000
     * topLotteryId : 1
     * everyLottery : [{"lotteryId":3,"score":"1000","number":"8799","poolScore":"1180750"}]
     * winPrize : [{"score":3000,"name":"名字","userId":1},{"score":12,"name":"名字","userId":10}]
     */
    private String topScorePool;    //累计奖池
    /**
     * An int, unlike the pool beside it, which is held as a string even though the sample value is
     * numeric.
     */
    private int topLotteryId;      //累计抽奖id
    private List<EveryLotteryBean> everyLottery;
    private List<WinPrizeBean> winPrize;

    public String getTopScorePool() {
        return topScorePool;
    }

    public void setTopScorePool(String topScorePool) {
        this.topScorePool = topScorePool;
    }

    public int getTopLotteryId() {
        return topLotteryId;
    }

    public void setTopLotteryId(int topLotteryId) {
        this.topLotteryId = topLotteryId;
    }

    /**
     * Returns the stored list itself, so adding or removing items here changes this bean's
     * contents.
     */
    public List<EveryLotteryBean> getEveryLottery() {
        return everyLottery;
    }

    public void setEveryLottery(List<EveryLotteryBean> everyLottery) {
        this.everyLottery = everyLottery;
    }

    public List<WinPrizeBean> getWinPrize() {
        return winPrize;
    }

    public void setWinPrize(List<WinPrizeBean> winPrize) {
        this.winPrize = winPrize;
    }

    /**
     * One element of the everyLottery array; the pool amounts and the drawn number are strings, so
     * a value such as "1180750" must be parsed before any arithmetic or comparison.
     */
    public static class EveryLotteryBean {
        /**
         * lotteryId : 3      该期记录的id
         * score : 1000       该期的奖池
         * number : 8799      中奖数字
         * poolScore : 1180750 累计奖池
         */

        private int lotteryId;         //该期记录的id
        private String score;          //该期的奖池
        private String number;         //中奖数字
        private String poolScore;      //累计奖池
        /**
         * Absent from the sample payload above, so it stays null unless something sets it.
         */
        private String winners;    //中奖后名字中间的 ** 符号

        public String getWinners() {
            return winners;
        }

        public void setWinners(String winners) {
            this.winners = winners;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPoolScore() {
            return poolScore;
        }

        public void setPoolScore(String poolScore) {
            this.poolScore = poolScore;
        }

        public int getLotteryId() {
            return lotteryId;
        }

        public void setLotteryId(int lotteryId) {
            this.lotteryId = lotteryId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * One element of the winPrize array; score is an int here, unlike the string score in
     * EveryLotteryBean, matching the unquoted 3000 in the sample.
     */
    public static class WinPrizeBean {
        /**
         * score : 3000     赢得的积分
         * name : 名字    名字
         * userId : 1     用户id
         */
        private int score;      //赢得的积分
        private String name; //名字
        private int userId;  //用户id

        /**
         * Returns the plain int, so an unset score reads as 0 rather than null.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Like score, an unset id reads as 0, which cannot be told apart from a real id of 0.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
