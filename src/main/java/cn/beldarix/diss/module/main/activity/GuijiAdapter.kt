/*
 * Binds each row of a subscribable list: picture, title, subscriber count and a subscribe toggle.
 * Row data comes from the activity's mListGuiji rather than the list handed to
 * BaseRecyclerAdapter, and clicks go to the activity's requestGuanzhuGuiji together with the
 * toggle view.
 */
package cn.beldarix.diss.module.main.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity.MyGuijiViewHolder
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.showDingyueNum

//轨迹列表
class GuijiAdapter(private val activity: WenzhangDetailActivity,
                   layoutId: Int,
                   list: MutableList<ArticleDetailMainBean.GuiListBean>
) : BaseRecyclerAdapter<ArticleDetailMainBean.GuiListBean>(layoutId, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MyGuijiViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyGuijiViewHolder) {
            // Indexes activity.mListGuiji by adapter position, so that list must hold at least as
            // many items as the adapter reports.
            val info = activity.mListGuiji[position]
            holder.img_article_guiji.setImageURLRound(info.picUrl)
            holder.title_text_article_guiji.text = info.titleX
            showDingyueNum(activity, holder.dingyue_num, info.number.toString())
            // Any nonzero isSubscribe counts as subscribed; both branches set selection and label
            // so a recycled holder does not keep the previous row's state.
            if (info.isSubscribe != 0) {
                holder.guanzhu_text_dingyue.isSelected = true
                holder.guanzhu_text_dingyue.text = "已订阅"
            } else {
                holder.guanzhu_text_dingyue.isSelected = false
                holder.guanzhu_text_dingyue.text = "订阅"
            }
            holder.guanzhu_text_dingyue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // The count moves before the request, by selection state at click time: with
                    // number 5, a selected toggle shows 4 and an unselected one 6.
                    if (holder.guanzhu_text_dingyue.isSelected) {
                        info.number = info.number - 1
                    } else {
                        info.number = info.number + 1
                    }
                    showDingyueNum(activity, holder.dingyue_num, info.number.toString())
                    activity.requestGuanzhuGuiji(info.guijiId, holder.guanzhu_text_dingyue)
                }
            })
        }
    }
}
