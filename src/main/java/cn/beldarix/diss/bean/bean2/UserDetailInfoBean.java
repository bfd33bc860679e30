/*
 * Carries a user's profile: top-level counts, a check-in value and an invite-code flag, plus a
 * nested MessageBean with the personal fields. Both classes implement Serializable, so an instance
 * can be written with Java serialization, for example into an Intent extra. The nested bean must
 * stay Serializable as well, or serializing an outer object whose message is set fails.
 */
package cn.beldarix.diss.bean.bean2;

import java.io.Serializable;

/** A user's profile with counts, check-in state and invite-code flag. */
public class UserDetailInfoBean implements Serializable {
    private int care;
    private int fans;
    /**
     * The score in MessageBean is a separate field, set independently, and nothing here keeps the
     * two equal.
     */
    private int score;
    /**
     * The check-in state is an int, not a boolean, and it defaults to 0 when never set.
     */
    private int isClick;
    /**
     * Its getter is getInviteCodeVisible, not isInviteCodeVisible; under JavaBean naming both
     * forms give a property named inviteCodeVisible.
     */
    private boolean inviteCodeVisible;
    /**
     * Null until setMessage is called, so callers of getMessage must check it before reading any
     * profile field.
     */
    private MessageBean message;

    public int getCare() {
        return care;
    }

    public void setCare(int care) {
        this.care = care;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public boolean getInviteCodeVisible() {
        return inviteCodeVisible;
    }

    public void setInviteCodeVisible(boolean inviteCodeVisible) {
        this.inviteCodeVisible = inviteCodeVisible;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /** The profile fields; province and city are area ids. */
    public static class MessageBean implements Serializable {
        private String name;
        private String userUrl;
        private String introduction;
        private int identity;
        /**
         * vip, prestige and isCare are ints that default to 0 when unset.
         */
        private int vip;
        private int score;
        private int prestige;
        private int isCare;
        /**
         * The area ids are stored as strings, and this class does no lookup of the place they
         * name.
         */
        private String province;
        private String city;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getPrestige() {
            return prestige;
        }

        public void setPrestige(int prestige) {
            this.prestige = prestige;
        }

        public int getIsCare() {
            return isCare;
        }

        public void setIsCare(int isCare) {
            this.isCare = isCare;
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
    }
}
