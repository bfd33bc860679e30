/*
 * Shows a three-column grid of items filtered by a category tab and a sort value, loaded page by
 * page with pull-to-refresh and load-more. The first time the fragment becomes visible, it fetches
 * the categories and builds the tabs. Selecting the first tab triggers the first page load, and
 * later changes of tab or sort reload from page one. The page counter, the sort, the category id
 * and a request sequence number are shared by every list request. The sequence number lets a
 * response for an outdated category or sort be dropped. Each resume also asks the server for a
 * notification count that shows or hides a badge.
 */
package cn.beldarix.diss.module.trajectory

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.GuijiKindBean
import cn.beldarix.diss.bean.bean2.GuijiListInfoBean
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.mine.activity.GuijiDingyueActivity
import cn.beldarix.diss.module.mine.activity.GuijiNotifyActivity
import cn.beldarix.diss.module.mine.activity.SearchGuijiActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.setImageURLRound

import com.androidkun.xtablayout.XTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import rx.android.schedulers.AndroidSchedulers

class GuijiFragment:BaseFragment(){

    /**
     * Set by initData, so categories are loaded only on the first visible hint after the view
     * exists, not on every later hint.
     */
    private var isFirstVisible = false
    /**
     * Copied from each successful page response and used to enable or disable load-more, so no
     * request is made past the last page.
     */
    var isLastPage = false
    /**
     * Sent to guijiList and set either from the first category or from the selected tab's tag.
     */
    private var kind_id = 0                     //类别id
    /**
     * Sent as the sort parameter of guijiList; the sort buttons switch it between ZUIXIN and
     * ZUIRE.
     */
    var sort:Int= ZUIXIN
    /**
     * The page to request next: reset to 1 for a first-page load and incremented after each
     * non-null response, so the first load requests 1 and leaves 2 for load-more.
     */
    var pageNum = 1
    /**
     * Increased on every first-page request; each response compares its captured value with this
     * one, so if tab A's request got 3 and tab B's request then got 4, A's late response is
     * ignored.
     */
    private var listRequestSeq = 0
    /**
     * The same instance is handed to the adapter and read by the item click handler, so changing
     * it and notifying the adapter is how the grid updates.
     */
    val mList = java.util.ArrayList<GuijiListInfoBean.ListBean>()
    private lateinit var mAdapter:BaseRecyclerAdapter<GuijiListInfoBean.ListBean>


    override fun getEmptyLayout(): View {
        return getMView().findViewById<FrameLayout>(R.id.fragment_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guiji
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var mView = super.onCreateView(inflater, container, savedInstanceState)
        return mView
    }

    /**
     * Wires the two sort toggles, the three top buttons, the refresh boundary rules and the grid;
     * the loading callbacks go to requestList or requestGuijiList.
     */
    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.zuixin).isSelected = true
        mView.findViewById<TextView>(R.id.zuixin).paint.isFakeBoldText = true
        // Clicking the sort that is already active does nothing; otherwise the highlight moves and
        // page one is reloaded with the new sort.
        mView.findViewById<TextView>(R.id.zuixin).setOnClickListener {
            if(sort != ZUIXIN){
                mView.findViewById<TextView>(R.id.zuixin).isSelected = true
                mView.findViewById<TextView>(R.id.zuire).isSelected = false
                mView.findViewById<TextView>(R.id.zuixin).paint.isFakeBoldText = true
                mView.findViewById<TextView>(R.id.zuire).paint.isFakeBoldText =false
                sort = ZUIXIN
                pageNum = 1
                requestList(true)
            }
        }
        mView.findViewById<TextView>(R.id.zuire).setOnClickListener {
            if(sort != ZUIRE){
                mView.findViewById<TextView>(R.id.zuixin).isSelected = false
                mView.findViewById<TextView>(R.id.zuire).isSelected = true
                mView.findViewById<TextView>(R.id.zuixin).paint.isFakeBoldText = false
                mView.findViewById<TextView>(R.id.zuire).paint.isFakeBoldText = true
                sort = ZUIRE
                pageNum = 1
                requestList(true)
            }
        }
        mView.findViewById<ImageButton>(R.id.sousuo_guiji).setOnClickListener {
            startActivity(Intent(context,SearchGuijiActivity::class.java))
        }
        mView.findViewById<ImageButton>(R.id.guiji_dingyue).setOnClickListener {
            startActivity(Intent(context,GuijiDingyueActivity::class.java))
            context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }
        mView.findViewById<ImageButton>(R.id.guiji_tongzhi).setOnClickListener {
            // The badge is hidden before opening the notification screen; onResume queries the
            // count again when the user returns.
            mView.findViewById<TextView>(R.id.guiji_message_num_tip).visibility = View.INVISIBLE
            startActivity(Intent(context,GuijiNotifyActivity::class.java))
            context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }
        // The grid sits inside a NestedScrollView, so the refresh layout must decide from that
        // scroll view and not from the RecyclerView.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object :ScrollBoundaryDecider{
            override fun canRefresh(content: View?): Boolean {
                // Pull-to-refresh is allowed only when the scroll view is at its top.
                return mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }

