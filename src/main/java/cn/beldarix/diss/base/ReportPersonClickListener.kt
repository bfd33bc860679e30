/*
 * Opens JubaoActivity with personId as the KEY_PERSONID extra, then dismisses the popup held in
 * popupWindowLocalJubao. The Ref.ObjectRef lets that popup be assigned after the listener is
 * created, since its element is read only at click time.
 */
package cn.beldarix.diss.base

import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import cn.beldarix.diss.module.mine.activity.JubaoActivity

import kotlin.jvm.internal.Ref

// Report button
internal class ReportPersonClickListener(
    private val view: View,
    private val activity: BaseActivity,
    private val popupWindowLocalJubao: Ref.ObjectRef<PopupWindow>,
    private val personId: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(
            Intent(
                view.context,
                JubaoActivity::class.java
            ).putExtra(JubaoActivity.KEY_PERSONID, personId)
        )
        popupWindowLocalJubao.element.dismiss()
    }
}
