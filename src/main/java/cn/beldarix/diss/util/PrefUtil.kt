package cn.beldarix.diss.util

import android.content.SharedPreferences

/**
 * Whether the one-time tip is still to be shown; the same "isshowtip" value as getShowTip/setShowTip.
 */
var SharedPreferences.showTip: Boolean
    get() = getShowTip()
    set(value) = setShowTip(value)
