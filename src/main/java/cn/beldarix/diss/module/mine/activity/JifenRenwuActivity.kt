/*
 * Loads the signed-in user's point tasks and shows them in a vertical RecyclerView, together with
 * the total points and today's points. onCreate calls initView, which sets up the header, adapter
 * and list, then initData shows the loading state and calls requestRenwuList. That request
 * replaces the contents of mList, fills in the two score fields and refreshes the adapter, which
 * reads mList by position. retry reissues the same request.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.JifenRenwuBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setCircleImageUrl

import kotlinx.android.synthetic.main.activity_jifenrenwu.*

import rx.android.schedulers.AndroidSchedulers

//积分任务页面
class JifenRenwuActivity :BaseActivity(){
    /**
     * Read while binding rows: when true, the "no more data" tip appears on the last row only.
     */
    private var isLastPage:Boolean = false
    private lateinit var mAdapter :BaseRecyclerAdapter<JifenRenwuBean.ListBean>
    /**
     * This one list is shared by the adapter and the request callback, so it must be changed in
     * place (clear, then addAll) rather than replaced.
     */
    private val mList = ArrayList<JifenRenwuBean.ListBean>()
    private var pageNum = 1
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_jifenrenwu
    }
    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).text = "积分任务"
        // Unlike the detail page, this header keeps the rules link hidden, even though its text
        // and click handler are still set.
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.jifenguize).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.jifenguize).text = "积分规则"
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.jifenguize).setOnClickListener {
            startActivity(Intent(context,JifenguizeActivity::class.java))
        }
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mAdapter = object :BaseRecyclerAdapter<JifenRenwuBean.ListBean>(R.layout.item_jifenrenwu,mList){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info :JifenRenwuBean.ListBean = mList[position]
                // TextUtils.isEmpty treats null and "" alike, so either case falls back to the
                // oval placeholder drawable.
                if (TextUtils.isEmpty(info.url)){
                    myHolder.img_renwu.setCircleImageUrl(R.drawable.default_placeholder_oval)
                }else{
                    myHolder.img_renwu.setCircleImageUrl(info.url)
                }
                myHolder.name_text.text = info.title
                myHolder.jieshao_text.text = info.details
                // Shows the score range, for example min 5 and max 20 give "5分/20分".
                myHolder.defen_text.text = "${info.min}分/${info.max}分"

                /**显示没有更多数据**/
                if(isLastPage) {
                    // The visibility is set on every branch because ViewHolders are reused, and a
                    // recycled row could otherwise keep a tip that was shown earlier.
                    if(position == mList.size -1) {
                        myHolder.no_more_data_tip.visibility = View.VISIBLE
                    }else {
                        myHolder.no_more_data_tip.visibility = View.GONE
                    }
                }else {
                    myHolder.no_more_data_tip.visibility = View.GONE
                }
            }
        }
        mAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int) {

            }
        })
        recycler_view.layoutManager = layoutManager
        // A change duration of 0 makes item change animations finish at once instead of
        // cross-fading rows when the data is refreshed.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestRenwuList()
    }

    /**
     * Re-requests the list after the base class's retry handling; unlike initData, it does not
     * call showLoading first.
     */
    override fun retry() {
        super.retry()
        requestRenwuList()
    }

    /**
     * 查看积分任务
     */
    private fun requestRenwuList() {
        // The subscription goes into the collection returned by context.addSub(), and results are
        // delivered on the Android main thread so views can be updated directly.
        context.addSub().add(HttpClient.create()
                .jifenrenwuList(context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<JifenRenwuBean>(context,this){
                    override fun next(t: BaseResponse<JifenRenwuBean>) {
                        showContentView()
                        val data = t.data
                        // A null data field leaves the list and both score fields as they were;
                        // only non-null data replaces them.
                        if (data != null) {
                            // Clearing before addAll replaces the list rather than appending, so a
                            // retry does not duplicate rows.
                            mList.clear()
                            mList.addAll(data.list)
                            /**用户总积分**/
                            findViewById<TextView>(R.id.zong_jifen).text = "${data.totalScore}"
                            /**今日获得积分**/
                            findViewById<TextView>(R.id.jinri_zhuan_jifen).text = "${data.dayScore}"
                            mAdapter.notifyDataSetChanged()
                            // The empty check runs after the adapter refresh, so an empty result
                            // clears the old rows and then shows the no-data view.
                            if (mList.size == 0){
                                setNoDataView()
                            }
                        }
                    }
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }
    /**
     * Looks up each row's views once, so binding a row only sets text, images and visibility.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var img_renwu: ImageView = view.findViewById(R.id.img_renwu)
        var no_more_data_tip: TextView = view.findViewById(R.id.no_more_data_tip)
        var name_text: TextView = view.findViewById(R.id.name_text)
        var jieshao_text: TextView = view.findViewById(R.id.jieshao_text)
        var defen_text: TextView = view.findViewById(R.id.defen_text)
    }
}
