/*
 * A stateless singleton click listener whose onClick has no effect.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View

internal object BaoliaoClickListener2 : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
