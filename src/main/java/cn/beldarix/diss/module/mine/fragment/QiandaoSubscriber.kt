/*
 * Handles the sign-in response for MineFragment2. When data is present, the qiandao button becomes
 * a selected "做任务得积分" entry, its tip shows the returned text, and the fragment's drop animation
 * plays. The new click listener sends users with no stored phone to LoginActivity with a bottom
 * slide-in, and all others to JifenRenwuActivity2 with the fragment's info. Errors go to
 * HttpObserver's own handling.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.JifenRenwuActivity2

/**
 * 签到结果
 */
class QiandaoSubscriber(
    private val fragment : MineFragment2,
    context: Context,
    view : BaseView) : HttpObserver<String>(context,view) {

    /**
     * A null data field changes nothing. Otherwise the button switches to the same selected task
     * state that PersonDetailSubscriber sets when isClick is 1.
     */
    override fun next(t: BaseResponse<String>) {
        val data = t.data
        data?.let {
            fragment.mView.findViewById<TextView>(R.id.qiandao_text).text = "做任务得积分"
            fragment.mView.findViewById<TextView>(R.id.qiandao_text).isSelected = true
            fragment.mView.findViewById<TextView>(R.id.qiandao_text_tip).text = it
            fragment.createDropAnimator().start()

            // This replaces any earlier listener. It reads userPhone and info when clicked, not
            // when the response arrives.
            fragment.mView.findViewById<TextView>(R.id.qiandao_text).setOnClickListener {
                //未登录则先跳转登录
                if (TextUtils.isEmpty(fragment.context.userPhone)) {
                    fragment.startActivity(Intent(context, LoginActivity::class.java))
                    fragment.context.overridePendingTransition(
                        R.anim.push_bottom_in,
                        R.anim.push_bottom_no
                    )
                } else {
                    fragment.startActivity(Intent(context, JifenRenwuActivity2::class.java)
                        .putExtra(JifenRenwuActivity2.KEY_INFO,fragment.info))
                }
            }
        }
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
