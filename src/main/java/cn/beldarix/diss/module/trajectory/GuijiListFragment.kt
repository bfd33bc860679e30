/*
 * Shows a three-column grid of trajectory items, loaded page by page either by kind and sort order
 * or by keyword search. Pull-to-refresh and load-more both repeat whichever query mode is active.
 * mList backs the adapter, and pageNum holds the next page to fetch. Both request paths handle a
 * response the same way: advance the page, enable or disable load-more from the server's last-page
 * flag, then replace or append items and show the no-data view when the list is empty. Tapping an
 * item opens GuijiDetailActivity2 with that item's title, label, id and picture.
 */
package cn.beldarix.diss.module.trajectory

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.GuijiListInfoBean
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURLRound

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

class GuijiListFragment : BaseFragment() {

    private var isFirstVisible = false
    private lateinit var mAdapter: BaseRecyclerAdapter<GuijiListInfoBean.ListBean>
    /**
     * The adapter is built on this same list, so every change to it must be followed by a notify
     * call before the grid redraws.
     */
    val mList = arrayListOf<GuijiListInfoBean.ListBean>()
    /**
     * The next page to request. Each successful response increments it, and refresh, retry and a
     * new search reset it to 1.
     */
    var pageNum = 1
    var isLastPage = false
    private var kind_id = 0 //轨迹类型的id
    private var sort = GuijiFragment.ZUIXIN  //排序
    /**
     * Picks which request refresh and load-more repeat. requestSearchGuiji sets it and requestList
     * clears it.
     */
    private var isSearch = false
    private var keyword = "" //搜索时关键字

