/*
 * Shows the article-pool records, where the two flags choose the mode. The bole mode shows the
 * heat a post contributed, and the dahufa mode shows the review verdict and its reason. Each row
 * first sets the title and the time, then the mode fields.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil

/**
 * 文章池的文章列表Adapter类
 */
class WzcRecordRecyclerAdapter(private var mList: ArrayList<WenzhangchiBean.ListBean>,
                         private var isBoleRecord: Boolean,
                         private var isDahufaRecord: Boolean,
                         layoutId: Int, list: MutableList<WenzhangchiBean.ListBean>) :
        BaseRecyclerAdapter<WenzhangchiBean.ListBean>(layoutId, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return WzcViewHolder(view)
    }

    override fun initView(holder_: RecyclerView.ViewHolder, position: Int) {
        // The cast is unconditional, so every holder must be a WzcViewHolder.
        val holder = holder_ as WzcViewHolder
        val info = mList[position]
        // Type 0 shows the decoded title. Other types show the decoded article text, or a fixed
        // prompt to view the picture when the text is empty.
        if (info.type == 0) {
            holder.title_text_wzc.text = StringUtil.decode(info.title)
        } else {
            if (TextUtils.isEmpty(info.article)) {
                holder.title_text_wzc.text = "点击查看图片"
            } else {
                holder.title_text_wzc.text = StringUtil.decode(info.article)
            }
        }

        holder.time_text_wzc.text = info.createTime
        // The time is hidden when empty and shown again otherwise, since rows are reused.
        if (TextUtils.isEmpty(info.createTime)) {
            holder.time_text_wzc.visibility = View.GONE
        } else {
            holder.time_text_wzc.visibility = View.VISIBLE
        }
        holder.liyou_text_wzc.visibility = View.VISIBLE
        if (isBoleRecord) {
            holder.hulue_text.visibility = View.GONE
            holder.chili_wzc.visibility = View.GONE
            // For example, hot 15 gives "贡献了15热度".
            holder.liyou_text_wzc.text = "贡献了" + info.hot + "热度"
        }
        // This check runs after the bole branch, so with both flags set the review fields win.
        if (isDahufaRecord) {
            //审核状态: 1通过，其他为未通过
            if (info.auditState == 1) {
                holder.chili_wzc.visibility = View.VISIBLE
                holder.chili_wzc.text = "通过"
                holder.hulue_text.visibility = View.GONE
                holder.liyou_text_wzc.text = ""
            } else {
                holder.chili_wzc.visibility = View.GONE
                holder.hulue_text.text = "不通过"
                holder.hulue_text.visibility = View.VISIBLE
                // The reason and content are joined with no separator, so "a" and "b" show as
                // "ab".
                holder.liyou_text_wzc.text = info.reason + info.content
            }
        }
    }
}
