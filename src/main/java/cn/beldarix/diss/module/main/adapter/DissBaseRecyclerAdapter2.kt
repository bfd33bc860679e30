/*
 * Shows MainPageBean.ArticleBean.ListBeanX rows in three layouts: JX, activity (huodong) and
 * normal, chosen from each item's type. getItemViewType maps the type to a code, and
 * onCreateViewHolder inflates the layout for that code and passes the view to the subclass's
 * getViewHolder. onBindViewHolder sets the click listener and then hands the row to initView.
 * addDatas and clear change the list passed to the constructor in place and refresh the whole
 * view.
 */
package cn.beldarix.diss.module.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.bean2.MainPageBean

abstract class DissBaseRecyclerAdapter2(val layoutResourceNormal: Int,
                                       val layoutResourceDissJx: Int,
                                        val layoutResourceDissHuodong: Int,
                                       val list: MutableList<MainPageBean.ArticleBean.ListBeanX>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes are shared by getItemViewType and onCreateViewHolder. Only this class can change
     * them.
     */
    companion object {
        var ITEM_NORMAL = 1
            private set
        var ITEM_DISS_JX = 2
            private set
        var ITEM_DISS_HUODONG = 3
            private set
    }

    private var mListener: OnItemClickListener? = null
    /**
     * Written only through setIsLastpage, because the property's setter is private.
     */
    var isLastPage:Boolean=false
        private set
    fun setIsLastpage(isLastPage:Boolean){
        this.isLastPage=isLastPage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var convertView: View
        if (viewType == ITEM_NORMAL) {
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceNormal, parent, false)
        } else if(viewType == ITEM_DISS_JX) {
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceDissJx, parent, false)
        }else{
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceDissHuodong, parent, false)
        }
        return getViewHolder(convertView, viewType)
    }

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads adapterPosition at click time rather than the bound position. It calls the
        // one-argument callback and then the two-argument one, whose default body is empty.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(holder.adapterPosition)
                mListener?.onItemClickListener(holder.adapterPosition, holder)
            }
        }
        initView(holder, position)
    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemViewType(position: Int): Int {
        val info = list[position]
        // TYPE_DISS_JX is tested first, then TYPE_DISS_HUODONG. For example, a huodong item
        // returns 3 and inflates layoutResourceDissHuodong. Anything else returns 1.
        if(info.type == Constant.TYPE_DISS_JX)    return ITEM_DISS_JX
        else if(info.type == Constant.TYPE_DISS_HUODONG)    return ITEM_DISS_HUODONG
        else    return ITEM_NORMAL
    }

    fun addDatas(data: List<MainPageBean.ArticleBean.ListBeanX>) {
        // New items go at the end, and the whole list is rebound.
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder){}
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }
}
