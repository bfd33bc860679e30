/*
 * Carries one notice card's text and its position among all cards as plain fields backed by
 * accessors.
 */
package cn.beldarix.diss.bean.bean2;

/** One notice card: title, text, time and its place among total cards. */
public class CardNotifyBean {
    private String title;
    private String content;
    private String time;
    /**
     * position and total are independent ints; nothing checks that position lies within total, so
     * a caller showing something like 3 of 5 must guard the range.
     */
    private int position;
    private int total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
