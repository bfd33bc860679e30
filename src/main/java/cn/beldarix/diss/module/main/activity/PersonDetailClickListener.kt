/*
 * Handles a tap by opening LoginActivity with a bottom slide animation when the activity's
 * userPhone is null or empty. Otherwise it opens DashangjifenActivity, passing the activity's
 * userName and articleId and the response's boLehot as extras.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.PersonDetailInfoBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.DashangjifenActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity

class PersonDetailClickListener(private val observer: PersonDetailObserver, private val data: PersonDetailInfoBean) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        if (TextUtils.isEmpty(observer.activity.userPhone)){
            observer.activity.startActivity(Intent(observer.context, LoginActivity::class.java))
            // The transition override follows startActivity so that it applies to this launch.
            observer.activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }else {
            // The extras use WzcBoleActivity's key constants, so DashangjifenActivity must read
            // them under those same keys.
            observer.activity.startActivity(Intent(observer.context, DashangjifenActivity::class.java)
                .putExtra(WzcBoleActivity.KEY_NAME, observer.activity.userName)
                .putExtra(WzcBoleActivity.KEY_ARTICLE_ID, observer.activity.articleId)
                .putExtra(WzcBoleActivity.KEY_HOT, data.boLehot)
            )
        }
    }
}
