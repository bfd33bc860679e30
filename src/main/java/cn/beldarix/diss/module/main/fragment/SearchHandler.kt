/*
 * Whenever SearchTimerTask sends a message, shows the next hot word from mListHot as the parent
 * MainFragment's search hint.
 */
package cn.beldarix.diss.module.main.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils

/**
 * 顶部搜索词
 */
@SuppressLint("HandlerLeak")
class SearchHandler(private val dissFragment: DissFragment) : Handler() {
    override fun handleMessage(msg: Message?) {
        if (dissFragment.mListHot.size > 0) {
            // Without a parent nothing changes and indexHot does not advance.
            if (dissFragment.parentFragment != null) {
                val info = dissFragment.mListHot[dissFragment.indexHot]
                // The first word is set directly; later words go through the fade animator.
                if (dissFragment.isFirstSearch) {
                    dissFragment.isFirstSearch = false
                    (dissFragment.parentFragment as MainFragment).searchText.hint = info.title
                } else {
                    // TextUtils.isEmpty is also true for null, so a null title becomes an empty
                    // string before it is passed on.
                    if (TextUtils.isEmpty(info.title)) {
                        info.title = ""
                    }
                    dissFragment.createSearchAlphaAnimator(info.title).start()
                }
                dissFragment.indexHot++
                if (dissFragment.indexHot == dissFragment.mListHot.size) {
                    // Wraps around, so with four words the index runs 0 to 3 and then back to 0.
                    dissFragment.indexHot = 0
                }
            }
        }
    }
}
