/*
 * Shows a detail page for one guijiId: a collapsing header with picture, title and label, a paged
 * timeline of entries, a five-column grid of subscriber avatars, and a subscribe toggle. onCreate
 * reads the intent extras, then initView sets up the bars, the refresh layout, both adapters and
 * the header sizing, and finally calls initData for the first request. requestGuijiDetail fetches
 * page pageNum; a first-page response replaces the timeline and avatar grid, later pages append.
 * pageNum is shared by the refresh, load-more and retry paths and only advances after a successful
 * page. Toggling the subscription updates counts locally and, when the page was opened with
 * KEY_INFO and KEY_POSITION, posts a DongtaiEvent2 through EventBus.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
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
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.GuijiDetailInfoBean
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.MyImagePreviewActivity

import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_guiji_detail2.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class GuijiDetailActivity2 : BaseActivity() {
    companion object {
        /**
         * Intent extra keys read in onCreate; the first four must all be present together, as must
         * KEY_INFO and KEY_POSITION.
         */
        val KEY_TITLE = "titleKey"
        val KEY_TITLE_LABEL = "titleKeyLabel"
        val KEY_ID = "guijiId"
        val KEY_PIC = "picture"
        val KEY_POSITION = "keyposition"
        val KEY_INFO = "keyinfo"
    }
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guiji_detail2
    }

    override fun initView() {
        // The status bar height is only measured on API 19 and above; below that it stays 0, so
        // the title bar gets no top offset.
        var statusHeight: Int = 0
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = AppUtil.getStatusBar(getContext())
        }
        var i = statusHeight
        // Posted so the margin is applied after title_layout has layout params from its parent,
        // pushing the bar below the transparent status bar.
        title_layout.post {
            val layoutParams = title_layout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, i, 0, 0)
            title_layout.layoutParams = layoutParams
        }
        // Reads the theme's action bar height in pixels; the TypedArray is recycled right after
        // reading.
        val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionbar = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()

        immersionBar.statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.black).init()

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The bar switches once the remaining collapse distance is no more than status bar
                // plus action bar height. Example: totalScrollRange 600, i 60, actionbar 140
                // switches when |verticalOffset| reaches 400; below that the bar stays transparent
                // with white icons.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= i + actionbar) {
                    title_text.visibility = View.VISIBLE
                    view_line_title_bot.visibility = View.VISIBLE
                    title_layout.setBackgroundColor(resources.getColor(R.color.white))
                    back.setImageResource(R.drawable.ic_back)
                    more_img.setImageResource(R.drawable.ic_more_title)
                    immersionBar.statusBarDarkFont(true, 0.2f)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.white)
                            .init()
                } else {
                    immersionBar.statusBarDarkFont(false)
                            .transparentStatusBar()
                            .fitsSystemWindows(false)
                            .navigationBarColor(R.color.black).init()
                    title_text.visibility = View.INVISIBLE
                    view_line_title_bot.visibility = View.INVISIBLE
                    title_layout.setBackgroundColor(resources.getColor(R.color.transparent))
                    back.setImageResource(R.drawable.ic_back_white)
                    more_img.setImageResource(R.drawable.ic_more_title_white)
                }
            }
        })

        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider{
            // Loading more is allowed when the scroll view cannot scroll or sits at its bottom
            override fun canLoadmore(content: View?): Boolean {
                return if (nest_scroll_view.canScrollVertically(0)) {
                    val scrollY = nest_scroll_view.scrollY
                    val childAt = nest_scroll_view.getChildAt(0)
                    val measuredHeight = childAt.measuredHeight
                    // Bottom is reached when scrollY equals child height minus view height plus
                    // both paddings. Example: child 2000, view 800, no padding means load-more
                    // only at scrollY 1200.
                    scrollY == measuredHeight - nest_scroll_view.measuredHeight +
                            nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop
                } else true

            }

            // Pull-down refresh is refused at every scroll position, so the top of the page never
            // starts a refresh gesture.
            override fun canRefresh(content: View?): Boolean {
                return false
            }


        })

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resets paging before reloading the first page.
                pageNum = 1
                requestGuijiDetail(true)
            }

        })

        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(it: RefreshLayout) {
                // Requests whatever pageNum currently holds, which the previous successful
                // response already advanced.
                requestGuijiDetail(false)
            }
        })
        mAdapter = initRecyclerAdapter(mList)
        val mLayoutManager = LinearLayoutManager(getContext())
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Nested scrolling is turned off so both lists scroll with nest_scroll_view instead of on
        // their own.
        recycler_view_shijian.isNestedScrollingEnabled = false
        recycler_view_shijian.layoutManager = mLayoutManager
        recycler_view_shijian.itemAnimator.changeDuration = 0
        recycler_view_shijian.adapter = mAdapter

        mAdapterPerson = initRecyclerAdapterPerson(mListPerson)
        // Five avatars per row.
        val mLayoutPerson = GridLayoutManager(getContext(), 5)
        mLayoutPerson.orientation = LinearLayoutManager.VERTICAL
        recycler_view_person_dingyue.isNestedScrollingEnabled = false
        recycler_view_person_dingyue.layoutManager = mLayoutPerson
        recycler_view_person_dingyue.itemAnimator.changeDuration = 0
        recycler_view_person_dingyue.adapter = mAdapterPerson

        title_text.text = title
        biaoqian_title.text = title
        biaoqian_content.text = title_label
        // Runs after layout so the label's real height is known. Half of it is added to
        // layout_top's height and to guanzhu_text's bottom margin. Example: height 200px and
        // dp2px(300f) = 900 give a 1000px header and a 100px + dp2px(12f) margin.
        biaoqian_content.post{
            val height = biaoqian_content.height
            LogUtil.show(height.toString(),"height")
            val paramsTop = layout_top.layoutParams
            paramsTop.height = height / 2 + StringUtil.dp2px(300f)
            layout_top.layoutParams = paramsTop
            val layoutParams = guanzhu_text.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0,0,0,height / 2 + StringUtil.dp2px(12f))
            guanzhu_text.layoutParams = layoutParams
        }
        // With a picture, tapping it opens MyImagePreviewActivity; without one, a placeholder is
        // shown and no click handler is set.
        if (!TextUtils.isEmpty(picture)) {
            image_photo.setImageURL(picture)
            image_photo.setOnClickListener{
                val list = ArrayList<ImageInfo>()
                val info = ImageInfo()
                info.bigImageUrl = picture
                info.thumbnailUrl = picture
                info.imageViewWidth = image_photo.width
                info.imageViewHeight = image_photo.height
                val location = IntArray(2)
                image_photo.getLocationInWindow(location)
                info.imageViewX = location[0]
                // The Y position is taken relative to the window and reduced by the status bar
                // height before being handed to the preview.
                info.imageViewY = location[1] -AppUtil.getStatusBar(getContext())
                list.add(info)
                val intent = Intent(getContext(), MyImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("IMAGE_INFO",list)
                bundle.putInt("CURRENT_ITEM",0)
                intent.putExtras(bundle)
                intent.putExtra("STATUS_BAR_COLOR_FONT", true)
                getContext().startActivity(intent)
                // Passing 0, 0 turns off the default activity transition so the preview can
                // animate from the recorded view bounds.
                overridePendingTransition(0, 0)
            }
        } else {
            image_photo.setImageURL(R.drawable.default_placeholder)
        }
        initData()
    }

    /**
     * Filled from intent extras in onCreate; the defaults ("" and 0) remain when the extras are
     * absent.
     */
    private var title: String = ""
    private var title_label: String = ""
    private var picture: String = ""
    private var guijiId: Int = 0
    /**
     * Tracks whether the last response reported the final page; it drives srl.isEnableLoadmore.
     */
    private var isLastPage = false

    /**
     * Present only when opened with KEY_INFO and KEY_POSITION; subscribe toggles are mirrored into
     * it and broadcast with position.
     */
    private var infoArticle: ArticleDetailMainBean.GuiListBean? = null
    private var position: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four extras are required; if any one is missing, none are read and guijiId stays 0.
        if (intent.hasExtra(KEY_TITLE) &&
                intent.hasExtra(KEY_ID)&&intent.hasExtra(KEY_PIC)&&intent.hasExtra(KEY_TITLE_LABEL)) {
            title = intent.getStringExtra(KEY_TITLE)
            title_label = intent.getStringExtra(KEY_TITLE_LABEL)
            guijiId = intent.getIntExtra(KEY_ID,0)
            picture = intent.getStringExtra(KEY_PIC)
        }
        if (intent.hasExtra(KEY_INFO) && intent.hasExtra(KEY_POSITION)) {
            infoArticle = intent.getSerializableExtra(KEY_INFO) as ArticleDetailMainBean.GuiListBean
            position = intent.getIntExtra(KEY_POSITION,0)
        }
        initView()
    }

    private fun initData() {
        // Shows the loading state, then requests page 1 as a first load so the lists are replaced.
        showLoading()
        pageNum = 1
        requestGuijiDetail(true)
    }

    /**
     * Retry restarts from page 1 after the base class handles its own retry work.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestGuijiDetail(true)
    }

    /**
     * Holds the views of one item_shijianjinz timeline row.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var shijianjz_img: ImageView = view.findViewById(R.id.shijianjz_img)
        var time_year_tip: TextView = view.findViewById(R.id.time_year_tip)
        var title_shijianjinz: TextView = view.findViewById(R.id.title_shijianjinz)
        var shijianzhou_layout: LinearLayout = view.findViewById(R.id.shijianzhou_layout)
        var time_shijianjinz: TextView = view.findViewById(R.id.time_shijianjinz)
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<GuijiDetailInfoBean.PageInfosBean.ListBean>
    /**
     * Next page number to request; starts at 1 and grows by one per successful page.
     */
    var pageNum = 1
    /**
     * The same list instance is passed to the timeline adapter, so mutating mList and calling
     * notifyDataSetChanged updates the rows.
     */
    val mList = ArrayList<GuijiDetailInfoBean.PageInfosBean.ListBean>()
    private lateinit var mAdapterPerson: BaseRecyclerAdapter<GuijiDetailInfoBean.SubscribeGuiJiBean>
    val mListPerson = ArrayList<GuijiDetailInfoBean.SubscribeGuiJiBean>()
    /**
     * Builds an anonymous adapter over list, attaches the click handler inside the with block and
     * returns it.
     */
    private fun initRecyclerAdapter(list: ArrayList<GuijiDetailInfoBean.PageInfosBean.ListBean>)
            : BaseRecyclerAdapter<GuijiDetailInfoBean.PageInfosBean.ListBean> {
        with(object : BaseRecyclerAdapter<GuijiDetailInfoBean.PageInfosBean.ListBean>
         (R.layout.item_shijianjinz, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = list[position]
                    holder.title_shijianjinz.text = info.title
                    // When createTime contains 年, the text after it becomes the row time and the
                    // part up to and including 年 becomes the group header. Example: "2019年05-01"
                    // shows "05-01" with header "2019年".
                    if (info.createTime.contains("年")) {
                        holder.time_shijianjinz.text = info.createTime
                                .substring(info.createTime.indexOf("年")+1)
                        holder.time_shijianjinz.visibility = View.VISIBLE
                        // The first row always shows its header; later rows show it only when
                        // their prefix differs from the previous row's.
                        if (position == 0) {
                            holder.time_year_tip.visibility = View.VISIBLE
                        } else {
                            val infoLast = mList.get(position - 1)
                            val str = info.createTime.substring(0,info.createTime.indexOf("年")+1)
                            // If the previous entry has no 年, indexOf returns -1 and substring(0,
                            // 0) yields "", which never equals a real prefix, so the header is
                            // shown.
                            val strLast = infoLast.createTime.substring(0,infoLast.createTime.indexOf("年")+1)
                            if (str == strLast) {
                                holder.time_year_tip.visibility = View.GONE
                            } else {
                                holder.time_year_tip.visibility = View.VISIBLE
                            }
                        }
                        holder.time_year_tip.text = info.createTime.substring(0,info.createTime.indexOf("年")+1)
                    } else {
                        holder.time_shijianjinz.visibility = View.GONE
                        holder.time_year_tip.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(info.picture)) {
                        holder.shijianjz_img.visibility = View.GONE
                    } else {
                        holder.shijianjz_img.visibility = View.VISIBLE
                        val pic = info.picture
                        // picture may hold several comma-separated URLs; only the first is
                        // displayed.
                        val picList = pic.split(",")
                        holder.shijianjz_img.setImageURLRound(picList[0])

                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

        }) {
            // Tapping a row opens WenzhangDetailActivity with that entry's id.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int) {
                    startActivity(Intent(getContext(), WenzhangDetailActivity::class.java)
                            .putExtra(WenzhangDetailActivity.KEY,list[position].id))
                }
            })
            return this
        }
    }

    /**
     * Holds the avatar view of one item_dingyue_person cell.
     */
    class MyViewHolderPerson(view: View) : RecyclerView.ViewHolder(view) {
        var image_person_dingyue: ImageView = view.findViewById<CircleImageView>(R.id.image_person_dingyue)
    }

    private fun initRecyclerAdapterPerson(list: ArrayList<GuijiDetailInfoBean.SubscribeGuiJiBean>)
            : BaseRecyclerAdapter<GuijiDetailInfoBean.SubscribeGuiJiBean> {
        with(object : BaseRecyclerAdapter<GuijiDetailInfoBean.SubscribeGuiJiBean>
             (R.layout.item_dingyue_person, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolderPerson) {
                    val info = list[position]
                    holder.image_person_dingyue.setCircleImageUrl(info.headIcon)
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolderPerson(view)
            }

        }) {
            // Opens the subscriber's profile; KEY_OWN is true when that userId equals the current
            // user's.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int) {
                    val info = list.get(position)
                    startActivity(Intent(getContext(), PersonDetailActivity::class.java)
                            .putExtra(PersonDetailActivity.KEY, info.userId)
                            .putExtra(PersonDetailActivity.KEY_OWN,info.userId == getUserID()))
                }
            })
            return this
        }
    }


    /**
     * isFirst forces page 1 and makes the response replace both lists; otherwise the page at
     * pageNum is appended.
     */
    private fun requestGuijiDetail(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The call is added to the context's subscription holder and its result is handled on the
        // main thread.
        getContext().addSub().add(HttpClient2.create().guijiDetail(guijiId, getUserID(), pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GuijiDetailInfoBean>(getContext(), this@GuijiDetailActivity2) {
                    override fun next(t: BaseResponse<GuijiDetailInfoBean>) {
                        showContentView()
                        // A null data payload only ends the refresh and load-more spinners; the
                        // lists stay unchanged.
                        if (t.data != null) {
                            val data = t.data!!
                            guanzhunum_text.text = "${data.careCount}人订阅了该轨迹"
                            // Any nonzero isCare counts as subscribed.
                            guanzhu_text.isSelected = (data.isCare != 0)
                            if (guanzhu_text.isSelected) {
                                guanzhu_text.text = "已订阅"
                            } else {
                                guanzhu_text.text = "订阅"
                            }
                            // Re-assigned on every response, so the listener always works on the
                            // most recent data object.
                            guanzhu_text.setOnClickListener {
                                if (guanzhu_text.isSelected) {
                                    // Count and flag are flipped locally before
                                    // requestGuanzhuGuiji is called with the id and the button.
                                    data.careCount--
                                    data.isCare = 0
                                } else {
                                    data.careCount++
                                    data.isCare = 1
                                }
                                guanzhunum_text.text = "${data.careCount}人订阅"
                                requestGuanzhuGuiji(guijiId, guanzhu_text)
                                // Only when launched with KEY_INFO and KEY_POSITION: copies the
                                // new count and state into infoArticle and posts them with
                                // position and TYPE_WENZHANG_GUIJI.
                                if (infoArticle != null) {
                                    infoArticle!!.number = data.careCount
                                    infoArticle!!.isSubscribe =  data.isCare
                                    val eventBus = DongtaiEvent2()
                                    eventBus.position = position
                                    eventBus.infoArticleGuiji = infoArticle!!
                                    eventBus.type = Constant.TYPE_WENZHANG_GUIJI
                                    EventBus.getDefault().post(eventBus)
                                }
                            }

                            val info = data.pageInfos
                            if (info != null) {
                                // pageNum only advances when pageInfos is present. Example: the
                                // first load asks for 1 and leaves 2, so the next load-more asks
                                // for 2.
                                pageNum++
                                isLastPage = info.isIsLastPage
                                // Load-more is disabled once the last page arrives; both spinners
                                // are finished before the list changes.
                                srl.isEnableLoadmore = !isLastPage
                                srl.finishLoadmore()
                                srl.finishRefresh()
                                if (isFirst) {
                                    mList.clear()
                                }
                                mList.addAll(info.list)
                                mAdapter.notifyDataSetChanged()

                                // An empty list after merging ends paging and shows the no-data
                                // view.
                                if (mList.size == 0) {
                                    isLastPage = true
                                    srl.isEnableLoadmore = !isLastPage
                                    setNoDataView()
                                }
                            }
                            // Subscribers come only from first-page responses; a null
                            // subscribeGuiJi leaves the current grid as it is.
                            if (isFirst) {
                                val infoPerson = data.subscribeGuiJi
                                if (infoPerson != null) {
                                    mListPerson.clear()
                                    mListPerson.addAll(infoPerson)
                                    mAdapterPerson.notifyDataSetChanged()

                                }
                            }
                        } else {
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    // After the base handling, both spinners end with the failure flag.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }
}
