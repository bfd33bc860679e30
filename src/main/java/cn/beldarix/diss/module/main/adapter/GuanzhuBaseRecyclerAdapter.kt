/*
 * Base RecyclerView adapter for GuanzhuDongtaiBean.ListBean entries that picks one of four row
 * layouts per entry and leaves holder creation and binding to subclasses. getItemViewType
 * classifies an entry, onCreateViewHolder inflates the matching layout, and then the subclass's
 * getViewHolder and initView build and fill the holder. The constructor's list is the live backing
 * store that addDatas and clear change in place.
 */
package cn.beldarix.diss.module.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.GuanzhuDongtaiBean

abstract class GuanzhuBaseRecyclerAdapter(
    val layoutResourceNormal: Int,
    val layoutResourceSmall: Int,
    val layoutResourceBig: Int,
    val list: MutableList<GuanzhuDongtaiBean.ListBean>,
    val layoutResourceTuji: Int = R.layout.item_tuji_dongtai,
    val isAllBaoliao: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mListener: OnItemClickListener? = null
    /**
     * Paging flag kept for callers and subclasses; outside the class it can only be changed
     * through setIsLastpage.
     */
    var isLastPage: Boolean = false
        private set

    companion object {
        val ITEM_NORMAL = 1
        val ITEM_SMALL = 2
        val ITEM_BIG = 3
        val ITEM_TUJI = 4
    }

    fun setIsLastpage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val convertView: View
        // The view type codes come from getItemViewType, which returns only the four ITEM_
        // constants.
        if (viewType == ITEM_NORMAL) {
            // 创建一个普通类型的View
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceNormal, parent, false)
        }
        else if(viewType ==ITEM_SMALL){
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceSmall, parent, false)
        }

        else if(viewType == ITEM_BIG){
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceBig, parent, false)
        }
        else{
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceTuji, parent, false)
        }
        return getViewHolder(convertView,viewType)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is read from holder.adapterPosition at click time, so it stays right after
        // rows shift. Both overloads are called, and the two-argument one does nothing unless
        // overridden.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(holder.adapterPosition)
                mListener?.onItemClickListener(holder.adapterPosition, holder)
            }
        }

        initView(holder,position)

    }

    abstract fun getViewHolder(view:View,viewType: Int):RecyclerView.ViewHolder

    abstract fun initView(holder:RecyclerView.ViewHolder,position: Int)



    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // isAllBaoliao forces every row to ITEM_NORMAL, whatever the content.
        if(isAllBaoliao)
            return ITEM_NORMAL
        else{
            val info =list[position]
            // Example: forwardId 0 with way WAY_TUJI gives ITEM_TUJI, but a non-zero forwardId
            // with the same way gives ITEM_BIG. Articles and questions are ITEM_SMALL either way.
            if(info.forwardId == 0){
                if (info.way ==Constant.WAY_WENZHANG || info.way==Constant.WAY_TIWEN) {

                    return ITEM_SMALL
                }else if(info.way==Constant.WAY_TUJI){
                    return ITEM_TUJI
                }else {
                    return ITEM_NORMAL
                }
            }else {
                if (info.way ==Constant.WAY_WENZHANG ||info.way ==Constant.WAY_TIWEN) {

                    return ITEM_SMALL
                }else{
                    return ITEM_BIG
                }

            }
        }

    }

    /**
     *  添加数据
     */
    fun addDatas(data: List<GuanzhuDongtaiBean.ListBean>) {
        // Appends to the caller-supplied list and redraws all rows rather than notifying only the
        // inserted range.
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 清空数据
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    interface OnItemClickListener {

        fun onItemClickListener(position: Int)

        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            // 默认空实现
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }
}
