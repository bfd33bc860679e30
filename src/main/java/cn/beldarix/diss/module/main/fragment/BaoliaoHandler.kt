/*
 * Each time BaoliaoTimerTask sends a message, shows the next entry of mListBaoliao in the top
 * card, on the thread that created the handler.
 */
package cn.beldarix.diss.module.main.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

/**
 * 顶部爆料
 */
@SuppressLint("HandlerLeak")
class BaoliaoHandler(private val dissFragment: DissFragment) : Handler() {
    override fun handleMessage(msg: Message?) {
        if (dissFragment.mListBaoliao.size > 0) {
            val info = dissFragment.mListBaoliao[dissFragment.indexBaoliao]
            // The first entry is written straight in; later entries go through the 500 ms
            // fade-out, swap and fade-in animator.
            if (dissFragment.isFirstBaoliao) {
                dissFragment.isFirstBaoliao = false
                dissFragment.topContent(info)
            } else {
                dissFragment.createAlphaAnimator(info).start()
            }
            dissFragment.indexBaoliao++
            if (dissFragment.indexBaoliao == dissFragment.mListBaoliao.size) {
                // Wraps the index, so with three entries it runs 0, 1, 2, 0.
                dissFragment.indexBaoliao = 0
            }
        }
    }
}
