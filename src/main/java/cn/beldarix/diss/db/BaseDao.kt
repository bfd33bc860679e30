/*
 * Generic data access for one table. The constructor gets the AppDbHelper through
 * OpenHelperManager and a Dao for the given class with Int ids, and the public methods forward to
 * that Dao. insertList wraps its inserts between beginTran and endTran. Those two share the
 * connection source, connection and savepoint through fields, so they must run in that order on
 * the same instance. Most queries log their prepared SQL through LogUtil before running.
 */
package cn.beldarix.diss.db

import android.content.Context
import cn.beldarix.diss.util.LogUtil
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.support.DatabaseConnection
import java.sql.SQLException
import java.sql.Savepoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BaseDao<T : BaseData>(context: Context, table: Class<T>) {
    private lateinit var connectionSource: ConnectionSource
    private lateinit var dataBaseConnection: DatabaseConnection
    private lateinit var savePoint: Savepoint
    private val helper = AppDbHelper::class.java
    /**
     * OpenHelperManager returns a shared helper, so every BaseDao works on the same database
     * connection source.
     */
    private var baseDbHelper: BaseDbHelper = OpenHelperManager.getHelper(context, helper)
    protected var dao: Dao<T, Int> = baseDbHelper.getDao(table)

    @Throws(SQLException::class)
    private fun beginTran() {
        synchronized(dao) {
            connectionSource = dao.connectionSource
            dataBaseConnection = connectionSource.getReadWriteConnection(dao.tableName)
            // The savepoint name is the current time joined with underscores, so calls made in
            // different milliseconds get different names.
            savePoint = dataBaseConnection.setSavePoint(SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS", Locale.CHINA).format(Date()))
        }
    }

    @Throws(SQLException::class)
    private fun endTran() {
        // Commits the work done since the savepoint, then hands the connection back to the source
        // it came from.
        dataBaseConnection.commit(savePoint)
        connectionSource.releaseConnection(dataBaseConnection)
    }

    fun insert(t: T) {
        // createOrUpdate updates the row if its id already exists and inserts it otherwise, so a
        // repeated id in insertList replaces the row instead of adding one.
        dao.createOrUpdate(t)
    }

    @Throws(SQLException::class)
    fun insertList(list: List<T>) {
        beginTran()
        list.forEach { insert(it) }
        endTran()
    }

    @Throws(SQLException::class)
    fun delete(t: T) {
        dao.delete(t)
    }

    fun deleteAll() {
        // The delete builder has no where clause, so every row in the table is removed.
        dao.deleteBuilder().delete()
    }

    @Throws(SQLException::class)
    fun update(t: T) {
        dao.update(t)
    }

    fun queryAll(): List<T>? {
        return dao.queryForAll()
    }

    @Throws(SQLException::class)
    fun queryById(id: Int): T? {
        val builder = dao.queryBuilder()
        // T must map a column named "id" for this query to match.
        builder.where().eq("id", id)
        val sql = builder.prepareStatementString()
        LogUtil.show(sql)
        return builder.queryForFirst()
    }

    /**
     * Unfiltered count of rows in the table, queried again on every read.
     */
    val totalCount: Long
        get() {
            val builder = dao.queryBuilder()
            return builder.countOf()
        }

    fun queryFirst(): T? {
        // No ordering is set, so the first row is whichever one the database returns first.
        val builder = dao.queryBuilder()
        val sql = builder.prepareStatementString()
        LogUtil.show(sql)
        return builder.queryForFirst()
    }
    @Throws(SQLException::class)
    fun queryByKeyWord(keyword:String): List<T>? {
        val builder = dao.queryBuilder()
        // The keyword is wrapped in % on both sides, so "5" matches ids 5, 15 and 52.
        builder.where().like("id", "%$keyword%").or().like("id", "%$keyword%")
        val sql = builder.prepareStatementString()
        LogUtil.show(sql)
        return builder.query()
    }
}
