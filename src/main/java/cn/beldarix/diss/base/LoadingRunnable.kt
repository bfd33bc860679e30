/*
 * Shows the activity's shared loading popup, mPopWindow, centred over the content view. Nothing
 * happens if the activity is finishing or the popup is already showing. The isOutsideTouchable
 * flag picks the mode: either focusable, with a click handler built from this runnable, or not
 * focusable, with a no-op click handler.
 */
package cn.beldarix.diss.base

import android.view.Gravity
import android.view.View

internal class LoadingRunnable(@JvmField val activity: BaseActivity, private val isOutsideTouchable: Boolean) :
    Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            if (!activity.mPopWindow.isShowing) {
                if (isOutsideTouchable) {
                    activity.mPopWindow.isFocusable = true
                    activity.mPopWindow.contentView.setOnClickListener(
                        BaseActivityShowLoadingOutsideClick(
                            this
                        )
                    )
                } else {
                    activity.mPopWindow.isFocusable = false
                    activity.mPopWindow.contentView.setOnClickListener(
                        BaseActivityShowLoadingNoOpClick
                    )
                }
                activity.mPopWindow.showAtLocation(
                    activity.findViewById<View>(android.R.id.content),
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }
    }
}
