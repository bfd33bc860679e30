/*
 * Builds the account-and-security screen: a titled header, a row that opens FindPwdActivity with a
 * title extra, and a phone row whose behaviour depends on the inherited userPhone. With no phone,
 * the row reads as unbound and opens BangDingActivity, closing this screen. With a phone, the row
 * is disabled and shows a masked number. The email row and the three social toggles act only on
 * this screen: a toast, or flipping a view's selected state.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.module.login.activity.BangDingActivity
import cn.beldarix.diss.module.login.activity.FindPwdActivity
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout

// 账户与安全
class AccountSafeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val titleText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        titleText.text = "账号与安全"
        val xiugaipwdText = findViewById<LinearLayout>(R.id.xiugai_mima_text)
        xiugaipwdText.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, FindPwdActivity::class.java).putExtra(FindPwdActivity.Companion.TITLE, "修改密码"))
        })
        // TextUtils.isEmpty treats both null and "" as empty, so either case takes the unbound
        // branch.
        if (TextUtils.isEmpty(userPhone)) {
            val phoneText = findViewById<TextView>(R.id.bangding_phone)
            phoneText.text = "未绑定"
            val phoneLayout = findViewById<LinearLayout>(R.id.shoujihao)
            phoneLayout.isEnabled = true
            findViewById<LinearLayout>(R.id.shoujihao).setOnClickListener(View.OnClickListener {
                startActivity(Intent(context, BangDingActivity::class.java))
                // Finishing right after startActivity takes this screen off the back stack.
                // overridePendingTransition, called after finish, gives the bottom-push animation.
                finish()
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
            })
        } else {
            val phoneLayout = findViewById<LinearLayout>(R.id.shoujihao)
            // No click listener is attached in this branch, so a bound number offers no action.
            phoneLayout.isEnabled = false
            try {
                // Masking keeps the first 3 characters and everything from index 7. For example,
                // "13812345678" becomes "138****5678". Numbers shorter than 7 characters make
                // substring throw and fall into the catch.
                var phoneText = userPhone.substring(0, 3)
                var phone1Text = userPhone.substring(7, userPhone.length)
                phoneText = "$phoneText****$phone1Text"
                val phoneText1 = findViewById<TextView>(R.id.bangding_phone)
                phoneText1.text = phoneText
            } catch (e: Exception) {
                // Fallback for short numbers: substring(0) is the whole string, then the last
                // character. For example, "12345" becomes "12345****5". Empty input never reaches
                // here, because the empty branch above handles it.
                val phoneText = userPhone.substring(0)
                val phone1Text = userPhone.substring(userPhone.length - 1)
                val words = "$phoneText****$phone1Text"
                val phoneText1 = findViewById<TextView>(R.id.bangding_phone)
                phoneText1.text = words
            }

        }
        findViewById<LinearLayout>(R.id.youxiang).setOnClickListener(View.OnClickListener { showToast("youxiang") })
        // Each tap inverts the toggle's selected state. The new state is neither stored nor sent
        // anywhere in this class.
        findViewById<ImageView>(R.id.weixin_img_toggle).setOnClickListener({
            val weixinText = findViewById<ImageView>(R.id.weixin_img_toggle)
            weixinText.isSelected = !weixinText.isSelected()
        })
        findViewById<ImageView>(R.id.qq_img_toggle).setOnClickListener({
            val qqText = findViewById<ImageView>(R.id.qq_img_toggle)
            qqText.isSelected = !qqText.isSelected()
        })
        findViewById<ImageView>(R.id.xinlang_img_toggle).setOnClickListener({
            val xinlangText = findViewById<ImageView>(R.id.xinlang_img_toggle)
            xinlangText.isSelected = !xinlangText.isSelected()
        })

        initData()
    }

    override fun getEmptyLayout(): View {
        // The cast throws if root_layout is not a KeyBoardLinearLayout.
        return findViewById<View>(R.id.root_layout) as KeyBoardLinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
    }
}
