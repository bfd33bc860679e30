/*
 * Handles a tap on the vote control by showing a toast, through the callback's context, saying the
 * user has already voted.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View

import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.util.showToast

class WenzhangVoteClickListener(private val observer: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener{

    override fun onClick(it: View?) {
        showToast(observer.context,"您已投过票！")
    }
}
