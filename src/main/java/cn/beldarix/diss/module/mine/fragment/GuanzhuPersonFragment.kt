/*
 * Shows a paged list of users fetched from HttpClient2 for the host's userID, with pull-down
 * refresh and pull-up loading. onCreateView sets up the root layout and then calls initData, which
 * shows loading and requests page 1. The RecyclerView and refresh listeners are wired in initView.
 * Pull-down refresh and retry reset pageNum to 1 and replace the list, while load-more requests
 * the current pageNum and appends to it. Each response with data advances pageNum, applies the
 * server's last-page flag to the adapter and the refresh layout, and passes the total to the host
 * GuanzhuActivity as its title.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.module.mine.activity.GuanzhuActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initPersonRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.android.schedulers.AndroidSchedulers

//关注的用户列表
class GuanzhuPersonFragment : BaseFragment() {
    /**
     * Assigned in initView; as a lateinit, it throws if a response is handled before that runs.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<UserListInfoBean.ListBean>
    /**
     * Shared with the adapter: only next changes it, and each change is followed by a notify call.
     */
    private val mList = ArrayList<UserListInfoBean.ListBean>()
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }
    override fun getLayoutId(): Int = R.layout.fragment_guanzhu_person
    /**
     * The 1-based page for the next request. It is set back to 1 before each first-page load and
     * incremented after each response with non-null data, so after pages 1 and 2 it is 3.
     */
    var pageNum = 1
    /**
     * Copied from the server's last-page flag, and also forced to true when the list ends up
     * empty.
     */
    var isLastPage = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // initData comes after initRootLayout because the response handler looks up views through
        // mView.
        initData()
        return mView
    }
    companion object {
        fun newInstance(): GuanzhuPersonFragment = GuanzhuPersonFragment()
    }
    override fun initView(mView: View) {
        val manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initPersonRecyclerAdapter(context_2, mList)
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        // A zero change duration makes item change updates appear at once, without a fade.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Passing true makes the response replace the rows instead of appending to them.
                pageNum = 1
                requestGuanzhuPersonList(true)
            }
        })
        //上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Uses pageNum as it stands, which is already one past the last page that loaded.
                requestGuanzhuPersonList(false)
            }
        })
    }
    /**
     * 设置当前界面是否对用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }
    /**
     *显示加载中并请求第一页数据
     */
    private fun initData() {
        showLoading()
        requestGuanzhuPersonList(true)
    }
    override fun retry() {
        super.retry()
        pageNum = 1
        requestGuanzhuPersonList(true)
    }
    private fun requestGuanzhuPersonList(isFirst: Boolean) {
        // The subscription goes into the host's addSub collection. Results are observed on the
        // main thread, so mList and the views are only touched there.
        context_2.addSub().add(HttpClient2.create()
                .guanzhuPersonList(context_2.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<UserListInfoBean>(context_2, this) {
                    override fun next(t: BaseResponse<UserListInfoBean>) {
                        showContentView()
                        var data = t.data
                        if (data != null) {
                            (context_2 as GuanzhuActivity).setActivityTitle(data.getTotal())
                            // Only advanced when data is non-null, so a response with null data
                            // leaves the same page to be requested again.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if (isFirst) mList.clear()
                            // Example: with 20 rows, a load-more returning 10 gives position 20,
                            // so notifyItemRangeInserted(20, 10) is called. A first load clears
                            // the list first and redraws everything.
                            var position = mList.size
                            if (data.list != null) mList.addAll(data.list)
                            if (isFirst)
                                mAdapter.notifyDataSetChanged()
                            else
                                if (data.list != null) mAdapter.notifyItemRangeInserted(position, data.list.size)
                            // An empty list turns off load-more and shows the no-data view.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }

                        } else {
                            // Null data only stops the spinners. The page and the rows stay as
                            // they were.
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false marks the load-more and refresh as failed. pageNum does
                        // not change.
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                })
        )
    }
}
