/*
 * Stores one feedback entry as three strings, with all image urls kept together in a single
 * comma-separated value.
 */
package cn.beldarix.diss.bean.bean2;

/** One of my feedback entries: text, time and comma-separated image urls. */
public class WodeyijianBean {
    private String feedback;
    private String createTime;
    /**
     * Holds every url in one string, so a value of "a.jpg,b.jpg" splits on commas into two
     * entries.
     */
    private String url;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
