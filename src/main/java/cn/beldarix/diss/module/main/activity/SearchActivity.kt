/*
 * Runs a search screen: an edit box whose text decides whether the user sees the history and
 * hot-search panel, a live suggestion list fetched on each text change, or a tabbed pager of three
 * result fragments. initView wires every listener, the three RecyclerView adapters over their
 * backing lists, both popups and the pager, then loads stored history and hot searches. Submitting
 * from the keyboard, or tapping a history, hot or suggestion row, all lead to search, which hides
 * suggestions, shows the tabs and hands the edit box text to each fragment before refreshing it.
 * History rows live both in mListHistory and in SearchHistoryInfoDao, and each insert or delete
 * changes both so list positions and stored ids stay aligned.
 */
package cn.beldarix.diss.module.main.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.KuaisuSousuoBean
import cn.beldarix.diss.bean.SearchHistoryBean
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.main.fragment.SearchBaoliaoFragment
import cn.beldarix.diss.module.main.fragment.SearchPersonFragment
import cn.beldarix.diss.module.main.fragment.SearchZixunFragment
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.module.mine.dao.SearchHistoryInfoDao
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_search.*

import rx.android.schedulers.AndroidSchedulers

class SearchActivity : BaseActivity() {

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mAdapterHistory: BaseRecyclerAdapter<SearchHistoryBean>
    private lateinit var mAdapterReSou: BaseRecyclerAdapter<MainPageBean.HotBean>
    private lateinit var mAdapterSousuo: BaseRecyclerAdapter<KuaisuSousuoBean>
    private lateinit var infoDao: SearchHistoryInfoDao
    private val appUtil = AppUtil()
    /**
     * The three lists are the adapters' own backing lists, so every change here must be followed
     * by the matching notify call on that adapter.
     */
    private val mListHistory = ArrayList<SearchHistoryBean>()
    private val mListReSou = ArrayList<MainPageBean.HotBean>()
    private val mListSousuo = ArrayList<KuaisuSousuoBean>()

