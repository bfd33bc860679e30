/*
 * Shows one user's posts (BaoliaoMainBean.ListBean) as a paged list with a sort toggle, for the
 * user id stored in the fragment arguments. Creating the view registers the fragment with EventBus
 * and builds the layout, then loads page one. The sort toggle, retry and the SmartRefreshLayout
 * listeners all go through requestBottom, which fetches a page for the current hisId, pageNum and
 * type. On success it either replaces mList or appends to it, and advances pageNum. DongtaiEvent2
 * events overwrite single rows of the same mList in place.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initBaoliaoRecyclerAdapter2

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class PersonBottomDongtaiFragment :BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.srl)
    }

    private var hisId:Int =0

    companion object {
        /**
         * These two values are sent as the type argument of myBaoliao; the sort toggle flips type
         * between them.
         */
        val TYPE_DAOXU: Int = 0
        var TYPE_ZHENGXU: Int = 1
            private set

        /**
         * The id travels in the arguments under "hisId" and is read back in onCreate; without
         * arguments hisId stays 0.
         */
        fun newInstance(hisId:Int): PersonBottomDongtaiFragment {
            val fragment = PersonBottomDongtaiFragment()
            val args = Bundle()
            args.putInt("hisId", hisId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            hisId = arguments!!.getInt("hisId")
        }
    }

    /**
     * Mirrors the server's last-page flag, but is forced to true when the loaded list is empty.
     */
    internal var isLastPage:Boolean = false

    /**
     * Delivered on the main thread; only events tagged TYPE_PERSON_DONGTAI, the type given to the
     * adapter, are applied. event.position must be a valid mList index, or set throws
     * IndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        if (event.type == Constant.TYPE_PERSON_DONGTAI) {
            mList.set(event.position,event.info)
            mAdapter.notifyItemChanged(event.position)
        }
    }

    internal lateinit var mAdapter:BaseRecyclerAdapter<BaoliaoMainBean.ListBean>

    internal var type:Int = TYPE_DAOXU

    internal val mList:ArrayList<BaoliaoMainBean.ListBean> = ArrayList()
    /**
     * The next page to request: it starts at 1, is reset to 1 for first loads, and is incremented
     * after each response that carries data.
     */
    internal var pageNum:Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_person_bottom
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // onCreateView may run again for the same instance while unregistering happens only in
        // onDestroy, and EventBus throws if an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initRootLayout()
        initData()
        return getMView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).isFocusable = true
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).isFocusableInTouchMode = true
        mView.findViewById<LinearLayout>(R.id.paixu_layout_parent).requestFocus()

        // Each tap flips the order, rotates the arrow by 180 degrees to match, and reloads from
        // page one.
        mView.findViewById<LinearLayout>(R.id.paixu_layout).setOnClickListener {
            if (type == TYPE_DAOXU){
                type = TYPE_ZHENGXU
                ViewAnimator
                        .animate(mView.findViewById<ImageView>(R.id.paixu_img))
                        .rotation(0f,180f)
                        .duration(200)
                        .start()
                pageNum = 1
                requestBottom(true)
            } else {
                type = TYPE_DAOXU
                ViewAnimator
                        .animate(mView.findViewById<ImageView>(R.id.paixu_img))
                        .rotation(180f,0f)
                        .duration(200)
                        .start()
                pageNum = 1
                requestBottom(true)
            }
        }


        var manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL;

        mAdapter = initBaoliaoRecyclerAdapter2(getContext_2(),mList,Constant.TYPE_PERSON_DONGTAI)

        // The list sits inside a NestedScrollView, so the outer view does the scrolling and the
        // RecyclerView does not scroll by itself.
        mView.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false

        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager



        val itemAnimator = mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator
        // A zero change duration makes notifyItemChanged from updateInfo redraw the row without a
        // cross-fade.
        itemAnimator.changeDuration = 0

        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter


        // The refresh gesture is always refused. Load-more is allowed only when the
        // NestedScrollView is scrolled to its end, or when it reports it cannot scroll at all.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object :ScrollBoundaryDecider{
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return if (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0)){
                  // Example: child height 2000, view height 800, no padding, so load-more is
                  // allowed only at scrollY 1200.
                  mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY ==
                          (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight- mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop)
                }else{
                    true
                }
            }
        })


        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { _ ->
            pageNum = 1
            requestBottom(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { _ ->
            requestBottom(false)
        }
    }

    private fun initData(){
        showLoading()
        requestBottom(true)
    }

    /**
     * Reloads from page one after a failed or empty load.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestBottom(true)
    }


    /**
     * isFirst true requests page 1 and replaces the list; false requests pageNum and appends to
     * the list.
     */
    internal fun requestBottom(isFirst:Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context_2.addSub().add(
                HttpClient2.create()
                        .myBaoliao(context_2.getUserID(), hisId, pageNum, type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BaoliaoMainBean>(context_2, this) {
                            override fun next(t: BaseResponse<BaoliaoMainBean>) {
                                showContentView()

                                val data = t.data
                                if (data != null) {

                                    (context_2 as PersonDetailActivity).setBaoliaoNum(data.total.toString())

                                    // This also runs on first loads, so loading page 1 leaves
                                    // pageNum at 2.
                                    pageNum++
                                    isLastPage = data.isIsLastPage
                                    mAdapter.setIsLastpage(isLastPage)
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

                                    // Both loading indicators are closed whichever of them started
                                    // the request.
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    // Example: with 10 rows shown and 10 more received, position
                                    // is 10 and notifyItemRangeInserted(10, 10) animates only the
                                    // new rows.
                                    val position = mList.size
                                    if (data.list != null) mList.addAll(data.list)
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else {
                                        if (data.list != null) {
                                            mAdapter.notifyItemRangeInserted(position, data.list.size)
                                        }
                                    }

                                    //无数据时最后一页不可加载更多
                                    if (mList.size == 0) {
                                        // An empty result turns off load-more and switches to the
                                        // no-data view.
                                        isLastPage = true
                                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if(isLastPage) false else true)
                                        setNoDataView()
                                    }

                                } else {
                                    // A response without data only stops the loading indicators;
                                    // mList, pageNum and isLastPage are left as they were.
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)

                                // Passing false marks the load as failed; pageNum was not
                                // advanced, so the next load-more asks for the same page again.
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)

                            }

                        }))
    }
}
