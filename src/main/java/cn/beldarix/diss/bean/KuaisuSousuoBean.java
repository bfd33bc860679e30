/*
 * Holds one quick-search suggestion as a single title string.
 */
package cn.beldarix.diss.bean;

/** Quick-search suggestion. */
public class KuaisuSousuoBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
