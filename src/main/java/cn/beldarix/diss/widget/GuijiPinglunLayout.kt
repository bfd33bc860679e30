/*
 * A vertical comment list backed by a RecyclerView. init inflates the layout, creates the backing
 * list, builds an adapter over that same list and attaches the adapter and a vertical layout
 * manager to the recycler. setData replaces the list contents in place and notifies the adapter.
 * When the new data is empty, a no-data panel is made visible.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.GuijiPinglunBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil

import java.util.ArrayList

class GuijiPinglunLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

  private var mList: ArrayList<GuijiPinglunBean>? = null
  private lateinit var mAdapter: BaseRecyclerAdapter<GuijiPinglunBean>
  private lateinit var view: View


  init {
    init()
  }

  /**
   * Clears and refills mList instead of replacing it, because the adapter was created with this
   * list and initView reads it.
   */
  fun setData(list: ArrayList<GuijiPinglunBean>) {
    mList!!.clear()
    mList!!.addAll(list)
    mAdapter.notifyDataSetChanged()
    if (mList!!.size == 0) {
      val layout = view.findViewById<LinearLayout>(R.id.no_data_layout)
      layout.visibility = View.VISIBLE
    }
  }

  private fun init() {
    // The list must exist before the adapter is built, since the adapter constructor receives it
    // through a non-null assertion.
    mList = ArrayList<GuijiPinglunBean>()
    view = LayoutInflater.from(context).inflate(R.layout.item_guiji_pinglun_layout, this)
    val manager = LinearLayoutManager(context)
    manager.orientation = LinearLayoutManager.VERTICAL
    mAdapter = object : BaseRecyclerAdapter<GuijiPinglunBean>(R.layout.item_guiji_pinglun_item, mList!!) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MyViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
          val info = mList!![position]
          // The stored comment text is passed through StringUtil.decode before it is shown.
          holder.pinglun_content_text.text = StringUtil.decode(info.info)
        }
      }
    }
    view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
    // A zero change duration makes item updates redraw at once, without a change animation.
    view.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
    view.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

  }

  /**
   * Looks up the comment text view once per item view, so binding does not search the view tree
   * again.
   */
  class MyViewHolder : RecyclerView.ViewHolder {
    lateinit var pinglun_content_text: TextView

    constructor(view: View) : super(view) {
      pinglun_content_text = view.findViewById<TextView>(R.id.pinglun_content_text)
    }

  }
}
