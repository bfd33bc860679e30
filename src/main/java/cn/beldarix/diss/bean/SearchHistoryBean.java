/*
 * Stores one search keyword and its time as an ORMLite row in the search_history table.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A search keyword kept in the database; time is yyyy-MM-dd HH:mm:ss. */
@DatabaseTable(tableName = "search_history")
public class SearchHistoryBean implements BaseData {
    @DatabaseField(generatedId = true) private Integer id;
    @DatabaseField private String keyword;
    /**
     * With this fixed-width, zero-padded format, string order matches time order.
     */
    @DatabaseField private String time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the boxed id as text, or null before the row has been inserted, for example 7
     * becomes "7".
     */
    public String getId() {
        return id == null ? null : id.toString();
    }
}
