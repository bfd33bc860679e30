/*
 * Caches four TextViews of one RecyclerView item, looked up once in the constructor so adapter
 * binding reuses them.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.beldarix.diss.R

/**
 * A missing id or another widget type fails the cast here.
 */
class JifenViewHoldler(view: View) : RecyclerView.ViewHolder(view) {
    var guankanwenzhang = view.findViewById(R.id.guankanwenzhang) as TextView
    var time_jifen = view.findViewById(R.id.time_jifen) as TextView
    var no_more_data_tip = view.findViewById(R.id.no_more_data_tip) as TextView
    var score_jifen = view.findViewById(R.id.score_jifen) as TextView
}
