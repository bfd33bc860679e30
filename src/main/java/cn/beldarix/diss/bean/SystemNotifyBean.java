/*
 * Holds a page of system notices as a last-page flag and a list of messages, each with its text
 * and creation time.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** A page of system notices. */
public class SystemNotifyBean {
    /**
     * Defaults to false when it is never set, so an unset page reads as not the last one.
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

    /** One notice. */
    public static class ListBean {
        /**
         * Both fields are raw strings; createtime is not parsed into a date.
         */
        private String msg;
        private String createtime;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
