/*
 * Shows keyword search results as a paged list of JiehuoBean items in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh is turned off, so only the bottom load-more fetches more
 * pages. initData, retry and clickBottomRefresh set pageNum to 1 and call requestBottom(true),
 * which replaces the list. Load-more calls requestBottom(false), which appends. Each response
 * fills mList, which the adapter reads directly, moves pageNum forward and records isLastPage. The
 * adapter then uses isLastPage to show a tip under the final row.
 */
package cn.beldarix.diss.module.main.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.JiehuoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.viewholder.JiehuoViewHolder
import cn.beldarix.diss.widget.MyNineGridViewAdapter

import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_search_zixun.view.*

import rx.android.schedulers.AndroidSchedulers

class SearchJiehuoFragment : BaseFragment() {


    companion object {
        fun newInstance(): SearchJiehuoFragment {
            val fragment = SearchJiehuoFragment()
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_zixun
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The reset runs only when isInitRoot() is true. Otherwise the click does nothing beyond
        // the base call.
        if (isInitRoot()) {
            // Clearing and notifying first empties the list on screen while page 1 reloads.
            mList.clear()
            mAdapter.notifyDataSetChanged()
            showLoading()
            pageNum = 1
            requestBottom(true)
        }
    }

    /**
     * Set in initView over mList. The adapter reads mList itself, so every change to mList has to
     * be followed by a notify call.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<JiehuoBean.ListBean>

    val appUtil = AppUtil()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * The one backing list shared by the adapter and requestBottom. It is cleared on first-page
     * loads and appended to on later pages.
     */
    val mList = ArrayList<JiehuoBean.ListBean>()
    override fun initView(mView: View) {

        val manager = LinearLayoutManager(context_)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<JiehuoBean.ListBean>(R.layout.item_jiehuo, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return JiehuoViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as JiehuoViewHolder
                val info = mList[position]
                // The title text comes from appUtil.putstr, using the current keyWord and the item
                // title.
                myHolder.title_text.text = appUtil.putstr(context_, keyWord, info.title)
                myHolder.yuedushu.text = info.pageView.toString() + "阅读数"
                when (info.type) {
                    Constant.TYPE_THREE_PHOTO -> {//三图
                        // Height goes back to WRAP_CONTENT because a recycled holder may still
                        // carry the fixed height set by the single-image branch.
                        myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        myHolder.image1.visibility = View.GONE
                        myHolder.gridview9_3.visibility = View.VISIBLE
                        val picture = info.picture
                        // picture holds comma-separated URLs. For example, "a.jpg,b.jpg" gives two
                        // ImageInfo entries, each using the same URL as both thumbnail and big
                        // image.
                        val listPicture = picture.split(",")
                        val imgList1 = ArrayList<ImageInfo>()
                        for (url: String in listPicture) {
                            val info = ImageInfo()
                            info.thumbnailUrl = url
                            info.bigImageUrl = url
                            imgList1.add(info)
                        }
                        val adapter = object : MyNineGridViewAdapter(context_, imgList1) {

                        }
                        myHolder.gridview9_3.adapter = adapter

                    }
                    // Rows with no picture hide both image views and let the row wrap its text.
                    Constant.TYPE_NO_PHOTO -> {//无图
                        myHolder.wenzhang_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        myHolder.gridview9_3.visibility = View.GONE
                        myHolder.image1.visibility = View.GONE
                    }
                    else -> {//单图
                        myHolder.gridview9_3.visibility = View.GONE
                        myHolder.image1.visibility = View.VISIBLE
                        val resources = this@SearchJiehuoFragment.resources
                        // Three images plus 24dp of margin fit across the screen. For example, if
                        // widthPixels is 1080 and dp2px(24f) gives 72, the width is 336 and both
                        // heights are 336 / 1.3, truncated to 258.
                        val width = (resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 3
                        myHolder.image1.layoutParams.width = width
                        myHolder.image1.layoutParams.height = (width / 1.3).toInt()
                        // The row's height is pinned to the image height, so the text area lines
                        // up with the single image.
                        myHolder.wenzhang_layout.layoutParams.height = (width / 1.3).toInt()
                        myHolder.image1.setImageURLRound(info.picture)
                    }
                }

                /*首页不感兴趣删除*/
                myHolder.buganxingqu_img.visibility = View.GONE
                myHolder.buganxingqu_img.setOnClickListener {
                }

                // The tip is hidden on every bind because recycled holders may have shown it. Only
                // the last row shows it, and only once isLastPage is true.
                myHolder.no_more_data_tip.visibility = View.GONE
                if (isLastPage) {
                    if (position == mList.size - 1) {
                        myHolder.no_more_data_tip.visibility = View.VISIBLE
                    } else {
                        myHolder.no_more_data_tip.visibility = View.GONE
                    }
                }
            }

        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)

            }

            override fun onItemClickListener(position: Int) {


            }
        })
        mView.recycler_view.layoutManager = manager
        // A change duration of zero makes item-change animations finish at once.
        mView.recycler_view.itemAnimator.changeDuration = 0
        mView.recycler_view.adapter = mAdapter



        // Load-more is allowed only when the list cannot scroll further down (direction 1).
        // Refresh is never allowed, which matches setEnableRefresh(false) below.
        mView.srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(content: View?): Boolean {
                return !mView.recycler_view.canScrollVertically(1)
            }


            override fun canRefresh(content: View?): Boolean {
                return false
            }

        })

        /**
         * 下拉刷新的开启关闭
         */
        mView.srl.setEnableRefresh(false)
        // Resets to page 1 and replaces the list. With refresh disabled above, a pull gesture does
        // not reach this listener.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestBottom(true)
            }
        })

        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {

            // Requests the page held in pageNum and appends it.
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestBottom(false)
            }
        })


    }

    /**
     * First load when the view is created. It shows loading and requests page 1 as a replacing
     * load.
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
     * The next page to request. It is set to 1 for replacing loads and increases only when a
     * response carries data.
     */
    var pageNum: Int = 1

    /**
     * Taken from the server's isIsLastPage flag. It is forced to true when the merged list is
     * empty.
     */
    var isLastPage = false

    /**
     * isFirst true clears mList before adding the new items, and false appends them. The
     * subscription is added to context_.addSub(), and results are observed on the main thread
     * because they touch views. For example: page 1 loads, pageNum becomes 2, and the next
     * load-more asks for page 2.
     */
    private fun requestBottom(isFirst: Boolean) {
        context_.addSub()
                .add(HttpClient.create()
                        .searchJiehuo(context_.getUserID(),
                                keyWord,
                                pageNum)
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<JiehuoBean>(
                                context_, this) {
                            override fun next(t: BaseResponse<JiehuoBean>) {
                                showContentView()
                                val data = t.data
                                if (data != null) {
                                    pageNum += 1
                                    isLastPage = data.isIsLastPage
                                    // Load-more is disabled once the server marks the last page.
                                    mView.srl.setEnableLoadmore(!isLastPage)
                                    // Both finish calls run, so whichever indicator is active
                                    // stops.
                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    mList.addAll(data.list)
                                    mAdapter.notifyDataSetChanged()
                                    // This checks the whole list, not just this page. An empty
                                    // later page added to existing rows does not show the no-data
                                    // view.
                                    if (mList.size == 0){
                                        isLastPage = true
                                        mView.srl.setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } else {
                                    // With null data, pageNum stays the same, so the next
                                    // load-more asks for the same page again.
                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false marks the load-more and refresh as failed. pageNum
                                // is unchanged, so a retry asks for the same page.
                                mView.srl.finishLoadmore(false)
                                mView.srl.finishRefresh(false)
                            }

                        })
                )
    }

}
