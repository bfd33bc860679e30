/*
 * Implements onClick as a no-op, so any click it receives is ignored.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View

internal object AnonymousHeadClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        // do nothing
    }

}
