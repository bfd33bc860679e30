/*
 * Opens JubaoActivity with articleId and replyId as extras, then dismisses the popup held in
 * popupWindowLocal. The Ref.ObjectRef lets that popup be assigned after this listener is built. It
 * must be non-null when the click arrives, or the !! throws.
 */
package cn.beldarix.diss.base

import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import cn.beldarix.diss.module.mine.activity.JubaoActivity

import kotlin.jvm.internal.Ref

internal class ReportClickListener(
    private val view: View,
    private val activity: BaseActivity,
    private val popupWindowLocal: Ref.ObjectRef<PopupWindow?>,
    private val url: String,
    private val titleTemp: Ref.ObjectRef<String?>,
    private val content: String,
    private val imageUrl: String,
    private val articleId: Int,
    private val isHideZiti: Boolean,
    private val replyId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(view.context, JubaoActivity::class.java).putExtra(
            JubaoActivity.KEY_ARTICLEID, articleId).putExtra(JubaoActivity.KEY_REPLYID, replyId))
        popupWindowLocal.element!!.dismiss()
    }
}
