/*
 * Carries the user's score, identity and vip ints next to four lists: TopBean entries with three
 * text fields, and three gift lists. CashBean and IdentityListBean add nothing to VipListBean, so
 * all three gift lists hold rows of the same shape. A method typed on VipListBean can accept any
 * of them, while the distinct subclasses keep the lists' element types apart.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Points mall: recent exchanges, the user's points, role and VIP, and the gift lists. */
public class GiftListInfoBean {
    /**
     * Score, identity and vip are plain ints starting at 0, so a bean with nothing set reads as
     * score 0, identity 0 and vip 0.
     */
    private int score;
    private int identity;
    private int vip;
    /**
     * Each list is null until its setter runs, and callers must handle an empty list and a missing
     * one as two different states.
     */
    private List<TopBean> top;
    private List<VipListBean> vipList;
    private List<CashBean> cash;
    private List<IdentityListBean> identityList;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    public List<VipListBean> getVipList() {
        return vipList;
    }

    public void setVipList(List<VipListBean> vipList) {
        this.vipList = vipList;
    }

    public List<CashBean> getCash() {
        return cash;
    }

    public void setCash(List<CashBean> cash) {
        this.cash = cash;
    }

    public List<IdentityListBean> getIdentityList() {
        return identityList;
    }

    public void setIdentityList(List<IdentityListBean> identityList) {
        this.identityList = identityList;
    }

    /** A recent exchange shown in the notice line. */
    public static class TopBean {
        /**
         * createTime is kept as an unparsed string, so ordering entries by time needs parsing
         * first.
         */
        private String createTime;
        private String username;
        private String name;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** A gift unlocked by VIP level (classify 1-5); isLock 1 means locked. */
    public static class VipListBean {
        private int giftId;
        private String name;
        private String picture;
        private int price;
        /**
         * Inventory, classify and isLock have no range checks here, so any int the setter gets is
         * stored unchanged, negative ones included.
         */
        private int inventory;
        private int classify;
        private int isLock;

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

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        /**
         * An int flag rather than a boolean, so callers test it against a specific number; it
         * reads 0 until set.
         */
        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }
    }

    /** A cash gift: the same fields as a VIP-level gift. */
    public static class CashBean extends VipListBean {
    }

    /** A role gift: the same fields as a VIP-level gift. */
    public static class IdentityListBean extends VipListBean {
    }
}
