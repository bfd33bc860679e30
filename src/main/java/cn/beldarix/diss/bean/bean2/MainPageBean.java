/*
 * Bundles one home response into five parts: lists of HotBean and BannersBean, a ReportBean
 * wrapping its own ListBean list, an ArticleBean page, and a list of PriseTopFourBean. Only the
 * article rows, ListBeanX and its DissChoiceBean, implement Serializable, so a row can go through
 * Java serialization while the outer bean and ArticleBean cannot. ListBeanX is also the type
 * DongtaiEvent2 carries in infoDiss, so changing its fields affects both. Each part is null until
 * its setter runs, and every getter returns the same stored reference.
 */
package cn.beldarix.diss.bean.bean2;

import java.io.Serializable;
import java.util.List;

/** Home feed: hot words, banners, the tip-off ticker and a page of articles. */
public class MainPageBean {
    /**
     * The five fields are independent; a response can fill some and leave others null, so each
     * getter needs its own null check.
     */
    private List<HotBean> hot;
    private List<BannersBean> banners;
    /**
     * report is one object holding a list, unlike hot and banners, so reading its rows means
     * getReport().getList(), with a null check at each step.
     */
    private ReportBean report;
    private ArticleBean article;
    /**
     * Kept at the top level beside article rather than inside it, so it is reachable through
     * getPriseTopFour even when the article page is empty.
     */
    private List<PriseTopFourBean> priseTopFour;

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public ReportBean getReport() {
        return report;
    }

    public void setReport(ReportBean report) {
        this.report = report;
    }

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public List<PriseTopFourBean> getPriseTopFour() {
        return priseTopFour;
    }

    public void setPriseTopFour(List<PriseTopFourBean> priseTopFour) {
        this.priseTopFour = priseTopFour;
    }

    /** A hot search word. */
    public static class HotBean {
        private String searchWord;

        public String getSearchWord() {
            return searchWord;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }
    }

    /** A banner card opening an article. */
    public static class BannersBean {
        /**
         * An int, so an unset banner reads as id 0.
         */
        private int articleId;
        private String articleTitle;
        private String articlePicture;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticlePicture() {
            return articlePicture;
        }

        public void setArticlePicture(String articlePicture) {
            this.articlePicture = articlePicture;
        }
    }

    /** Tip-offs for the ticker. */
    public static class ReportBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** A tip-off in the ticker. */
        public static class ListBean {
            /**
             * Two int ids with no link checked here; both are 0 until set.
             */
            private int articleId;
            private int userId;
            /**
             * name, userUrl and article are raw strings; the field article is text here, not an
             * ArticleBean.
             */
            private String name;
            private String userUrl;
            private String article;
            private String createTime;
            /**
             * prise and reply are strings while isPrise is an int, so arithmetic on them means
             * parsing when they hold digits: "12" becomes 12, plus 1 gives 13, and it is stored
             * back as "13" through setPrise.
             */
            private String prise;
            private String reply;
            /**
             * An int flag compared against specific values rather than tested as a boolean; it is
             * 0 until set.
             */
            private int isPrise;

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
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

            public String getArticle() {
                return article;
            }

            public void setArticle(String article) {
                this.article = article;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
        }
    }

    /** Page of articles. */
    public static class ArticleBean {
        /**
         * isLastPage, total and list are set independently, so total is not checked against the
         * list size; a total of 57 can sit beside a list of 10 rows.
         */
        private boolean isLastPage;
        private int total;
        private List<ListBeanX> list;

        /**
         * The doubled "Is" follows the JavaBeans rule for a boolean named isLastPage and keeps the
         * property name equal to the field.
         */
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

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /** An article row; type marks the local placeholder rows. */
        public static class ListBeanX implements Serializable {
            /**
             * The enclosing class is Serializable with no serialVersionUID, so the JVM derives one
             * from the class shape; adding or removing a field makes rows serialized earlier fail
             * to deserialize.
             */
            private int articleId;
            /**
             * No constant or check limits type here, so every value the setter gets is stored, and
             * a row built without setType reads 0.
             */
            private int type;
            private String title;
            private String name;
            private String createTime;
            private String picture;
            /**
             * As in the ticker rows, these are strings, so the same parse-and-store steps apply to
             * any numbers kept here.
             */
            private String prise;
            private String reply;
            /**
             * isPrise and isRead are int flags that read 0 until set; flipping one means calling
             * its setter with the other value, since there is no toggle.
             */
            private int isPrise;
            private int isRead;
            /**
             * Declared as List, which is not itself Serializable, so serializing a row works only
             * if the list instance behind it is, as ArrayList is.
             */
            private List<DissChoiceBean> dissChoice;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * An unparsed string, so sorting or comparing rows by time needs parsing first.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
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

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public List<DissChoiceBean> getDissChoice() {
                return dissChoice;
            }

            public void setDissChoice(List<DissChoiceBean> dissChoice) {
                this.dissChoice = dissChoice;
            }

            /** A featured article in the carousel row. */
            public static class DissChoiceBean implements Serializable {
                /**
                 * The enclosing DissChoiceBean is Serializable too, which a ListBeanX needs for
                 * its dissChoice entries to serialize; like its parent, it declares no
                 * serialVersionUID.
                 */
                private int articleId;
                private String title;
                private String picture;

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
            }
        }
    }

    /** A most-liked article shown when the user has none. */
    public static class PriseTopFourBean {
        /**
         * The enclosing class shares articleId, title, name, createTime, picture and reply with
         * ListBeanX but is unrelated to it and not Serializable. Its items therefore cannot be
         * used where ListBeanX is expected without copying the fields across.
         */
        private int articleId;
        private String title;
        private String name;
        private String createTime;
        private String picture;
        private String reply;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
