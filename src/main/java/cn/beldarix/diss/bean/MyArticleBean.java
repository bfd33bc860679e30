/*
 * Holds a page of the user's own articles as a last-page flag and a list of ListBean items.
 * ListBean is Serializable, so a single article can be serialized apart from the page.
 */
package cn.beldarix.diss.bean;

import java.io.Serializable;
import java.util.List;

/** A page of the user's own articles. */
public class MyArticleBean {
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

    /** Own article; page_view is also the price of deleting it. */
    public static class ListBean implements Serializable {
        /**
         * A plain int id given by the data, not generated, and 0 when unset.
         */
        private int id;
        private String title;
        private String picture;
        private String createtime;
        /**
         * The snake_case names carry into the accessors, such as getPage_view, so a mapper
         * matching by property name expects page_view, reply_count and user_top.
         */
        private String page_view;
        /**
         * reply_count is an int while page_view is a String, so only page_view needs parsing
         * before arithmetic.
         */
        private int reply_count;
        /**
         * An int flag whose values this class does not interpret.
         */
        private int user_top;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPage_view() {
            return page_view;
        }

        public void setPage_view(String page_view) {
            this.page_view = page_view;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public int getUser_top() {
            return user_top;
        }

        public void setUser_top(int user_top) {
            this.user_top = user_top;
        }
    }
}
