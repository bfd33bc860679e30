/*
 * Handles the top-card list response: a non-empty list replaces mListBaoliao and restarts the
 * timer that drives BaoliaoHandler.
 */
package cn.beldarix.diss.module.main.fragment

import android.content.Context

import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.BaoliaoMainPageBean

import java.util.Timer

class BaoliaoMainpageObserver(val dissFragment: DissFragment,
                              context: Context,
                              baseView: BaseView) : HttpObserver<BaoliaoMainPageBean>(context, baseView) {
    override fun next(t: BaseResponse<BaoliaoMainPageBean>) {
        val data = t.data
        if (data != null) {
            // An empty or missing list leaves the earlier entries and the running timer as they
            // are.
            if (data.list != null && data.list.size > 0) {
                // isFirstBaoliao is not reset here, so once the first entry has been shown,
                // entries after a reload fade in rather than being set directly.
                dissFragment.indexBaoliao = 0
                dissFragment.mListBaoliao.clear()
                dissFragment.mListBaoliao.addAll(data.list)
                // A cancelled java.util.Timer cannot schedule again, so a new Timer is made; a
                // delay of 0 shows an entry at once, then one every DURATION_TOP (5000 ms).
                dissFragment.timerBaoliao.cancel()
                dissFragment.timerBaoliao = Timer()
                dissFragment.timerTaskBaoliao = BaoliaoTimerTask(this)
                dissFragment.timerBaoliao.schedule(dissFragment.timerTaskBaoliao, 0, DissFragment.DURATION_TOP)
            }
        }
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
