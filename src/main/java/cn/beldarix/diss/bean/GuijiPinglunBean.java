/*
 * Wraps the text of one comment in info, with no other fields or logic.
 */
package cn.beldarix.diss.bean;

/** Comment on a track. */
public class GuijiPinglunBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
