/*
 * Handles the popup's submit button. It reads the code from edit_yaoqingma_tianxie and accepts it
 * only when it is non-empty and exactly nine characters long. It then dismisses the popup and
 * sends userID and code through HttpClient2 on a subscription kept in the host's addSub()
 * collection. The reply is observed on the main thread and adds the returned data to the number
 * shown in jifen_num_text.
 */
package cn.beldarix.diss.module.mine.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter

import rx.android.schedulers.AndroidSchedulers

/**
 * 邀请码弹窗提交按钮事件
 */
internal class InviteCodeSubmitClickListener(
    private val anchor: View, private val popupListener: InvitePopupClickListener,
    private val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(it: View) {
        val yaoqingma = anchor.findViewById<EditText>(R.id.edit_yaoqingma_tianxie).text.toString()
        if (TextUtils.isEmpty(yaoqingma)) {
            showToast(anchor.context, "请输入邀请码")
        } else {
            // The keyboard is hidden before the length check, so it closes even when the code is
            // then rejected.
            popupListener.fragment.context.hideSoft(anchor.findViewById<EditText>(R.id.edit_yaoqingma_tianxie))
            // Length counts characters: a 9-character code passes, while 8 or 10 show this toast
            // and leave the popup open for correction.
            if (yaoqingma.length != 9) {
                showToast(anchor.context, "请输入9位邀请码")
            } else {
                // The popup closes before the request is sent, so a failed request leaves no popup
                // open.
                popupWindow.dismiss()
                popupListener.fragment.context.addSub().add(
                    HttpClient2.create()
                        .yaoqingmaTianxie(popupListener.fragment.context.userID, yaoqingma)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(
                            popupListener.fragment.context, popupListener.fragment.context
                        ) {
                            override fun next(t: BaseResponse<String>) {
                                // Nothing changes when data is null. For example, a shown count of
                                // 100 and data "20" set the text to 120 and hide the entry layout.
                                t.data?.also {
                                    showToastCenter(popupListener.fragment.context, "增加${it}积分")
                                    //刷新我的积分
                                    popupListener.fragment.mView.findViewById<TextView>(R.id.jifen_num_text)
                                        .text =
                                        "" + (popupListener.fragment.mView.findViewById<TextView>(R.id.jifen_num_text).text.toString()
                                            .toInt() + it.toInt())
                                    popupListener.fragment.mView.findViewById<LinearLayout>(R.id.yaoqingma_layout_main_tianxie).visibility =
                                        View.GONE
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        })
                )
            }
        }
    }
}
