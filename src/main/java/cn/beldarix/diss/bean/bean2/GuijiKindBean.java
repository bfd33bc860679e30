/*
 * One id-and-name pair with plain accessors; the id is 0 and the name null until set.
 */
package cn.beldarix.diss.bean.bean2;

/** A trajectory category (tab). */
public class GuijiKindBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
