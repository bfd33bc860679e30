/*
 * A click listener whose onClick does nothing with the click or view.
 */
package cn.beldarix.diss.base

import android.view.View

internal object BaseActivityShowLoadingNoOpClick : View.OnClickListener {
    override fun onClick(v: View?) {}
}
