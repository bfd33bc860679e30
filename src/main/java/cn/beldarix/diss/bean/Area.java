package cn.beldarix.diss.bean;

import java.util.List;

/** One province, city or district of assets/addr.json, with its child areas. */
public class Area {
    private String id;
    private String name;
    private List<Area> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Area> getChild() {
        return child;
    }

    public void setChild(List<Area> child) {
        this.child = child;
    }

    /** The pickers show an item by its toString(). */
    @Override
    public String toString() {
        return name;
    }
}
