/*
 * A mutable page of records. The outer object carries the isLastPage flag and a list of ListBean
 * rows, and each row holds a gift id, a name, a picture, an integer price, and a creation time and
 * phone kept as plain strings.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of my gift exchanges. */
public class DuihuanRecordInfoBean {
    /**
     * Defaults to false, so a page built without setIsLastPage reads as not the last one.
     */
    private boolean isLastPage;
    private List<ListBean> list;

    /**
     * The doubled "Is" keeps the JavaBeans property name equal to the field name isLastPage.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean; it is
     * null until setList runs.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One exchange: the gift, its points price, time and top-up phone. */
    public static class ListBean {
        private int giftId;
        private String name;
        private String picture;
        private int price;
        private String createTime;
        private String phone;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
