/*
 * Binds article and tip-off list items into DissViewHolder rows for a RecyclerView. The base
 * adapter creates holders through getViewHolder and fills them in initView, which reads each item
 * from mList rather than from datas, so mList must cover every bound position. Every visibility
 * and height is set on both branches, so a recycled row never keeps state from the item it showed
 * earlier. The adapter reference is read through a Ref holder at bind time, so its element must be
 * assigned before the first row binds.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.MyNineGridViewAdapter
import com.lzy.ninegrid.ImageInfo
import kotlin.jvm.internal.Ref

/**
 * The context supplies display metrics and the grid adapter. mAdapter is only read for its
 * isLastPage flag. layoutRes and datas go straight to the base class.
 */
class ArticleBaoliaoRecyclerAdapter(var mList: ArrayList<BaoliaoMainBean.ListBean>, var isShowTimeTip: Boolean,
                                    var context: BaseActivity, var mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<BaoliaoMainBean.ListBean>>,
                                    layoutRes: Int,
                                    datas: MutableList<BaoliaoMainBean.ListBean>) : BaseRecyclerAdapter<BaoliaoMainBean.ListBean>(layoutRes, datas) {
    /**
     * initView fills only DissViewHolder instances; any other holder type is left untouched.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return DissViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is DissViewHolder) {
            var myHolder = holder
            val info: BaoliaoMainBean.ListBean? = mList.get(position)

            // A date header shows on row 0 and wherever createDate differs from the previous row,
            // so consecutive items sharing a date show one header.
            if (isShowTimeTip) {
                if (position == 0) {
                    myHolder.shijian_tip_text.visibility = View.VISIBLE
                } else {
                    val infoLast = mList.get(position - 1)
                    val createDate = info!!.createDate
                    if (createDate == infoLast.createDate) {
                        myHolder.shijian_tip_text.visibility = View.GONE
                    } else {
                        myHolder.shijian_tip_text.visibility = View.VISIBLE
                    }
                }
            } else {
                myHolder.shijian_tip_text.visibility = View.GONE
            }

            // The text is set even when the header is hidden, so it is correct once the header
            // becomes visible.
            myHolder.shijian_tip_text.text = info!!.createDate

            // Type 0 shows the decoded title; every other type shows the decoded article text.
            if (info.type == 0) {
                myHolder.title_text.text = StringUtil.decode(info.title)
            } else {
                myHolder.title_text.text = StringUtil.decode(info.article)
            }

            myHolder.fabiaoren_text.text = info.name

            myHolder.fabiao_time_text.text = info.createTime

            if (TextUtils.isEmpty(info.createTime)) {
                myHolder.fabiao_time_text.visibility = View.GONE
            } else {
                myHolder.fabiao_time_text.visibility = View.VISIBLE
            }

            myHolder.pinglunshu.text = info.reply


            if (TextUtils.isEmpty(info.picture)) {
                myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                myHolder.gridview9_3.visibility = View.GONE
                myHolder.image1.visibility = View.GONE
            } else {
                val picture = info.picture
                // picture holds comma-separated URLs; splitting a non-empty string yields at least
                // one entry, so listPicture[0] below always exists.
                val listPicture: List<String> = picture.split(",")
                if (listPicture.size >= 3) {

                    myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    myHolder.image1.visibility = View.GONE
                    myHolder.gridview9_3.visibility = View.VISIBLE

                    var imgList = ArrayList<ImageInfo>()
                    // With three or more URLs, only the first three reach the grid.
                    for (i in 0..2) {
                        var infoImage: ImageInfo = ImageInfo()
                        infoImage.thumbnailUrl = listPicture.get(i)
                        infoImage.bigImageUrl = listPicture.get(i)
                        imgList.add(infoImage)
                    }
                    // A new grid adapter is built on every bind.
                    var adapter: MyNineGridViewAdapter = object : MyNineGridViewAdapter(context, imgList) {}
                    myHolder.gridview9_3.adapter = adapter

                } else {
                    // One or two URLs show only the first, in image1.
                    myHolder.gridview9_3.visibility = View.GONE
                    myHolder.image1.visibility = View.VISIBLE
                    //图片宽度为(屏幕宽度-24dp)/2.8，高度为宽度/1.3
                    val resources = context.getResources()
                    val dm = resources.getDisplayMetrics()
                    val widthScreen = dm.widthPixels
                    // Example: on a 1080px-wide screen where dp2px(24f) returns 72, the width is
                    // (1080-72)/2.8 = 360 and the height is 360/1.3 ≈ 276.
                    val widthPic = (widthScreen.toFloat() - StringUtil.dp2px(24f)) / 2.8
                    myHolder.image1.getLayoutParams().width = widthPic.toInt()
                    myHolder.image1.getLayoutParams().height = (widthPic / 1.3).toInt()

                    // The row height is pinned to the image height here, unlike the WRAP_CONTENT
                    // used in the other branches.
                    myHolder.wenzhang_layout.layoutParams.height = (widthPic / 1.3).toInt()
                    setImageURLRound(myHolder.image1, listPicture[0])
                }
            }

            if (info.isShowBianji) {
                myHolder.bianji_img.visibility = View.VISIBLE
            } else {
                myHolder.bianji_img.visibility = View.GONE
            }
            myHolder.bianji_img.isSelected = info.isSelect

            myHolder.buganxingqu_img.visibility = View.GONE

            // The no-more-data tip appears only on the final row, and only when the adapter
            // reports its last page.
            if (mAdapter.element.isLastPage) {
                if (position == (mList.size - 1)) {
                    myHolder.no_more_data_tip.visibility = View.VISIBLE
                } else {
                    myHolder.no_more_data_tip.visibility = View.GONE
                }
            } else {
                myHolder.no_more_data_tip.visibility = View.GONE
            }


        }
    }

}
