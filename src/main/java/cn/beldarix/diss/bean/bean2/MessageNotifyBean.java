/*
 * Holds one page of notices: a last-page flag and a list of ListBean rows, each carrying the
 * sender, article and trajectory as flat fields. The bean computes nothing and only stores what
 * its setters receive. Every getter returns the field as stored, so the list handed out is the
 * bean's own object.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of notices (system, like, reply, comment or trajectory). */
public class MessageNotifyBean {
    /**
     * Defaults to false until set, so a page whose flag is never filled reads as false.
     */
    private boolean isLastPage;
    private List<ListBean> list;

    /**
     * Named isIsLastPage rather than isLastPage. Under JavaBean naming this getter still exposes a
     * boolean property called isLastPage, matching the field, so renaming either the field or the
     * getter changes that property name.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Returns the stored list itself, or null when setList was never called, so callers must check
     * for null before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One notice with its sender, article (type 0 article, else tip-off) and trajectory. */
    public static class ListBean {
        /**
         * Defaults to 0 when not set, which the class's own comment reads as an article rather
         * than a tip-off.
         */
        private int type;
        private int hisId;
        private String name;
        private String userUrl;
        private String title;
        private String content;
        private String createTime;
        /**
         * The int ids here and in guijiId default to 0 when absent, so a 0 cannot be told apart
         * from an id that was never set.
         */
        private int articleId;
        private String article;
        private String picture;
        private int guijiId;
        private String guiTitle;
        private String guiLable;
        private String guiPicUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHisId() {
            return hisId;
        }

        public void setHisId(int hisId) {
            this.hisId = hisId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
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

        public int getGuijiId() {
            return guijiId;
        }

        public void setGuijiId(int guijiId) {
            this.guijiId = guijiId;
        }

        public String getGuiTitle() {
            return guiTitle;
        }

        public void setGuiTitle(String guiTitle) {
            this.guiTitle = guiTitle;
        }

        public String getGuiLable() {
            return guiLable;
        }

        public void setGuiLable(String guiLable) {
            this.guiLable = guiLable;
        }

        public String getGuiPicUrl() {
            return guiPicUrl;
        }

        public void setGuiPicUrl(String guiPicUrl) {
            this.guiPicUrl = guiPicUrl;
        }
    }
}
