/*
 * Opens the profile screen for the article author's userId when tapped, and marks whether that
 * profile is the viewer's own.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity

internal class PersonHeadClickListener(private val callback: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener {
    override fun onClick(it: View) {
        // KEY_OWN is true only when info.userId equals the value returned by the activity's
        // getUserID().
        callback.activity.startActivity(Intent(callback.context, PersonDetailActivity::class.java)
                .putExtra(PersonDetailActivity.KEY, info.userId)
                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == callback.activity.getUserID()))
    }

}
