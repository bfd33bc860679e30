/*
 * Starts a vote request when a vote row is clicked. It sends the user ID, this item's voteId and
 * the activity's articleId through toupiaoInDetail, and hands the result to a VoteObserver on the
 * main thread.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import rx.android.schedulers.AndroidSchedulers

internal class VoteClickListener(private val item: ArticleDetailMainBean.VoteListBean,
                                 val callback: RequestWenzhangDetailCallback,
                                 val info: ArticleDetailMainBean) : View.OnClickListener {
    override fun onClick(it: View) {
        // The subscription is passed to activity.addSub().add rather than kept by this listener.
        callback.activity.addSub().add(HttpClient2.create().toupiaoInDetail(callback.activity.getUserID(), item.voteId, callback.activity.articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VoteObserver(this, callback.context, callback.activity as BaseView)))
    }

}
