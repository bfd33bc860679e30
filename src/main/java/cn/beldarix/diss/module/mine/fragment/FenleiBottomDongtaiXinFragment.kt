/*
 * Shows a paged list of items for one burstId, fetched through HttpClient2.baoliaoFenleiList,
 * inside the refresh layout srl. requestBottom(true) resets to page 1 and replaces mList, while
 * requestBottom(false) appends the next page, and pageNum advances after each response that
 * carries data. Tapping paixu_layout flips the sort type and reloads from page 1. A DongtaiEvent2
 * of type TYPE_DONGTAI_FENLEI_XIN replaces one row in place.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initBaoliaoRecyclerAdapter2

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.fragment_person_bottom.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class FenleiBottomDongtaiXinFragment : BaseFragment() {

    /**
     * Taken from each response, and forced to true when the list ends up empty. It decides whether
     * load-more stays enabled.
     */
    var isLastPage = false
    private lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    /**
     * Sent as the last request argument. The paixu_layout click toggles it between TYPE_DAOXU and
     * TYPE_ZHENGXU.
     */
    var type = TYPE_DAOXU
    val mList = arrayListOf<BaoliaoMainBean.ListBean>()
    /**
     * Read from arguments in onCreate. It stays 0 if the fragment was built without newInstance.
     */
    private var burstId = 0

    override fun getEmptyLayout(): View {
        return mView.srl
    }
    companion object {
        val TYPE_DAOXU = 0
        var TYPE_ZHENGXU = 1
            private set

        /**
         * Stores burstId under the "burstId" key, which onCreate reads back.
         */
        fun newInstance(burstId: Int): FenleiBottomDongtaiXinFragment {
            val fragment = FenleiBottomDongtaiXinFragment()
            var bundle = Bundle()
            bundle.putInt("burstId", burstId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            burstId = getInt("burstId")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        // Only events of this fragment's type apply. event.position must be a valid index into
        // mList, or the assignment throws.
        if (event.type == Constant.TYPE_DONGTAI_FENLEI_XIN) {
            mList[event.position] = event.info
            mAdapter.notifyItemChanged(event.position)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_person_bottom

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The guard avoids registering twice when the view is recreated. Unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initRootLayout()
        initData()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(mView: View) {
        mView.paixu_layout_parent.isFocusable = true
        mView.paixu_layout_parent.isFocusableInTouchMode = true
        mView.paixu_layout_parent.requestFocus()
        // Each tap flips the order and rotates paixu_img: 0→180 degrees for TYPE_ZHENGXU and 180→0
        // for TYPE_DAOXU. The list then reloads from page 1.
        mView.paixu_layout.setOnClickListener {
            if (type == TYPE_DAOXU) {
                type = TYPE_ZHENGXU
                ViewAnimator.animate(mView.paixu_img).rotation(0f,180f).duration(200).start()
                pageNum = 1
                requestBottom(true)
            } else {
                type = TYPE_DAOXU
                ViewAnimator.animate(mView.paixu_img).rotation(180f,0f).duration(200).start()
                pageNum = 1
                requestBottom(true)
            }
        }
        //  定义一个线性布局管理器
        val manager  =  LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initBaoliaoRecyclerAdapter2(context, mList, Constant.TYPE_DONGTAI_FENLEI_XIN,
                true)
        // The list does not scroll on its own; nest_scroll_view does the scrolling.
        mView.recycler_view.isNestedScrollingEnabled = false
        mView.recycler_view.layoutManager = manager
        // Lets notifyItemChanged from updateInfo redraw a row without a change animation.
        mView.recycler_view.itemAnimator.changeDuration = 0L
        mView.recycler_view.adapter = mAdapter
        mView.srl.setScrollBoundaryDecider( object : ScrollBoundaryDecider {
            // Pulling down never starts a refresh gesture here.
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // Allows load-more only when the scroll view sits at its bottom. For example, with
                // a child 2000 tall, a view 800 tall and no padding, scrollY must equal 1200. If
                // the content cannot scroll down, load-more is always allowed.
                return if (mView.nest_scroll_view.canScrollVertically(0)) {
                    mView.nest_scroll_view.scrollY == mView.nest_scroll_view.getChildAt(0).measuredHeight -
                            mView.nest_scroll_view.measuredHeight + mView.nest_scroll_view.paddingBottom +
                            mView.nest_scroll_view.paddingTop
                } else {
                    true
                }
            }
        })
        mView.srl.setOnRefreshListener {
            pageNum = 1
            requestBottom(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestBottom(false)
        }
    }
    private fun initData() {
        showLoading()
        requestBottom(true)
    }
    /**
     * Retry always restarts from page 1, replacing whatever is loaded.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestBottom(true)
    }
    var pageNum = 1

    /**
     * Example: the first load requests page 1 and leaves pageNum at 2. The next load-more requests
     * page 2 and leaves it at 3.
     */
    fun requestBottom(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Arguments are the user id, the page, burstId, a fixed 0 and the sort type.
        context.addSub().add(HttpClient2.create().baoliaoFenleiList(context.userID, pageNum, burstId,0, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context,this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        t.data?.let { it ->
                            pageNum++
                            isLastPage = it.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView.srl.setEnableLoadmore(!isLastPage)
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // Taken before addAll, so the insert range starts at the old end. With
                            // 10 rows and 10 new ones, 10 items are inserted at position 10.
                            val position = mList.size
                            if (it.list != null) mList.addAll(it.list)
                            if(isFirst){
                                mAdapter.notifyDataSetChanged()

                            }else if (it.list != null) {
                                mAdapter.notifyItemRangeInserted(position, it.list.size)
                            }
                            // An empty result disables load-more and shows the no-data view.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView.srl.setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        } ?: run {
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false marks the operations as failed. pageNum is unchanged, so
                        // the next load-more asks for the same page again.
                        mView.srl.finishLoadmore(false)
                        mView.srl.finishRefresh(false)
                    }
                }))

    }
}
