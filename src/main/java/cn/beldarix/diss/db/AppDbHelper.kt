/*
 * OrmLite open helper for the app database. When the database file is first created, it creates
 * one table for each of the seven listed bean classes, building the schema from their annotations.
 * The name and version in the companion are passed up to BaseDbHelper. onUpgrade does nothing, so
 * raising the version leaves existing tables as they are. A class added to onCreate gets no table
 * on devices that already have the database.
 */
package cn.beldarix.diss.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import cn.beldarix.diss.bean.AreaBean
import cn.beldarix.diss.bean.BaoliaoBean
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.bean.JiehuoBean
import cn.beldarix.diss.bean.MessageSettingTableBean
import cn.beldarix.diss.bean.SearchHistoryBean
import cn.beldarix.diss.bean.TujiListBean
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

open class AppDbHelper(context: Context  )  : BaseDbHelper(context, DATABASE_NAME, DATABASE_VERSION){

    /**
     * SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file, and a higher
     * value here triggers onUpgrade.
     */
    companion object {
        //数据库名字
        private var DATABASE_NAME = "diss.db"
        //数据库版本(验证数据库更新用版本号)
        private val DATABASE_VERSION = 1
    }
    /**
     * Runs only when the database file does not yet exist. Each createTable call builds one table
     * from that class's OrmLite field annotations.
     */
    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        TableUtils.createTable(connectionSource, SearchHistoryBean::class.java)
        TableUtils.createTable(connectionSource, MessageSettingTableBean::class.java)
        TableUtils.createTable(connectionSource, DissBottomBean.ListBean::class.java)
        TableUtils.createTable(connectionSource, JiehuoBean.ListBean::class.java)
        TableUtils.createTable(connectionSource, BaoliaoBean.ListBeanX::class.java)
        TableUtils.createTable(connectionSource, AreaBean.ListBean::class.java)
        TableUtils.createTable(connectionSource, TujiListBean.ListBean::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {

    }

}
