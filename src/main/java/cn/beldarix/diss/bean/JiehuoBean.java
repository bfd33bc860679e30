/*
 * Holds a page of Q&A results as a last-page flag and a list of ListBean items. ListBean is also
 * an ORMLite entity for the jiehuo_list table, so fetched items can be cached locally and read
 * back with their id, type, title, picture and pageView.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A page of Q&A search results. */
public class JiehuoBean {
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

    /** Q&A article, cached in the database. */
    @DatabaseTable(tableName = "jiehuo_list")
    public static class ListBean implements BaseData {
        /**
         * The database assigns this id on insert and it is never exposed, so each insert adds a
         * new row, even for an item already stored.
         */
        @DatabaseField(generatedId = true) private int id;
        @DatabaseField private int type;
        @DatabaseField private String title;
        @DatabaseField private String picture;
        /**
         * An int here, while DissBottomBean.ListBean keeps pageView as a String.
         */
        @DatabaseField private int pageView;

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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getPageView() {
            return pageView;
        }

        public void setPageView(int pageView) {
            this.pageView = pageView;
        }
    }
}
