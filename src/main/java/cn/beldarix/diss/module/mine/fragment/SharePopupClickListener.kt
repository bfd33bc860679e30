/*
 * Shows a share popup on click and wires each of its buttons: cancel only dismisses the window,
 * and the five platform buttons get listeners that dismiss it and share the same link, title and
 * content. The popup view is inflated anew on each click and handed to showPopupWindowFenxiang on
 * the getContext_2() host, which returns the PopupWindow those listeners close. Each platform
 * listener receives this object so it can reach the fragment later.
 */
package cn.beldarix.diss.module.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R

/**
 * 分享
 */
internal class SharePopupClickListener(val anchor: View, internal val fragment: MineFragment2) : View.OnClickListener {
    override fun onClick(it: View) {
        // Inflated with a null parent, so the view is not attached to any hierarchy at this point.
        val popup = LayoutInflater.from(anchor.context).inflate(R.layout.popup_fenxiang_mine, null)
        val popupWindow: PopupWindow = fragment.getContext_2().showPopupWindowFenxiang(popup)
        // These three values are fixed, so every platform shares the same link and text on each
        // click.
        val url = "http://www.share-host.example/app.html"
        val title = "邀请好友赢积分"
        val content = "200积分兑换2元话费"
        popup.findViewById<TextView>(R.id.popup_cancel_fenxiang).setOnClickListener {
            popupWindow.dismiss()
        }
        popup.findViewById<TextView>(R.id.qq_fenxiang).setOnClickListener(
            ShareQqClickListener(
                url,
                title,
                content,
                this,
                popupWindow
            )
        )
        popup.findViewById<TextView>(R.id.qzone_fenxiang).setOnClickListener(
            ShareQzoneClickListener(
                url,
                title,
                content,
                this,
                popupWindow
            )
        )
        popup.findViewById<TextView>(R.id.weixin_circle_fenxiang).setOnClickListener(
            ShareWeixinCircleClickListener(
                url,
                title,
                content,
                this,
                popupWindow
            )
        )
        popup.findViewById<TextView>(R.id.weixin_fenxiang).setOnClickListener(
            ShareWeixinClickListener(
                url,
                title,
                content,
                this,
                popupWindow
            )
        )
        popup.findViewById<TextView>(R.id.xinlang_fenxiang).setOnClickListener(
            ShareSinaClickListener(
                url,
                title,
                content,
                this,
                popupWindow
            )
        )

    }
}
