/*
 * A page holder made of the isLastPage flag and a list of ListBean rows. Each row holds two int
 * ids, the strings name, userUrl, content and createTime, and an int unread.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of private conversations (MessageFragment). */
public class HuihuaListBean {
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

    /** One conversation: the other user, the last message (URL-encoded) and my unread count. */
    public static class ListBean {
        /**
         * id and hisId are independent ints; nothing here keeps them in step, and both read 0
         * until set.
         */
        private int id;
        private int hisId;
        private String name;
        private String userUrl;
        /**
         * Kept exactly as received, so any decoding happens outside this bean, and setting it
         * again stores the new raw text.
         */
        private String content;
        private String createTime;
        /**
         * A plain int replaced wholesale by setUnread, so clearing it means calling setUnread(0).
         */
        private int unread;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHisId() {
            return hisId;
        }

        public void setHisId(int hisId) {
            this.hisId = hisId;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }
}
