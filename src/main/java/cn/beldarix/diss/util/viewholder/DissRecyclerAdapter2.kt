/*
 * Binds the rows of a mixed article list for a RecyclerView. It picks one of three holder types
 * per view type and fills each one from the matching element of mList. Normal rows get a title,
 * author, time, counters, a picture area and click handlers that pass the article to the hosting
 * BaseActivity. The JX row builds a nested horizontal list, and any other row shows a fixed
 * drawable sized from the screen width. The end-of-list tip reads mAdapter.element at bind time,
 * so the referenced adapter must be set before rows bind.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.MyNineGridViewAdapter

import com.lzy.ninegrid.ImageInfo

import kotlin.jvm.internal.Ref

/**
 * mList is indexed by adapter position and cast per row, so it must stay aligned with the
 * positions the base class binds; dataList only goes to the superclass.
 */
class DissRecyclerAdapter2(val mList:ArrayList<*>,
                                val context:BaseActivity,
                                val mAdapter:Ref.ObjectRef<DissBaseRecyclerAdapter2>,
                                layoutId: Int,layoutJxId:Int,layoutHuodongId:Int, dataList: MutableList<MainPageBean.ArticleBean.ListBeanX>) :
    DissBaseRecyclerAdapter2(layoutId, layoutJxId,layoutHuodongId,dataList) {
    /**
     * Any view type other than ITEM_NORMAL and ITEM_DISS_JX falls through to
     * DissHuodongViewHolder.
     */
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DissBaseRecyclerAdapter.ITEM_NORMAL) {
            return DissViewHolder(view)
        }else if (viewType == DissBaseRecyclerAdapter.ITEM_DISS_JX){
            return DissJxViewHolder(view)
        }else {
            return DissHuodongViewHolder(view)
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, finalPosition: Int) {
        if (holder is DissViewHolder){
            val myHolder=holder
            val info=mList?.get(finalPosition) as MainPageBean.ArticleBean.ListBeanX
            // The divider hides only when the next row has type TYPE_DISS_JX; the last row has no
            // next item and always keeps it.
            if (finalPosition<mList?.size!!-1){
                val infoNext=mList.get(finalPosition+1) as MainPageBean.ArticleBean.ListBeanX
                if (infoNext.type== Constant.TYPE_DISS_JX){
                    myHolder.view_line.visibility=View.GONE
                }else{
                    myHolder.view_line.visibility=View.VISIBLE
                }
            }else{
                myHolder.view_line.visibility=View.VISIBLE
            }

            val dianzanshu_diss:TextView=myHolder.dianzanshu_diss
            dianzanshu_diss.setText(info.prise)
            // The count is compared as a string, so only exactly "0" hides it.
            if (info.prise=="0"){
                myHolder.dianzanshu_diss.visibility=View.GONE
            }else{
                myHolder.dianzanshu_diss.visibility=View.VISIBLE
            }
            //是否点过赞
            myHolder.dianzan_img_diss.setSelected(if(info.isPrise==0) false else true)
            LogUtil.show(info.isPrise.toString(),"prise")
            //点赞监听
            myHolder.dianzan_layout_person_diss.setOnClickListener {
                // The lambda captures this row's info, and each bind replaces the previous
                // listener, so a recycled holder never sends an old articleId.
                context?.requestDianzanWenzhang(info.articleId,myHolder.dianzan_img_diss,myHolder.dianzanshu_diss)
            }

            //是否看过文章
            if (info.isRead==1){
                myHolder.title_text.setTextColor(context?.getResources()!!.getColor(R.color.gray_7))
            }else{
                myHolder.title_text.setTextColor(context?.getResources()!!.getColor(R.color.black))
            }
            myHolder.title_text.setText(StringUtil.decode(info.title))
            myHolder.fabiaoren_text.setText(info.name)
            myHolder.fabiao_time_text.setText(info.createTime)
            if (TextUtils.isEmpty(info.createTime)){
                myHolder.fabiao_time_text.visibility=View.GONE
            }else{
                myHolder.fabiao_time_text.visibility=View.VISIBLE
            }
            //评论数
            if (info.reply=="0"){
                // A reply count of exactly "0" shows as empty text instead of hiding the view.
                myHolder.pinglunshu.setText("")
            }else{
                myHolder.pinglunshu.setText(info.reply)
            }
            //九宫格显示图片
            if(TextUtils.isEmpty(info.picture)){
                // With no picture the layout height returns to WRAP_CONTENT, which undoes the
                // fixed height a recycled holder may carry from the single-image case.
                myHolder.wenzhang_layout.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT
                myHolder.gridview9_3.visibility=View.GONE
                myHolder.image1.visibility=View.GONE
            }else{
                // Three or more comma-separated URLs fill the grid with only the first three;
                // fewer use image1 with the first URL, e.g. "a,b" shows only a.
                val listPicture=info.picture.split(",")
                if(listPicture.size>=3){
                    myHolder.wenzhang_layout.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT
                    myHolder.image1.visibility=View.GONE
                    myHolder.gridview9_3.visibility=View.VISIBLE
                    val imgList=ArrayList<ImageInfo>()
                    for (i in 0..2){
                        val infoImage= ImageInfo()
                        infoImage.thumbnailUrl=listPicture.get(i)
                        infoImage.bigImageUrl=listPicture.get(i)
                        imgList.add(infoImage)
                    }
                    val adapter1 = object : MyNineGridViewAdapter(context!!,imgList) {}
                    myHolder.gridview9_3.adapter=adapter1
                }else{
                    myHolder.gridview9_3.visibility=View.GONE
                    myHolder.image1.visibility=View.VISIBLE
                    // Example: at 1080 px width, if dp2px(24f) gives 72, width is (1080-72)/2.8 =
                    // 360, and the image and layout heights both become 360/1.3 truncated to 276.
                    val width=(context?.getResources()!!.getDisplayMetrics().widthPixels-StringUtil.dp2px(24f))/2.8
                    myHolder.image1.layoutParams.width=width.toInt()
                    myHolder.image1.layoutParams.height=(width/1.3).toInt()
                    myHolder.wenzhang_layout.getLayoutParams().height=(width/1.3).toInt()
                    setImageURLRound(myHolder.image1,listPicture.get(0))
                }
            }
            //不感兴趣
            myHolder.buganxingqu_img.setOnClickListener(BuganxingquClickListener(this,holder,myHolder))

            // The tip shows only on the final row and only once the referenced adapter reports
            // isLastPage; every other bind hides it.
            if(mAdapter?.element!!.isLastPage){
                if (finalPosition==mList.size-1){
                    myHolder.no_more_data_tip.visibility = View.VISIBLE
                }else{
                    myHolder.no_more_data_tip.visibility = View.GONE
                }
            }else{
                myHolder.no_more_data_tip.visibility = View.GONE
            }
        }
        if (holder is DissJxViewHolder){
            val mListTuijian=ArrayList<MainPageBean.ArticleBean.ListBeanX.DissChoiceBean>()
            if (mList?.size!!>0){
                // Every JX row reads dissChoice from element 0, not from finalPosition, and gets
                // an empty nested list when that field is null or empty.
                val item0:MainPageBean.ArticleBean.ListBeanX=mList.get(0) as MainPageBean.ArticleBean.ListBeanX
                val list=item0.dissChoice
                if (list!=null&&list.size>0){
                    mListTuijian.addAll(list)
                }
            }
            val mAdapterTuijian=initRecyclerDissJx2(context!!,mListTuijian)
            val managerJx:LinearLayoutManager?=LinearLayoutManager(context)
            managerJx?.orientation=LinearLayoutManager.HORIZONTAL
            holder.recyclerViewJx.layoutManager=managerJx
            //解决刷新闪烁
            val itemAnimator=holder.recyclerViewJx.itemAnimator
            itemAnimator.changeDuration=0;
            holder.recyclerViewJx.adapter=mAdapterTuijian
        }

        if (holder is DissHuodongViewHolder){
            // Uses the same formula with 2.6 instead: at 1080 px with a 72 px margin the height is
            // 387, and only the height is set.
            val width=(context?.getResources()!!.getDisplayMetrics().widthPixels-StringUtil.dp2px(24f))/2.6
            holder.image_diss_huodong.layoutParams.height=width.toInt()
            setImageURLRound(holder.image_diss_huodong, R.drawable.ic_taogongdao)

        }
    }


}
