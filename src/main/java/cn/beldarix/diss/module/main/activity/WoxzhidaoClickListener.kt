/*
 * Shows a popup of three toggleable options and sends the chosen ones back to the activity. Each
 * option's selection lives only in its view's isSelected flag, which its click handler flips. The
 * confirm handler reads those flags and builds a comma-separated id string for requestWoxzhidao.
 * Tapping the popup layout closes the popup without sending anything.
 */
package cn.beldarix.diss.module.main.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R

class WoxzhidaoClickListener(val activity: WenzhangDetailActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val inflate = LayoutInflater.from(activity.context).inflate(R.layout.popup_woxzhidao, null)
        val popupWindow = activity.showPopupWindow(inflate)

        // The first option starts selected, so confirming without changes sends "1".
        inflate.findViewById<TextView>(R.id.shijianjinzhan_woxzhidao).apply {
            isSelected = true
        }

        inflate.findViewById<TextView>(R.id.queding_woxzhidao).setOnClickListener {
            popupWindow.dismiss()
            // Comma-separated ids of the selected options
            var feedbackId = ""
            val shijianjinzhan = inflate.findViewById<TextView>(R.id.shijianjinzhan_woxzhidao)
            // Ids are added in the fixed order 1, 2, 3, whatever order they were tapped in; for
            // example, selecting the second and third options gives "2,3".
            if (shijianjinzhan.isSelected) {
                feedbackId = "1"
            }
            val dangshir = inflate.findViewById<TextView>(R.id.dangshir_woxzhidao)
            if (dangshir.isSelected) {
                // The empty check stops a leading comma when the earlier options are unselected.
                if (TextUtils.isEmpty(feedbackId)) {
                    feedbackId = "2"
                } else {
                    feedbackId += ",2"
                }
            }
            val shijianjieguo = inflate.findViewById<TextView>(R.id.shijianjieguo_woxzhidao)
            if (shijianjieguo.isSelected) {
                if (TextUtils.isEmpty(feedbackId)) {
                    feedbackId = "3"
                } else {
                    feedbackId += ",3"
                }
            }
            // If no option is selected, this passes an empty string.
            activity.requestWoxzhidao(feedbackId)
        }
        inflate.findViewById<LinearLayout>(R.id.popup_layout_woxzhidao).setOnClickListener {
            popupWindow.dismiss()
        }
        inflate.findViewById<TextView>(R.id.shijianjinzhan_woxzhidao).setOnClickListener {
            // Each tap flips the flag, so tapping twice leaves the option as it was.
            inflate.findViewById<TextView>(R.id.shijianjinzhan_woxzhidao).isSelected = !inflate.findViewById<TextView>(R.id.shijianjinzhan_woxzhidao).isSelected
        }
        inflate.findViewById<TextView>(R.id.dangshir_woxzhidao).setOnClickListener {
            inflate.findViewById<TextView>(R.id.dangshir_woxzhidao).isSelected = !inflate.findViewById<TextView>(R.id.dangshir_woxzhidao).isSelected
        }
        inflate.findViewById<TextView>(R.id.shijianjieguo_woxzhidao).setOnClickListener {
            inflate.findViewById<TextView>(R.id.shijianjieguo_woxzhidao).isSelected = !inflate.findViewById<TextView>(R.id.shijianjieguo_woxzhidao).isSelected
        }
    }
}
