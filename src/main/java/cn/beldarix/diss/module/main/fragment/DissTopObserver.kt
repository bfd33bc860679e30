/*
 * Applies the top response. A non-empty hot list restarts the search-hint rotation, and a
 * non-empty banner list rebuilds the carousel and restarts its auto-scroll. An empty or missing
 * part leaves the earlier state in place.
 */
package cn.beldarix.diss.module.main.fragment

import android.content.Context

import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DissTopBean

import java.util.Timer

class DissTopObserver(val dissFragment: DissFragment,
                      context: Context,
                      baseView: BaseView) : HttpObserver<DissTopBean>(context, baseView) {
    override fun next(t: BaseResponse<DissTopBean>) {
        val data = t.data
        if (data != null) {
            if (data.hot != null && data.hot.size > 0) {
                // The rotation starts over from the first hot word.
                dissFragment.indexHot = 0
                dissFragment.mListHot.clear()
                dissFragment.mListHot.addAll(data.hot)
                // A fresh Timer replaces the cancelled one; a delay of 0 shows a word at once,
                // then a new one every DURATION_TOP ms.
                dissFragment.timerSearch.cancel()
                dissFragment.timerSearch = Timer()
                dissFragment.timerTaskSearch = SearchTimerTask(this)
                dissFragment.timerSearch.schedule(dissFragment.timerTaskSearch, 0, DissFragment.DURATION_TOP)
            }
            if (data.banner != null && data.banner.size > 0) {
                // initBanner runs before auto-scroll is reposted, because the runnable only
                // advances a pager that has an adapter.
                dissFragment.initBanner(data)
                // 先把之前的移除
                dissFragment.handler.removeCallbacks(dissFragment.runnable)
                // 加入消息队列
                dissFragment.handler.postDelayed(dissFragment.runnable, DissFragment.DURATION)
            }
        }

    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
