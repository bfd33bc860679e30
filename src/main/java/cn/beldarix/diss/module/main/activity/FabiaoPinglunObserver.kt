/*
 * Handles a successful reply to posting a top-level comment on the detail screen. It shows a toast
 * based on the returned number. It then builds a local comment entry from the stored user profile
 * and the activity's current flags, and inserts it into the activity's shared mList after the
 * pinned "god" entries. After refreshing mAdapter, it waits briefly, scrolls the page to the new
 * entry and increments the bottom comment counter.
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
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.KeyBoardNestScrollView

class FabiaoPinglunObserver(private val activity: DongtaiDetailActivity,
                            private val keyword: String,
                            context: Context,
                            view: BaseView) : HttpObserver<String>(context,view) {

    override fun next(t: BaseResponse<String>) {
        t.data?.let {
            // A positive number gives a toast with that amount; zero or a negative number gives
            // the no-argument toast instead.
            if (Integer.parseInt(it)>0){//获得积分
                context.showToastCenter("增加${t.data}积分")
            }else{
                context.showToastCenter()
            }
        }
        val info = CommentBean.ListBean()
        info.createTime = "刚刚"
        info.name = sharedPreferences(activity).getUserName()
        // Author fields are read from shared preferences, so the entry shows the locally stored
        // profile without waiting for a reload from the server.
        info.userId = sharedPreferences(activity).getUserID()
        info.userUrl = sharedPreferences(activity).getUserUrl()
        info.type = activity.type_zhiyi
        info.content = keyword
        info.prise = "0"
        // oneself is only assigned when the two ids on the activity match; otherwise it keeps
        // whatever the bean already holds.
        if (activity.userID==activity.userId){
            info.oneself = 1
        }
        info.anonymous = activity.anonymous
        // insert right after the last "god" comment
        var index = 0
        // Example: isGod flags [1, 1, 0, 0] leave index at 2, so the new entry sits directly below
        // the god entries; with no god entries it goes to the head at 0.
        activity.mList.forEachIndexed { i, listBean ->
            if (listBean.isGod!=0){
                index = i + 1
            }
        }
        activity.mList.add(index,info)
        activity.mAdapter.notifyDataSetChanged()
        if (activity.mList.size>0){
            // The 200 ms delay lets the list lay out the new row before any heights are read.
            activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun).postDelayed({
                val child = activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).getChildAt(0)
                val scrollHeight = child.height
                val listHeight = activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun).height
                var godHeight = 0
                // Sums the heights of the god rows, which sit above the new entry, by using each
                // list position as the child index in the RecyclerView.
                activity.mList.forEachIndexed{i,listBean->
                    if (listBean.isGod!=0){
                        godHeight += activity.findViewById<RecyclerView>(R.id.recycler_view_pinglun).getChildAt(i).height
                    }
                }
                // Target = content height − list height + god rows, which is the top of the list
                // moved past the god rows. Example: 3000 − 1200 + 300 = 2100.
                activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).fling(scrollHeight - listHeight + godHeight)
                activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, scrollHeight - listHeight + godHeight)
            },200)
        }
        activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility = View.VISIBLE
        // Reads the counter's current text as an integer and writes back that value plus one, so
        // "7" becomes "8".
        activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text = "${activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text.toString().toInt()+1}"
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
