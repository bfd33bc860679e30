/*
 * Carries an author's fan count, read count and latest announcements as plain fields, set and read
 * through accessors without validation.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Author page: announcements, fans and total reads. */
public class WenzhanggonggaoListBean {
    /**
     * fans and looks are held as int, so counts above 2147483647 can't be stored.
     */
    private int fans;
    private int looks;
    /**
     * Null until set; each entry pairs an announcement id with its title and creation time.
     */
    private List<LastArticleBean> lastArticle;

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getLooks() {
        return looks;
    }

    public void setLooks(int looks) {
        this.looks = looks;
    }

    public List<LastArticleBean> getLastArticle() {
        return lastArticle;
    }

    public void setLastArticle(List<LastArticleBean> lastArticle) {
        this.lastArticle = lastArticle;
    }

    /** One announcement. */
    public static class LastArticleBean {
        private int id;
        private String title;
        /**
         * Held as text exactly as received, so sorting or comparing times needs parsing first.
         */
        private String createtime;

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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
