/*
 * A plain holder for one int id and three strings, each set and read independently with no checks.
 */
package cn.beldarix.diss.bean.bean2;

/** Splash ad: picture, link and title, and the ad id counted on click. */
public class HomePageAdBean {
    private int adId;
    private String picture;
    /**
     * Stored as given with no format check, so it may be null or empty, and callers must guard
     * before opening it.
     */
    private String url;
    private String title;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
