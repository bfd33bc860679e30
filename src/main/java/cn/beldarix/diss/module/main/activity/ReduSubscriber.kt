/*
 * Response observer that fills a ranking panel under rootView from a DashangBangBean. The first
 * three entries of its level list go into three fixed avatar, name and score slots, and each slot
 * is made clickable through the activity's setClick with that entry's user_id. When more than
 * three entries arrive, the first three are removed and the rest replace the activity's
 * mListDashang before its adapter redraws. Null data does nothing, and errors only reach the base
 * handling.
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

class ReduSubscriber(private val detailActivity: WenzhangDetailActivity, private val rootView: View,
                          context: Context, view: BaseView
) : HttpObserver<DashangBangBean>(context, view) {
    /**
     * Slots are filled according to list size: three or more fill all three slots, two fill the
     * first two, and one fills only the first. An empty list changes nothing. Slots without an
     * entry are never cleared, so they keep whatever they showed before.
     */
    override fun next(t: BaseResponse<DashangBangBean>) {
        val data = t.getData()
        if (data != null) {
            val list = data.level
            // More than two means at least three entries, so indexes 0 to 2 all exist. Entries
            // past the third are handled by the block below.
            if (list.size > 2) {
                rootView.findViewById<CircleImageView>(R.id.url_image1_redu).setCircleImageUrl(
                    list[0].url
                )
                rootView.findViewById<TextView>(R.id.first_name_redu).text =
                    list[0].name
                rootView.findViewById<TextView>(R.id.first_score_redu).text =
                    list[0].score.toString()

                // setClick receives the avatar, name and score views of the first slot together
                // with list[0].user_id, so all three views are tied to that user.
                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image1_redu),
                    rootView.findViewById<TextView>(R.id.first_name_redu),
                    rootView.findViewById<TextView>(R.id.first_score_redu),
                    list[0].user_id
                )

                rootView.findViewById<CircleImageView>(R.id.url_image2_redu).setCircleImageUrl(
                    list[1].url
                )
                rootView.findViewById<TextView>(R.id.second_name_redu).text =
                    list[1].name
                rootView.findViewById<TextView>(R.id.second_score_redu).text =
                    list[1].score.toString()

                // Binds the second slot's three views to list[1].user_id in the same way.
                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image2_redu),
                    rootView.findViewById<TextView>(R.id.second_name_redu),
                    rootView.findViewById<TextView>(R.id.second_score_redu),
                    list[1].user_id
                )

                rootView.findViewById<CircleImageView>(R.id.url_image3_redu).setCircleImageUrl(
                    list[2].url
                )
                rootView.findViewById<TextView>(R.id.third_name_redu).text =
                    list[2].name
                rootView.findViewById<TextView>(R.id.third_score_redu).text =
                    list[2].score.toString()

                // Binds the third slot's three views to list[2].user_id.
                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image3_redu),
                    rootView.findViewById<TextView>(R.id.third_name_redu),
                    rootView.findViewById<TextView>(R.id.third_score_redu),
                    list[2].user_id
                )

            } else if (list.size == 2) {
                // Exactly two entries: the first two slots are filled as above, and the third slot
                // is left untouched.
                rootView.findViewById<CircleImageView>(R.id.url_image1_redu).setCircleImageUrl(
                    list[0].url
                )
                rootView.findViewById<TextView>(R.id.first_name_redu).text =
                    list[0].name
                rootView.findViewById<TextView>(R.id.first_score_redu).text =
                    list[0].score.toString()

                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image1_redu),
                    rootView.findViewById<TextView>(R.id.first_name_redu),
                    rootView.findViewById<TextView>(R.id.first_score_redu),
                    list[0].user_id
                )

                rootView.findViewById<CircleImageView>(R.id.url_image2_redu).setCircleImageUrl(
                    list[1].url
                )
                rootView.findViewById<TextView>(R.id.second_name_redu).text =
                    list[1].name
                rootView.findViewById<TextView>(R.id.second_score_redu).text =
                    list[1].score.toString()

                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image2_redu),
                    rootView.findViewById<TextView>(R.id.second_name_redu),
                    rootView.findViewById<TextView>(R.id.second_score_redu),
                    list[1].user_id
                )
            } else if (list.size == 1) {
                // Exactly one entry: only the first slot is filled and bound.
                rootView.findViewById<CircleImageView>(R.id.url_image1_redu).setCircleImageUrl(
                    list[0].url
                )
                rootView.findViewById<TextView>(R.id.first_name_redu).text =
                    list[0].name
                rootView.findViewById<TextView>(R.id.first_score_redu).text =
                    list[0].score.toString()
                detailActivity.setClick(
                    rootView.findViewById<CircleImageView>(R.id.url_image1_redu),
                    rootView.findViewById<TextView>(R.id.first_name_redu),
                    rootView.findViewById<TextView>(R.id.first_score_redu),
                    list[0].user_id
                )
            }
            // The top three are shown above; the remaining entries go to the list adapter
            if (list.size > 3) {
                // Each removeAt(0) shifts the list, so three calls drop the original indexes 0, 1
                // and 2. With five entries A to E, only D and E remain. This changes data.level
                // itself. With exactly three entries this block is skipped, so mListDashang keeps
                // its previous contents.
                list.removeAt(0)
                list.removeAt(0)
                list.removeAt(0)

                // mListDashang is cleared and refilled in place. notifyDataSetChanged then redraws
                // every row, because any position may have changed.
                detailActivity.mListDashang.clear()
                detailActivity.mListDashang.addAll(list)
                detailActivity.mAdapterDashang.notifyDataSetChanged()
            }
        }

    }

    /**
     * Only defers to HttpObserver's error handling; the panel keeps what it already showed.
     */
    override fun error(errorInfo: String) {
        super.error(errorInfo)

    }
}
