/*
 * Holds one page of users: a last-page flag, a total count and the rows. Each row is a ListBean
 * with an id, name, avatar url, identity and follow state. The total and the list are set
 * separately.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of users (fans, followed, search results). */
public class UserListInfoBean {
    private boolean isLastPage;
    /**
     * Defaults to 0 when unset. It is a separate value from list.size(), and nothing here makes
     * the two agree.
     */
    private int total;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One user and whether the viewer follows them. */
    public static class ListBean {
        private int userId;
        private String name;
        private String userUrl;
        private int identity;
        /**
         * An int flag that defaults to 0 when unset; this class fixes no meaning for its other
         * values.
         */
        private int isCare;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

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

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getIsCare() {
            return isCare;
        }

        public void setIsCare(int isCare) {
            this.isCare = isCare;
        }
    }
}
