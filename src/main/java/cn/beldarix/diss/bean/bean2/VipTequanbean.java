/*
 * Holds one perk row for display: an int icon resource plus three strings, with no logic beyond
 * its getters and setters.
 */
package cn.beldarix.diss.bean.bean2;

/** One VIP perk row: icon resource, name, text and supply tip. */
public class VipTequanbean {
    /**
     * An int, so it can hold an Android resource id such as one from R.drawable. It defaults to 0
     * when never set.
     */
    private int resource;
    private String name;
    private String content;
    private String contentTip;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTip() {
        return contentTip;
    }

    public void setContentTip(String contentTip) {
        this.contentTip = contentTip;
    }
}
