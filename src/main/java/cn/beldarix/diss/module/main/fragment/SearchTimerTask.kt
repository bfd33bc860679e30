/*
 * Posts an empty message from the Timer's background thread to handlerSearch, so the hint change
 * runs on the handler's thread.
 */
package cn.beldarix.diss.module.main.fragment

import java.util.TimerTask

class SearchTimerTask(private val observer: DissTopObserver) : TimerTask() {
    override fun run() {
        observer.dissFragment.handlerSearch.sendEmptyMessage(0)
    }
}
