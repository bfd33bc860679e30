/*
 * Shows a ranking screen that fills three header slots from the top entries of a server list and
 * shows every entry after the third in a RecyclerView. onCreate reads the "hisId" argument that
 * newInstance stores. onCreateView then builds the root layout and fires the request through
 * initData. retry repeats the same request. The adapter and the response handler share
 * mListDashang, so the handler changes what the list shows by refilling that one instance and
 * notifying the adapter.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DashangBangBean
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView
import kotlinx.android.synthetic.main.fragment_day_bang.view.*

import rx.android.schedulers.AndroidSchedulers

class DaybangFragment : BaseFragment() {

    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private var hisId = 0
    /**
     * Assigned only in initRecycler. It must be set before a response with more than three entries
     * arrives, because next() calls notifyDataSetChanged on it and an unset lateinit throws.
     */
    private lateinit var mAdapterDashang: BaseRecyclerAdapter<DashangBangBean.LevelBean>
    /**
     * The same instance is passed to the adapter, so it must be refilled in place rather than
     * replaced. It holds ranks four and below only.
     */
    private val mListDashang = ArrayList<DashangBangBean.LevelBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt yields 0 if the key is absent, matching the field default.
            hisId = arguments!!.getInt("hisId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_day_bang
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call comes first so that mView exists before initRootLayout and initData use
        // it.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        initRecycler(mView.recycler_view_bang)
    }

    private fun initData() {
        requestRedu()

    }

    /**
     * Re-runs the request after the base class handles its own retry step. A later response
     * overwrites the header slots and the list again.
     */
    override fun retry() {
        super.retry()
        requestRedu()
    }


    private fun initRecycler(recyclerView: RecyclerView) {
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Each row binds from mListDashang by adapter position, so rows stay in step with the list
        // only while every change is followed by a notify call.
        mAdapterDashang = object : BaseRecyclerAdapter<DashangBangBean.LevelBean>(R.layout.item_paihangbang_item, mListDashang) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mListDashang[position]
                    // The header shows ranks 1 to 3, so adapter position 0 is displayed as rank 4,
                    // position 1 as rank 5, and so on.
                    holder.position_text_phb.text = "${position + 4}"
                    holder.url_image_phb.setCircleImageUrl(info.url)
                    holder.name_text_phb.text = info.name
                    holder.jinbi_text_phb.text = "${info.score}"
                }
            }

        }
        // Reads the same list the row was bound from, so the clicked position maps to the user
        // shown in that row.
        mAdapterDashang.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mListDashang[position]
                startActivity(Intent(baseActivity, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, info.user_id))
            }

        })
        recyclerView.layoutManager = manager
        // Change animations get zero duration, so rebinding rows does not cross-fade.
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.adapter = mAdapterDashang
    }

    /**
     * 点击事件
     */
    private fun setClick(image: CircleImageView, name: TextView, score: TextView, userId: Int) {
        // All three views open the same detail screen for userId. Each response calls this again
        // and replaces the listeners set by any earlier response.
        image.setOnClickListener {
            startActivity(Intent(baseActivity, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, userId))
        }
        name.setOnClickListener {
            startActivity(Intent(baseActivity, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, userId))
        }
        score.setOnClickListener {
            startActivity(Intent(baseActivity, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, userId))
        }
    }

    private fun requestRedu() {
        // The subscription is added to the activity's addSub() container. Results are observed on
        // the main thread because next() writes directly to views.
        baseActivity.addSub().add(HttpClient.create().dashangBang(baseActivity.getUserID(), 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DashangBangBean>(baseActivity, this) {
                    override fun next(t: BaseResponse<DashangBangBean>) {
                        // A response with null data leaves both the header and the list unchanged.
                        t.data?.let {
                            val list = it.level

                            // Sizes of 3 or more fill all three slots, sizes 1 and 2 fill only
                            // that many, and 0 fills none. Any slot that is not filled keeps
                            // whatever an earlier response put there.
                            when {
                                list.size >= 3 -> {//有前3名
                                    //第一名
                                    mView.url_image1_bang.setCircleImageUrl(list[0].url)
                                    mView.first_name_bang.text = list[0].name
                                    mView.first_score_bang.text = "${list[0].score}"
                                    setClick(mView.url_image1_bang, mView.first_name_bang, mView.first_score_bang, list[0].user_id)
                                    //第二名
                                    mView.url_image2_bang.setCircleImageUrl(list[1].url)
                                    mView.second_name_bang.text = list[1].name
                                    mView.second_score_bang.text = "${list[1].score}"
                                    setClick(mView.url_image2_bang, mView.second_name_bang, mView.second_score_bang, list[1].user_id)
                                    //第三名
                                    mView.url_image3_bang.setCircleImageUrl(list[2].url)
                                    mView.third_name_bang.text = list[2].name
                                    mView.third_score_bang.text = "${list[2].score}"
                                    setClick(mView.url_image3_bang, mView.third_name_bang, mView.third_score_bang, list[2].user_id)

                                }
                                else -> {//无前3名
                                    // A when on size with no else branch, so an empty list falls
                                    // through without effect.
                                    when (list.size) {
                                        1 -> {//有第一名
                                            //第一名
                                            mView.url_image1_bang.setCircleImageUrl(list[0].url)
                                            mView.first_name_bang.text = list[0].name
                                            mView.first_score_bang.text = "${list[0].score}"
                                            setClick(mView.url_image1_bang, mView.first_name_bang, mView.first_score_bang, list[0].user_id)
                                        }
                                        2 -> {//有前两名
                                            //第一名
                                            mView.url_image1_bang.setCircleImageUrl(list[0].url)
                                            mView.first_name_bang.text = list[0].name
                                            mView.first_score_bang.text = "${list[0].score}"
                                            setClick(mView.url_image1_bang, mView.first_name_bang, mView.first_score_bang, list[0].user_id)
                                            //第二名
                                            mView.url_image2_bang.setCircleImageUrl(list[1].url)
                                            mView.second_name_bang.text = list[1].name
                                            mView.second_score_bang.text = "${list[1].score}"
                                            setClick(mView.url_image2_bang, mView.second_name_bang, mView.second_score_bang, list[1].user_id)
                                        }
                                    }
                                }
                            }
                            //大于3个用户即可显示个人
                            if (list.size > 3) {
                                // Removing index 0 three times drops the top three, which are
                                // already in the header. For example, 5 entries leave 2, shown as
                                // ranks 4 and 5. This mutates the response's own list.
                                list.removeAt(0)
                                list.removeAt(0)
                                list.removeAt(0)
                                // Clear and addAll keep the instance the adapter holds. Only sizes
                                // above 3 reach here, so with 3 or fewer entries the previous rows
                                // stay as they were.
                                mListDashang.clear()
                                mListDashang.addAll(list)
                                mAdapterDashang.notifyDataSetChanged()
                            }

                        }
                    }

                    // Adds nothing to HttpObserver's handling of the error.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    companion object {
        /**
         * Stores hisId in the arguments bundle, where onCreate reads it back under the same key.
         */
        fun newInstance(hisId: Int): DaybangFragment {
            val fragment = DaybangFragment()
            val args = Bundle()

            args.putInt("hisId", hisId)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Looks up the views of item_paihangbang_item once per holder, so binding does no view
     * searches.
     */
    class MyViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
        var position_text_phb: TextView = view.findViewById(R.id.position_text_phb)
        var url_image_phb: CircleImageView = view.findViewById(R.id.url_image_phb)
        var dengji_img_phb: ImageView = view.findViewById(R.id.dengji_img_phb)
        var name_text_phb: TextView = view.findViewById(R.id.name_text_phb)
        var jinbi_text_phb: TextView = view.findViewById(R.id.jinbi_text_phb)
    }

}
