/*
 * Handles a successful reply to the comment data. It shows the default centered toast, increments
 * the comment's reply count, puts a ReplyBean with the current user's name and the reply text at
 * the front of data.reply, and refreshes the activity's adapter.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.text.TextUtils

import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToastCenter

/**
 * 发评论回复
 */
class FabiaoPinglun2Subscriber(private val activity: WenzhangDetailActivity, private val data: CommentBean.ListBean, private val keyword: String, context: Context, mView: BaseView) : HttpObserver<String>(context, mView) {
    override fun next(t: BaseResponse<String>) {
        context.showToastCenter()
        // An empty count is left alone, and so is a capped count ending in "+", such as "99+". Any
        // other count is parsed and incremented, so "4" becomes "5".
        if (!TextUtils.isEmpty(data.count)) {
            if (!data.count.endsWith("+")) {
                data.count = "" + (Integer.parseInt(data.count) + 1)
            }
        }
        var reply = CommentBean.ListBean.ReplyBean()
        reply.fromName = getUserName(sharedPreferences(activity))
        // The reply is marked as the user's own only when activity.userID equals activity.userId.
        if (activity.userID == activity.userId) {
            reply.oneself = 1
        }
        reply.content = keyword
        // The new reply goes in at index 0, ahead of every existing reply.
        data.reply.add(0, reply)
        activity.mAdapter.notifyDataSetChanged()
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
