/*
 * Shows a paged, pull-to-refresh list of users loaded with fansPersonList for the current user ID,
 * with a search box and a cancel button above it. initView wires the search box, the RecyclerView
 * adapter over mList and the refresh and load-more listeners, then calls initData for the first
 * request. Every request sends the shared pageNum, which goes up by one after each response that
 * carries data. Refresh and retry reset pageNum to 1 and pass isFirst = true so the list is
 * replaced, while load-more appends. The server's last-page flag turns load-more off, and an empty
 * result shows the no-data view and the header.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.viewholder.initPersonRecyclerAdapter

import kotlinx.android.synthetic.main.activity_yaoqing_huida.*

import rx.android.schedulers.AndroidSchedulers

/**
 * @Description:    邀请回答，分页加载用户列表
 */
class YaoqingHuidaActivity : BaseActivity() {

    lateinit var headerLayout: RelativeLayout
    /**
     * Configured in initView to draw a left drawable and a right delete icon on search_edit.
     */
    private val appUtil = AppUtil()
    private val mList = ArrayList<UserListInfoBean.ListBean>()
    /**
     * Page to request next: starts at 1, so after the first page loads it is 2 and load-more asks
     * for page 2.
     */
    private var pageNum = 1
    /**
     * Copied from each response and also forced to true when the list ends up empty; while true,
     * load-more stays disabled.
     */
    private var isLastPage = false
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_yaoqing_huida

    override fun initView() {

        headerLayout = findViewById(R.id.header_layout)

        appUtil.setIsDrawableLeft(true)
        appUtil.setRightResource(R.drawable.ic_delete_search)
        appUtil.setEditText(context, search_edit)
        // A search action only hides the keyboard and shows a toast, empty or not; returning false
        // leaves the event unconsumed.
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //搜索功能
                    AppUtil.hideInput(this@YaoqingHuidaActivity)
                    val search = search_edit.text.toString()
                    if (!TextUtils.isEmpty(search)) {
                        showToast(this@YaoqingHuidaActivity, "进行搜索。。。")
                    } else {
                        showToast(this@YaoqingHuidaActivity, "搜索内容不能为空")
                    }
                }
                return false
            }
        })
        cancel_text.setOnClickListener({
            finish()
            AppUtil.hideInput(this@YaoqingHuidaActivity)
        })

        var linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initPersonRecyclerAdapter(context, mList)
        recycler_view.layoutManager = linearLayoutManager
        // A zero change duration stops the item animator from cross-fading rows when they are
        // rebound.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
        // Refresh restarts from page 1 and replaces the list.
        srl.setOnRefreshListener({ refreshLayout ->
            pageNum = 1
            requestGuanzhuPersonList(true)
        })
        // Load-more keeps the current pageNum and appends.
        srl.setOnLoadmoreListener({ refreshlayout ->
            requestGuanzhuPersonList(false)
        })
        initData()
    }

    /**
     * Declared after initView, but it is assigned there before initData fires the first request.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<UserListInfoBean.ListBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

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
        // Results are observed on the main thread because next and error touch views and mList.
        context.addSub().add(HttpClient2.create().fansPersonList(context.getUserID(), pageNum).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<UserListInfoBean>(context, this@YaoqingHuidaActivity) {
            override fun next(t: BaseResponse<UserListInfoBean>) {
                showContentView()
                if (t.data != null) {
                    // Advanced only when data is present, so a null-data or failed response
                    // repeats the same page next time.
                    pageNum++
                    isLastPage = t.data!!.isIsLastPage
                    mAdapter.setIsLastpage(isLastPage)
                    srl.isEnableLoadmore = !isLastPage
                    srl.finishLoadmore()
                    srl.finishRefresh()
                    if (isFirst) {
                        mList.clear()
                    }

                    // Captured before addAll so the inserted range starts at the old end, e.g. 20
                    // rows plus 20 new gives notifyItemRangeInserted(20, 20).
                    val oldsize = mList.size
                    t.data!!.list?.let { mList.addAll(it) }
                    if (isFirst) {
                        mAdapter.notifyDataSetChanged()
                    } else {
                        if (t.data!!.list != null) {
                            mAdapter.notifyItemRangeInserted(oldsize, t.data!!.list.size)
                        }
                    }
                    // Checked after merging, so only a fully empty list, not an empty later page,
                    // shows the no-data state.
                    if (mList.size == 0) {
                        isLastPage = true
                        srl.isEnableLoadmore = !isLastPage
                        setNoDataView()
                        headerLayout.visibility = View.VISIBLE
                        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "邀请回答"
                    }else{
                        headerLayout.visibility = View.GONE
                        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "邀请回答"
                    }
                } else {
                    // Without data only the spinners stop; the list and pageNum stay as they were.
                    srl.finishLoadmore()
                    srl.finishRefresh()
                }
            }

            override fun error(errorInfo: String) {
                super.error(errorInfo)
                // Passing false ends the spinners as failed.
                srl.finishLoadmore(false)
                srl.finishRefresh(false)
            }
        }))

    }
}
