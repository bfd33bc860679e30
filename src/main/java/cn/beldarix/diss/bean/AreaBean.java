/*
 * Carries a list whose element class is also an ORMLite table mapping, so the same objects can be
 * kept as area_list rows. The list stays null until setList is called.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** Same-city page: a list of posts. */
public class AreaBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** Same-city post, cached in the database. */
    @DatabaseTable(tableName = "area_list")
    public static class ListBean implements BaseData {
        /**
         * ORMLite fills this key when a row is inserted; it has no accessor here, so new objects
         * hold 0 until then.
         */
        @DatabaseField(generatedId = true) private int id;
        @DatabaseField private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
