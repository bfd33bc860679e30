/*
 * Binds a feed of DissBottomBean.ListBean items into two kinds of rows: ordinary article rows and
 * one horizontal strip of chosen items. The base class calls getViewHolder to pick the holder for
 * a view type, then initView to fill it for a position. Article rows read mList by position, while
 * the strip always reads the chosen list stored on mList[0]. Row clicks reach the hosting
 * BaseActivity for the popup and the BaseFragment for refresh. The mAdapter reference must hold an
 * adapter before any article row is bound.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.MyNineGridViewAdapter

import com.github.florent37.viewanimator.ViewAnimator
import com.lzy.ninegrid.ImageInfo

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.popup_buganxingqu.view.*

class DissRecyclerAdapter(
    private val mList: ArrayList<DissBottomBean.ListBean>,
    private val context: BaseActivity,
    private val fragment: BaseFragment,
    val mAdapter: Ref.ObjectRef<DissBaseRecyclerAdapter?>,
    gridSpanCount: Int,
    spanSiez: Int,
    dataList: MutableList<DissBottomBean.ListBean>) : DissBaseRecyclerAdapter(gridSpanCount, spanSiez, dataList) {

    // ITEM_NORMAL gets an article holder; every other view type falls through to the strip holder.
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_NORMAL) DissViewHolder(view) else DissJxViewHolder(view)
    }

    // The two type checks are independent, so a holder is filled by exactly one branch; each
    // branch sets every toggled visibility both ways because recycled holders keep the previous
    // row's state.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        //设置数据
        if(holder is DissViewHolder  ) {
            val myHolder: DissViewHolder = holder
                val info = mList[position]
                // The divider is hidden when the next item is a strip row; the bounds check keeps
                // the last position from reading past the list.
                if (position < mList.size - 1 && mList[position + 1].type == Constant.TYPE_DISS_JX) {
                    holder.view_line.visibility = View.GONE
                } else {
                    holder.view_line.visibility = View.VISIBLE
                }
                // An isRead value of 1 greys the title; any other value keeps it black.
                if (info.isRead == 1) {
                    myHolder.title_text.setTextColor(this.context.getResources().getColor(R.color.gray_7))
                } else {
                    myHolder.title_text.setTextColor(this.context.getResources().getColor(R.color.black))
                }
                myHolder.title_text.text = StringUtil.decode(info.title)
                myHolder.fabiaoren_text.text = info.userName
                myHolder.fabiao_time_text.text = info.createtime
                // The time view is hidden rather than left blank when createtime is null or empty.
                if (TextUtils.isEmpty(info.createtime)) {
                    myHolder.fabiao_time_text.visibility = View.GONE
                } else {
                    myHolder.fabiao_time_text.visibility = View.VISIBLE
                }

                myHolder.pinglunshu.text = info.pageView


                // Three layouts are chosen by type: a nine-grid for TYPE_THREE_PHOTO, no image for
                // TYPE_NO_PHOTO, and a single rounded image for every other type.
                if (info.type == Constant.TYPE_THREE_PHOTO) {
                    myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    myHolder.image1.visibility= View.GONE
                    myHolder.gridview9_3.visibility = View.VISIBLE
                    // picture holds comma-separated URLs here; each URL serves as both thumbnail
                    // and large image.
                    val list_picture = info.picture.split(",")
                    val imgList = ArrayList<ImageInfo>()
                    for (url in list_picture) {
                        val imageInfo = ImageInfo()
                        imageInfo.setThumbnailUrl(url)
                        imageInfo.setBigImageUrl(url)
                        imgList.add(imageInfo)
                    }
                    val adapter = object : MyNineGridViewAdapter(this.context, imgList) {
                    }
                    myHolder.gridview9_3.setAdapter(adapter)
                } else if (info.type == Constant.TYPE_NO_PHOTO) {
                    myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    myHolder.gridview9_3.visibility = View.GONE
                    myHolder.image1.visibility = View.GONE
                } else {
                    myHolder.gridview9_3.visibility = View.GONE
                    myHolder.image1.visibility = View.VISIBLE
                    // Sizes come from the screen width: if width minus the 24dp margin is 1008px,
                    // gridWidth is 360.0, so the image is 360px wide and 276px tall (360 / 1.3 =
                    // 276.9, truncated), and the row matches that height.
                    val gridTotalWidth: Int = (this.context.getResources().getDisplayMetrics().widthPixels - StringUtil.dp2px(24f))
                    val gridWidth: Double = gridTotalWidth / 2.8
                    myHolder.image1.layoutParams.width = gridWidth.toInt()
                    myHolder.image1.layoutParams.height = (gridWidth / 1.3).toInt()
                    myHolder.wenzhang_layout.layoutParams.height = (gridWidth / 1.3).toInt()
                    myHolder.image1.setImageURLRound(info.picture)
                }
                // The listener is set again on each bind, replacing the one from the row this
                // holder showed before.
                myHolder.buganxingqu_img.setOnClickListener {
                    val viewDelete = LayoutInflater.from(this.context).inflate(R.layout.popup_buganxingqu, null)
                    // The popup is anchored to the clicked icon and given both arrow images from
                    // the inflated layout.
                    val popupWindowDelete = this.context.showPopupBuganxingqu(myHolder.buganxingqu_img,viewDelete,viewDelete.findViewById(R.id.popup_content_layout_bgxq),
                                                                    viewDelete.findViewById(R.id.jiantou_top_img),viewDelete.findViewById(R.id.jiantou_bot_img))
                    // Tapping the popup's layout only dismisses it.
                    viewDelete.buganxiangqu_layout.setOnClickListener { popupWindowDelete.dismiss() }
                }

                if (info.isShowRefresh) {//显示刷新按钮
                    holder.click_refresh_layout.visibility = View.VISIBLE
                    // The fragment refresh runs in onStop, so it starts after the 300 ms full turn
                    // of the icon.
                    holder.click_refresh_layout.setOnClickListener {
                        ViewAnimator.animate(holder.click_refresh_img).rotation(0f, 360f).duration(300).onStop { fragment.clickBottomRefresh() }.start()
                    }
                } else {
                    holder.click_refresh_layout.visibility = View.GONE
                }

                // mAdapter is shared through a Ref, so the adapter must be stored in it before
                // this row binds, or binding throws.
                val adapterElement = mAdapter.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                // The no-more-data tip appears only on the final position, and only once the
                // adapter reports its last page.
                if (adapterElement.isLastPage) {
                    if (position == mList.size - 1) {
                        myHolder.no_more_data_tip.visibility = View.VISIBLE
                    } else {
                        myHolder.no_more_data_tip.visibility = View.GONE
                    }
                } else {
                    myHolder.no_more_data_tip.visibility = View.GONE
                }





        }
        if(holder is DissJxViewHolder) {
            // A fresh list is built on each bind; with an empty mList or no chosen items on the
            // first element, the strip gets an empty adapter.
            val mListTuijian=ArrayList<DissBottomBean.ListBean.DissChoiceBean>()
                if(mList.size > 0 ){
                    val list : List<DissBottomBean.ListBean.DissChoiceBean>? = mList[0].dissChoice
                    if (list != null && list.size > 0) {
                        mListTuijian.addAll(list)
                    }
                }

                //如果有精选新闻，则显示精选新闻
                val mAdapterTuijian : BaseRecyclerAdapter<*> = initRecyclerDissJx(this.context,mListTuijian)
                val managerJx = LinearLayoutManager(this.context)
                managerJx.setOrientation(LinearLayoutManager.HORIZONTAL)
                holder.recyclerViewJx.setLayoutManager(managerJx)
                // Zero change duration makes item-change animations in the strip finish at once.
                holder.recyclerViewJx.getItemAnimator().setChangeDuration(0)
                holder.recyclerViewJx.setAdapter(mAdapterTuijian)

        }
    }

}
