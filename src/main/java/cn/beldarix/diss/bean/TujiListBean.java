/*
 * Wraps a page of albums and maps each album to the tuji_list table through ORMLite annotations.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A page of albums. */
public class TujiListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** Album, cached in the database. */
    @DatabaseTable(tableName = "tuji_list")
    public static class ListBean implements BaseData {
        /**
         * ORMLite lets the database assign this id on insert and writes it back, so it stays 0
         * before then.
         */
        @DatabaseField(generatedId = true) private int id;
    }
}
