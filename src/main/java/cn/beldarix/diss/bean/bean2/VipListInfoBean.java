/*
 * Describes one VIP level as an id, a name, an integer price and a list of privilege strings, and
 * only stores the values handed to its setters.
 */
package cn.beldarix.diss.bean.bean2;

import java.util.List;

/** One VIP level (id 1-5) with its price in yuan and its privileges. */
public class VipListInfoBean {
    private int id;
    private String name;
    /**
     * An int, so a price with a fractional part cannot be held here.
     */
    private int price;
    private List<String> privileges;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<String> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<String> privileges) {
        this.privileges = privileges;
    }
}
