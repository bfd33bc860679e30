/*
 * Holds one page of a listing plus its total and last-page marker, and each entry's post data with
 * author, counts, viewer flags, category and poll options. Entries, categories and options all
 * implement Serializable, so an entry can be written out whole with its nested objects, provided
 * the runtime List instance is Serializable too. Two fields on an entry, showBianji and select,
 * are booleans with setters that callers can flip independently of the other fields.
 */
package cn.beldarix.diss.bean.bean2;

import java.io.Serializable;
import java.util.List;

/** Page of tip-offs or articles (feeds, search, history, favourites). */
public class BaoliaoMainBean {
    /**
     * The getter is isIsLastPage because the field itself is named isLastPage; that pair gives the
     * bean property the name isLastPage.
     */
    private boolean isLastPage;
    /**
     * Set independently of list; nothing ties it to list.size().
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

    /** A tip-off or article (type 0 article) with poll, link, category and like state. */
    public static class ListBean implements Serializable {
        /**
         * articleId and type identify the entry; type is a plain int with no range check, so any
         * value can be set.
         */
        private int articleId;
        private int type;
        private int userId;
        private String name;
        private String userUrl;
        /**
         * anonymous, isPrise and isVote are int flags rather than booleans, read through
         * getAnonymous, getIsPrise and getIsVote.
         */
        private int anonymous;
        private String title;
        private String article;
        private String picture;
        private String webLink;
        /**
         * createTime and createDate are two separate Strings, each stored as received; setting one
         * does not touch the other.
         */
        private String createTime;
        private String createDate;
        /**
         * prise and reply are Strings, so counting up after a like needs parsing and then
         * formatting back, and parsing throws NumberFormatException on non-numeric text.
         */
        private String prise;
        private String reply;
        private int isPrise;
        private int isVote;
        /**
         * An int id with no link to isPrise or isVote; it stays 0 until set.
         */
        private int collectId;
        /**
         * showBianji and select are booleans that default to false; their getters use the is
         * prefix, unlike the int flags above.
         */
        private boolean showBianji;
        private boolean select;
        /**
         * Must stay Serializable, like every field type here, or writing the entry out fails with
         * NotSerializableException.
         */
        private BurstFenBean burstFen;
        /**
         * Typed as List, which is not itself Serializable; serialization succeeds only if the list
         * object actually set here is.
         */
        private List<VoteListBean> voteList;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getWebLink() {
            return webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getPrise() {
            return prise;
        }

        public void setPrise(String prise) {
            this.prise = prise;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public int getIsPrise() {
            return isPrise;
        }

        public void setIsPrise(int isPrise) {
            this.isPrise = isPrise;
        }

        public int getIsVote() {
            return isVote;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public int getCollectId() {
            return collectId;
        }

        public void setCollectId(int collectId) {
            this.collectId = collectId;
        }

        public boolean isShowBianji() {
            return showBianji;
        }

        public void setShowBianji(boolean showBianji) {
            this.showBianji = showBianji;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public BurstFenBean getBurstFen() {
            return burstFen;
        }

        public void setBurstFen(BurstFenBean burstFen) {
            this.burstFen = burstFen;
        }

        public List<VoteListBean> getVoteList() {
            return voteList;
        }

        public void setVoteList(List<VoteListBean> voteList) {
            this.voteList = voteList;
        }

        /** A tip-off category. */
        public static class BurstFenBean implements Serializable {
            /**
             * Named id here, whereas ArticleDetailMainBean's category uses idX, so the two classes
             * expose different getters for their id.
             */
            private int id;
            private String titleX;
            private String remark;
            private String imgUrl;
            /**
             * The X suffix on titleX and createTimeX is part of the property names and their
             * accessors, so callers use getTitleX and getCreateTimeX.
             */
            private String createTimeX;
            /**
             * A plain int count with no bounds check.
             */
            private int releaseCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitleX() {
                return titleX;
            }

            public void setTitleX(String titleX) {
                this.titleX = titleX;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getCreateTimeX() {
                return createTimeX;
            }

            public void setCreateTimeX(String createTimeX) {
                this.createTimeX = createTimeX;
            }

            public int getReleaseCount() {
                return releaseCount;
            }

            public void setReleaseCount(int releaseCount) {
                this.releaseCount = releaseCount;
            }
        }

        /** A poll option; votePercent is a fraction of all votes. */
        public static class VoteListBean implements Serializable {
            /**
             * voteId names the option, and articleId repeats an entry id; nothing checks that it
             * matches the enclosing ListBean.
             */
            private int voteId;
            private int articleId;
            private String voteMsg;
            /**
             * A double, so a value such as 0.333 is held unrounded; any rounding for display
             * happens outside this class.
             */
            private double votePercent;
            /**
             * An int count kept beside votePercent; this class does not derive either one from the
             * other, so both must be set.
             */
            private int support;
            /**
             * An int flag per option, separate from the entry's own isVote.
             */
            private int isVote;

            public int getVoteId() {
                return voteId;
            }

            public void setVoteId(int voteId) {
                this.voteId = voteId;
            }

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public String getVoteMsg() {
                return voteMsg;
            }

            public void setVoteMsg(String voteMsg) {
                this.voteMsg = voteMsg;
            }

            public double getVotePercent() {
                return votePercent;
            }

            public void setVotePercent(double votePercent) {
                this.votePercent = votePercent;
            }

            public int getSupport() {
                return support;
            }

            public void setSupport(int support) {
                this.support = support;
            }

            public int getIsVote() {
                return isVote;
            }

            public void setIsVote(int isVote) {
                this.isVote = isVote;
            }
        }
    }
}
