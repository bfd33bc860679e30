/*
 * Shows a list of ChangjianwentiBean entries, each with a title row and a collapsible body that
 * holds its answers joined by newlines. initView builds the adapter, the click handling and the
 * refresh-layout listeners. onCreateView shows loading and fetches the list through HttpClient,
 * with results observed on the main thread. Responses replace or extend mList and close the
 * refresh layout's pending refresh and load-more, and errors close them as failed. Expansion state
 * lives in each bean's isZhankai flag: clicks flip it and trigger a rebind, and binding restores
 * the arrow and body from it.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.ChangjianwentiBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.fragment_guanzhu_person.view.*

import rx.android.schedulers.AndroidSchedulers

class ChangjianWentiFragment :  BaseFragment() {

    companion object {
        fun newInstance(): ChangjianWentiFragment {

            return ChangjianWentiFragment()
        }
    }

    /**
     * Backing list shared by the adapter, the click handler and the request callback; each change
     * to it here is followed by notifyDataSetChanged.
     */
    val mList = ArrayList<ChangjianwentiBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<ChangjianwentiBean>

    private var pageNum = 1
    /**
     * Set to true only when a response leaves mList empty, and it then keeps load-more disabled.
     */
    var isLastPage = false


    override fun getEmptyLayout(): View {

        // The refresh layout is what this fragment returns as its empty layout.
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu_person
    }

    /**
     * The first request starts only after super.onCreateView and initRootLayout have run, and its
     * callbacks read mView.srl.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()

        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<ChangjianwentiBean>(R.layout.item_changjianwenti, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {

                return MyViewHolder(view)
            }

            // Arrow rotation and body visibility are derived entirely from isZhankai using
            // zero-duration animations. A recycled holder therefore snaps to this item's state
            // instead of keeping the previous item's rotation.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]

                    holder.wenti_biaoti_text.text = info.problem

                    if (info.isZhankai) {
                        ViewAnimator.animate(holder.zhankai_img)
                                .rotation(0f, 180f)
                                .duration(0)
                                .start()
                        holder.wenti_content.visibility = View.VISIBLE
                    } else {
                        ViewAnimator.animate(holder.zhankai_img)
                                .rotation(0f)
                                .duration(0)
                                .start()
                        holder.wenti_content.visibility = View.GONE
                    }

                    // Join all answers, one per line
                    var str=""
                    if (info.answer!=null){
                        for (item in info.answer){
                            // A newline is added only once str is non-empty. For answers "A" and
                            // "B" the text becomes "A\nB", but if the first answer is empty the
                            // second is appended with no leading newline.
                            if (TextUtils.isEmpty(str)){
                                str+=item.answer
                            }else{
                                str+= "\n${item.answer}"
                            }
                        }
                    }
                    // A null answer list leaves the body text empty.
                    holder.wenti_content.text=str
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)

            }

            override fun onItemClickListener(position: Int) {

            }

            // Flips the bean's flag and animates the arrow over 200 ms. notifyDataSetChanged then
            // rebinds every row from its flag, which is what shows or hides the body.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
                if (holder is MyViewHolder) {
                    val info = mList[position]

                    if (info.isZhankai) {
                        info.isZhankai = false
                        ViewAnimator.animate(holder.zhankai_img)
                                .rotation(0f)
                                .duration(200)
                                .start()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        info.isZhankai = true
                        ViewAnimator.animate(holder.zhankai_img)
                                .rotation(0f, 180f)
                                .duration(200)
                                .start()
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        mView.recycler_view.layoutManager = manager
        //解决闪烁
        mView.recycler_view.itemAnimator.apply {
            // Needed because every expand or collapse goes through notifyDataSetChanged, so each
            // toggle counts as a change for all visible rows.
            changeDuration = 0
        }
        mView.recycler_view.adapter = mAdapter

        mView.srl.setOnRefreshListener {
            // Pull-to-refresh requests with isFirst true, so the response replaces mList.
            // Load-more passes false, so its response is appended.
            pageNum = 1
            requestHistoryList(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestHistoryList(false)
        }
        // Returning false from both reports the content as never at its top or bottom edge, so
        // drag gestures do not start a refresh or load-more from the list.
        mView.srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {

                return false
            }
        })

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
        // Loading stays visible until the callback calls showContentView.
        showLoading()
        requestHistoryList(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestHistoryList(true)
    }

    /**
     * Only resets local state and the adapter; no request is started.
     */
    fun clear() {
        pageNum = 1
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 请求列表
     */
    private fun requestHistoryList(isFirst: Boolean) {

        // context!! throws if the fragment is detached. The subscription is added to the container
        // returned by addSub().
        context!!.addSub().add(
                HttpClient.create()
                        .changjianWenti()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<List<ChangjianwentiBean>>(context!!, this) {

                            override fun next(t: BaseResponse<List<ChangjianwentiBean>>) {
                                showContentView()
                                (t.data as MutableList<ChangjianwentiBean>?)?.let {

                                    // The cast result is null when data is null, and then only the
                                    // run branch executes, closing refresh and load-more.
                                    // Otherwise load-more stays enabled while isLastPage is false.
                                    getMView().srl.setEnableLoadmore(if (!isLastPage) true else false)

                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()

                                    // A first load, refresh or retry drops the old rows before
                                    // adding the new ones.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    mList.addAll(it)
                                    mAdapter.notifyDataSetChanged()

                                    // An empty list after the merge, for example a refresh
                                    // returning no entries, marks the last page, disables
                                    // load-more and shows the no-data view.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        getMView().srl.setEnableLoadmore(if (!isLastPage) true else false)
                                        setNoDataView()
                                    }
                                } ?: run {
                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false marks the load-more and refresh as failed rather
                                // than completed.
                                mView.srl.finishLoadmore(false)
                                mView.srl.finishRefresh(false)
                            }
                        })
        )
    }


    /**
     * Each lookup is a hard cast, so item_changjianwenti must contain all four ids with these view
     * types or holder construction throws.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var no_more_data_tip = view.findViewById(R.id.no_more_data_tip) as TextView

        var wenti_biaoti_text = view.findViewById(R.id.wenti_biaoti_text) as TextView

        var zhankai_img = view.findViewById(R.id.zhankai_img) as ImageView

        var wenti_content = view.findViewById(R.id.wenti_content) as TextView
    }


}
