/*
 * Shows a paged list of items loaded with HttpClient2.shoucangList and lets the user switch into
 * an edit mode, select items and delete them on the server by their collectId. The header button
 * toggles edit mode through isShow and each item's isShowBianji flag. The select-all label and the
 * delete controls track which collectIds are in mListId. That list is also handed to the adapter,
 * so both sides see the same selection. pageNum advances after each successful page, and a refresh
 * or retry resets it to 1 before reloading, so the list is cleared and rebuilt from page one.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initArticleBaoliaoRecyclerAdapter
import cn.beldarix.diss.widget.MyNineGridView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

class ShoucangActivity : BaseActivity() {
    /**
     * True while edit mode is on; the header button reads it to decide whether to enter or leave
     * that mode.
     */
    private var isShow = false
    private lateinit var headerLayout: RelativeLayout
    /**
     * collectIds of the currently selected items; the same instance is passed to the adapter in
     * initView, so it must be cleared in place and never reassigned.
     */
    internal val mListId: ArrayList<Int> = ArrayList()
    internal val mList: ArrayList<BaoliaoMainBean.ListBean> = ArrayList()
    /**
     * Page to request next: 1 before the first load, then one higher after each response that
     * carries data.
     */
    internal var pageNum = 1
    internal  var isLastPage=false
    override fun getEmptyLayout(): View {
        return findViewById<RelativeLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shoucang
    }

    internal lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val biaotiText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        biaotiText.text = "收藏"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "管理"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).setOnClickListener {
            // With nothing listed there is nothing to manage, so the toggle is ignored and edit
            // mode is never entered on an empty list.
            if (mList.size == 0) {
                return@setOnClickListener
            }
            if (isShow) {
                findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                findViewById<TextView>(R.id.quanxuan_text).text = "全选"
                findViewById<ImageView>(R.id.delete_img).isSelected = false
                findViewById<TextView>(R.id.delete_text).isSelected = false
                isShow = false
                headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "管理"
                // Leaving edit mode drops every selection, both the ids and each item's isSelect
                // flag, so a later delete cannot pick up stale choices.
                mListId.clear()
                for (item in mList) {
                    item.isShowBianji = false
                    item.isSelect = false
                }

                mAdapter.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
                isShow = true
                for (item in mList) {
                    item.isShowBianji = true
                }
                headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "取消"
                mAdapter.notifyDataSetChanged()
            }
        }
        findViewById<LinearLayout>(R.id.delete_layout).setOnClickListener {
            // The delete image's selected state acts as the "something is selected" flag;
            // select-all sets it, and it is also passed to the adapter, so a tap with it
            // unselected does nothing.
            if (findViewById<ImageView>(R.id.delete_img).isSelected) {
                val viewDelete = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                val popupWindowDelete = showPopupWindow(true, viewDelete, findViewById(R.id.popup_content_layout))
                viewDelete.findViewById<TextView>(R.id.message_text_history).text = "是否删除收藏？"
                viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener { popupWindowDelete?.dismiss() }
                viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                    popupWindowDelete?.dismiss()
                    // Joins the selected ids with commas and no trailing separator, e.g. mListId
                    // [4, 9, 12] gives "4,9,12".
                    var ids = ""
                    for (item in mListId) {
                        if (TextUtils.isEmpty(ids)) {
                            ids += item
                        } else {
                            ids += ",$item"
                        }
                    }
                    requestDeleteShoucang(ids)
                }
            }
        }
        findViewById<TextView>(R.id.quanxuan_text).setOnClickListener {
            // The label text itself holds the select-all state, so the comparison must match the
            // exact string set in the other branch and in the delete handler.
            if (findViewById<TextView>(R.id.quanxuan_text).text == "全选") {
                findViewById<TextView>(R.id.quanxuan_text).text = "清空"
                findViewById<ImageView>(R.id.delete_img).isSelected = true
                findViewById<TextView>(R.id.delete_text).isSelected = true
                mListId.clear()
                for (item in mList) {
                    item.isSelect = true
                    // Rebuilt from scratch after the clear, so each item's collectId appears
                    // exactly once even if some were already selected.
                    mListId.add(item.collectId)
                }
                mAdapter.notifyDataSetChanged()
            } else {
                findViewById<TextView>(R.id.quanxuan_text).text = "全选"
                findViewById<ImageView>(R.id.delete_img).isSelected = false
                findViewById<TextView>(R.id.delete_text).isSelected = false
                mListId.clear()
                for (item in mList) {
                    item.isSelect = false
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The adapter gets the shared list, the shared id list and the three delete controls, so
        // selection changes made inside rows can update the same views and ids used here.
        mAdapter = initArticleBaoliaoRecyclerAdapter(context, mList, false,mListId,
                findViewById(R.id.delete_img),
                findViewById(R.id.delete_text),
                findViewById(R.id.quanxuan_text))
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        val itemAnimator = findViewById<RecyclerView>(R.id.recycler_view).itemAnimator
        // A zero change duration removes the cross-fade when rows are redrawn after select or edit
        // toggles.
        itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Pull-to-refresh restarts at page 1; requestShoucangList(true) then clears the list
            // once the response arrives.
            pageNum = 1
            requestShoucangList(true)
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestShoucangList(false)
        }
        initData()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestShoucangList(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestShoucangList(true)
    }
    /**
     * isFirst decides whether the response replaces the list or is appended to it. Refresh and
     * retry both reset pageNum before calling it, and load-more keeps the current pageNum.
     */
    private fun requestShoucangList(isFirst: Boolean) {
        context.addSub().add(HttpClient2.create().shoucangList(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        if (t.data != null) {
                            // Advanced only when data came back, so a failed or empty response
                            // repeats the same page on the next load-more.
                            pageNum++
                            isLastPage=t.getData().isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            // Load-more is switched off once the server reports the last page, so
                            // the listener below cannot request past it.
                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // Captured before appending so the insert notice starts at the old
                            // end, e.g. 10 rows plus a page of 10 gives
                            // notifyItemRangeInserted(10, 10).
                            val position = mList.size
                            mList.addAll(t.getData().getList())
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (t.getData().getList() != null)
                                    mAdapter.notifyItemRangeInserted(position, t.getData().getList().size)
                            }
                            // An empty result after loading marks the list as finished and shows
                            // the no-data view instead of leaving an empty scroll area.
                            if(mList.size==0){
                                isLastPage=true
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false ends the refresh or load-more animation as failed rather
                        // than successful.
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                })
        )
    }

    /**
     * ids is the comma-joined collectId string built in the confirm handler. On success the screen
     * leaves edit mode and drops the selected rows from the local list without reloading from the
     * server.
     */
    internal fun requestDeleteShoucang(ids: String) {
        context.setLoading(true, false)
        context.addSub()
                .add(HttpClient2.create().deleteShoucang(ids)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(context, this) {
                            override fun next(t: BaseResponse<String>) {
                                findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                                findViewById<TextView>(R.id.quanxuan_text).text = "全选"
                                findViewById<ImageView>(R.id.delete_img).isSelected = false
                                findViewById<TextView>(R.id.delete_text).isSelected = false
                                isShow = false
                                // Only isShowBianji is reset here; isSelect is left as is because
                                // the removal loop below uses it to find the rows that were
                                // deleted.
                                for (item in mList) {
                                    item.isShowBianji = false
                                }
                                headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "管理"
                                mListId.clear()
                                // Walk backwards so removals don't shift the remaining indices
                                var i = mList.size - 1
                                while (i >= 0) {
                                    val item = mList[i]
                                    if (item.isSelect) {
                                        mList.removeAt(i)
                                    }
                                    i--
                                }
                                // Rows are removed one by one without per-item notices, so a full
                                // refresh keeps the adapter in step with mList.
                                mAdapter.notifyDataSetChanged()
                                setLoading(false)
                                // If every row was deleted, load-more is disabled and the no-data
                                // view is shown, the same as an empty first load.
                                if(mList.size==0){
                                    isLastPage=true
                                    findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    setNoDataView()
                                }

                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        })
                )
    }

    /**
     * Looks up each view of a list row once, when the holder is created, so binding a row does not
     * repeat findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bianji_img: ImageView =view .findViewById(R.id.bianji_img)
        var wenzhang_layout: LinearLayout = view.findViewById(R.id.wenzhang_layout)
        var title_text: TextView = view.findViewById(R.id.biaoti_text_shoucang)
        var gridview9_3: MyNineGridView = view.findViewById(R.id.grid_view9_3)
        var diss_tip_layout: LinearLayout = view.findViewById(R.id.diss_tip_layout)
        var zhiding_text: TextView = view.findViewById(R.id.zhiding_text)
        var remen_text: TextView = view.findViewById(R.id.remen_text_diss)
        var tuijian_text: TextView = view.findViewById(R.id.tuijian_text)
        var area_text: TextView = view.findViewById(R.id.area_text)
        var fabiaoren_text: TextView = view.findViewById(R.id.fabiaoren_text)
        var pinglunshu: TextView = view.findViewById(R.id.pinglunshu_diss)
        var fabiao_time_text: TextView = view.findViewById(R.id.fabiao_time_text)
        var buganxingqu_img: ImageView = view.findViewById(R.id.buganxingqu_img)
        var image1: ImageView = view.findViewById(R.id.image1)
        var no_more_data_tip: TextView = view.findViewById(R.id.no_more_data_tip)
    }
}
