/*
 * Shows a titled list of question and answer pairs fetched from the network, loaded when the
 * screen is built and again on retry. initView sets up the header, a vertical RecyclerView and the
 * refresh layout's listeners, then calls initData to start the first request. The adapter and the
 * response callback share mList. The callback appends each successful response to mList and then
 * tells the adapter. On a network error, any refresh or load-more still pending on srl is ended as
 * failed.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.JifenguizeBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.module.mine.fragment.ChangjianWentiFragment2

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.activity_fans.*

import rx.android.schedulers.AndroidSchedulers

class JifenguizeActivity : BaseActivity() {

    /**
     * The adapter reads this list by position, so it must be changed before notifyDataSetChanged
     * is called.
     */
    private val mList: ArrayList<JifenguizeBean> =
            arrayListOf()

    private lateinit var mAdapter: BaseRecyclerAdapter<JifenguizeBean>


    private lateinit var headerLayout: RelativeLayout

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "积分规则"
        val manager =
                LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        // Binding only happens when the holder is a ChangjianWentiFragment2.MyViewHolder, which is
        // the type getViewHolder creates. Any other holder would stay unbound.
        mAdapter = object : BaseRecyclerAdapter<JifenguizeBean>(R.layout.item_changjianwenti2, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ChangjianWentiFragment2.MyViewHolder){
                    // The position indexes mList directly, so it has to line up with the count the
                    // adapter reports.
                    val itemData = mList[position]
                    holder.quest_text.text = itemData.question
                    holder.answer_text.text = itemData.anwser

                }
            }
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return ChangjianWentiFragment2.MyViewHolder(view)
            }

        }

        recycler_view.layoutManager = manager
        val animator = recycler_view.itemAnimator
        // A zero change duration redraws changed rows without a change animation.
        animator.changeDuration = 0

        recycler_view.adapter = mAdapter

        // Both checks return false, so the content view is never reported as at a boundary for
        // refresh or load-more.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(content: View?): Boolean {
                return false
            }

            override fun canRefresh(content: View?): Boolean {
                return false
            }

        })
        // Refresh and load-more both run the same request, and that request appends the full
        // response to mList.
        srl.setOnRefreshListener {
            requestGuanzhuPersonList()
        }
        srl.setOnLoadmoreListener {
            requestGuanzhuPersonList()
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        // The loading state stays up until next() calls showContentView.
        showLoading()
        requestGuanzhuPersonList()
    }

    /**
     * Runs the base retry handling first, then sends the same request again.
     */
    override fun retry() {
        super.retry()
        requestGuanzhuPersonList()
    }


    //请求积分规则列表
    private fun requestGuanzhuPersonList() {
        // The subscription is added to the context's holder. Results are observed on the main
        // thread because next and error touch views and mList.
        context.addSub().add(HttpClient2.create().jifenGuize()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<JifenguizeBean>>(context, this) {
                    override fun next(t: BaseResponse<MutableList<JifenguizeBean>>) {
                        showContentView()
                        val data =
                                t.getData()
                        // When data is null the list is left as it was, but the content view has
                        // already been shown.
                        if (data != null) {
                            mList.addAll(data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Both pending states end with a failed flag. next() calls neither finish
                        // method.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }
}
