/*
 * A page object with an isLastPage flag and a list of ListBean rows. Each row holds two int ids
 * plus title, title_lable and pic_url strings.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of trajectories. */
public class GuijiListInfoBean {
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

    /** One trajectory; guiId is its id in the subscribed list. */
    public static class ListBean {
        private int id;
        /**
         * id and guiId are separate ints with no link enforced here, so code must pick the right
         * one; both default to 0.
         */
        private int guiId;
        private String title;
        /**
         * The underscored names carry into the accessors, so the methods are getTitle_lable and
         * getPic_url as written.
         */
        private String title_lable;
        private String pic_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGuiId() {
            return guiId;
        }

        public void setGuiId(int guiId) {
            this.guiId = guiId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_lable() {
            return title_lable;
        }

        public void setTitle_lable(String title_lable) {
            this.title_lable = title_lable;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
