/*
 * Holds one recommended user: the user id, name and image link, three relation flags, and six
 * badge flags (bole, protect, paladin, comment, prophesy, stalker). Every flag is a plain int with
 * no validation.
 */
package cn.beldarix.diss.bean;

/** Recommended user with badge flags (1 = has it). */
public class TuijianPersonBean {
    private int userId;
    private String name;
    private String url;
    /**
     * way, own and isCare share their names with the fields of GuanzhuDongtaiBean.ListBean, but
     * nothing here links the two types.
     */
    private int way;
    private int own;
    private int isCare;
    /**
     * Each badge is an int, so a value other than 0 or 1 is stored unchanged.
     */
    private int bole;
    private int protect;
    private int paladin;
    /**
     * Despite its name, comment is a badge flag and not comment text.
     */
    private int comment;
    private int prophesy;
    private int stalker;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getBole() {
        return bole;
    }

    public void setBole(int bole) {
        this.bole = bole;
    }

    public int getProtect() {
        return protect;
    }

    public void setProtect(int protect) {
        this.protect = protect;
    }

    public int getPaladin() {
        return paladin;
    }

    public void setPaladin(int paladin) {
        this.paladin = paladin;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getProphesy() {
        return prophesy;
    }

    public void setProphesy(int prophesy) {
        this.prophesy = prophesy;
    }

    public int getStalker() {
        return stalker;
    }

    public void setStalker(int stalker) {
        this.stalker = stalker;
    }
}
