/*
 * Gathers everything a detail screen shows for one post: author fields, text, picture and link,
 * counts, the viewer's flags, the category, poll options and linked trajectories. All values are
 * plain fields with accessors and no checks, so nested objects and lists stay null until set. The
 * poll option type reuses the Serializable option class from BaoliaoMainBean. Of the other nested
 * classes only the trajectory class implements Serializable; the outer class and its category
 * class do not.
 */
package cn.beldarix.diss.bean.bean2;

import java.io.Serializable;
import java.util.List;

/** Article or tip-off detail with author, counts, poll, category and trajectories. */
public class ArticleDetailMainBean {
    private int userId;
    private String name;
    private String userUrl;
    /**
     * Stored as an int rather than a boolean, so any value may be set, and callers must compare it
     * against specific numbers.
     */
    private int anonymous;
    private int isCare;
    private String title;
    private String lead;
    private String article;
    private String picture;
    private String webLink;
    private String createTime;
    /**
     * The counts hot, prise, reply and forward are Strings, not ints, so arithmetic on them needs
     * parsing, which throws NumberFormatException on text that is not a number.
     */
    private String hot;
    private String prise;
    private String reply;
    private String forward;
    /**
     * isPrise, isCollect and isVote are int flags like anonymous; their getters are getIsPrise and
     * so on, rather than is-prefixed boolean getters.
     */
    private int isPrise;
    private int isCollect;
    private int isVote;
    /**
     * Same shape as BaoliaoMainBean.ListBean.BurstFenBean, except that its id is named idX and it
     * is not Serializable, so the two types can't be assigned to each other.
     */
    private BurstFenBean burstFen;
    /**
     * Holds ArticleDetailMainBean.VoteListBean, a subclass of BaoliaoMainBean's option class, so
     * each element can be passed where the parent type is expected but not the other way round.
     */
    private List<VoteListBean> voteList;
    /**
     * Null until set; each entry keeps its own subscriber number and subscribe flag, independent
     * of the other entries.
     */
    private List<GuiListBean> guiList;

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

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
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

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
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

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public int getIsPrise() {
        return isPrise;
    }

    public void setIsPrise(int isPrise) {
        this.isPrise = isPrise;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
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

    public List<GuiListBean> getGuiList() {
        return guiList;
    }

    public void setGuiList(List<GuiListBean> guiList) {
        this.guiList = guiList;
    }

    /** The tip-off's category. */
    public static class BurstFenBean {
        /**
         * Named idX, so its bean property is idX, not id; code that reads a category id from both
         * category types must call different getters.
         */
        private int idX;
        private String titleX;
        private String remark;
        private String imgUrl;
        private String createTimeX;
        /**
         * An int count that is read and written as it is; nothing here updates it.
         */
        private int releaseCount;

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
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
    public static class VoteListBean extends BaoliaoMainBean.ListBean.VoteListBean {
    }

    /** A trajectory that lists this article, with its subscriber count. */
    public static class GuiListBean implements Serializable {
        /**
         * GuiListBean implements Serializable without a serialVersionUID, so the runtime computes
         * one from the class shape; adding or removing a field makes earlier serialized copies
         * fail to read back.
         */
        private int guijiId;
        private String titleX;
        /**
         * Spelled lable, and its accessors follow that spelling, so callers must use getLable and
         * setLable.
         */
        private String lable;
        private String picUrl;
        private int number;
        /**
         * An int flag that is read and written directly; number holds the subscriber count
         * separately and is not adjusted when this changes.
         */
        private int isSubscribe;

        public int getGuijiId() {
            return guijiId;
        }

        public void setGuijiId(int guijiId) {
            this.guijiId = guijiId;
        }

        public String getTitleX() {
            return titleX;
        }

        public void setTitleX(String titleX) {
            this.titleX = titleX;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }
    }
}
