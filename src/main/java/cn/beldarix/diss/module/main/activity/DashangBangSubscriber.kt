/*
 * Fills the tip ranking panel from a DashangBangBean. It shows the balance, then puts the first
 * three entries of level into the fixed first, second and third slots of root. Entries after the
 * third go to the activity's mListDashang and its adapter. Each filled slot passes its avatar,
 * name and score views with that rank's user_id to activity.setClick. Slots for ranks that are
 * missing are not touched and keep whatever they showed before.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DashangBangBean
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView

/**
 * 打赏榜请求回调，刷新榜单
 */
class DashangBangSubscriber(private val activity: WenzhangDetailActivity, private val root: View,
                          context: Context, httpView: BaseView) :
    HttpObserver<DashangBangBean>(context, httpView) {

    override fun next(t: BaseResponse<DashangBangBean>) {
        val data = t.data
        // Null data leaves the whole panel unchanged.
        data?.let { it ->
            root.findViewById<TextView>(R.id.yue_num_dashang).text = "余额还有：" + it.gold_num
            // This is the bean's own list, not a copy, so the removals further down change it in
            // place.
            var levelNum: MutableList<DashangBangBean.LevelBean> = it.level
            val levelTotal = levelNum.count()
            // With three or more entries, all three slots are filled from indices 0 to 2. For
            // example, 5 entries fill the slots from 0, 1 and 2 and leave 3 and 4 for the list.
            if (levelTotal >= 3) {
                root.findViewById<CircleImageView>(R.id.url_image1_dashang).setCircleImageUrl(
                    levelNum[0].url)
                root.findViewById<TextView>(R.id.first_name).text = levelNum[0].name
                root.findViewById<TextView>(R.id.first_score).text = levelNum[0].score.toString()
                activity.setClick(root.findViewById(R.id.url_image1_dashang),
                    root.findViewById(R.id.first_name), root.findViewById(R.id.first_score),
                    levelNum[0].user_id)
                root.findViewById<CircleImageView>(R.id.url_image2_dashang).setCircleImageUrl(
                    levelNum[1].url)
                root.findViewById<TextView>(R.id.second_name).text = levelNum[1].name
                root.findViewById<TextView>(R.id.second_score).text = levelNum[1].score.toString()
                activity.setClick(root.findViewById(R.id.url_image2_dashang),
                    root.findViewById(R.id.second_name), root.findViewById(R.id.second_score),
                    levelNum[1].user_id)
                root.findViewById<CircleImageView>(R.id.url_image3_dashang).setCircleImageUrl(
                    levelNum[2].url)
                root.findViewById<TextView>(R.id.third_name).text = levelNum[2].name
                root.findViewById<TextView>(R.id.third_score).text = levelNum[2].score.toString()
                activity.setClick(root.findViewById(R.id.url_image3_dashang),
                    root.findViewById(R.id.third_name), root.findViewById(R.id.third_score),
                    levelNum[2].user_id)
            } else {
                // With 2 entries, only the first two slots are filled, and with 1 entry, only the
                // first. No branch matches 0, so an empty level fills nothing.
                when (levelTotal) {
                    2 -> {
                        root.findViewById<CircleImageView>(R.id.url_image1_dashang).setCircleImageUrl(
                            levelNum[0].url)
                        root.findViewById<TextView>(R.id.first_name).text = levelNum[0].name
                        root.findViewById<TextView>(R.id.first_score).text = levelNum[0].score.toString()
                        activity.setClick(root.findViewById(R.id.url_image1_dashang),
                            root.findViewById(R.id.first_name), root.findViewById(R.id.first_score),
                            levelNum[0].user_id)
                        root.findViewById<CircleImageView>(R.id.url_image2_dashang).setCircleImageUrl(
                            levelNum[1].url)
                        root.findViewById<TextView>(R.id.second_name).text = levelNum[1].name
                        root.findViewById<TextView>(R.id.second_score).text = levelNum[1].score.toString()
                        activity.setClick(root.findViewById(R.id.url_image2_dashang),
                            root.findViewById(R.id.second_name), root.findViewById(R.id.second_score),
                            levelNum[1].user_id)
                    }
                    1 -> {
                        root.findViewById<CircleImageView>(R.id.url_image1_dashang).setCircleImageUrl(
                            levelNum[0].url)
                        root.findViewById<TextView>(R.id.first_name).text = levelNum[0].name
                        root.findViewById<TextView>(R.id.first_score).text = levelNum[0].score.toString()
                        activity.setClick(root.findViewById(R.id.url_image1_dashang),
                            root.findViewById(R.id.first_name), root.findViewById(R.id.first_score),
                            levelNum[0].user_id)
                    }
                }
            }
            // 前三名单独展示，其余的交给列表
            if (levelTotal > 3) {
                // Three removals at index 0 drop the top three. With 5 entries, the old indices 3
                // and 4 become the new indices 0 and 1.
                levelNum.removeAt(0)
                levelNum.removeAt(0)
                levelNum.removeAt(0)
                // The activity's list is replaced only when there are more than three entries.
                // With three or fewer, it keeps its earlier contents.
                activity.mListDashang.clear()
                activity.mListDashang.addAll(levelNum)
                activity.mAdapterDashang.notifyDataSetChanged()
            }

        }
    }
}
