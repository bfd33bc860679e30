/*
 * Combines a count and an isCare int with a list of SubscribeGuiJiBean entries, each a user id
 * plus a head icon string, and a PageInfosBean. The PageInfosBean in turn wraps an isLastPage flag
 * and a list of ListBean rows. Paging state lives only inside pageInfos, so a caller loading more
 * rows reads isLastPage from there, not from the outer bean.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** Trajectory detail: subscription state, subscribers and a page of its events. */
public class GuijiDetailInfoBean {
    /**
     * careCount is separate from the subscribeGuiJi list, so the list's size need not equal it; a
     * count of 25 can come with only a few icons in the list.
     */
    private int careCount;
    /**
     * An int flag, 0 until set, with no check tying it to careCount.
     */
    private int isCare;
    private List<SubscribeGuiJiBean> subscribeGuiJi;
    private PageInfosBean pageInfos;

    public int getCareCount() {
        return careCount;
    }

    public void setCareCount(int careCount) {
        this.careCount = careCount;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public List<SubscribeGuiJiBean> getSubscribeGuiJi() {
        return subscribeGuiJi;
    }

    public void setSubscribeGuiJi(List<SubscribeGuiJiBean> subscribeGuiJi) {
        this.subscribeGuiJi = subscribeGuiJi;
    }

    public PageInfosBean getPageInfos() {
        return pageInfos;
    }

    public void setPageInfos(PageInfosBean pageInfos) {
        this.pageInfos = pageInfos;
    }

    /** A subscriber. */
    public static class SubscribeGuiJiBean {
        private int userId;
        private String headIcon;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }
    }

    /** Page of events on the trajectory. */
    public static class PageInfosBean {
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

        /** One event: the article id, title, time and comma-separated pictures. */
        public static class ListBean {
            /**
             * An int, so it starts at 0, and a row whose id was never set cannot be told apart
             * from one with id 0.
             */
            private int id;
            private String title;
            private String createTime;
            /**
             * One string kept as given; any splitting into several pictures happens outside this
             * bean.
             */
            private String picture;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
        }
    }
}
