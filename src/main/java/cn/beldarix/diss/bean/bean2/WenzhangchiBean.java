/*
 * Holds one page of pooled articles or records: a last-page flag, an orderBy string and the rows.
 * Each ListBean row stores an article's id, type, text, time, heat and review outcome as flat
 * fields. Nothing is computed, and the getters return the fields as stored.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of the article pool or its records; orderBy is the user's heat. */
public class WenzhangchiBean {
    private boolean isLastPage;
    /**
     * A String rather than a number, so any arithmetic on this heat value needs parsing first.
     */
    private String orderBy;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One pooled article (type 0 article, else tip-off) and its review. */
    public static class ListBean {
        private int articleId;
        private int type;
        private String title;
        private String article;
        private String createTime;
        /**
         * Also held as a String, exactly as received; it is separate from the page's orderBy.
         */
        private String hot;
        /**
         * Defaults to 0 when unset, and the meaning of each auditState value is not defined in
         * this class.
         */
        private int auditState;
        /**
         * The reason and content strings are stored apart from auditState, and nothing here links
         * a reason to a given state.
         */
        private String reason;
        private String content;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
