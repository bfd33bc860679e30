/*
 * Opens WebViewActivity on a page formed from WenzhangDetailActivity.BASE_URL plus a report path
 * carrying the current userID, with a fixed title extra. There is no userPhone check, so the page
 * opens in any login state.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity

internal class CommunityBuildClickListener(
    private val anchor: View,
    private val fragment: MineFragment2
) : View.OnClickListener {
    override fun onClick(it: View) {
        // The userID is appended as is to the query string; for example, userID 42 gives BASE_URL
        // + "m/app/report.html?userId=42".
        fragment.startActivity(
            Intent(
                anchor.context,
                WebViewActivity::class.java
            )
                .putExtra(
                    WebViewActivity.KEY_URL, WenzhangDetailActivity.BASE_URL +
                            "m/app/report.html?userId=" + fragment.context.userID
                )
                .putExtra(WebViewActivity.KEY_TITLE, "社区建设")
        )
    }
}