    companion object {
        fun newInstance(): GuijiListFragment {
            return GuijiListFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guiji_list
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }

    //请求轨迹列表
    fun requestList(isFirst: Boolean, kind_id: Int, sort: Int, pageCur: Int) {
        isSearch = false
        showLoading()
        requestGuijiList(isFirst, kind_id, sort, pageCur)
    }

    /**
     * Switches refresh and load-more over to the keyword search until the kind list is requested again.
     */
    fun requestSearchGuiji(keyword: String) {
        isSearch = true
        this.keyword = keyword
        // requestSearch reads the pageNum field rather than taking a page argument, so the reset
        // must come before the call.
        pageNum = 1
        requestSearch(true, keyword)
    }

    override fun initView(mView: View) {
        mAdapter = initRecyclerAdapter(mList)

        val managerDiss = GridLayoutManager(mView.context, 3)
        managerDiss.orientation = GridLayoutManager.VERTICAL
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = managerDiss
        // A zero change duration makes changed items redraw without the default cross-fade.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Refresh restarts at page 1 with isFirst true, so the response replaces the list instead
        // of appending to it.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            pageNum = 1
            if (isSearch) {
                requestSearch(true, keyword)
            } else {
                requestGuijiList(true, kind_id, sort, pageNum)
            }
        }
        // Load-more sends the pageNum that the previous success already advanced, with isFirst
        // false so results are appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            if (isSearch) {
                requestSearch(false, keyword)
            } else {
                requestGuijiList(false, kind_id, sort, pageNum)
            }
        }

    }

    private fun initRecyclerAdapter(list: ArrayList<GuijiListInfoBean.ListBean>): BaseRecyclerAdapter<GuijiListInfoBean.ListBean> {
        val adapter = object : BaseRecyclerAdapter<GuijiListInfoBean.ListBean>(R.layout.item_guiji, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MyViewHolder) {
                    // Indexes the list passed in, which is mList, so positions match those used by
                    // the click listener.
                    val info = list[position]

                    holder.img_photo.setImageURLRound(info.pic_url)
                    holder.title_text_z.text = info.title

                }

            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Reads from mList at the clicked position, relying on it being the adapter's
                // backing list.
                val info = mList[position]
                context_2.startActivity(Intent(context_2, GuijiDetailActivity2::class.java)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE, info.title)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL, info.title_lable)
                        .putExtra(GuijiDetailActivity2.KEY_ID, info.id)
                        .putExtra(GuijiDetailActivity2.KEY_PIC, info.pic_url)
                )
            }

        })

        return adapter
    }

    private fun initData() {
        isFirstVisible = true
    }

    /**
     * Looks up the item_guiji views once per holder so binding only sets the image and title.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img_photo: ImageView = view.findViewById(R.id.img_photo)
        val zhengfang_layout: LinearLayout = view.findViewById(R.id.zhengfang_layout)
        var title_text_z: TextView = view.findViewById(R.id.title_text_z)
    }

    /**
     * Retry always repeats the kind and sort list from page 1, even if the last request was a
     * search.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestGuijiList(true, kind_id, sort, pageNum)
    }

    /**
     * Stores kind_id and sort so refresh, load-more and retry can repeat the same query, and sets
     * pageNum to the requested page.
     */
    private fun requestGuijiList(isFirst: Boolean, kind_id: Int, sort: Int, pageCur: Int) {
        this.kind_id = kind_id
        this.sort = sort
        pageNum = pageCur

        context_2.addSub().add(HttpClient2.create().guijiList(kind_id, sort, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GuijiListInfoBean>(context_2, this) {
                    override fun next(t: BaseResponse<GuijiListInfoBean>) {
                        showContentView()

                        // When the response has no data, only the refresh and load-more spinners
                        // are stopped, and pageNum and the list stay unchanged.
                        t.data?.apply {
                            // Advances to the next page. For example, a successful page 1 leaves
                            // pageNum at 2, so the next load-more asks for page 2.
                            pageNum += 1

                            isLastPage = isIsLastPage

                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).setEnableLoadmore(!isLastPage)
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore()
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh()

                            // A first-page response replaces the old items, so refresh and new
                            // queries do not stack onto stale results.
                            if (isFirst) {
                                mList.clear()
                            }
                            // Counted after any clear and before appending, so the inserted range
                            // starts at the old end. With 9 items and 9 new ones, this notifies an
                            // insert at 9 of 9 items.
                            val oldCount = mList.size
                            mList.addAll(list)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                // The ranged notification is skipped when the page list is null.
                                if (list != null)
                                    mAdapter.notifyItemRangeInserted(oldCount, list.size)
                            }

                            // An empty list after merging counts as the last page, so load-more is
                            // turned off and the no-data view is shown.
                            if (mList.size == 0) {
                                isLastPage = true

                                (mView.findViewById<SmartRefreshLayout>(R.id.srl)).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }

                        } ?: run {
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore()
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh()
                        }
                    }

                    // Passing false ends both spinners as failed. pageNum is not advanced, so the
                    // next load-more asks for the same page again.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore(false)
                        (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh(false)
                    }
                }))
    }

    /**
     * Takes its page from the pageNum field and does not store the keyword; requestSearchGuiji
     * sets both beforehand.
     */
    private fun requestSearch(isFirst: Boolean, keyword: String) {
        context_2.addSub().add(HttpClient2.create().searchGuiji(keyword, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GuijiListInfoBean>(context_2, this) {
                    override fun next(t: BaseResponse<GuijiListInfoBean>) {
                        showContentView()
                        t.data?.apply {
                            // Advances the search page the same way as the kind list, so the next
                            // load-more fetches the following page.
                            pageNum += 1

                            isLastPage = isIsLastPage

                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).setEnableLoadmore(!isLastPage)
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore()
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh()

                            if (isFirst) {
                                mList.clear()
                            }
                            val oldCount = mList.size
                            mList.addAll(list)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (list != null)
                                    mAdapter.notifyItemRangeInserted(oldCount, list.size)
                            }

                            if (mList.size == 0) {
                                isLastPage = true

                                (mView.findViewById<SmartRefreshLayout>(R.id.srl)).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }

                        } ?: run {
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore()
                            (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh()
                        }
                    }

                    // A failed search leaves pageNum and the list unchanged, so load-more retries
                    // the same page.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishLoadmore(false)
                        (mView.findViewById<SmartRefreshLayout>(R.id.srl)).finishRefresh(false)
                    }
                }))
    }
}
