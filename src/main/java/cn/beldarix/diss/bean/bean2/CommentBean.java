/*
 * Holds a page of comments or replies and a last-page marker; each entry carries ids, author and
 * target names, text, like data and a short list of replies. The entry and reply classes implement
 * Serializable without a serialVersionUID, so the runtime derives one from the class shape, and
 * any field change breaks reading of previously serialized copies. Every field is a plain value
 * with accessors and no checks.
 */
package cn.beldarix.diss.bean.bean2;

import java.io.Serializable;
import java.util.List;

/** Page of comments of an article, or of replies to one comment. */
public class CommentBean {
    /**
     * The getter is isIsLastPage because the field name already starts with is; the bean property
     * is isLastPage.
     */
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

    /** One comment or reply, with its like state and the first replies under it. */
    public static class ListBean implements Serializable {
        /**
         * commentId and replyId both default to 0, and nothing here ties one to the other.
         */
        private int commentId;
        private int replyId;
        /**
         * Snake_case like toanonymous below, so its accessors are getArticle_id and setArticle_id.
         */
        private int article_id;
        private int userId;
        private String name;
        private String userUrl;
        private String content;
        private String createTime;
        /**
         * A plain int with no range check.
         */
        private int type;
        /**
         * A String, not an int, so raising the like count means parsing it, and parsing throws
         * NumberFormatException on non-numeric text.
         */
        private String prise;
        private int isPrise;
        /**
         * isGod, oneself and anonymous are int flags rather than booleans, read through getIsGod,
         * getOneself and getAnonymous.
         */
        private int isGod;
        private int oneself;
        private int anonymous;
        /**
         * toName, toOneself and toanonymous mirror name, oneself and anonymous as separate fields,
         * so setting one group never changes the other.
         */
        private String toName;
        private int toOneself;
        private int toanonymous;
        /**
         * A String, so any count shown beside the replies is text; it is not derived from
         * reply.size().
         */
        private String count;
        /**
         * Serializing a ListBean also serializes this list, which works only if the List object
         * set here is itself Serializable.
         */
        private List<ReplyBean> reply;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPrise() {
            return prise;
        }

        public void setPrise(String prise) {
            this.prise = prise;
        }

        public int getIsPrise() {
            return isPrise;
        }

        public void setIsPrise(int isPrise) {
            this.isPrise = isPrise;
        }

        public int getIsGod() {
            return isGod;
        }

        public void setIsGod(int isGod) {
            this.isGod = isGod;
        }

        public int getOneself() {
            return oneself;
        }

        public void setOneself(int oneself) {
            this.oneself = oneself;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public String getToName() {
            return toName;
        }

        public void setToName(String toName) {
            this.toName = toName;
        }

        public int getToOneself() {
            return toOneself;
        }

        public void setToOneself(int toOneself) {
            this.toOneself = toOneself;
        }

        public int getToanonymous() {
            return toanonymous;
        }

        public void setToanonymous(int toanonymous) {
            this.toanonymous = toanonymous;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        /** A reply shown under a comment. */
        public static class ReplyBean implements Serializable {
            /**
             * Holds only the sender's name, the text and two flags; it has no id, so this class
             * alone can't match a reply here to a full reply entry.
             */
            private String fromName;
            private String content;
            /**
             * Int flags like the outer entry's oneself and anonymous, set independently of it.
             */
            private int oneself;
            private int anonymous;

            public String getFromName() {
                return fromName;
            }

            public void setFromName(String fromName) {
                this.fromName = fromName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getOneself() {
                return oneself;
            }

            public void setOneself(int oneself) {
                this.oneself = oneself;
            }

            public int getAnonymous() {
                return anonymous;
            }

            public void setAnonymous(int anonymous) {
                this.anonymous = anonymous;
            }
        }
    }
}
