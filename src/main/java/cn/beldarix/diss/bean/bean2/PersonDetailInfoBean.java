package cn.beldarix.diss.bean.bean2;

/** The current user's role and Bole heat, read on the article screen. */
public class PersonDetailInfoBean {
    private String boLehot;
    private UserBean user;

    public String getBoLehot() {
        return boLehot;
    }

    public void setBoLehot(String boLehot) {
        this.boLehot = boLehot;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /** The user's role: 1 Bole, 2 guardian. */
    public static class UserBean {
        private int identity;

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }
}
