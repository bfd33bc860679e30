/*
 * Shows the outcome of a top-up, using a boolean extra under KEY that onCreate reads before
 * initView builds the screen. Only when that flag is true do the success text and the link to the
 * user's items appear. Each of the three buttons opens another screen and finishes this one.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.widget.KeyBoardLinearLayout

class ChongzhiResultActivity : BaseActivity() {
    /**
     * Defaults to false, so a missing extra shows the failure state.
     */
    private var isSuccess = false
    companion object{

        /**
         * Shared with ChongzhiActivity, which puts the success flag under this key.
         */
        var KEY = "chongzhiresult"
            private set
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chongzhi_result
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        (findViewById<View>(R.id.header_layout).findViewById<View>(R.id.biaoti_text) as TextView).text = "支付结果"

        // There is no else branch, so failure relies on the layout's own default text and
        // visibility.
        if (isSuccess) {
            (findViewById<View>(R.id.chongzhi_tip_text) as TextView).text = "充值成功"
            (findViewById<View>(R.id.chakanwupin) as TextView).visibility = View.VISIBLE
        }
        (findViewById<View>(R.id.chakanwupin) as TextView).setOnClickListener {
            startActivity(Intent(context, WodewupinActivity::class.java))
            finish()
        }

        (findViewById<View>(R.id.wodeqianbao) as TextView).setOnClickListener {
            startActivity(Intent(context, WodeQianbaoActivity::class.java))
            finish()
        }

        (findViewById<View>(R.id.lijichongzhi) as TextView).setOnClickListener {
            // Opens a fresh top-up screen for another attempt.
            startActivity(Intent(context, ChongzhiActivity::class.java))
            finish()
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasExtra guards the read, and getBooleanExtra falls back to false anyway.
        if (intent.hasExtra(KEY)) {
            isSuccess = intent.getBooleanExtra(KEY, false)
        }
        initView()
    }

    private fun initData() {}
}
