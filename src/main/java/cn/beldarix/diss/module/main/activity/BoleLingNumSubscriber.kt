/*
 * Handles the response with the user's Bole token count, a numeric string, and switches the
 * article screen between two layouts. With a positive count it shows the count and makes the item
 * open a confirm popup that calls requestZhbole. Otherwise it shows the buy layout. Every view is
 * found through the activity's findViewById, so that layout must contain all of these ids.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.showToast

class BoleLingNumSubscriber(val activity: WenzhangDetailActivity, context: Context, baseView: BaseView) : HttpObserver<String>(context, baseView) {
    override fun next(t: BaseResponse<String>) {
        if (t.data != null) {
            val data = t.data
            // toInt throws NumberFormatException on non-numeric data. For example, "3" passes the
            // check and is shown as "3枚".
            val i = data?.toInt()
            if (i!! > 0) {
                activity.findViewById<LinearLayout>(R.id.boleling_item_layout).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.boleling_no_layout).visibility = View.GONE
                activity.findViewById<TextView>(R.id.boleling_num_text).text = "" + data + "枚"
                // Each tap inflates a fresh popup. Cancel only dismisses it, while commit
                // dismisses it first and then asks the activity to request the exchange.
                activity.findViewById<LinearLayout>(R.id.boleling_item_layout).setOnClickListener {
                    val inflate = LayoutInflater.from(context).inflate(R.layout.popup_zhbole, null)
                    val popupWindow = activity.showPopupWindow(true, inflate)
                    inflate.findViewById<TextView>(R.id.popup_cancel_zhbole).setOnClickListener {
                        popupWindow.dismiss()
                    }
                    inflate.findViewById<TextView>(R.id.popup_commit_zhbole).setOnClickListener {
                        popupWindow.dismiss()
                        activity.requestZhbole()
                    }
                }

            } else {
                // A count of zero or below hides the item and shows the buy layout, whose button
                // only shows a toast.
                activity.findViewById<LinearLayout>(R.id.boleling_item_layout).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.boleling_no_layout).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.lijigoumai_boleling).setOnClickListener {
                    activity.showToast("lijigoumai")
                }
            }
        }
    }

    /**
     * Errors are left entirely to HttpObserver's handling.
     */
    override fun error(errorInfo: String) {
        super.error(errorInfo)

    }
}