            // load more only once the scroll view has reached its bottom
            override fun canLoadmore(content: View?): Boolean {
                // Passing 0 to canScrollVertically counts as the downward direction; the second
                // test matches scrollY against the maximum offset, e.g. child 2000, view 800, no
                // padding gives 1200.
                return !mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0) || (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight - mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom + mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop))
            }
        })
        mAdapter = initRecyclerAdapter(mList)
        var managerDiss = GridLayoutManager(mView.context, 3)
        managerDiss.orientation = GridLayoutManager.VERTICAL
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = managerDiss
        val defaultAnimator = mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator
        // A zero change duration makes changed items redraw without the default cross-fade.
        defaultAnimator.setChangeDuration(0)
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Refresh and load-more skip showLoading, so only the refresh layout's own header and
        // footer indicate progress.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestGuijiList(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestGuijiList(false)
        }
    }

    /**
     * Loads data lazily: nothing is fetched until the view is initialised and visible, and
     * isFirstVisible stops this from running a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========message")
        if (isInitView() && isVisibleToUser) {
            if (!isFirstVisible) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * The badge is refreshed on every resume once the root layout has been set up.
     */
    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            requestGuijiNotifyNum()
        }
    }

    private fun initData() {
        isFirstVisible = true
        showLoading()
        requestGuijiFenlei()
    }

    /**
     * A retry starts again from the categories, which in turn reloads the first page of the first
     * category.
     */
    override fun retry() {
        super.retry()
        requestGuijiFenlei()
    }

    /**
     * Rebuilds every tab from the response; null data leaves the tabs untouched, and an empty list
     * removes all tabs without loading any page.
     */
    private fun requestGuijiFenlei(){
        context.addSub().add(HttpClient2.create().guijiFenlei()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HttpObserver<MutableList<GuijiKindBean>>(context,this){
                    override fun next(t: BaseResponse<MutableList<GuijiKindBean>>) {
                        var list = t.data
                        if(list!= null){
                            getMView().findViewById<XTabLayout>(R.id.tab_layout).removeAllTabs()
                            for ((index,guiji)in list.withIndex()) {
                                val tab = getMView().findViewById<XTabLayout>(R.id.tab_layout).newTab()
                                val view = layoutInflater.inflate(R.layout.item_tab, null)
                                tab.customView = view
                                view.findViewById<TextView>(R.id.tab_item).text = guiji.name
                                // The first category is styled as selected (bold, 18sp), becomes
                                // kind_id and triggers the first page load.
                                if (index == 0) {
                                    view.findViewById<TextView>(R.id.tab_item).isSelected = true
                                    view.findViewById<TextView>(R.id.tab_item).paint.isFakeBoldText = true
                                    view.findViewById<TextView>(R.id.tab_item).setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                                    kind_id = guiji.id
                                    pageNum = 1
                                    requestList(true)
                                }
                                // The category id is kept in the tag and read back as Int when the
                                // tab is selected.
                                tab.tag = guiji.id
                                getMView().findViewById<XTabLayout>(R.id.tab_layout).addTab(tab)
                            }
                            // The listener is set only after all tabs are added, so the addTab
                            // calls cannot reach it; each category load replaces it.
                            getMView().findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                                override fun onTabReselected(p0: XTabLayout.Tab?) {

                                }

                                override fun onTabUnselected(p0: XTabLayout.Tab?) {

                                }

                                // Resets every tab to 16sp and plain text, highlights the chosen
                                // one at 18sp in bold, then reloads page one for its category.
                                override fun onTabSelected(tab: XTabLayout.Tab?) {
                                    tab?.let {
                                        for (it in 0 until getMView().findViewById<XTabLayout>(R.id.tab_layout).tabCount) {
                                            getMView().findViewById<XTabLayout>(R.id.tab_layout).getTabAt(it)?.customView?.findViewById<TextView>(R.id.tab_item)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                                        }
                                        tab.customView?.findViewById<TextView>(R.id.tab_item)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                                        for (it in 0 until getMView().findViewById<XTabLayout>(R.id.tab_layout).tabCount) {
                                            getMView().findViewById<XTabLayout>(R.id.tab_layout).getTabAt(it)?.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.isFakeBoldText = false
                                        }
                                        tab.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.isFakeBoldText = true
                                        kind_id = tab.tag as Int
                                        pageNum =1
                                        requestList(true)
                                    }
                                }
                            })
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * Used for category and sort changes; it shows the full loading view before fetching, unlike
     * the refresh callbacks.
     */
    fun requestList(isFirst:Boolean){
        showLoading()
        requestGuijiList(isFirst)
    }

    /**
     * A first-page call resets pageNum and starts a new sequence; seq is captured so the response
     * can be checked against later requests.
     */
    private fun requestGuijiList(isFirst:Boolean){
        if(isFirst){
            pageNum = 1
            listRequestSeq++
        }
        val seq = listRequestSeq
        context.addSub().add(HttpClient2.create().guijiList(kind_id, sort, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HttpObserver<GuijiListInfoBean>(context,this){
                    override fun next(t: BaseResponse<GuijiListInfoBean>) {
                        // A newer first-page request has started since this one, so this result is
                        // discarded.
                        if(seq != listRequestSeq) return
                        showContentView()
                        var data = t.data
                        if(data != null){
                            // The counter moves forward before the merge, so the next load-more
                            // asks for the following page.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if(isFirst){
                                mList.clear()
                            }
                            // Read after any clear, so for a load-more onto 18 items that returns
                            // 9, this is 18 and items 18 to 26 are inserted.
                            val positionStart = mList.size
                            data.list?.let {
                                mList.addAll(it)
                            }
                            if(isFirst){
                                mAdapter.notifyDataSetChanged()
                            }else{
                                data.list?.let {
                                    mAdapter.notifyItemRangeInserted(positionStart, it.size)
                                }
                            }
                            // An empty list after the merge shows the no-data view and turns
                            // load-more off.
                            if(mList.size == 0){
                                isLastPage = true
                                getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        }else{
                            // Null data only stops the indicators; pageNum is not changed, so the
                            // next attempt asks for the same page.
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false marks the refresh or load-more as failed; pageNum is
                        // unchanged, so retrying asks for the same page.
                        getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }

    /**
     * A count above 0 shows the badge, 0 or less hides it, and null data leaves it unchanged;
     * errors are swallowed, so the badge keeps its last state.
     */
    private fun requestGuijiNotifyNum(){
        context.addSub().add(HttpClient2.create().guijiNotifyNum(context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HttpObserver<Int>(context,this){
                    override fun next(t: BaseResponse<Int>) {
                        var data = t.data
                        if(data != null){
                            if(data>0){
                                getMView().findViewById<TextView>(R.id.guiji_message_num_tip).visibility = View.VISIBLE
                            }else{
                                getMView().findViewById<TextView>(R.id.guiji_message_num_tip).visibility = View.INVISIBLE
                            }
                        }
                    }

                    override fun error(errorInfo: String) {

                    }
                }))
    }

    /**
     * Binds each cell's rounded image and title from the shared list; a click passes the item's
     * title, label, id and picture URL to the detail screen.
     */
    private fun initRecyclerAdapter(list:ArrayList<GuijiListInfoBean.ListBean>):BaseRecyclerAdapter<GuijiListInfoBean.ListBean>{
        var mAdatper = object :BaseRecyclerAdapter<GuijiListInfoBean.ListBean>(R.layout.item_guiji,list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when(holder){
                    is MyViewHolder ->{
                        holder.run {
                            var info = list[position]
                            img_photo.setImageURLRound(info.pic_url)
                            title_text_z.text = info.title
                        }
                    }
                }
            }
        }
        mAdatper.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int) {
                var guiji = mList[position]
                context.startActivity(Intent(context,GuijiDetailActivity2::class.java)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE,guiji.title)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL,guiji.title_lable)
                        .putExtra(GuijiDetailActivity2.KEY_ID, guiji.id)
                        .putExtra(GuijiDetailActivity2.KEY_PIC,guiji.pic_url))
            }
        })
        return mAdatper
    }
    /**
     * Finds the cell views once when the holder is created, so binding only sets their content.
     */
    class MyViewHolder(view :View):RecyclerView.ViewHolder(view){
        var img_photo:ImageView = view.findViewById(R.id.img_photo)
        var title_text_z:TextView = view.findViewById(R.id.title_text_z)
        val zhengfang_layout:LinearLayout = view.findViewById(R.id.zhengfang_layout)
    }

    companion object {
        fun newInstance(): GuijiFragment {
            val fragment = GuijiFragment()
            return fragment
        }
        /**
         * ZUIXIN (1) is the starting sort and ZUIRE (0) the other; these values are sent to the
         * server as the sort parameter.
         */
        var ZUIXIN = 1
        private val ZUIRE = 0
    }
}
