/*
 * Groups one response into three parts: an int flag isMaxCount, an AddressBean with contact and
 * location strings, and a DetailBean with the gift's text and integer amounts. The nested types
 * are static, so each can be built and filled without an outer instance. The outer bean only keeps
 * references to them.
 */
package cn.beldarix.diss.bean.bean2;

/** Gift detail with the user's saved address and today's limit flag. */
public class GiftDetailInfoBean {
    /**
     * An int rather than a boolean, so its meaning rests on the values callers compare it against;
     * it is 0 until set.
     */
    private int isMaxCount;
    /**
     * Null until setAddress runs, so reading any address field needs a null check on this first.
     */
    private AddressBean address;
    private DetailBean detail;

    public int getIsMaxCount() {
        return isMaxCount;
    }

    public void setIsMaxCount(int isMaxCount) {
        this.isMaxCount = isMaxCount;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /** A delivery address; province, city and county are area ids. */
    public static class AddressBean {
        private String name;
        private String phone;
        /**
         * Stored as strings, so comparing them with int values needs a parse step; all three are
         * null until set.
         */
        private String province;
        private String city;
        private String county;
        private String detailAddress;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }
    }

    /** The gift: kind 1 needs delivery; price in points, cost and freight in yuan. */
    public static class DetailBean {
        private String name;
        private String picture;
        /**
         * No range is enforced, so any int the setter receives is kept as is.
         */
        private int kind;
        /**
         * Price, cost and freight are whole numbers, so fractions cannot be held and int
         * arithmetic on them is exact; for example, cost 30 plus freight 8 is 38.
         */
        private int price;
        private int cost;
        private int freight;
        /**
         * The field detail here is a plain string and is unrelated to the outer field of the same
         * name, which holds this whole DetailBean.
         */
        private String detail;
        private String description;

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

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
