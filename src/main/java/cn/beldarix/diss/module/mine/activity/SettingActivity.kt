/*
 * Shows the settings rows and applies a font size choice at once. initView decides whether the
 * user is logged in from the stored phone or a nonzero loginWay, hides the account and logout rows
 * when not, and wires each row to its screen, with logout handled by LogoutPopupClickListener. The
 * font options are a map from scale to view: a tap stores the scale through App.setAppFontSize and
 * then re-marks every option by comparing scales.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.App
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.module.message.activity.MessageSettingActivity
import cn.beldarix.diss.util.getFontSize
import cn.beldarix.diss.util.sharedPreferences

import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置: account and security, message settings, font size, about us, and logging out. The account
 * row and logout show only when logged in (a phone, or a third-party login).
 */
class SettingActivity : BaseActivity() {

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "设置"

        // Either condition is enough, so a third-party login without a phone still counts as
        // logged in.
        val isLogin = !TextUtils.isEmpty(userPhone) || loginWay != 0
        zhanghao_anquan_layout.visibility = if (isLogin) View.VISIBLE else View.GONE
        tuichu_denglu_text.visibility = if (isLogin) View.VISIBLE else View.GONE
        zhanghao_anquan_layout.setOnClickListener { startActivity(Intent(context, AccountSafeActivity::class.java)) }
        xiaoxi_shezhi_layout.setOnClickListener { startActivity(Intent(context, MessageSettingActivity::class.java)) }
        guanyu_women_layout.setOnClickListener { startActivity(Intent(context, AboutUsActivity::class.java)) }
        tuichu_denglu_text.setOnClickListener(LogoutPopupClickListener(this))

        // Map order keeps small, normal and big together with their views, so one loop can both
        // mark and wire them.
        val fontViews = mapOf(FONT_SMALL to font_small_text, FONT_NORMAL to font_normal_text, FONT_BIG to font_big_text)
        val current = sharedPreferences().getFontSize()
        for ((size, view) in fontViews) {
            // Exact float comparison with the stored scale; a stored value that is not one of the
            // three leaves no option selected.
            view.isSelected = size == current
            view.setOnClickListener {
                App.instance().setAppFontSize(size)
                // Only the selection marks change here; applying the scale anywhere else is left
                // to setAppFontSize.
                for ((s, v) in fontViews) v.isSelected = s == size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    companion object {
        /** Font scales offered: 小, 标准, 大. */
        const val FONT_SMALL = 0.85f
        const val FONT_NORMAL = 1.0f
        const val FONT_BIG = 1.15f
    }
}
