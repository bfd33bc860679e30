/*
 * Holds one row's nested MyRecyclerView, found once by id when the holder is built, for reuse
 * across binds.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.widget.MyRecyclerView

class DissJxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var recyclerViewJx: MyRecyclerView = view.findViewById(R.id.recycler_view_jx)


}
