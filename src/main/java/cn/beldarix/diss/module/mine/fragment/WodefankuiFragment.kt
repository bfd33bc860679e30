/*
 * Loads the current user's WodeyijianBean records through HttpClient2.wodefankui and lists them in
 * a RecyclerView, one row each with feedback text, creation time and an optional image grid.
 * onCreateView runs the base setup, then initRootLayout, then initData, which shows loading and
 * sends the request. initView builds the adapter over mList, the list that both the fragment and
 * the adapter use. Each successful response replaces mList's contents and notifies the adapter.
 * The retry, bottom-refresh, refresh and load-more paths all send the same request again.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.WodeyijianBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.widget.MyNineGridView
import cn.beldarix.diss.widget.MyNineGridViewClickAdapter

import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.fragment_guanzhu_person.view.*

import rx.android.schedulers.AndroidSchedulers

class WodefankuiFragment:BaseFragment(){
    companion object {
        fun newInstance(): WodefankuiFragment {
            return WodefankuiFragment()
        }
    }
    /**
     * Assigned only in initView, so calling clear() before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter:BaseRecyclerAdapter<WodeyijianBean>
    /**
     * This is the same instance passed to the adapter, so rows change only when this list is
     * changed and the adapter is then notified.
     */
    val mList = ArrayList<WodeyijianBean>()
    /**
     * Hands the srl refresh container to BaseFragment as its empty-layout view.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()){
            requestWodefankui()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu_person
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // initData comes last, after the base and root layout setup, because its request callbacks
        // use mView.srl.
        initRootLayout()
        initData()
        return mView
    }
    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<WodeyijianBean>(R.layout.item_wodefankui, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]
                    holder.fankui_content.text = info.feedback
                    holder.time_text_fankui.text = info.createTime
                    // Rows are recycled, so visibility is set on both branches. Otherwise a row
                    // with no url could still show the previous item's images.
                    if (TextUtils.isEmpty(info.url)) {
                        holder.grid_view9.visibility = View.GONE
                    } else {
                        holder.grid_view9.visibility = View.VISIBLE
                        val imgList = ArrayList<ImageInfo>()
                        val url = info.url
                        // For example, "a.jpg,b.jpg" gives two ImageInfo entries, each using the
                        // same string for both its thumbnail and big image.
                        val listPicture = url.split(",")
                        for (picture in listPicture) {
                            val infoImage = ImageInfo()
                            infoImage.thumbnailUrl = picture
                            infoImage.bigImageUrl = picture
                            imgList.add(infoImage)
                        }
                        // A fresh grid adapter is built on every bind and holds only this row's
                        // images.
                        val adapter1: MyNineGridViewClickAdapter = object : MyNineGridViewClickAdapter(context, imgList) {

                        }
                        holder.grid_view9.setAdapter(adapter1)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {

            }
        })
        mView.recycler_view.layoutManager = manager
        // A zero change duration turns off the change animation when notifyDataSetChanged redraws
        // the rows.
        mView.recycler_view.itemAnimator.changeDuration = 0
        mView.recycler_view.adapter = mAdapter
        // Pull-to-refresh and load-more gestures are disabled
        mView.srl.setScrollBoundaryDecider(object :ScrollBoundaryDecider{
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }
        })
        // Refresh and load-more both reload the whole list and replace it, so load-more does not
        // add a further page.
        mView.srl.setOnRefreshListener {
            requestWodefankui()
        }
        mView.srl.setOnLoadmoreListener {
            requestWodefankui()
        }

    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
    private fun initData() {
        showLoading()
        requestWodefankui()
    }
    override fun retry() {
        super.retry()
        requestWodefankui()
    }
    fun clear(){
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }
    private fun requestWodefankui() {
        // The request is tied to context.userID. Results are observed on the main thread because
        // next() updates views and the adapter.
        context.addSub().add(HttpClient2.create().wodefankui(context.userID).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<WodeyijianBean>>(context,this){
                    override fun next(t: BaseResponse<MutableList<WodeyijianBean>>) {
                        showContentView()
                        // The cast is unchecked. Null data leaves the list as it was and only
                        // finishes the refresh indicators.
                        val data = t.data as List<WodeyijianBean>?
                        if (data != null){
                            // Both indicators are finished whichever gesture started the request.
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                            // Clearing before addAll makes the response replace the list instead
                            // of adding to it, so duplicates do not build up across reloads.
                            mList.clear()
                            mList.addAll(data)
                            mAdapter.notifyDataSetChanged()
                            // An empty response leaves mList empty and switches to the no-data
                            // view.
                            if (mList.size == 0){
                                setNoDataView()
                            }
                        }else{
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false finishes both indicators and marks the refresh or load as
                        // failed.
                        mView.srl.finishLoadmore(false)
                        mView.srl.finishRefresh(false)
                    }
                }))
    }
    class MyViewHolder(view: View):RecyclerView.ViewHolder(view){
        /**
         * The views are looked up once per holder and reused for every item bound to it.
         */
        var grid_view9: MyNineGridView = view.findViewById(R.id.grid_view9)
        var no_more_data_tip: TextView = view.findViewById(R.id.no_more_data_tip)
        var fankui_content: TextView = view.findViewById(R.id.fankui_content)
        var time_text_fankui: TextView = view.findViewById(R.id.time_text_fankui)
        init {
            // Small-photo mode is set once in init, so it applies to every row's grid.
            grid_view9.setIsSmallPhoto(true)
        }

    }

}
