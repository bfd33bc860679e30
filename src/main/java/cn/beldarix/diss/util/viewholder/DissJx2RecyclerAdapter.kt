/*
 * Fills each DissChoiceBean card of a MainPageBean article strip. BaseRecyclerAdapter builds a
 * TuijianYueduViewHolder through getViewHolder, then calls initView for each position. initView
 * reads the item from the list the adapter inherits, then sets the card size, the picture and the
 * title.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound

class DissJx2RecyclerAdapter(list: ArrayList<*>, private val context: BaseActivity, layoutId: Int, data: MutableList<MainPageBean.ArticleBean.ListBeanX.DissChoiceBean>) : BaseRecyclerAdapter<MainPageBean.ArticleBean.ListBeanX.DissChoiceBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return TuijianYueduViewHolder(view)
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TuijianYueduViewHolder) {
            val info = list[position]

            val resources = context.resources
            val d = 2.2
            // About 2.2 cards span the screen. On a 1080 px screen a card is 490 px wide, and its
            // photo is 490.9 / 1.8 = 272 px tall.
            val width = (resources.displayMetrics.widthPixels / d)
            holder.image_photo_layout.layoutParams.width = width.toInt()
            holder.image_photo.layoutParams.height = (width / 1.8).toInt()


            if (TextUtils.isEmpty(info.picture)) {
                setImageURL(holder.image_photo, R.drawable.default_placeholder)
            } else {
                val infoPicture = info.picture
                // picture may join several URLs with commas, and only the first one is loaded.
                val listPicture = infoPicture.split(",")
                setImageURLRound(holder.image_photo, listPicture[0])
            }
            holder.title_text.text = StringUtil.decode(info.title)
            // Only the last card gets 12 dp on the right as well, so the strip ends with the same
            // 12 dp as each gap. Both branches set every side because holders are reused.
            if (position == list.size - 1) {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f),StringUtil.dp2px(12f),StringUtil.dp2px(12f))
            } else {
                holder.image_photo_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f),0,StringUtil.dp2px(12f))
            }
        }
    }
}
