/*
 * Handles a successful reply to a comment. It shows a toast, bumps the parent comment's reply
 * count and puts a locally built reply at the front of that comment's reply list, then refreshes
 * the activity's shared adapter.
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

class FabiaoPinglunReplyObserver(private val activity: DongtaiDetailActivity,
                                 private val data: CommentBean.ListBean,
                                 private val keyword: String,
                                 context: Context,
                                 view: BaseView) : HttpObserver<String>(context,view) {

    override fun next(t: BaseResponse<String>) {
        context.showToastCenter()
        // Null or empty counts are left alone, and so are capped values ending in "+", such as
        // "99+"; a count like "5" becomes "6".
        if (!TextUtils.isEmpty(data.count)){
            if (!data.count.endsWith("+")){
                data.count = "${data.count.toInt()+1}"
            }
        }
        val info = CommentBean.ListBean.ReplyBean()
        info.fromName = sharedPreferences(activity).getUserName()
        info.content = keyword
        if (activity.userID==activity.userId){
            info.oneself = 1
        }
        info.anonymous = activity.anonymous
        // Inserting at index 0 makes the new reply appear first in the list.
        data.reply.add(0,info)
        activity.mAdapter.notifyDataSetChanged()
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }
}
