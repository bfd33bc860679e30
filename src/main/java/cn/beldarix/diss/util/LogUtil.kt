package cn.beldarix.diss.util

import android.util.Log

/**
 * Debug log lines through android.util.Log, under the given tag ("diss" when none is given).
 */
object LogUtil {
    @JvmOverloads
    fun show(msg: String?, tag: String = "diss") {
        Log.d(tag, msg ?: "null")
    }
}
