/*
 * Shows the user's receiving accounts fetched from the server, lets them pick one for the
 * withdrawal screen, or add a new one. initView builds the header, the adapter and the click
 * handlers, then calls initData, which shows the loading state and sends the request; retry sends
 * the same request again. A response replaces the contents of mList, which the adapter's row
 * binding reads by position, and then refreshes the adapter. An empty result swaps in the no-data
 * view, whose retry button opens the add-account screen instead of reloading.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.ShoukuanzhanghaoListBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.saveNumZhanghao
import cn.beldarix.diss.util.saveTypeZhanghao
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.widget.EmptyLayout

import rx.android.schedulers.AndroidSchedulers

class ShoukuanZhanghaoActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById<RelativeLayout>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_shoukuanzhanghao
    }
    override fun initView() {
        findViewById<TextView>(R.id.tianjia_zhanghao).setOnClickListener {
            startActivity(Intent(getContext(), TianjiaZhanghaoActivity::class.java))
            // This screen is finished after the add-account screen starts, so it is no longer on
            // the back stack.
            finish()
        }
        val header_layout = findViewById<RelativeLayout>(R.id.header_layout)
        header_layout.visibility = View.VISIBLE
        val biaoti_text = header_layout.findViewById<TextView>(R.id.biaoti_text)
        biaoti_text.text = "确认收款账号"
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Each row's binding indexes the activity's own mList, so it depends on mList and the
        // adapter's item count staying in step.
        mAdapter = object :BaseRecyclerAdapter<ShoukuanzhanghaoListBean>(R.layout.item_shoukuan_zhanghao, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val listdata = mList[position]
                    // An account_type of 1 shows the Alipay icon and label; any other value,
                    // including unknown ones, falls through to WeChat.
                    if (listdata.account_type == 1) {
                        holder.type_tip_image.setImageResource(R.drawable.ic_zhifubao_cz)
                        holder.type_tip_text.text = "支付宝"
                    } else {
                        holder.type_tip_image.setImageResource(R.drawable.ic_weixinzhifu_cz)
                        holder.type_tip_text.text = "微信"
                    }
                    holder.type_shouji_text.text = listdata.account_num
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val listdata = mList[position]
                // The chosen account's type and number are stored in shared preferences before
                // TixianActivity (singleTask) comes back to the top, closing this screen.
                saveTypeZhanghao(sharedPreferences(this@ShoukuanZhanghaoActivity), listdata.account_type)
                saveNumZhanghao(sharedPreferences(this@ShoukuanZhanghaoActivity), listdata.account_num)
                startActivity(Intent(getContext(), TixianActivity::class.java))
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        // A change duration of 0 stops the item animator from cross-fading rows when the list is
        // reloaded.
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        initData()
    }
    /**
     * Property initializers run when the activity is constructed, before onCreate calls initView,
     * so mList exists when the adapter is built even though it is declared below.
     */
    val mList = ArrayList<ShoukuanzhanghaoListBean>()
    /**
     * Assigned only in initView; touching it before that throws an uninitialized-property
     * exception.
     */
    private lateinit var mAdapter:BaseRecyclerAdapter<ShoukuanzhanghaoListBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    private fun initData() {
        showLoading()
        requestGuanzhuPersonList()
    }
    override fun retry() {
        super.retry()
        requestGuanzhuPersonList()
    }
    private fun requestGuanzhuPersonList() {
        // The subscription is added to the context's addSub() collection, and results are
        // delivered on the main thread because next touches views and the adapter.
        getContext().addSub().add(HttpClient.create().shoukuanzhanghaolist(getContext().getUserID()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<List<ShoukuanzhanghaoListBean>>(getContext(),this) {
            override fun next(t: BaseResponse<List<ShoukuanzhanghaoListBean>>) {
                showContentView()
                // A null data field changes nothing except showing the content view, so any rows
                // from an earlier load stay on screen.
                t.data?.let {
                    mList.clear()
                    mList.addAll(t.data as MutableList<ShoukuanzhanghaoListBean>)
                    mAdapter.notifyDataSetChanged()
                    // For example, a response of [] clears the list, notifies the adapter and then
                    // replaces the content with the no-data view.
                    if (mList.size == 0) {
                        setNoDataView()
                        // With no accounts yet, the empty view leads to adding one
                        mEmptyLayout.setmRetryListener(object: EmptyLayout.onRetryListener {
                            override fun retry(view: View) {
                                startActivity(Intent(getContext(), TianjiaZhanghaoActivity::class.java))
                                finish()
                            }
                        })
                    }
                }
            }
            // Nothing beyond the base observer's handling is done on failure.
            override fun error(errorInfo: String) {
                super.error(errorInfo)
            }
        }))
    }

    /**
     * Holds the three row views looked up once per inflated row, so binding only sets the icon and
     * texts.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var type_tip_image: ImageView = view.findViewById(R.id.type_tip_image)
        var type_tip_text: TextView = view.findViewById(R.id.type_tip_text)
        var type_shouji_text: TextView = view.findViewById(R.id.type_shouji_text)
    }
}
