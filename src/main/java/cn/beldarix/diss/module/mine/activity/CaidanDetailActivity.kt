/*
 * Lists the entries for one title, passed in through the KEY_TITLE extra, and lets the user delete
 * expired ones. onCreate must read the title before calling initView, because initView writes the
 * title into the header and then starts the first load through initData. Every load runs
 * requestGuanzhuPersonList, which asks HttpClient2 for the entries of userID and title and appends
 * the response to mList, the list the adapter binds from. Deleting goes through a confirmation
 * popup, then requestDeleteArticle sends the request while the row is removed from mList and the
 * adapter in the same click.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import cn.beldarix.diss.bean.bean2.CaidanDetailInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.showToastCenter

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.activity_fans.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 彩蛋详情界面
 */
class CaidanDetailActivity : BaseActivity() {
    /**
     * Header bar from the shared activity_fans layout; initView makes it visible and sets its text
     * from title.
     */
    private lateinit var headerLayout: RelativeLayout
    private lateinit var mAdapter: BaseRecyclerAdapter<CaidanDetailInfoBean>
    /**
     * Filled from the KEY_TITLE extra in onCreate; it is both the header prefix and an argument of
     * the list request.
     */
    private var title = ""
    /**
     * Backing list shared by the adapter and both request callbacks; adapter positions are indexes
     * into it.
     */
    private val mList = arrayListOf<CaidanDetailInfoBean>()
    /**
     * The refresh layout srl is returned for the base activity's empty-layout hook.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    /**
     * Wires the header, list and refresh layout, then starts the first request; it relies on title
     * already being set.
     */
    override fun initView() {
        //头部
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val headerTextView = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        // With title "X" the header reads "X彩蛋".
        headerTextView.text = "${title}彩蛋"
        //recyclerView
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Binds each row from mList by position; rows with state 0 get the expired styling and a
        // delete button, all others show their validity days and a source icon.
        mAdapter = object : BaseRecyclerAdapter<CaidanDetailInfoBean>(R.layout.item_caidan_detail_item, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]
                    // For example, createTime "a" and endDate "b" give "a >> b".
                    holder.start_end_date.text = "${info.createTime} >> ${info.endDate}"
                    holder.caidan_name.text = "${info.number}彩蛋"
                    // State 0 marks an expired entry; only these rows get the delete control.
                    if (info.state == 0) {
                        //已逾期
                        holder.youxiaoday_text.text = "已逾期"
                        setImageURL(holder.goumai_way_img, R.drawable.ic_yuqi_n)
                        holder.caidan_img.setImageResource(R.drawable.ic_caidan_renwu_n)
                        holder.caidan_detail_layout.setBackgroundResource(R.drawable.ic_caidan_mine_bg_n)
                        // Rows are recycled, so both branches set delete_layout visibility
                        // explicitly; otherwise a reused expired row would keep its delete button.
                        holder.delete_layout.visibility = View.VISIBLE
                    } else {
                        //显示删除icon为gone
                        holder.delete_layout.visibility = View.GONE

                        // A day value of 7 gives "有效期7天".
                        holder.youxiaoday_text.text = "有效期${info.day}天"
                        holder.caidan_detail_layout.setBackgroundResource(R.drawable.ic_caidan_mine_bg)
                        holder.caidan_img.setImageResource(R.drawable.ic_caidan_renwu)
                        // Type 0 shows the system-gift icon; any other type shows the purchase
                        // icon.
                        if (info.type == 0) {
                            //系统赠送
                            setImageURL(holder.goumai_way_img, R.drawable.ic_xitongzengsong)
                        } else {
                            //购买所得
                            setImageURL(holder.goumai_way_img, R.drawable.ic_goumai)
                        }
                    }
                    //click事件
                    holder.delete_layout.setOnClickListener {
                        //点击删除列表
                        val position = holder.adapterPosition
                        // position is read from adapterPosition at click time, not from the bind
                        // position, so it matches the row's current place after earlier removals.
                        val viewDelete =
                            LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                        //弹窗
                        var popupWindowDelete = showPopupWindow(
                            true,
                            viewDelete,
                            viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout)
                        )
                        //修改提示内容
                        val messageText = viewDelete.findViewById<TextView>(R.id.message_text_history)
                        messageText.text = "确定删除该彩蛋？"
                        //取消按钮
                        viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener { popupWindowDelete.dismiss() }
                        //确定按钮
                        viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                            // The popup closes first, then the delete request is sent and the row
                            // is removed from mList and animated out without waiting for the
                            // request's result.
                            popupWindowDelete.dismiss()
                            //删除
                            requestDeleteArticle(info.id)
                            mList.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                        }
                    }
                }
            }

        }
        recycler_view.layoutManager = layoutManager
        var itemAnimator = recycler_view.itemAnimator
        // A zero change duration makes item change updates apply without the cross-fade animation.
        itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
        // Both checks return false for any content view, so srl is told that refresh and load-more
        // are never possible from the list's scroll position.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }

        })
        //srl
        srl.setOnRefreshListener {
            // Refresh and load-more both rerun the same request, which appends to mList.
            requestGuanzhuPersonList()
        }
        srl.setOnLoadmoreListener {
            requestGuanzhuPersonList()
        }
        //请求
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取title
        if (intent.hasExtra(KEY_TITLE)) {
            // Without the extra, title keeps its initial value.
            title = intent.getStringExtra(KEY_TITLE)
        }
        initView()
    }

    /**
     * Shows the loading state before the first request; next later switches to the content through
     * showContentView.
     */
    private fun initData() {
        showLoading()
        requestGuanzhuPersonList()
    }

    /**
     * Reruns the list request after the base class's retry handling.
     */
    override fun retry() {
        super.retry()
        requestGuanzhuPersonList()
    }

    //请求详情列表
    private fun requestGuanzhuPersonList() {
        // The subscription is added to what context.addSub() returns, and results are observed on
        // the main thread because next and error both touch views.
        getContext().addSub().add(
            HttpClient2.create().caidanDetailInfo(userID, title)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<CaidanDetailInfoBean>>(context, this) {
                    override fun next(response: BaseResponse<MutableList<CaidanDetailInfoBean>>) {
                        showContentView()
                        // A null data field skips the list update, but the content view is still
                        // shown.
                        val list = response.data
                        list?.let {
                            mList.addAll(list)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    // After the base error handling, ends any pending refresh or load-more pull on
                    // srl as failed.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                })
        )
    }

    companion object {
        /**
         * Intent extra key under which callers pass the title string.
         */
        val KEY_TITLE = "keytitle"
    }

    /**
     * 删除一条彩蛋消息
     */
    fun requestDeleteArticle(articleId: Int) {
        // Sends the delete for one entry id and userID; on success only a centered toast appears,
        // because the caller has already removed the row.
        context.addSub().add(
            HttpClient2.create().deleteCaidan(articleId, userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@CaidanDetailActivity) {
                    override fun next(response: BaseResponse<String>) {
                        showToastCenter(this@CaidanDetailActivity, "删除成功")

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    //ViewHolder
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each row's views are looked up once when the holder is created, so binding only reads
         * these fields.
         */
        var start_end_date: TextView = view.findViewById(R.id.start_end_date)
        var caidan_img: ImageView = view.findViewById(R.id.caidan_img)
        var youxiaoday_text: TextView = view.findViewById(R.id.youxiaoday_text)
        var caidan_name: TextView = view.findViewById(R.id.caidan_name)
        var goumai_way_img: ImageView = view.findViewById(R.id.goumai_way_img)
        var caidan_detail_layout: LinearLayout = view.findViewById(R.id.caidan_detail_layout)
        var delete_layout: LinearLayout = view.findViewById(R.id.delete_layout)
    }
}
