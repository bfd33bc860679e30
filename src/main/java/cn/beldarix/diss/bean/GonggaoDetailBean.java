/*
 * Holds one announcement's title, creation time and body as plain strings.
 */
package cn.beldarix.diss.bean;

/** Announcement detail. */
public class GonggaoDetailBean {
    private String title;
    /**
     * Kept as raw text; no date type or format is enforced here.
     */
    private String createtime;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
