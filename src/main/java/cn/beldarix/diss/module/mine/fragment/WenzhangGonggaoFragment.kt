/*
 * Fetches the current user's article announcements and shows them as a list, where tapping a row
 * opens a detail screen for that article. onCreateView sets up the root layout and then calls
 * initData, which shows a loading state and starts requestGonggaoList. The response arrives on the
 * main thread and replaces the contents of mList. The adapter and the click listener both index
 * that same mList instance, so a position always refers to the row that is on screen. mAdapter
 * must be assigned in initView before any response arrives, because next() notifies it.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.WenzhanggonggaoListBean
import cn.beldarix.diss.module.mine.activity.GonggaoDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.android.schedulers.AndroidSchedulers

class WenzhangGonggaoFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        // The !! throws if this runs before mView has been set.
        return mView!!.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu_person
    }

    companion object {
        fun newInstance(): WenzhangGonggaoFragment {
            return WenzhangGonggaoFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // initData runs last, after the root layout is set up, because it starts the request whose
        // callback updates views.
        initData()
        return mView
    }

    /**
     * Accessing this before initView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<WenzhanggonggaoListBean.LastArticleBean>
    /**
     * The adapter gets this exact instance, so clearing and refilling it and then notifying the
     * adapter updates the rows without creating a new adapter.
     */
    private val mList = ArrayList<WenzhanggonggaoListBean.LastArticleBean>()

    override fun initView(mView: View) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<WenzhanggonggaoListBean.LastArticleBean>(
            R.layout.item_wenzhang_gonggao,
            mList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                /**
                 * item 复用
                 */
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                // Each row gets a fixed height of 100dp converted to pixels, which replaces
                // whatever height the item layout declares.
                myHolder.wenzhang_layout.layoutParams.height = StringUtil.dp2px(100f)
                myHolder.title_text.text = info.title
                myHolder.fabiao_time_text.text = info.createtime
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // The position indexes mList directly, which is valid because the adapter was
                // built over the same list.
                val info = mList[position]
                startActivity(
                    Intent(
                        context,
                        GonggaoDetailActivity::class.java
                    ).putExtra(GonggaoDetailActivity.KEY, info.id)
                )
            }
        })

        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // A change duration of zero turns off the cross-fade when rows are rebound after
        // notifyDataSetChanged.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration =
            0
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        /**
         * 禁用刷新
         */
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        // Both pull-to-refresh and load-more gestures are turned off here. The listeners below
        // each re-run the full request, which replaces the list rather than appending a page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(false)
        /**
         * 刷新监听
         */
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestGonggaoList()
            }
        })
        /**
         * 加载更多
         */
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestGonggaoList()
            }
        })

    }

    /**
     * Each view is looked up once when the holder is created. The casts throw if the item layout
     * lacks any of these ids.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var wenzhang_layout: LinearLayout = view.findViewById(R.id.wenzhang_layout) as LinearLayout
        var title_text: TextView = view.findViewById(R.id.biaoti_text) as TextView
        var fabiao_time_text: TextView = view.findViewById(R.id.fabiao_time_text) as TextView
        var no_more_data_tip: TextView = view.findViewById(R.id.no_more_data_tip) as TextView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }


    private fun initData() {
        showLoading()
        requestGonggaoList()
    }

    /**
     * After the base retry handling, the request is issued again from scratch.
     */
    override fun retry() {
        super.retry()
        requestGonggaoList()
    }

    private fun requestGonggaoList() {
        context.addSub().add(

            HttpClient.create().wenzhangGonggao(context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : HttpObserver<WenzhanggonggaoListBean>(context, this) {
                        override fun next(t: BaseResponse<WenzhanggonggaoListBean>) {
                            // The content view is shown even when data is null, and in that case
                            // the previous list stays on screen unchanged.
                            showContentView()
                            if (t.data != null) {
                                // Clearing before addAll replaces the list: with 5 old rows and 3
                                // new ones, the adapter ends with 3.
                                mList.clear()
                                mList.addAll(t.data!!.lastArticle)
                                mAdapter.notifyDataSetChanged()
                                // When the server returns zero articles, the adapter has already
                                // been notified to an empty list, and then the no-data view is
                                // shown.
                                if (mList.size == 0) {
                                    setNoDataView()
                                }
                            }
                        }

                        override fun error(errorInfo: String) {
                            // Errors are handled only by the base observer.
                            super.error(errorInfo)
                        }
                    })

        )
    }
}
