/*
 * Opens BaoliaoFenleiDetailActivity for the article's burstFen entry. Its fields are copied into a
 * new BaoliaoMainBean.ListBean.BurstFenBean, which is sent as a Serializable extra, and the same
 * id is sent under KEY_ID.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View

import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean

import java.io.Serializable

internal class BaoliaoClickListener(private val parent: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // The fields are copied one at a time because the screen expects this bean type. The
        // source's idX becomes the target's id.
        val infotemp = BaoliaoMainBean.ListBean.BurstFenBean()
        infotemp.id = info.burstFen.idX
        infotemp.titleX = info.burstFen.titleX
        infotemp.releaseCount = info.burstFen.releaseCount
        infotemp.remark = info.burstFen.remark
        infotemp.createTimeX = info.burstFen.createTimeX
        infotemp.imgUrl = info.burstFen.imgUrl

        // parent.context!! throws if the callback holds no context when the click arrives.
        parent.context!!.startActivity(Intent(parent.context, BaoliaoFenleiDetailActivity::class.java).putExtra(BaoliaoFenleiDetailActivity.KEY_ID, infotemp.id).putExtra(BaoliaoFenleiDetailActivity.KEY_INFO, infotemp as Serializable))
    }
}