    /**
     * Assigned only when clear_history_img is tapped; the popup's cancel and confirm handlers can
     * run only after that, so the lateinit is set by then.
     */
    private lateinit var popupWindowClear: PopupWindow
    private lateinit var popupWindowFenLei: PopupWindow
    /**
     * Last non-empty text from the edit box; requestSousuoList reads it when it builds the
     * request.
     */
    private var keyword: String = ""
    private val mList = ArrayList<BaseFragment>()
    /**
     * Comes from the launching intent and is used only as the edit box hint, never as a query.
     */
    private var keywordHot: String = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }


    companion object {

        /**
         * Cap on stored history rows; it is a Long so it can be compared directly with
         * infoDao.totalCount.
         */
        val MAX_NUM = 10L
        val KEY = "keyword"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onResume() {
        super.onResume()
        // Focus waits for the first layout pass after resume; the listener removes itself first,
        // so it runs once per onResume.
        search_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                search_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                search_edit.isFocusable = true
                search_edit.isFocusableInTouchMode = true
                search_edit.requestFocus()
                // The soft keyboard is shown 200 ms after focus is requested rather than in the
                // same layout callback.
                search_edit.postDelayed(object : Runnable {
                    override fun run() {
                        showSoft(search_edit)
                    }
                }, 200)
            }
        })
    }

    override fun initView() {

        // Only a non-empty extra replaces the layout's hint.
        if (!keywordHot.isNullOrEmpty()) {
            search_edit.hint = keywordHot
        }
        infoDao = SearchHistoryInfoDao(context, SearchHistoryBean::class.java)
        appUtil.setIsDrawableLeft(true)
        appUtil.setRightResource(R.drawable.ic_delete_search)
        appUtil.setEditText(context, search_edit)
        // When the box regains focus while holding text, the suggestion panel is shown again for
        // that text and a fresh suggestion request is sent; losing focus changes nothing.
        appUtil.setOnHasFocusLis(object : AppUtil.onHasFocusListener {
            override fun isFocus(hasFocus: Boolean) {
                val key = search_edit.text.toString()
                if (!TextUtils.isEmpty(key) && hasFocus) {
                    //获取焦点，有文字
                    fenlei_text.visibility = View.GONE
                    sousuo_parent_layout.visibility = View.VISIBLE
                    tab_parent_layout.visibility = View.GONE
                    recycler_view_sousuo.visibility = View.VISIBLE
                    history_resou_layout.visibility = View.INVISIBLE
                    keyword = key
                    requestSousuoList()
                }
            }

            // Runs on every text change: any text switches the panel away from the result tabs,
            // and emptying the box clears suggestions and brings the history and hot panel back.
            override fun keyword(keyword: String?) {
                //输入内容改变的时候
                sousuo_parent_layout.visibility = View.VISIBLE
                tab_parent_layout.visibility = View.GONE
                if (!TextUtils.isEmpty(keyword)) {
                    //有文字
                    recycler_view_sousuo.visibility = View.VISIBLE
                    history_resou_layout.visibility = View.INVISIBLE
                    // TextUtils.isEmpty returns true for null, so keyword is non-null here and the
                    // !! cannot throw.
                    this@SearchActivity.keyword = keyword!!
                    requestSousuoList()

                } else {
                    mListSousuo.clear()
                    mAdapterSousuo.notifyDataSetChanged()
                    recycler_view_sousuo.visibility = View.INVISIBLE
                    history_resou_layout.visibility = View.VISIBLE
                }
            }

            override fun isHasText(isHasText: Boolean) {
                if (isHasText) {
                    fenlei_text.visibility = View.GONE
                }
            }
        })
        // Only the keyboard's search action is handled; other actions fall through to the false
        // return.
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(this@SearchActivity)
                    val key = search_edit.text.toString()
                    if (!TextUtils.isEmpty(key)) {
                        search(key)
                        // A key already in history stops here, after search has run, so the
                        // existing row keeps its place and nothing is stored twice.
                        for (item in mListHistory) {
                            if (key == item.keyword) {
                                return false
                            }
                        }
                        // With exactly 10 stored rows, the row at index 9 is removed from the DAO,
                        // the list and the adapter before the new one is added, so the count stays
                        // at 10.
                        if (infoDao.totalCount == MAX_NUM) {
                            //历史记录数目已经达到最大值，删除最后一条
                            infoDao.deleteById(mListHistory[MAX_NUM.toInt() - 1].id!!)
                            mListHistory.removeAt(MAX_NUM.toInt() - 1)
                            mAdapterHistory.notifyItemRemoved(MAX_NUM.toInt() - 1)
                        }
                        val bean = SearchHistoryBean()
                        bean.keyword = key
                        bean.time = StringUtil.toTime(System.currentTimeMillis())
                        infoDao.insert(bean)
                        // Newest entries go to the top, and the list scrolls there so the new row
                        // is visible.
                        mListHistory.add(0, bean)
                        mAdapterHistory.notifyItemInserted(0)
                        recycler_view.scrollToPosition(0)
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false
            }
        })
        cancel_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
                AppUtil.hideInput(this@SearchActivity)
            }
        })
        // The clear-history content view is inflated once and reused by every popup built from it.
        val view = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
        val content_text = view.findViewById<TextView>(R.id.message_text_history)
        content_text.text = "是否清除历史记录？"
        view.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowClear.dismiss()
            }
        })
        // Confirm empties the visible list and the stored rows together.
        view.findViewById<TextView>(R.id.popup_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowClear.dismiss()
                mListHistory.clear()
                mAdapterHistory.notifyDataSetChanged()
                infoDao.deleteAll()
            }
        })
        clear_history_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new PopupWindow is built on each tap over the same content view.
                popupWindowClear = showPopupWindow(true, view, view.findViewById<LinearLayout>(R.id.popup_content_layout))
            }
        })
        // Each category option closes the popup and writes its label into fenlei_text; in this
        // file the label only changes what is shown.
        val view_fenlei = LayoutInflater.from(context).inflate(R.layout.popup_fenlei, null)
        view_fenlei.findViewById<TextView>(R.id.zonghe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "综合"
            }
        })
        view_fenlei.findViewById<TextView>(R.id.yonghu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "用户"
            }
        })
        view_fenlei.findViewById<TextView>(R.id.huati).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "话题"
            }
        })
        view_fenlei.findViewById<TextView>(R.id.tuji).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "图集"
            }
        })
        view_fenlei.findViewById<TextView>(R.id.jiehuo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "解惑"
            }
        })
        view_fenlei.findViewById<TextView>(R.id.zixun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindowFenLei.dismiss()
                fenlei_text.text = "资讯"
            }
        })
        fenlei_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Underlines run before the popup opens, so the marked option matches the current
                // label.
                setBottomLine(view_fenlei, fenlei_text.text.toString())
                popupWindowFenLei = showPopupFenlei(true, view_fenlei)
            }
        })
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapterHistory = object : BaseRecyclerAdapter<SearchHistoryBean>(R.layout.item_history, mListHistory) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                myHolder.history_text.text = mListHistory[position].keyword
                myHolder.delete_img.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition is read at click time because rows shift after earlier
                        // removals; NO_POSITION means the holder is no longer bound to a row.
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return
                        // The id is required here: the stored row is deleted by id before the same
                        // index is dropped from the list.
                        infoDao.deleteById(mListHistory[pos].id!!)
                        mListHistory.removeAt(pos)
                        mAdapterHistory.notifyItemRemoved(pos)
                    }
                })
            }
        }

        mAdapterHistory.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // The box is filled and the caret moved to the end before search, because search
                // reads the box text.
                val keyword = mListHistory[position].keyword
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                search(keyword)
            }
        })
        recycler_view.layoutManager = manager
        // A change duration of 0 turns off the change animation for this list; the hot and
        // suggestion lists do the same.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapterHistory
        // Hot searches are laid out in two columns.
        val manager1 = GridLayoutManager(context, 2)
        manager1.orientation = GridLayoutManager.VERTICAL
        mAdapterReSou = object : BaseRecyclerAdapter<MainPageBean.HotBean>(R.layout.item_resou, mListReSou) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return ResouViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as ResouViewHolder
                val info = mListReSou[position]
                myHolder.resou_text.text = info.searchWord
                // Ranks are shown 1-based: index 0, 1 and 2 each get their own badge, and later
                // rows share the gray one, so the row at index 3 shows "4" on a gray badge.
                myHolder.position_text.text = "${position + 1}"
                if (position == 0) {
                    myHolder.position_layout.setBackgroundResource(R.drawable.ic_first_resou)
                } else if (position == 1) {
                    myHolder.position_layout.setBackgroundResource(R.drawable.ic_second_resou)
                } else if (position == 2) {
                    myHolder.position_layout.setBackgroundResource(R.drawable.ic_second_third)
                } else {
                    myHolder.position_layout.setBackgroundResource(R.drawable.ic_gray_resou)
                }
            }
        }
        mAdapterReSou.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val keyword = mListReSou[position]
                search_edit.setText(keyword.searchWord)
                search_edit.setSelection(keyword.searchWord.length)
                search(keyword.searchWord)
            }
        })
        recycler_view_resou.layoutManager = manager1
        recycler_view_resou.itemAnimator.changeDuration = 0
        recycler_view_resou.adapter = mAdapterReSou
        val manager2 = LinearLayoutManager(context)
        manager2.orientation = LinearLayoutManager.VERTICAL
        // Each suggestion title is rendered through appUtil.putstr together with the current box
        // text; when the box is empty the holder's text is left as it was.
        mAdapterSousuo = object : BaseRecyclerAdapter<KuaisuSousuoBean>(R.layout.item_sousuo, mListSousuo) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return SouSuoViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as SouSuoViewHolder
                val info = mListSousuo[position]
                val key = search_edit.text.toString()
                if (!TextUtils.isEmpty(key)) {
                    // The text comes from the edit box at bind time, not from the keyword field.
                    myHolder.searching_text.text = appUtil.putstr(context, key, info.title)
                }
            }
        }
        mAdapterSousuo.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Choosing a suggestion replaces the box text with the full title and searches for
                // it.
                val title = mListSousuo[position].title
                search_edit.setText(title)
                search_edit.setSelection(title.length)
                search(title)
            }
        })
        recycler_view_sousuo.layoutManager = manager2
        recycler_view_sousuo.itemAnimator.changeDuration = 0
        recycler_view_sousuo.adapter = mAdapterSousuo

        initViewpager()
        initData()
    }

    /**
     * The fragment order is fixed: search casts mList entries by index, so index 0, 1 and 2 must
     * stay the articles, tips and users fragments.
     */
    private fun initViewpager() {
        mList.add(SearchZixunFragment.newInstance())
        mList.add(SearchBaoliaoFragment.newInstance())
        mList.add(SearchPersonFragment.newInstance())
        // A limit of 4 exceeds the three pages, so all fragments stay created and search can
        // update each of them.
        viewpager.offscreenPageLimit = 4
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        val count = mAdapter.count
        for (i in 0 until count) {
            // A missing tab ends the labeling loop early; tabs after it keep their default views.
            val tab = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tab.customView = view
                    val tab_item = view.findViewById<TextView>(R.id.tab_item)
                    tab_item.text = "文章"
                }
                1 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tab.customView = view
                    val tab_item = view.findViewById<TextView>(R.id.tab_item)
                    tab_item.text = "爆料"
                }
                2 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tab.customView = view
                    val tab_item = view.findViewById<TextView>(R.id.tab_item)
                    tab_item.text = "用户"
                }
            }
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            // Tapping a tab jumps straight to its page with no smooth scroll.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab != null)
                    viewpager.setCurrentItem(tab.position, false)
            }
        })
    }

    /**
     * All six underlines are hidden first, then the one whose label matches text is shown; a label
     * outside the six leaves none visible.
     */
    private fun setBottomLine(view: View, text: String) {
        view.findViewById<View>(R.id.zonghe_line).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.yonghu_line).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.huati_line).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.tuji_line).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.jiehuo_line).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.zixun_line).visibility = View.INVISIBLE
        when (text) {
            "综合" -> {
                view.findViewById<View>(R.id.zonghe_line).visibility = View.VISIBLE
            }
            "用户" -> {
                view.findViewById<View>(R.id.yonghu_line).visibility = View.VISIBLE
            }
            "话题" -> {
                view.findViewById<View>(R.id.huati_line).visibility = View.VISIBLE
            }
            "图集" -> {
                view.findViewById<View>(R.id.tuji_line).visibility = View.VISIBLE
            }
            "解惑" -> {
                view.findViewById<View>(R.id.jiehuo_line).visibility = View.VISIBLE
            }
            "资讯" -> {
                view.findViewById<View>(R.id.zixun_line).visibility = View.VISIBLE
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read before initView, because initView sets the hint from keywordHot.
        if (intent.hasExtra(KEY)) {
            keywordHot = intent.getStringExtra(KEY)
        }
        initView()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var history_text: TextView = view.findViewById(R.id.history_text)
        var delete_img: ImageButton = view.findViewById(R.id.delete_img)
    }

    class ResouViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var resou_text: TextView = view.findViewById<TextView>(R.id.resou_text)
        var position_layout: LinearLayout = view.findViewById<LinearLayout>(R.id.position_layout)
        var position_text: TextView = view.findViewById<TextView>(R.id.position_text)
    }

    class SouSuoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var searching_text: TextView = view.findViewById<TextView>(R.id.searching_text)
    }

    /**
     * Hides the keyboard and suggestions, shows the result tabs, then gives each fragment the edit
     * box's current text and refreshes it; the keyword argument is not read, so callers fill the
     * box first.
     */
    private fun search(keyword: String) {
        AppUtil.hideInput(this@SearchActivity)
        // The edit box's left drawable is reset to the search icon.
        search_edit.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_search), null, null, null)
        // Clearing focus here keeps the focus callback from reopening suggestions until the user
        // taps the box again.
        search_edit.clearFocus()
        mListSousuo.clear()
        mAdapterSousuo.notifyDataSetChanged()
        recycler_view_sousuo.visibility = View.INVISIBLE
        history_resou_layout.visibility = View.VISIBLE
        sousuo_parent_layout.visibility = View.GONE
        tab_parent_layout.visibility = View.VISIBLE
        (mList[0] as SearchZixunFragment).setKeyWord(search_edit.text.toString())
        (mList[0] as SearchZixunFragment).clickBottomRefresh()
        (mList[1] as SearchBaoliaoFragment).setKeyWord(search_edit.text.toString())
        (mList[1] as SearchBaoliaoFragment).clickBottomRefresh()
        (mList[2] as SearchPersonFragment).setKeyWord(search_edit.text.toString())
        (mList[2] as SearchPersonFragment).clickBottomRefresh()


    }

    private fun initData() {
        queryDB()
        requestResouList()
    }

    override fun getData() {
        // A null result leaves the current history untouched; otherwise the list is replaced by
        // what the DAO returns.
        val list = infoDao.queryLimit()
        if (list != null) {
            mListHistory.clear()
            mListHistory.addAll(list)
        }
    }

    override fun dealData() {
        // The history adapter is refreshed in full, since getData may have replaced the whole
        // list.
        mAdapterHistory.notifyDataSetChanged()
    }

    /**
     * Opens the category popup below fenlei_text with right edges aligned, dims the window while
     * it is open, and returns the popup so the caller can dismiss it later.
     */
    fun showPopupFenlei(isOutsideTouchable: Boolean, contentView: View): PopupWindow {
        AppUtil.hideInput(this)
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Both branches make the popup focusable; only the true branch also enables outside
        // touches and sets a background drawable.
        if (isOutsideTouchable) {
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else
            mPopWindow.isFocusable = true
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        // The window is dimmed to 0.6 alpha while the popup is open; the dismiss listener puts it
        // back to 1.0 on the same attributes object.
        val lp = window.attributes
        lp.alpha = 0.6f
        this.window.attributes = lp
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                lp.alpha = 1.0f
                this@SearchActivity.window.attributes = lp
            }
        })
        // The content is measured unbounded so its width is known before it is shown; the x offset
        // is anchor width minus popup width, so a 300 px popup under a 100 px label gets -200 px
        // and the right edges line up, 4 dp below the label.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        mPopWindow.showAsDropDown(fenlei_text, -contentView.measuredWidth + fenlei_text.width, StringUtil.dp2px(4f))
        return mPopWindow
    }

    private fun requestResouList() {
        // Fetches hot searches for the current user and adds the subscription to context.addSub();
        // results are handled on the main thread.
        context.addSub().add(HttpClient2.create().resou(getUserID()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<MainPageBean.HotBean>>(context, this@SearchActivity) {
                    override fun next(t: BaseResponse<MutableList<MainPageBean.HotBean>>) {
                        val list = t.data as List<MainPageBean.HotBean>?
                        if (list != null) {
                            mListReSou.clear()
                            mListReSou.addAll(list)
                            mAdapterReSou.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)

                    }
                }))
    }

    private fun requestSousuoList() {
        // The request is built from the keyword field as it stands when this is called.
        context.addSub().add(HttpClient2.create().kuaisusousuo(keyword
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<KuaisuSousuoBean>>(context, this@SearchActivity) {
                    override fun next(t: BaseResponse<MutableList<KuaisuSousuoBean>>) {
                        val list = t.data as List<KuaisuSousuoBean>?
                        if (list != null && recycler_view_sousuo.visibility == View.VISIBLE) {
                            mListSousuo.clear()
                            mListSousuo.addAll(list)
                            mAdapterSousuo.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }
}
