/*
 * Holds one page of a conversation with a last-page marker; each message gives its sender id,
 * avatar and text.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Page of private messages with one user. */
public class ChatRecordBean {
    private boolean isLastPage;
    /**
     * Null until set; the list and the last-page marker are set separately, so both need checking.
     */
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

    /** One message: sender id, sender avatar and URL-encoded text. */
    public static class ListBean {
        private int userId;
        /**
         * The snake_case name is kept as it is; the accessors getHead_icon and setHead_icon follow
         * it.
         */
        private String head_icon;
        private String content;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
