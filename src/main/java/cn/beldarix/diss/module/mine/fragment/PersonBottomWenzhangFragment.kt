/*
 * Shows one person's articles as a paged list that can be sorted either way, inside a
 * SmartRefreshLayout wrapped around a NestedScrollView. newInstance stores hisId in the arguments
 * and onCreate reads it back; onCreateView then builds the root layout and loads the first page.
 * requestBottom sends hisId, pageNum and type to myWenzhang, then either replaces or appends items
 * in mList, which the adapter displays directly. The sort toggle, pull-to-refresh and retry reset
 * pageNum to 1 and reload; load-more requests whatever page pageNum points to next.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.util.viewholder.initDissRecyclerAdapter2

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import android.support.v4.widget.NestedScrollView

import rx.android.schedulers.AndroidSchedulers

/*
 * 个人主页-文章
 * */
class PersonBottomWenzhangFragment : BaseFragment() {

    companion object {
        /**
         * The bundle key "hisId" must match the key onCreate reads, or hisId silently stays 0.
         */
        fun newInstance(hisId: Int): PersonBottomWenzhangFragment {
            val fragment = PersonBottomWenzhangFragment()
            val bundle = Bundle()
            bundle.putInt("hisId", hisId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Gives BaseFragment the refresh layout; getMView() must already be inflated, or the !!
     * throws.
     */
    override fun getEmptyLayout(): View = getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl)

    private var hisId: Int = 0
    var isLastPage = false
    lateinit var mAdapter: DissBaseRecyclerAdapter2
    private var popupWindowDelete: PopupWindow? = null
    /**
     * Sort order sent with every request, using the constants from PersonBottomDongtaiFragment; it
     * starts as TYPE_DAOXU.
     */
    var type = PersonBottomDongtaiFragment.TYPE_DAOXU
    /**
     * The adapter's backing list; requestBottom changes it in place and then notifies the adapter,
     * so it must never be replaced with a new list.
     */
    val mList = ArrayList<MainPageBean.ArticleBean.ListBeanX>()
    /**
     * Next page to fetch; only a response that carries article data advances it.
     */
    var pageNum = 1                                                     //当前显示到的页数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            hisId = arguments!!.getInt("hisId")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_person_bottom
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        //排序
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).setFocusable(true)
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).setFocusableInTouchMode(true)
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).requestFocus()
        mView.findViewById<LinearLayout>(R.id.paixu_layout).setOnClickListener {
            // Each tap flips the order and turns the arrow 180 degrees, then reloads from page 1
            // with isFirst true so old items are cleared.
            if (type == PersonBottomDongtaiFragment.TYPE_DAOXU) {
                type = PersonBottomDongtaiFragment.TYPE_ZHENGXU

                ViewAnimator
                        .animate(mView.findViewById<ImageView>(R.id.paixu_img))
                        .rotation(0f, 180f)
                        .duration(200)
                        .start()
                pageNum = 1
                requestBottom(true)

            } else {
                type = PersonBottomDongtaiFragment.TYPE_DAOXU

                ViewAnimator
                        .animate(mView.findViewById<ImageView>(R.id.paixu_img))
                        .rotation(180f, 0f)
                        .duration(200)
                        .start()
                pageNum = 1
                requestBottom(true)

            }
        }
        val manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initDissRecyclerAdapter2(context, mList)
        // The outer NestedScrollView does the scrolling, so the RecyclerView does not take part in
        // nested scrolling.
        mView.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false//不滑动
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        // Item change animations run for 0 ms.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0L
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                // The refresh gesture is never allowed through this decider.
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // When the scroll view can still move, load-more is allowed only at the exact
                // bottom offset; for example, with a child 2000 px tall, a view 800 px tall and no
                // padding, scrollY must equal 1200. Content too short to scroll always allows
                // load-more.
                return if (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0)) {
                    mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight - mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop
                } else {
                    true
                }
            }
        })
        // Pull-to-refresh restarts at page 1 and replaces the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            pageNum = 1
            requestBottom(true)
        }
        // Load-more keeps pageNum, which the last successful response already advanced.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestBottom(false)
        }
    }


    /**
     * The first load shows the loading view before requesting page 1.
     */
    private fun initData() {
        showLoading()
        pageNum = 1
        requestBottom(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestBottom(true)
    }


    /**
     * isFirst true clears mList before adding the response items; false appends them. The
     * subscription is added to the host's addSub() collection, and results are delivered on the
     * main thread.
     */
    fun requestBottom(isFirst: Boolean) {
        context.addSub().add(
                HttpClient2.create().myWenzhang(context.getUserID(), hisId, pageNum, type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<MainPageBean>(context, this) {
                            override fun next(t: BaseResponse<MainPageBean>) {
                                showContentView()
                                if (t.data != null) {
                                    val info = t.data!!.article
                                    if (info != null) {
                                        (this@PersonBottomWenzhangFragment.context as PersonDetailActivity).setWenzhangNum(info!!.total.toString())
                                        pageNum++
                                        isLastPage = info!!.isIsLastPage
                                        mAdapter.setIsLastpage(isLastPage)
                                        // Disables load-more on the last page and ends both
                                        // indicators, whichever gesture started the request.
                                        getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                        getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                        if (isFirst) {
                                            mList.clear()
                                        }
                                        // Taken after any clear, so appended rows start at the old
                                        // size; for example, 20 existing items plus a page of 10
                                        // gives notifyItemRangeInserted(20, 10).
                                        val positionStart = mList.size
                                        if (info!!.list != null) {
                                            mList.addAll(info!!.list)
                                        }
                                        if (isFirst) {
                                            mAdapter.notifyDataSetChanged()
                                        } else {
                                            if (info!!.list != null) {
                                                mAdapter.notifyItemRangeInserted(positionStart, info!!.list.size)
                                            }
                                        }
                                        // An empty list after merging is treated as the last page
                                        // and switches to the no-data view.
                                        if (mList.size == 0) {
                                            isLastPage = true
                                            getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                            setNoDataView()
                                        }
                                    }
                                } else {
                                    // A response without data only stops the indicators; the list
                                    // and pageNum stay unchanged.
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }

                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Ends both indicators as failed; pageNum is not advanced, so the
                                // next load-more asks for the same page again.
                                getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        })
        )
    }

}
