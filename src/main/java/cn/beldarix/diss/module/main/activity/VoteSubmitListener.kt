/*
 * Click handler that only shows a toast in the VoteObserver's context, saying the user has already
 * voted.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View

import cn.beldarix.diss.util.showToast

internal class VoteSubmitListener(private val handler: VoteObserver) : View.OnClickListener{

    override fun onClick(view: View?) {
        showToast(handler.context,"您已投过票！")
    }
}
