/*
 * Shows the current user's subscribed trajectory entries as a paged, three-column grid of rounded
 * pictures with titles, and opens a detail screen when one is tapped. initView builds an adapter
 * over the shared mList, sets up the refresh layout so that only load-more can fire, and then
 * calls initData to show the loading view and request page one. requestSystemNotifyList fetches
 * page pageNum for context.userID and moves pageNum forward after each response that carries data.
 * It then either replaces or appends to mList before telling the adapter what changed.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.bean.bean2.GuijiListInfoBean
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.module.trajectory.GuijiFragment
import cn.beldarix.diss.util.setImageURLRound

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.activity_guiji_dingyue.*

import rx.android.schedulers.AndroidSchedulers

class GuijiDingyueActivity : BaseActivity() {
    /**
     * The adapter is built over mList itself, so every change to mList must be followed by a
     * matching notify call on this adapter.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<GuijiListInfoBean.ListBean>
    val mList = ArrayList<GuijiListInfoBean.ListBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_guiji_dingyue
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun initView() {
        val manager = GridLayoutManager(context, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<GuijiListInfoBean.ListBean>(R.layout.item_guiji, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return GuijiFragment.MyViewHolder(view)
            }

            // getViewHolder always returns MyViewHolder, so the type check passes for every row;
            // the position indexes mList directly.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is GuijiFragment.MyViewHolder) {
                    val info = mList[position]
                    holder.img_photo.setImageURLRound(info.pic_url)
                    holder.title_text_z.text = info.title
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // The tapped row's title, label, id and picture URL are passed as extras, so the
                // detail screen can draw its header without another request.
                val info = mList[position]
                context.startActivity(Intent(context, GuijiDetailActivity2::class.java)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE, info.title)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL, info.title_lable)
                        .putExtra(GuijiDetailActivity2.KEY_ID, info.guiId)
                        .putExtra(GuijiDetailActivity2.KEY_PIC, info.pic_url)
                )
            }
        })

        // Pull-to-refresh is disabled; loading more only once the list can't scroll further down
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean = false

            override fun canLoadmore(content: View?): Boolean = !recycler_view.canScrollVertically(1)

        })
        recycler_view.layoutManager = manager
        val animator = recycler_view.itemAnimator
        // A change duration of zero stops changed rows from running the animator's change
        // animation when they are rebound.
        animator.changeDuration = 0
        recycler_view.adapter = mAdapter

        srl.setOnRefreshListener {
            pageNum = 1
            requestSystemNotifyList(true)
        }
        srl.setOnLoadmoreListener {
            requestSystemNotifyList(false)
        }

        initData()
    }

    /**
     * pageNum is the next page to ask for; isLastPage mirrors the server's flag and decides
     * whether load-more stays enabled.
     */
    var pageNum = 1
    var isLastPage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestSystemNotifyList(true)
    }

    /**
     * A retry restarts from page one and replaces whatever the list held.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestSystemNotifyList(true)
    }

    /**
     * When isFirst is true, the request starts again from page one and its result replaces mList;
     * when it is false, the next page is appended.
     */
    private fun requestSystemNotifyList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(HttpClient2.create()
                .guijidingyueList(context.userID,pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GuijiListInfoBean>(context, this) {

                    override fun next(t: BaseResponse<GuijiListInfoBean>) {
                        showContentView()
                        t.data?.let {
                            // For example, the first request asks for page 1 and a successful
                            // reply moves pageNum to 2; the next load-more asks for 2 and leaves
                            // pageNum at 3.
                            pageNum++
                            isLastPage = it.isIsLastPage
                            srl.setEnableLoadmore(!isLastPage)
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // The old size is taken before addAll so the insert notice starts at
                            // the first new row; with 9 rows and 9 more, rows 9 through 17 are
                            // announced.
                            val position = mList.size
                            mList.addAll(it.list ?: emptyList())
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                it.list?.let {
                                    mAdapter.notifyItemRangeInserted(position, it.size)
                                }
                            }
                            // If the list is still empty after merging, the page is treated as the
                            // last one, load-more is switched off and the empty view is shown.
                            if (mList.size == 0) {
                                isLastPage = true
                                srl.setEnableLoadmore(!isLastPage)
                                setNoDataView(R.drawable.ic_no_article, "暂无订阅", R.color.transparent)
                            }
                        } ?: run {
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }

                    }

                    // Passing false marks the refresh or load as failed; pageNum is not advanced,
                    // so the next load-more asks for the same page again.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    /**
     * Every path that finishes the screen plays the same bottom exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }
}
