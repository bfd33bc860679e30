/*
 * Holds one page of the hot-topic list: a last-page flag and a list of ListBean rows. ListBean is
 * also an ORMLite entity for the diss_list table, so items taken from a response can be written to
 * the local database and read back. Only the annotated fields make that round trip. The nested
 * DissChoiceBean items live only in memory.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A page of hot-topic articles. */
public class DissBottomBean {
    /**
     * Read through isIsLastPage, which under JavaBeans naming still exposes a property called
     * isLastPage, so renaming the field or the getter can change what a name-based mapper reads or
     * writes.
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

    /** Hot-topic article, cached in the database; the first item carries the featured dissChoice list. */
    @DatabaseTable(tableName = "diss_list")
    public static class ListBean implements BaseData {
        /**
         * The database assigns this id on insert. There is no accessor for it, and articleId is a
         * plain column with no unique rule, so storing the same article twice gives two rows.
         */
        @DatabaseField(generatedId = true) private int id;
        @DatabaseField private int articleId;
        @DatabaseField private int type;
        @DatabaseField private String title;
        @DatabaseField private String userName;
        @DatabaseField private String createtime;
        /**
         * pageView is text here but an int in JiehuoBean.ListBean, so copying it between the two
         * types needs a conversion.
         */
        @DatabaseField private String pageView;
        @DatabaseField private String picture;
        @DatabaseField private int isRead;
        private boolean showRefresh;
        private List<DissChoiceBean> dissChoice;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPageView() {
            return pageView;
        }

        public void setPageView(String pageView) {
            this.pageView = pageView;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public boolean isShowRefresh() {
            return showRefresh;
        }

        public void setShowRefresh(boolean showRefresh) {
            this.showRefresh = showRefresh;
        }

        public List<DissChoiceBean> getDissChoice() {
            return dissChoice;
        }

        public void setDissChoice(List<DissChoiceBean> dissChoice) {
            this.dissChoice = dissChoice;
        }

        /** Featured article. */
        public static class DissChoiceBean {
            /**
             * Because of the X suffix, these names differ from ListBean's articleId, title and
             * picture, so converting between the two types means copying field by field.
             */
            private int articleIdX;
            private String titleX;
            private String pictureX;

            public int getArticleIdX() {
                return articleIdX;
            }

            public void setArticleIdX(int articleIdX) {
                this.articleIdX = articleIdX;
            }

            public String getTitleX() {
                return titleX;
            }

            public void setTitleX(String titleX) {
                this.titleX = titleX;
            }

            public String getPictureX() {
                return pictureX;
            }

            public void setPictureX(String pictureX) {
                this.pictureX = pictureX;
            }
        }
    }
}
