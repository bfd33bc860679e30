/*
 * Carries the head of the hot-topic page as two plain lists, banners and hot search words. Each
 * item is a small getter/setter holder with no persistence or logic.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Head of the hot-topic page: banners and hot search words. */
public class DissTopBean {
    /**
     * Either list stays null until it is set, so check for null before iterating.
     */
    private List<BannerBean> banner;
    private List<HotBean> hot;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    /** Banner article. */
    public static class BannerBean {
        private int articleId;
        /**
         * The title and picture fields here carry an article prefix, unlike
         * DissBottomBean.ListBean, so the two cannot be matched by field name.
         */
        private String articleTitle;
        private String articlePicture;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticlePicture() {
            return articlePicture;
        }

        public void setArticlePicture(String articlePicture) {
            this.articlePicture = articlePicture;
        }
    }

    /** Hot search word. */
    public static class HotBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
