/*
 * Sends a vote for one option of a tip-off post and redraws its row with the counts the server
 * returns.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import rx.android.schedulers.AndroidSchedulers

internal class VoteClick(private val item: BaoliaoMainBean.ListBean.VoteListBean, private val outer: BaoliaoRecyclerAdapter2, private val info: BaoliaoMainBean.ListBean, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(it: View) {
        // The request runs through HttpClient2, and its subscription is added to the activity's
        // addSub() collection. The result is observed on the main thread because it changes views.
        outer.context.addSub().add(HttpClient2.create().toupiao(
                outer.context.userID,
                item.voteId,
                info.articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<BaoliaoMainBean.ListBean.VoteListBean>>(outer.context, outer.context) {
                    // A failed vote changes nothing.
                    override fun error(errorInfo: String) {
                    }

                    override fun next(t: BaseResponse<MutableList<BaoliaoMainBean.ListBean.VoteListBean>>) {
                        // The post is marked as voted before the data is checked. A null data
                        // returns without redrawing the row.
                        info.isVote = 1
                        val data = t.data as List<BaoliaoMainBean.ListBean.VoteListBean>? ?: return
                        // Options are replaced by index, so info.voteList must have at least as
                        // many entries as the response. For example, 3 returned options overwrite
                        // indexes 0 to 2.
                        data.forEachIndexed { index, value ->
                            info.voteList[index] = value
                        }
                        // The row is refreshed at the holder's current adapter position.
                        outer.notifyItemChanged((holder as AreaPersonPhotoViewHolder).adapterPosition)
                    }
                }))
    }
}
