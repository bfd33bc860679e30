/*
 * Click handler that starts XunqiubaodaoActivity from the observer's activity, using the
 * observer's context for the Intent.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.XunqiubaodaoActivity

class XuqiubaodaoClickListener(
        private val outer: RequestWenzhangDetailObserver
) : View.OnClickListener {

    override fun onClick(v: View?) {
        outer.activity.startActivity(Intent(outer.context, XunqiubaodaoActivity::class.java))
    }
}
