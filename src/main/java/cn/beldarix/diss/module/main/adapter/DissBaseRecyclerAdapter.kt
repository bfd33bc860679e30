/*
 * Shows DissBottomBean.ListBean rows in two layouts, a special one for TYPE_DISS_JX items and a
 * normal one for all others. Subclasses build holders in getViewHolder and fill them in initView.
 * This base class routes view types, click callbacks and list changes to those methods. The list
 * it edits is the caller's own instance.
 */
package cn.beldarix.diss.module.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.DissBottomBean

abstract class DissBaseRecyclerAdapter(val layoutResourceNormal: Int,
                                       val layoutResourceDissJx: Int,
                                       val list: MutableList<DissBottomBean.ListBean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes link getItemViewType to onCreateViewHolder. Only this class can reassign them.
     */
    companion object {
        var ITEM_NORMAL = 1
            private set
        var ITEM_DISS_JX = 2
            private set
    }

    private var mListener: OnItemClickListener? = null
    /**
     * A flag kept for callers. Because its own setter is private, it can only be written through
     * setIsLastpage.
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
        } else {
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceDissJx, parent, false)
        }
        return getViewHolder(convertView, viewType)
    }

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click handler is set again on each bind. The position is taken at click time, and
        // the optional two-argument callback runs second.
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
        // Example: a TYPE_DISS_JX item returns 2, so layoutResourceDissJx is inflated. Every other
        // type returns 1.
        if(info.type == Constant.TYPE_DISS_JX)    return ITEM_DISS_JX
        else    return ITEM_NORMAL
    }

    fun addDatas(data: List<DissBottomBean.ListBean>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        // Empties the caller's list and redraws, so getItemCount then returns 0.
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
