/*
 * Opens RenlingwenzhangActivity for whichever article the observer's activity shows when the view
 * is tapped.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View

/**
 * The article id is read at click time, not stored here, so a later change to activity.articleId
 * is picked up.
 */
class RenlingClickListener(
        private val outer: RequestWenzhangDetailObserver
) : View.OnClickListener {

    /**
     * Sends only the current article id, under RenlingwenzhangActivity.KEY_ARTICLE_ID.
     */
    override fun onClick(v: View?) {
        outer.activity.startActivity(Intent(outer.context, RenlingwenzhangActivity::class.java)
                .putExtra(RenlingwenzhangActivity.KEY_ARTICLE_ID, outer.activity.articleId))
    }
}
