/*
 * Holds a list of recommended articles, each with an id, two titles and two picture addresses.
 * Plain getters and setters move the values in and out with no checks or defaults.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Articles recommended beside an article. */
public class TuijianYueduBean {
    /**
     * Stays null until setRecommend is called, so a reader must check for null as well as for an
     * empty list.
     */
    private List<RecommendBean> recommend;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    /** Recommended article. */
    public static class RecommendBean {
        private int articleId;
        private String title;
        /**
         * Kept apart from title: the two are separate properties, and setting one leaves the other
         * as it was.
         */
        private String titleX;
        private String picture;
        private String frontPicture;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleX() {
            return titleX;
        }

        public void setTitleX(String titleX) {
            this.titleX = titleX;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getFrontPicture() {
            return frontPicture;
        }

        public void setFrontPicture(String frontPicture) {
            this.frontPicture = frontPicture;
        }
    }
}
