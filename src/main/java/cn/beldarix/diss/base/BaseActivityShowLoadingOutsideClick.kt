/*
 * Calls hideLoading on the activity held by the given LoadingRunnable whenever the view is
 * clicked.
 */
package cn.beldarix.diss.base

import android.view.View

internal class BaseActivityShowLoadingOutsideClick(private val runnable: LoadingRunnable) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        runnable.activity.hideLoading()
    }
}
