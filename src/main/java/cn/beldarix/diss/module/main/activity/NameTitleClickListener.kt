/*
 * Click handler that opens PersonDetailActivity with the bean's userId as KEY. KEY_OWN records
 * whether that id equals the activity's userID: 42 against 7 gives false.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View

import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity

class NameTitleClickListener(
        private val outer: RequestWenzhangDetailObserver,
        private val info: ArticleDetailMainBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        outer.activity.startActivity(Intent(outer.context, PersonDetailActivity::class.java)
                .putExtra(PersonDetailActivity.KEY, info.userId)
                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == outer.activity.userID))
    }
}
