/*
 * Models one page of a post feed: a last-page flag and a list of ListBean posts. Each post carries
 * author data, content, counters stored as text and an optional list of vote options. Posts and
 * their vote options are Serializable, and DongtaiEvent holds a ListBean as its info together with
 * a list type and a position, so a single post can travel apart from its page. No method here
 * computes or checks anything; each accessor only reads or writes its field.
 */
package cn.beldarix.diss.bean;

import java.io.Serializable;
import java.util.List;

/** A page of posts (disclosures, articles, albums). */
public class GuanzhuDongtaiBean {
    /**
     * Defaults to false when it is never set, so an unset page reads as not the last one.
     */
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

    /** One post; forwardId is 0 unless forwarded. */
    public static class ListBean implements Serializable {
        /**
         * articleId, forwardId and userId are plain ints, so 0 is also the value of any of them
         * that was never set.
         */
        private int articleId;
        /**
         * way, own, isCare, anonymous, isPraise and isVote are int flags whose values this class
         * does not interpret. TuijianPersonBean uses the same names way, own and isCare.
         */
        private int way;
        private int forwardId;
        private int userId;
        private String userName;
        private String userUrl;
        private int own;
        private int isCare;
        private int anonymous;
        private String article;
        private String picture;
        private String webLink;
        private String createtime;
        /**
         * praiseCount, replyCount and forward are strings, so changing a count means parsing it.
         * For example, Integer.parseInt("12") gives 12, adding 1 gives 13, and String.valueOf(13)
         * is written back. A non-numeric value throws NumberFormatException.
         */
        private String praiseCount;
        private String replyCount;
        private String forward;
        private int isPraise;
        private int isVote;
        /**
         * Null or empty when a post has no vote. VoteListBean must stay Serializable, or
         * serializing a post that has votes fails with NotSerializableException.
         */
        private List<VoteListBean> voteList;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public int getForwardId() {
            return forwardId;
        }

        public void setForwardId(int forwardId) {
            this.forwardId = forwardId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public int getOwn() {
            return own;
        }

        public void setOwn(int own) {
            this.own = own;
        }

        public int getIsCare() {
            return isCare;
        }

        public void setIsCare(int isCare) {
            this.isCare = isCare;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getWebLink() {
            return webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public String getForward() {
            return forward;
        }

        public void setForward(String forward) {
            this.forward = forward;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsVote() {
            return isVote;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public List<VoteListBean> getVoteList() {
            return voteList;
        }

        public void setVoteList(List<VoteListBean> voteList) {
            this.voteList = voteList;
        }

        /** Vote option; votePercent is a fraction such as "0.5". */
        public static class VoteListBean implements Serializable {
            private String voteMsg;
            /**
             * Kept as text, so it must be parsed before any arithmetic. "0.5" parses to 0.5, and
             * scaling by 100 gives 50.
             */
            private String votePercent;
            /**
             * This per-option flag is separate from the post's own isVote, and nothing here keeps
             * the two consistent.
             */
            private int isVote;

            public String getVoteMsg() {
                return voteMsg;
            }

            public void setVoteMsg(String voteMsg) {
                this.voteMsg = voteMsg;
            }

            public String getVotePercent() {
                return votePercent;
            }

            public void setVotePercent(String votePercent) {
                this.votePercent = votePercent;
            }

            public int getIsVote() {
                return isVote;
            }

            public void setIsVote(int isVote) {
                this.isVote = isVote;
            }
        }
    }
}
