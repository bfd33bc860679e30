/*
 * Click handler that shows the fixed toast "xunqiubaodao" using the stored view's context.
 */
package cn.beldarix.diss.module.mine.fragment

import android.view.View
import cn.beldarix.diss.util.showToast

class XunqiubaodaoClickListener : View.OnClickListener {

    val view: View

    constructor(view: View) {
        this.view = view
    }

    override fun onClick(v: View?) {
        view.context.showToast("xunqiubaodao")
    }

}
