/*
 * Base OrmLite open helper that passes the name and version to OrmLiteSqliteOpenHelper with no
 * cursor factory. Its create and upgrade hooks are empty, so subclasses such as AppDbHelper must
 * supply the schema and any migration.
 */
package cn.beldarix.diss.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource

open class BaseDbHelper(context: Context, databaseName: String, version: Int) : OrmLiteSqliteOpenHelper(context, databaseName, null, version) {
    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {

    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {

    }

}
