/*
 * Binds cards sized as a fixed fraction of the screen, with a placeholder when no picture is
 * given. Data comes from recommendList, not the list passed to BaseRecyclerAdapter, so the two
 * must match by position.
 */
package cn.beldarix.diss.module.main.activity

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.TuijianYueduBean
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity.TuijianYueduViewHolder
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound

//推荐阅读
class TuijianAdapter(private val activity: WenzhangDetailActivity,
                     private val recommendList: ArrayList<TuijianYueduBean.RecommendBean>,
                     layoutId: Int,
                     dataList: MutableList<TuijianYueduBean.RecommendBean>
) : BaseRecyclerAdapter<TuijianYueduBean.RecommendBean>(layoutId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return TuijianYueduViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TuijianYueduViewHolder) {
            val info = recommendList[position]
            val metrics = activity.resources.displayMetrics
            // The width is screen width over 2.2 and the picture height is that width over 1.8,
            // both truncated: on a 1080 px screen the card is 490 px wide and the picture 272 px
            // tall.
            val width = metrics.widthPixels / 2.2
            holder.image_photo_layout.layoutParams.width = width.toInt()
            holder.image_photo.layoutParams.height = (width / 1.8).toInt()
            // An empty or null picture string falls back to the bundled placeholder.
            if (TextUtils.isEmpty(info.picture)) {
                setImageURL(holder.image_photo, R.drawable.default_placeholder)
            } else {
                holder.image_photo.setImageURLRound(info.picture)
            }
            holder.title_text.text = info.title
            // Only the last card gets right padding; the others omit it, so neighbouring cards sit
            // 12 dp apart with 12 dp after the final one.
            if (position == recommendList.size - 1) {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f), StringUtil.dp2px(12f), StringUtil.dp2px(12f))
            } else {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f), 0, StringUtil.dp2px(12f))
            }
        }
    }
}
