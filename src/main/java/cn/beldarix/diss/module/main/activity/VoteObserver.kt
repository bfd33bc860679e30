/*
 * Applies a vote response to the article detail screen, reaching the shared info bean and the
 * activity through the VoteClickListener passed in as outer. next marks info as voted, copies the
 * returned options into info.voteList and redraws each option row. It then copies the same values
 * into baoliaoMain and baoliaoMy where they are set, and posts a DongtaiEvent2 for each.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import org.greenrobot.eventbus.EventBus

internal class VoteObserver(private val outer: VoteClickListener,context: Context, baseView: BaseView) : HttpObserver<MutableList<ArticleDetailMainBean.VoteListBean>>(context, baseView) {
    override fun next(t: BaseResponse<MutableList<ArticleDetailMainBean.VoteListBean>>) {
        // This is set before the null check, so info is marked voted even when the response
        // carries no data.
        outer.info.isVote = 1
        (t.data as List<ArticleDetailMainBean.VoteListBean>?)?.let {
            // Overwrites voteList by position using set only, so every response index must already
            // exist in the list.
            for (i in it.withIndex()) {
                outer.info.voteList[i.index] = i.value
            }
            // Row i is paired with voteList[i], so the list must hold at least as many entries as
            // the layout has rows.
            val num = outer.callback.activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).childCount
            for (i in 0 until num) {
                val childAt = outer.callback.activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).getChildAt(i)
                val item = outer.info.voteList[i]
                childAt.findViewById<SeekBar>(R.id.seek_bar_xx).isSelected = item.isVote != 0
                childAt.findViewById<SeekBar>(R.id.seek_bar_xx).isEnabled = false
                // votePercent is a fraction: 0.335 gives 33.5, which is truncated to a progress of
                // 33.
                childAt.findViewById<SeekBar>(R.id.seek_bar_xx).progress = (item.votePercent.toFloat() * 100).toInt()
                childAt.findViewById<TextView>(R.id.xuanxiang_content_xx).text = item.voteMsg
                val n = (item.votePercent.toFloat() * 100)
                // A fractional n prints with two decimals and a whole one without, so 0.335 gives
                // "33.50%" and 0.5 gives "50%".
                childAt.findViewById<TextView>(R.id.baifenbi_text_xx).text = "" + (if (n > n.toInt() || n < n.toInt()) java.lang.String.format("%.2f", n) else n.toInt()) + "%"
                childAt.findViewById<RelativeLayout>(R.id.toupiao_layout_click).setOnClickListener(VoteSubmitListener(this))
            }
            // Mirrors the six vote fields into baoliaoMain's list by index and marks it voted. It
            // then posts the bean with the activity's pos and type on the default EventBus.
            if (outer.callback.activity.baoliaoMain != null) {
                for (i in outer.info.voteList.withIndex()) {
                    outer.callback.activity.baoliaoMain?.voteList?.let { list ->
                        list[i.index].votePercent = i.value.votePercent
                        list[i.index].articleId = i.value.articleId
                        list[i.index].voteId = i.value.voteId
                        list[i.index].voteMsg = i.value.voteMsg
                        list[i.index].support = i.value.support
                        list[i.index].isVote = i.value.isVote

                    }
                }
                val dongtaiEvent2 = DongtaiEvent2()
                dongtaiEvent2.position = outer.callback.activity.pos
                outer.callback.activity.baoliaoMain?.isVote = 1
                dongtaiEvent2.info = outer.callback.activity.baoliaoMain
                dongtaiEvent2.type = outer.callback.activity.type
                EventBus.getDefault().post(dongtaiEvent2)
            }
            // The same copy and post is done for baoliaoMy, so when both beans are set, two events
            // are posted.
            if (outer.callback.activity.baoliaoMy != null) {
                for (i in outer.info.voteList.withIndex()) {
                    outer.callback.activity.baoliaoMy?.voteList?.let { list ->
                        list[i.index].votePercent = i.value.votePercent
                        list[i.index].articleId = i.value.articleId
                        list[i.index].voteId = i.value.voteId
                        list[i.index].voteMsg = i.value.voteMsg
                        list[i.index].support = i.value.support
                        list[i.index].isVote = i.value.isVote

                    }
                }
                val dongtaiEvent2 = DongtaiEvent2()
                dongtaiEvent2.position = outer.callback.activity.pos
                outer.callback.activity.baoliaoMy?.isVote = 1
                dongtaiEvent2.info = outer.callback.activity.baoliaoMy
                dongtaiEvent2.type = outer.callback.activity.type
                EventBus.getDefault().post(dongtaiEvent2)
            }
        }
    }

    /**
     * An error leaves info and the rows untouched.
     */
    override fun error(errorInfo: String) {

    }
}
