/*
 * Binds each category item into a card whose frame is sized from the screen width, showing a
 * rounded image, a dark rounded overlay, the decoded title wrapped in # marks, the decoded remark
 * and how many have posted. getViewHolder makes the holder, and initView fills it by position,
 * skipping any holder that is not a BaoliaoJxViewHolder.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound

/**
 * @类作用： 爆料分类
 **/
class BaoliaoJxRecyclerAdapter(list: ArrayList<BaoliaoMainBean.ListBean.BurstFenBean>, private val context: BaseActivity, layoutId: Int, items: MutableList<BaoliaoMainBean.ListBean.BurstFenBean>)
    : BaseRecyclerAdapter<BaoliaoMainBean.ListBean.BurstFenBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return BaoliaoJxViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaoliaoJxViewHolder) {
            val info = list[position]
            // Card width is two thirds of the screen width, and height keeps a 1.8 ratio: a 1080
            // px screen gives a width of 720 and a height of 720 / 1.8 = 400.
            val width = context.resources.displayMetrics.widthPixels / 1.5
            holder.image_photo_layout_baoliaofenlei.layoutParams.width = width.toInt()
            holder.image_photo_layout_baoliaofenlei.layoutParams.height = (width / 1.8).toInt()
            // An empty or null imgUrl falls back to the default placeholder drawable.
            if (TextUtils.isEmpty(info.imgUrl)) {
                holder.image_baoliaofenlei.setImageURLRound(R.drawable.default_placeholder)
            } else {
                holder.image_baoliaofenlei.setImageURLRound(info.imgUrl)
            }
            holder.image_temp_alpha_baoliaofenlei.setImageURLRound(R.drawable.bg_black_alpha70, StringUtil.dp2px(12f))
            holder.baoliao_fenlei_title_text.text = "#" + StringUtil.decode(info.titleX) + "#"
            holder.baoliao_fenlei_tip_text.text = StringUtil.decode(info.remark)
            holder.baoliao_num_text.text = info.releaseCount.toString() + "人已爆料"
            // Every card has 12 dp left padding and, except the last, no right padding, so
            // neighbours are split by one 12 dp gap; the last card also gets 12 dp on its right
            // edge.
            if (position == list.size - 1) {//当前是最后一个item
                holder.image_photo_layout_baoliaofenlei.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f), StringUtil.dp2px(12f), StringUtil.dp2px(12f))
            } else {
                holder.image_photo_layout_baoliaofenlei.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f), 0, StringUtil.dp2px(12f))
            }
        }
    }
}
