/*
 * Shows the lucky-egg screen: a header that sits below a transparent status bar, a totals area for
 * the current issue and score pool, a list of past draws and a danmaku overlay of winner messages.
 * onCreate builds the DanmuControl and then runs initView, which sets up the layout, list and
 * danmaku view before firing one network request. The response fills the totals, feeds winner
 * strings to the danmaku and replaces the shared row list. Lifecycle callbacks forward resume,
 * pause and destroy to the danmaku controller.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.XingyuncaidanBean
import cn.beldarix.diss.module.lake.danmu.Danmu
import cn.beldarix.diss.module.lake.danmu.DanmuControl
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil

import master.flame.danmaku.ui.widget.DanmakuView

import rx.android.schedulers.AndroidSchedulers

class XingyuncaidanActivity : BaseActivity() {

    private lateinit var mAdapter: BaseRecyclerAdapter<XingyuncaidanBean.EveryLotteryBean>
    /**
     * The adapter is given this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private val mList = ArrayList<XingyuncaidanBean.EveryLotteryBean>()
    private lateinit var danmuControl: DanmuControl

    /**
     * Caches the four text views of one draw row; the adapter's initView fills them from mList by
     * position.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var time_kaijiang: TextView = view.findViewById(R.id.time_kaijiang)
        var haoma_kaijiang: TextView = view.findViewById(R.id.haoma_kaijiang)
        var renshu_kaijiang: TextView = view.findViewById(R.id.renshu_kaijiang)
        var jifen_kaijiang: TextView = view.findViewById(R.id.jifen_kaijiang)
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xingyuncaidan
    }

    override fun initView() {
        // Below KitKat the height stays 0, so the header gets no top margin.
        val statusHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppUtil.getStatusBar(context)
        } else {
            0
        }
        var i = statusHeight

        // Posting defers the margin change until the header is attached; the cast assumes the
        // header's parent is a LinearLayout and throws ClassCastException otherwise.
        findViewById<RelativeLayout>(R.id.header_layout).post {
            //处理顶部布局（改变状态栏占位高度）
            val layoutParams = findViewById<RelativeLayout>(R.id.header_layout).layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, i, 0, 0)
        }

        // With a transparent status bar and fitsSystemWindows off, content draws under the bar,
        // which is why the header margin above is added by hand.
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.black)
                .init()

        findViewById<TextView>(R.id.biaoti_text).text = "幸运彩蛋"
        // The extras carry the displayed, already formatted strings, such as "第12期" and "500积分",
        // not raw numbers; before the response arrives they hold the layout's default text.
        findViewById<TextView>(R.id.lijicanyu).setOnClickListener {
            startActivity(Intent(context, GoumaicaidanActivity::class.java)
                    .putExtra(GoumaicaidanActivity.KEY_QISHU, findViewById<TextView>(R.id.zongqishu_text).text.toString())
                    .putExtra(GoumaicaidanActivity.KEY_SCORE, findViewById<TextView>(R.id.zongjifen_text).text.toString()))
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }

        initRecycler()
        initDanmaku()
        initData()
    }

    private fun initDanmaku() {
        danmuControl.setDanmakuView(findViewById<DanmakuView>(R.id.danmu_view))
    }

    override fun onResume() {
        super.onResume()
        danmuControl.resume()
    }

    override fun onPause() {
        super.onPause()
        danmuControl.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        danmuControl.destroy()
    }

    private fun setData(list: ArrayList<Danmu>) {
        danmuControl.addDanmuList(list)
    }

    /**
     * DanmuControl must exist before initView, because initDanmaku uses it; reading the lateinit
     * field earlier throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        danmuControl = DanmuControl(context)
        initView()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The loading state set here is cleared by showContentView in the response handler.
        showLoading()
        requestXingyuncaidan()
    }

    /**
     * A retry issues the same request again without calling showLoading.
     */
    override fun retry() {
        super.retry()
        requestXingyuncaidan()
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<XingyuncaidanBean.EveryLotteryBean>(R.layout.item_caidan_kaijiang, mList) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder as MyViewHolder
                val info = mList[position]
                holder.time_kaijiang.text = "第${info.lotteryId}期"
                holder.haoma_kaijiang.text = info.number
                holder.renshu_kaijiang.text = info.winners
                holder.jifen_kaijiang.text = info.score
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // With nested scrolling off, the enclosing NestedScrollView scrolls the list along
            // with the rest of the page.
            isNestedScrollingEnabled = false
            layoutManager = manager
            itemAnimator.changeDuration = 0
            adapter = mAdapter
        }
    }

    private fun requestXingyuncaidan() {
        // Results are observed on the main thread because the handler writes to views, and the
        // subscription is added to context.addSub().
        context.addSub().add(HttpClient2.create().xingyuncaidan()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<XingyuncaidanBean>(context, this) {
                    override fun next(t: BaseResponse<XingyuncaidanBean>) {
                        showContentView()
                        val data = t.data
                        // When data is null, the content view is still shown but the totals,
                        // danmaku and list keep their current contents.
                        if (data != null) {
                            findViewById<TextView>(R.id.zongqishu_text).text = "第${data.topLotteryId}期"
                            findViewById<TextView>(R.id.zongjifen_text).text = "${data.topScorePool}积分"

                            // One message is built per prize: for example, name "A" with score 50
                            // gives "恭喜A获得50积分".
                            if (data.winPrize != null && data.winPrize!!.size > 0) {
                                val list = ArrayList<Danmu>()
                                for (prize in data.winPrize!!) {
                                    val s = "恭喜${prize.name}获得${prize.score}积分"
                                    list.add(Danmu(s))
                                }
                                setData(list)
                            }

                            // A null or empty everyLottery leaves the earlier rows in place
                            // instead of clearing the list.
                            if (data.everyLottery != null && data.everyLottery!!.size > 0) {
                                mList.clear()
                                mList.addAll(data.everyLottery!!)
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }


}
