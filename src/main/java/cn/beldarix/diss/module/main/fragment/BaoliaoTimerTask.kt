/*
 * Runs on the Timer's background thread and only posts an empty message to handlerBaoliao, which
 * moves the card update onto the handler's thread.
 */
package cn.beldarix.diss.module.main.fragment

import java.util.TimerTask

class BaoliaoTimerTask(private val observer: BaoliaoMainpageObserver) : TimerTask() {
    override fun run() {
        observer.dissFragment.handlerBaoliao.sendEmptyMessage(0)
    }
}
