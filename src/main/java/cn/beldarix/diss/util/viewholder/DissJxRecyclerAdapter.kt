/*
 * Fills each DissBottomBean choice card with the same layout as the MainPageBean strip, reading
 * pictureX and titleX. initView takes its item from the list inherited from BaseRecyclerAdapter,
 * not from the unstored constructor parameter of that name.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound

class DissJxRecyclerAdapter(list: ArrayList<*>, private val context: BaseActivity, layoutId: Int, data: MutableList<DissBottomBean.ListBean.DissChoiceBean>) : BaseRecyclerAdapter<DissBottomBean.ListBean.DissChoiceBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return TuijianYueduViewHolder(view)
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TuijianYueduViewHolder) {
            val info = list[position]

            val resources = context.resources
            val d = 2.2
            // The card takes the screen width divided by 2.2, and the photo is 1.8 times wider
            // than tall. For example, 720 px gives 327 by 181 px.
            val width = (resources.displayMetrics.widthPixels / d)
            holder.image_photo_layout.layoutParams.width = width.toInt()
            holder.image_photo.layoutParams.height = (width / 1.8).toInt()


            // An empty or null pictureX shows the placeholder. Otherwise the first comma-separated
            // URL is loaded with rounded corners.
            if (TextUtils.isEmpty(info.pictureX)) {
                setImageURL(holder.image_photo, R.drawable.default_placeholder)
            } else {
                val infoPicture = info.pictureX
                val listPicture = infoPicture.split(",")
                setImageURLRound(holder.image_photo, listPicture[0])
            }
            holder.title_text.text = StringUtil.decode(info.titleX)
            // The right padding is 12 dp only on the final card; the others rely on the next
            // card's left padding.
            if (position == list.size - 1) {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f),StringUtil.dp2px(12f),StringUtil.dp2px(12f))
            } else {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f),0,StringUtil.dp2px(12f))
            }
        }
    }
}
