/*
 * Shows a success screen after a Caidan Duihuan, then loads the user's Caidan list and shows it as
 * a three-column grid; tapping an item opens CaidanDetailActivity. The data path runs from
 * wodecaidan through HttpObserver.next into mList, then notifyDataSetChanged redraws the grid.
 * mList is shared by the adapter, the bind code and the click listener, all indexing it by
 * position. initRecycler must run before initData, because the response handler uses the lateinit
 * mAdapter.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CaidanMineBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import kotlinx.android.synthetic.main.activity_duihuan_success_caidan.*
import kotlinx.android.synthetic.main.item_caidan_mine.view.*

import rx.android.schedulers.AndroidSchedulers

class DuihuanSuccessCaidanActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_duihuan_success_caidan

    override fun getEmptyLayout(): View = root_layout

    /**
     * This list is cleared and refilled in place and never reassigned, so the adapter built from
     * it in initRecycler keeps seeing the current contents.
     */
    private val mList = ArrayList<CaidanMineBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<CaidanMineBean.ListBean>
    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "兑换成功"
        duihuan_history.setOnClickListener {
            startActivity(Intent(getContext(), DuihuanHistoryActivity::class.java))
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
        jixuduihuan.setOnClickListener {
            finish()
        }
        // Must precede initData. Otherwise a response could reach mAdapter before it is assigned,
        // which throws UninitializedPropertyAccessException.
        initRecycler()
        initData()
    }

    private fun initData() {
        requestXingyuncaidan()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var caidan_text_mine: TextView = view.caidan_text_mine
        var caidan_num_mine: TextView = view.caidan_num_mine
    }

    private fun initRecycler() {
        // Each row holds three spans, so seven items fill three rows of 3, 3 and 1.
        val manager = GridLayoutManager(getContext(), 3)
        manager.orientation = GridLayoutManager.VERTICAL

        mAdapter = object : BaseRecyclerAdapter<CaidanMineBean.ListBean>(R.layout.item_caidan_mine, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MyViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as MyViewHolder
                // Positions come from the adapter, which was built on this same mList, so they
                // index directly into it.
                val info = mList[position]
                viewHolder.caidan_text_mine.text = info.number
                // Prefixes the count with "x", so a count of 5 shows as "x5".
                viewHolder.caidan_num_mine.text = "x" + info.count
            }

        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mList[position]
                // The item's number is passed as the title extra that CaidanDetailActivity reads.
                startActivity(Intent(getContext(), CaidanDetailActivity::class.java).putExtra(CaidanDetailActivity.KEY_TITLE, info.number))
            }
        })
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = manager
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
    }

    private fun requestXingyuncaidan() {
        // Calls wodecaidan with the current user ID and the fixed arguments 1 and 200. Results are
        // observed on the Android main thread, so next can touch mList and the adapter safely.
        getContext().addSub().add(HttpClient2.create().wodecaidan(getUserID(), 1, 200)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<CaidanMineBean>(getContext(), this) {
                    override fun next(t: BaseResponse<CaidanMineBean>) {
                        val caidanBean = t.data
                        // Null data leaves the previously shown list as it was; otherwise the list
                        // is fully replaced rather than appended to.
                        if (caidanBean != null) {
                            mList.clear()
                            mList.addAll(caidanBean.list)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    // Handling of errors is left entirely to HttpObserver.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
