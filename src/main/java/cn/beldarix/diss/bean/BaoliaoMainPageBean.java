/*
 * Holds a plain list of entries with no database mapping, unlike the cached lists. Each field is
 * set and read one for one, with no checks or conversion. Fields left unset keep Java defaults: 0
 * for the ints, null for the Strings and the list.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Top disclosures of the home page. */
public class BaoliaoMainPageBean {
    /**
     * Stays null until setList is called, so callers must handle a null list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One top disclosure. */
    public static class ListBean {
        /**
         * The two ids are ints, so an absent id reads as 0 rather than null.
         */
        private int articleId;
        private int userId;
        private String userName;
        private String userUrl;
        private String article;
        /**
         * The time is kept as text; nothing in this class parses or orders it.
         */
        private String createtime;
        /**
         * Both counts are Strings, so changing one locally means parsing and reformatting it; this
         * class does no conversion.
         */
        private String praiseCount;
        private String replyCount;
        /**
         * An int flag rather than a boolean; this class puts no range on its values.
         */
        private int isPraise;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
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

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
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

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }
}
