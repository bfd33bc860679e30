/*
 * Binds score history rows from mList into JifenViewHoldler, showing the reason, time and a signed
 * score, and marks the last row with an end-of-list tip once the referenced adapter's isLastPage
 * is true.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.diss.bean.bean2.JifenListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import kotlin.jvm.internal.Ref

class JifenRecyclerAdapter(private val mList:ArrayList<*>? ,val mAdapter:Ref.ObjectRef<BaseRecyclerAdapter<*>>?,
                           layoutId: Int,dataList: MutableList<JifenListInfoBean.ListBean>) :
        BaseRecyclerAdapter<JifenListInfoBean.ListBean>(layoutId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return JifenViewHoldler(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as JifenViewHoldler
        val info = mList!!.get(position) as JifenListInfoBean.ListBean
        myHolder.guankanwenzhang.text = info.reson
        myHolder.time_jifen.text = info.createTime
        // Only positive scores get a "+" prefix: 5 shows "+5", while 0 and -3 show as "0" and
        // "-3".
        if (info.score > 0){
            myHolder.score_jifen.text = "+"+info.score
        }else{
            myHolder.score_jifen.text = ""+info.score
        }

        // Every non-final row, and every row before the last page, hides the tip so recycled
        // holders don't keep it.
        if (mAdapter?.element!!.isLastPage){
            if (position == mList!!.size-1){
                myHolder.no_more_data_tip.visibility = View.VISIBLE
            }else{
                myHolder.no_more_data_tip.visibility = View.GONE
            }
        }else{
            myHolder.no_more_data_tip.visibility = View.GONE
        }
    }

}
