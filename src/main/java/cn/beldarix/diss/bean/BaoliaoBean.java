/*
 * Carries a list of entries, each one an ORMLite mapping to the baoliao_list table.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** Disclosure page: a list of disclosures. */
public class BaoliaoBean {
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /** Disclosure, cached in the database. */
    @DatabaseTable(tableName = "baoliao_list")
    public static class ListBeanX implements BaseData {
        /**
         * The generated key is the only column, so a stored row holds nothing but its id.
         */
        @DatabaseField(generatedId = true) private int id;
    }
}
