/*
 * Shows a list of AreaBean.ListBean rows in three layouts chosen by each bean's type, and leaves
 * holder creation and binding to subclasses. getItemViewType picks a view-type code,
 * onCreateViewHolder inflates the matching layout and passes it to getViewHolder, and
 * onBindViewHolder sets the row click before calling initView. The adapter reads and edits the
 * list it was given, so addDatas and clear also change the caller's list.
 */
package cn.beldarix.diss.module.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.AreaBean

abstract class AreaBaseRecyclerAdapter(val layoutResourceNormal: Int,
                                       val layoutResourcePhoto: Int,
                                       val layoutResourcePhotoPerson: Int,
                                       val list: MutableList<AreaBean.ListBean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder tests. Only this class
     * can reassign them.
     */
    companion object {
        var ITEM_NORMAL = 1
            private set
        var ITEM_PHOTO = 2
            private set
        var ITEM_PHOTO_PERSON = 3
            private set
    }

    private var mListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var convertView: View
        if (viewType == ITEM_NORMAL) {
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourceNormal, parent, false)
        } else if(viewType == ITEM_PHOTO){
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourcePhoto, parent, false)
        }else{
            convertView = LayoutInflater.from(parent.context).inflate(layoutResourcePhotoPerson, parent, false)
        }
        return getViewHolder(convertView, viewType)
    }

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // adapterPosition is read when the click happens, so it follows later moves of the row.
        // Both overloads are called, and the two-argument one does nothing unless overridden.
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
        // Example: type TYPE_BIG_PHOTO gives 2, which inflates layoutResourcePhoto. Any unmatched
        // type gives ITEM_NORMAL.
        if(info.type == Constant.TYPE_BIG_PHOTO)    return ITEM_PHOTO
        else if(info.type == Constant.TYPE_PHOTO_PERSON)    return ITEM_PHOTO_PERSON
        else    return ITEM_NORMAL
    }

    fun addDatas(data: List<AreaBean.ListBean>) {
        // Appends after the existing rows and rebinds every row.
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
