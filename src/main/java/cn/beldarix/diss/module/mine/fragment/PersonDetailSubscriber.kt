/*
 * Applies a profile response to MineFragment2's views and saved preferences. On success it shows
 * or hides the invite-code row, stores the bean in fragment.info, and wires the points-task,
 * join-platform and check-in buttons. It then fills the follow, fan and point counts and, from the
 * nested message, sets the avatar, name, role and VIP badges and saves identity, VIP, score,
 * province and city. Every button tap checks the stored phone again and sends users without one to
 * LoginActivity. Errors go to HttpObserver's default handling.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.JiaruPingtaiActivity
import cn.beldarix.diss.module.mine.activity.JifenRenwuActivity2
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.saveShenfen
import cn.beldarix.diss.util.saveUserCityId
import cn.beldarix.diss.util.saveUserProvinceId
import cn.beldarix.diss.util.saveUserScore
import cn.beldarix.diss.util.saveUserVip
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.widget.CircleImageView

/**
 * 用户信息请求观察者
 */
class PersonDetailSubscriber (
    private val fragment : MineFragment2,
    context: Context,
    view : BaseView) : HttpObserver<UserDetailInfoBean>(context,view){

    /**
     * Runs per successful profile response; with null data only the content view is shown and
     * everything else keeps its previous state.
     */
    override fun next(t: BaseResponse<UserDetailInfoBean>) {
        //内容正常显示
        fragment.showContentView()
        val data = t.data
        data?.let {
            // inviteCodeVisible alone decides the invite row on every response: true shows it, and
            // false hides it.
            if(it.inviteCodeVisible){
                // Requires the fragment's view to still exist, since the !! throws otherwise.
                fragment.view!!.findViewById<LinearLayout>(R.id.yaoqingma_layout_main_tianxie).visibility = View.VISIBLE
            }
            else{
                fragment.view!!.findViewById<LinearLayout>(R.id.yaoqingma_layout_main_tianxie).visibility = View.GONE
            }
            // Stored before the listeners are set; they read fragment.info when tapped, so each
            // tap sends the latest response.
            fragment.info = data
            // setOnClickListener replaces the previous handler, so repeated responses never stack
            // click actions.
            fragment.mView.findViewById<LinearLayout>(R.id.jifenrenwu_layout_main).setOnClickListener {
                //未登录则先跳转登录
                if (TextUtils.isEmpty(fragment.context.userPhone)) {
                    fragment.startActivity(Intent(context, LoginActivity::class.java))
                    // Must follow startActivity so the login screen slides in from the bottom.
                    fragment.context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                } else {
                    fragment.startActivity(Intent(context, JifenRenwuActivity2::class.java)
                        .putExtra(JifenRenwuActivity2.KEY_INFO,fragment.info))
                }
            }
            // Uses the same login check as the task row, but opens JiaruPingtaiActivity with the
            // profile.
            fragment.mView.findViewById<LinearLayout>(R.id.jiarupingtai_layout_main).setOnClickListener {
                //未登录则先跳转登录
                if (TextUtils.isEmpty(fragment.context.userPhone)) {
                    fragment.startActivity(Intent(context, LoginActivity::class.java))
                    fragment.context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                } else {
                    fragment.startActivity(Intent(context, JiaruPingtaiActivity::class.java)
                        .putExtra(JiaruPingtaiActivity.KEY_INFO,fragment.info))
                }
            }

            // The check-in button appears as soon as any profile with data arrives, whatever state
            // it was in before.
            fragment.mView.findViewById<TextView>(R.id.qiandao_text).visibility = View.VISIBLE
            // When isClick is 1 the button becomes the task entry and is selected; any other value
            // keeps the check-in action, which calls requestQiandao.
            if(it.isClick==1){
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).text = "做任务得积分"
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).isSelected = true
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).setOnClickListener {
                    //未登录则先跳转登录
                    if (TextUtils.isEmpty(fragment.context.userPhone)) {
                        fragment.startActivity(Intent(context, LoginActivity::class.java))
                        fragment.context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                    } else {
                        fragment.startActivity(Intent(context, JifenRenwuActivity2::class.java)
                            .putExtra(JifenRenwuActivity2.KEY_INFO,fragment.info))
                    }
                }
            }
            else{
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).text = "签到得100积分"
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).isSelected = false
                // This handler has no login check of its own; the tap goes straight to
                // fragment.requestQiandao.
                fragment.mView.findViewById<TextView>(R.id.qiandao_text).setOnClickListener {
                    fragment.requestQiandao()
                }
            }
            //更新信息
            if (fragment.mView.findViewById<LinearLayout>(R.id.login_no_person_layout).visibility == View.VISIBLE) {
                //未登录时展示
                fragment.mView.findViewById<TextView>(R.id.guanzhu_num_text).text = "0"
                // Whether the user is logged out is read from the visibility of
                // login_no_person_layout, which is set elsewhere; while that layout shows, all
                // three counts read 0 whatever the server sent.
                fragment.mView.findViewById<TextView>(R.id.fensi_num_text).text = "0"
                fragment.mView.findViewById<TextView>(R.id.jifen_num_text).text = "0"
            } else {
                //登录后展示
                fragment.mView.findViewById<TextView>(R.id.guanzhu_num_text).text = it.care.toString()
                // When logged in, the counts show the response's care, fans and score.
                fragment.mView.findViewById<TextView>(R.id.fensi_num_text).text = it.fans.toString()
                fragment.mView.findViewById<TextView>(R.id.jifen_num_text).text = it.score.toString()
            }
            // With a null message, the avatar, name, stored preferences and badges are all left
            // unchanged.
            it.message?.apply {
                // An empty or missing avatar URL falls back to the default head drawable.
                if(TextUtils.isEmpty(userUrl)){
                    fragment.mView.findViewById<CircleImageView>(R.id.url_image).setCircleImageUrl(R.drawable.ic_default_head)
                }
                else{
                    fragment.mView.findViewById<CircleImageView>(R.id.url_image).setCircleImageUrl(userUrl)
                }
                fragment.mView.findViewById<TextView>(R.id.name_text).text = name
                // Only logs the server's name next to the stored login name under the "login" tag;
                // nothing is changed.
                LogUtil.show("接口返回name：" + name + "，登录name：" + getUserName(context.sharedPreferences()),"login")
                //身份
                context.sharedPreferences().saveShenfen(identity)
                //vip
                context.sharedPreferences().saveUserVip(vip)
                //积分
                context.sharedPreferences().saveUserScore(score)
                // These values overwrite the stored ones on every response that has a message,
                // including 0 values.
                context.sharedPreferences().saveUserProvinceId(province)
                context.sharedPreferences().saveUserCityId(city)
                //身份角色
                //1：伯乐，2：大护法
                when (identity) {
                    // Any identity other than 1 or 2 leaves the previous role icon in place.
                    1 -> fragment.mView.findViewById<ImageView>(R.id.current_shenfen_img).setImageResource(R.drawable.ic_shenfen_bole_tip)
                    2 -> fragment.mView.findViewById<ImageView>(R.id.current_shenfen_img).setImageResource(R.drawable.ic_shenfen_dahufa_tip)
                }
                //1：青铜，2：白银，3：黄金，4：铂金，5：钻石
                when (vip) {
                    // A vip outside 1 to 5, such as 0, leaves vip_img showing whatever it showed
                    // before.
                    1 -> fragment.mView.findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.ic_qingtong_tip_vip)
                    2 -> fragment.mView.findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.ic_baiyin_tip_vip)
                    3 -> fragment.mView.findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.ic_huangjin_tip_vip)
                    4 -> fragment.mView.findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.ic_bojin_tip_vip)
                    5 -> fragment.mView.findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.ic_zuanshi_tip_vip)
                }
            }
        }
    }

    /**
     * Only delegates; a failure leaves the current screen and listeners as they are.
     */
    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
