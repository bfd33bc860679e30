/*
 * A shared, stateless click listener with an empty handler, so clicks on a view it is set on do
 * nothing.
 */
package cn.beldarix.diss.base

import android.view.View

internal object BuganLayoutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
