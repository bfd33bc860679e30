/*
 * Binds followed-user rows from mList into GuanzhuPersonViewHolder: a round avatar with a default
 * drawable fallback, the name, a follow toggle and one of three identity badges. The follow click
 * flips info.isCare locally and then hands userId and the toggle view to the hosting BaseActivity.
 * The toggle's selected state and label are refreshed from isCare only on the next bind.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setCircleImageUrl

import kotlin.jvm.internal.Ref

class PersonRecyclerAdapter(val mList:ArrayList<*>?, val context:BaseActivity?, val mAdapter:Ref.ObjectRef<BaseRecyclerAdapter<*>>?,
                            layoutId: Int,dataList: MutableList<UserListInfoBean.ListBean>):BaseRecyclerAdapter<UserListInfoBean.ListBean>(layoutId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return GuanzhuPersonViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as GuanzhuPersonViewHolder
        val info = mList!!.get(position) as UserListInfoBean.ListBean

        if (TextUtils.isEmpty(info.userUrl)){
            setCircleImageUrl(myHolder.url_image,R.drawable.ic_default_head)
        }else{
            setCircleImageUrl(myHolder.url_image,info.userUrl)
        }
        myHolder.name_text.text = info.name
        if (info.isCare==0){
            myHolder.guanzhu_text.setSelected(false)
            myHolder.guanzhu_text.setText("关注")
        }else{
            myHolder.guanzhu_text.setSelected(true)
            myHolder.guanzhu_text.setText("已关注")
        }
        // isCare is flipped before the activity call, so a later rebind of this row shows the new
        // state whatever the request does.
        myHolder.guanzhu_text.setOnClickListener {
            if (info.isCare==0){
                info.isCare=1
            }else{
                info.isCare=0
            }
            context?.requestGuanzhuPerson(info.userId,myHolder.guanzhu_text)
        }
        //用户等级
        myHolder.person_dengji_img_bole.visibility=View.GONE
        myHolder.person_dengji_img_dahufa.visibility=View.GONE
        myHolder.person_dengji_img_youxia.visibility=View.GONE
        // All three badges are hidden first, so an identity other than 0, 1 or 2 shows none and a
        // recycled holder never keeps an old badge.
        when(info.identity){
            0->{
                myHolder.person_dengji_img_youxia.visibility=View.VISIBLE
            }
            1->{
                myHolder.person_dengji_img_bole.visibility=View.VISIBLE
            }
            2->{
                myHolder.person_dengji_img_dahufa.visibility=View.VISIBLE
            }
        }
        // The tip appears only on the last row, and only when isLastPage is set.
        if (mAdapter?.element!!.isLastPage){
            if (position == mList.size-1){
                myHolder.no_more_data_tip.visibility = View.VISIBLE
            }else{
                myHolder.no_more_data_tip.visibility = View.GONE
            }
        }else{
            myHolder.no_more_data_tip.visibility = View.GONE
        }
    }
}
