/*
 * Provides a shared click listener whose onClick does nothing.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View

object PinglunOnClickListener :View.OnClickListener{
    override fun onClick(v: View?) {
    }

}
