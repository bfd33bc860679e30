/*
 * A generic RecyclerView adapter base: every row is inflated from the one layout resource, and
 * subclasses supply the ViewHolder and fill each row in initView. Clicks and long presses on a row
 * are sent to one optional OnItemClickListener. The list passed in is kept by reference as the
 * backing data, so addDatas and clear change the caller's list and then redraw every row. The
 * isLastPage, isNiming and userIdArticle fields are only stored here, for subclasses to read.
 */
package cn.beldarix.diss.module.mine.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * isLongClick is read on every bind, so it decides for the adapter's whole life whether rows get a
 * long-press handler.
 */
abstract class BaseRecyclerAdapter<T>(val layoutResource: Int, val list: MutableList<T>, val isLongClick: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)
        fun onEmojiBack()
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    var isLastPage = false
        private set
    var isNiming = 0
        private set
    var userIdArticle = 0

    private var mListener: OnItemClickListener? = null

    fun setIsLastpage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    fun setIsNiming(isNiming: Int) {
        this.isNiming = isNiming
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        return getViewHolder(convertView)
    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener reads adapterPosition at click time, not the bound position, so it gets the
        // row's current place even after rows shift. Both onItemClickListener overloads fire, one
        // after the other.
        holder.itemView.setOnClickListener {
            if (null != mListener) {
                mListener?.onItemClickListener(holder.adapterPosition)
                mListener?.onItemClickListener(holder.adapterPosition, holder)
            }
        }

        if (isLongClick) {
            // Returning true marks the long press as handled, so no click follows it.
            holder.itemView.setOnLongClickListener {
                if (null != mListener)
                    mListener?.onItemLongClickListener(holder.adapterPosition, holder)
                true
            }
        }
        // The subclass fills the row only after the listeners are attached.
        initView(holder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = list.size

    /**
     * notifyDataSetChanged rebinds every row, not just the new ones.
     */
    fun addDatas(data: List<T>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

}
