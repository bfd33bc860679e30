/*
 * A single shared click handler whose click does nothing.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View

object AnonymousUserClick : View.OnClickListener {
    override fun onClick(it: View) {}
}
