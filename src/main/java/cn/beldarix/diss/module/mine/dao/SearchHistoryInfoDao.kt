/*
 * Adds two queries for search history rows on top of the dao from BaseDao: one deletes the first
 * row whose id matches, and one fetches the ten rows with the newest time. Both log their SQL
 * before they run.
 */
package cn.beldarix.diss.module.mine.dao

import android.content.Context

import cn.beldarix.diss.bean.SearchHistoryBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.util.LogUtil

class SearchHistoryInfoDao(context: Context, table: Class<SearchHistoryBean>) : BaseDao<SearchHistoryBean>(context, table) {

    fun deleteById(id: String) {
        val builder = dao.queryBuilder()
        builder.where().eq("id", id)
        LogUtil.show(builder.prepareStatementString())
        dao.delete(builder.queryForFirst())
    }

    //查询前十条
    fun queryLimit(): List<SearchHistoryBean>? {
        var qb = dao.queryBuilder()
        // false sorts in descending order, so the newest rows come first.
        qb.orderBy("time", false)   //排序
        qb?.limit(10L)            //限制条数
        qb?.offset(0L)            //偏移注意：不是偏移第几条，而是偏移几条，第一条偏移0即可
        LogUtil.show(qb.prepareStatementString())
        return qb.query()
    }

}
