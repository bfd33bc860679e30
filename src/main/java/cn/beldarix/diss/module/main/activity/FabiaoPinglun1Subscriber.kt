/*
 * Handles a successful comment post. It shows the points earned, then builds a
 * CommentBean.ListBean from the stored user profile and inserts it right after the last god
 * comment in the activity's mList. After that it scrolls the nested scroll view toward the
 * comments and raises the bottom comment count by one. It reads and writes the activity's list,
 * adapter and views directly.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.KeyBoardNestScrollView

/**
 * 发评论
 */
class FabiaoPinglun1Subscriber(private val activity: WenzhangDetailActivity, private val keyword: String, context: Context, mView: BaseView) : HttpObserver<String>(context, mView) {
    override fun next(t: BaseResponse<String>) {
        //显示发评论积分
        val data = t.data
        if (data != null) {
            // The data string is parsed as an integer, and a non-numeric value throws. A positive
            // value such as "5" adds 5 to the points toast, while 0 or less shows the default
            // centered toast.
            if (Integer.parseInt(data) > 0) {
                context.showToastCenter("增加" + data + "积分")
            } else {
                context.showToastCenter()
            }
        }

        //本地插入新评论，刷新UI
        var info = CommentBean.ListBean()
        // The local copy gets a fixed "just now" label for its time, and its like count starts at
        // "0".
        info.createTime = "刚刚"
        info.name = getUserName(sharedPreferences(activity))
        info.userId = getUserID(sharedPreferences(activity))
        info.userUrl = getUserUrl(sharedPreferences(activity))
        info.type = activity.type_zhiyi
        info.content = keyword
        info.prise = "0"
        // oneself is set to 1 only when activity.userID equals activity.userId. Otherwise it keeps
        // the bean's default.
        if (activity.userID == activity.userId) {
            info.oneself = 1
        }
        // index is one past the last item with nonzero isGod, or 0 when there is none. For
        // example, [god, normal] gives 1, and [god, normal, god] gives 3.
        val index = run {
            var i = 0
            var indexIv = 0
            for (itemIv in activity.mList) {
                if (itemIv.isGod != 0) {
                    i = indexIv + 1
                }
                indexIv++
            }
            i
        }
        activity.mList.add(index, info)
        activity.mAdapter.notifyDataSetChanged()

        if (activity.mList.size > 0) {
            // The 200 ms delay lets layout include the new item before any heights are read.
            activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun).postDelayed(object : Runnable {
                override fun run() {
                    val childAt = activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).getChildAt(0)
                    val scrollHeight = childAt.height
                    val view = activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun)
                    val recyclerHeight = view.height
                    // godHeight adds up the heights of the RecyclerView children at the same
                    // indices as the god items. getChildAt counts only the attached child views.
                    var godHeight = 0
                    var indexIv = 0
                    for (itemIv in activity.mList) {
                        if (itemIv.isGod != 0) {
                            val itemView = activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun).getChildAt(indexIv)
                            godHeight += itemView.height
                        }
                        indexIv++
                    }
                    // The target is content height minus RecyclerView height plus godHeight. For
                    // example, 3000 − 1200 + 300 gives 2100, and that value is passed to both
                    // fling and smoothScrollTo.
                    activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).fling(scrollHeight - recyclerHeight + godHeight)
                    activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, scrollHeight - recyclerHeight + godHeight)
                }
            }, 200)
        }
        activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility = View.VISIBLE
        // The bottom count text is parsed and incremented, so "7" becomes "8". Text that is not a
        // number would throw.
        activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text = "" + (Integer.parseInt(activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text.toString()) + 1)
    }

    /**
     * Failures are left to HttpObserver.
     */
    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }

}
