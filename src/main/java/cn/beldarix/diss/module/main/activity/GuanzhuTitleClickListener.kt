/*
 * Click handler that flips the bean's isCare flag and then calls the activity's
 * requestGuanzhuPerson with the bean's userId and both guanzhu text views.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean

class GuanzhuTitleClickListener(
        private val outer: RequestWenzhangDetailObserver,
        private val info: ArticleDetailMainBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag changes before the request is sent and does not depend on its result.
        if (info.isCare != 0) {
            info.isCare = 0
        } else {
            info.isCare = 1
        }
        outer.activity.requestGuanzhuPerson(info.userId,
                outer.activity.findViewById(R.id.guanzhu_text_content) as TextView,
                outer.activity.findViewById(R.id.guanzhu_text_title) as TextView)
    }
}
