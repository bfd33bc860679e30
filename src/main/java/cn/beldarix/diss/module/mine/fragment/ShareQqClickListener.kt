/*
 * Shares to QQ on click: the popup is closed first, then shareContent on the getContext_2() host
 * is called with SHARE_MEDIA.QQ and the captured url, title and content.
 */
package cn.beldarix.diss.module.mine.fragment

import android.view.View
import android.widget.PopupWindow

import com.umeng.socialize.bean.SHARE_MEDIA

internal class ShareQqClickListener(
    private val url: String,
    private val title: String,
    private val content: String,
    private val sharePopup: SharePopupClickListener,
    private val popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(it: View) {
        popupWindow.dismiss()
        sharePopup.fragment.getContext_2().shareContent(
            SHARE_MEDIA.QQ, url, title, content, ""
        )
    }
}
