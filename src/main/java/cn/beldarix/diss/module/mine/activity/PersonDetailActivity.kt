/*
 * Shows a user's profile page. onCreate reads the viewed user's id and an own-profile flag from
 * the intent and loads the bundled area table. initView then wires the click and scroll handlers
 * and starts two network requests. The detail response fills the header, picks badges, resolves
 * the city code through the area table and only then builds the tab pager, so getAreaList must run
 * first. The second request fills a horizontal row of suggested users, which the follow buttons
 * expand or collapse; follow state flips on screen before its request is sent, and isShowTuijian
 * records whether that panel is meant to be open.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.Area
import cn.beldarix.diss.bean.TuijianPersonBean
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.module.mine.fragment.PersonBottomDongtaiFragment
import cn.beldarix.diss.module.mine.fragment.PersonBottomWenzhangFragment
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.viewholder.TuijianPersonViewHolder
import cn.beldarix.diss.widget.MyRecyclerView
import cn.beldarix.diss.widget.TuijianPersonLayout

import com.androidkun.xtablayout.XTabLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_person_detail.*

import rx.android.schedulers.AndroidSchedulers

class PersonDetailActivity : BaseActivity() {
    /**
     * Intent extra keys: KEY carries the viewed user's id as an Int and KEY_OWN a Boolean marking
     * the viewer's own profile; onCreate reads both.
     */
    companion object {
        val KEY = "hisId"
        val KEY_OWN = "own"
    }

    override fun getLayoutId(): Int =
            R.layout.activity_person_detail

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Id of the user being viewed. It stays 0 when the intent has no KEY extra, and a non-zero
     * value decides isOwn by comparison with userID.
     */
    private var hisId: Int = 0
    private lateinit var mAdapterTuijian: BaseRecyclerAdapter<TuijianPersonBean>
    /**
     * Backing list handed to mAdapterTuijian by reference, so it is refilled in place rather than
     * replaced.
     */
    private val mListTuijian = ArrayList<TuijianPersonBean>()
    /**
     * True while the suggestion panel is meant to be expanded; read by the collapse animation's
     * stop callback and by changeAlpha's threshold choice.
     */
    private var isShowTuijian: Boolean = false
    /**
     * Built once in initView and attached to tuijian_person_layout on expand; the same instance is
     * reused for every later expand.
     */
    private lateinit var tuijianView: TuijianPersonLayout


    /**
     * Builds the suggestion adapter and panel and attaches every listener, then calls initData
     * last, so responses that arrive later find the adapter and handlers already in place.
     */
    override fun initView() {
        mAdapterTuijian = initRecyclerTuijian(mListTuijian)
        tuijianView = TuijianPersonLayout(getContext())
        val tuijianLayout = tuijianView.getTuijianLayout()
        // Suggestions scroll sideways in a single row.
        val managerDiss = LinearLayoutManager(tuijianLayout.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        tuijianLayout.findViewById<MyRecyclerView>(R.id.recycler_view_hor_tuijian).layoutManager = managerDiss
        // A zero change duration makes rebinds after notifyDataSetChanged redraw at once, without
        // the default crossfade.
        tuijianLayout.findViewById<MyRecyclerView>(R.id.recycler_view_hor_tuijian).itemAnimator.changeDuration = 0L

        tuijianLayout.findViewById<MyRecyclerView>(R.id.recycler_view_hor_tuijian).adapter = mAdapterTuijian
        // Dismissing suggestions shrinks the container to zero scale over 300 ms, then detaches
        // its children; isShowTuijian is left as it is.
        tuijianLayout.findViewById<ImageView>(R.id.buganxingqu_tuijian).setOnClickListener {
            ViewAnimator
                    .animate(tuijian_person_layout)
                    .scale(1f, 0f)
                    .duration(300)
                    .onStop {
                        tuijian_person_layout.removeAllViews()
                    }
                    .start()
        }

        guanzhu_text_content.setOnClickListener {
            // The content button's selected state stands for the current follow state.
            // requestGuanzhuPersonImg flips both buttons together, so both stay in step.
            if (guanzhu_text_content!!.isSelected()) {

                requestGuanzhuPersonImg(hisId,  guanzhu_text_content,guanzhu_text_title)

                // Unfollow path: collapse the panel. The stop callback runs about 300 ms later and
                // re-checks isShowTuijian, so if the user followed again meanwhile, the freshly
                // added panel is not removed.
                ViewAnimator
                        .animate(tuijian_person_layout)
                        .scale(1f, 0f)
                        .duration(300)
                        .onStop {
                            if (!isShowTuijian) tuijian_person_layout.removeAllViews()
                        }
                        .start()

                // Cleared right after the animation starts, before its stop callback can run.
                isShowTuijian = false

            } else {

                requestGuanzhuPersonImg(hisId,  guanzhu_text_content,guanzhu_text_title)


                // tuijianView is added here only when it has no parent. It is detached by
                // removeAllViews when the collapse animation stops.
                if (tuijianView.parent == null) tuijian_person_layout.addView(tuijianView)
                // Expand from zero to full scale; the panel was attached just before, so there is
                // content to scale.
                ViewAnimator.animate(tuijian_person_layout)
                        .scale(0f, 1f)
                        .duration(300)
                        .start()

                isShowTuijian = true
            }
        }
        fasixin_text.setOnClickListener {

            if (TextUtils.isEmpty(context.userPhone)) { //判断是否登录
                // An empty stored phone number counts as logged out: the login screen slides up
                // from the bottom and no session request is sent.
                startActivity(Intent(context, LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                return@setOnClickListener
            }
            // Loading is switched off only in next; the error path defers to the HttpObserver
            // default.
            setLoading(true,false)
            context.addSub().add(HttpClient2.create().addHuihua(
                    context.userID, hisId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<Int>(context, this) {
                        override fun next(t: BaseResponse<Int>) {
                            this@PersonDetailActivity.setLoading(false)
                            // The response body is the chat session id. The chat screen opens with
                            // the shown name, the other user's id and that session id, and nothing
                            // opens when the body is null.
                            t.data?.let { huihuaId->
                               startActivity(Intent(context,ChatActivity::class.java)
                                       .putExtra(ChatActivity.KEY,name_text_content.text.toString())
                                       .putExtra(ChatActivity.KEY_HISID,hisId)
                                       .putExtra(ChatActivity.KEY_HUIHUAID,huihuaId))
                            }

                        }
                        override fun error(errorInfo: String) {
                            super.error(errorInfo)
                        }
                    }))
        }

        // Same follow toggle as the content button. It is keyed on guanzhu_text_content's
        // selection, so both buttons act on one shared state.
        guanzhu_text_title!!.setOnClickListener {
            if (guanzhu_text_content!!.isSelected()) {

                requestGuanzhuPersonImg(hisId,  guanzhu_text_content,guanzhu_text_title)


                ViewAnimator
                        .animate(tuijian_person_layout)
                        .scale(1f, 0f)
                        .duration(300)
                        .onStop {
                            if (!isShowTuijian) tuijian_person_layout.removeAllViews()
                        }
                        .start()

                isShowTuijian = false

            } else {

                requestGuanzhuPersonImg(hisId,  guanzhu_text_content,guanzhu_text_title)


                if (tuijianView.parent == null) tuijian_person_layout.addView(tuijianView)
                ViewAnimator.animate(tuijian_person_layout)
                        .scale(0f, 1f)
                        .duration(300)
                        .start()

                isShowTuijian = true
            }
        }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // fraction is how far the app bar has collapsed. For example, an offset of -150
                // with a scroll range of 300 gives 0.5.
                changeAlpha(resources.getColor(R.color.white), Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange)

            }
        })
        // Opens profile editing; changeAlpha and the detail response make this layout visible only
        // when isOwn is true.
        xiugai_ziliao_layout!!.setOnClickListener {

            startActivity(Intent(context, UpdateInfoActivity::class.java))

        }
        tuijian_btn_layout!!.setOnClickListener {

            // The arrow's selected flag tracks its orientation, with selected meaning turned 180
            // degrees. Each tap animates it back or forward over 300 ms and flips the flag.
            if (tuijian_img_jiantou!!.isSelected()) {
                ViewAnimator.animate(tuijian_img_jiantou)
                        .rotation(180f, 0f)
                        .duration(300)
                        .start()
                tuijian_img_jiantou!!.isSelected = false
            } else {

                ViewAnimator.animate(tuijian_img_jiantou)
                        .rotation(0f, 180f)
                        .duration(300)
                        .start()
                tuijian_img_jiantou!!.isSelected = true
            }

        }
        initData()
    }

    /**
     * Shows the compact title bar once the app bar has collapsed past a threshold: 0.3 while
     * suggestions are open, 0.8 otherwise. It then reapplies the own-profile layout and returns
     * color with its alpha scaled by fraction. Example: white (alpha 255) at fraction 0.5 gives
     * 127.5, truncated to alpha 127 by toInt.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {

        if (isShowTuijian) {
            if (fraction > 0.3) {
                person_layout_title.visibility = View.VISIBLE
                guanzhu_text_title!!.visibility = View.VISIBLE
            } else {
                person_layout_title!!.visibility = View.INVISIBLE
                guanzhu_text_title.visibility = View.INVISIBLE
            }
        } else {
            if (fraction > 0.8) {
                person_layout_title.visibility = View.VISIBLE
                guanzhu_text_title!!.visibility = View.VISIBLE
            } else {
                person_layout_title!!.visibility = View.INVISIBLE
                guanzhu_text_title.visibility = View.INVISIBLE
            }
        }
        // Re-applied on every scroll callback, so the own-profile layout overrides the threshold
        // branch that may have just shown guanzhu_text_title.
        if (isOwn) {
            guanzhu_text_title.visibility = View.INVISIBLE
            fasixin_text.visibility = View.INVISIBLE
            guanzhu_text_content.visibility = View.INVISIBLE
            guanzhu_jiantou_layout.visibility = View.GONE
            xiugai_ziliao_layout.visibility = View.VISIBLE
        }else{
            xiugai_ziliao_layout.visibility = View.GONE
        }
        val alpha = (fraction * Color.alpha(color)).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }
    /**
     * Creates the adapter for the suggestion row over list, which is the same object as
     * mListTuijian. Removals in the delete handler and refills by the request therefore both
     * change what the adapter shows.
     */
    private fun initRecyclerTuijian(list: ArrayList<TuijianPersonBean>): BaseRecyclerAdapter<TuijianPersonBean> {
        return object : BaseRecyclerAdapter<TuijianPersonBean>(R.layout.item_tuijian_person_hor, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return TuijianPersonViewHolder(view)
            }

            /**
             * Every view and listener of the row is set from list[position] on each bind, so a
             * recycled holder never keeps a previous user's badges, label or click targets.
             */
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is TuijianPersonViewHolder) {
                    val info = list[position]
                    // Each badge flag is shown only for the value 1; any other value, including 0,
                    // hides it.
                    if (info.bole == 1) {
                        holder.person_dengji_img_bole!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_bole!!.visibility = View.GONE
                    }
                    if (info.protect == 1) {
                        holder.person_dengji_img_dahufa!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_dahufa!!.visibility = View.GONE
                    }
                    if (info.paladin == 1) {
                        holder.person_dengji_img_youxia!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_youxia!!.visibility = View.GONE
                    }
                    if (info.comment == 1) {
                        holder.person_dengji_img_shenpingshou!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_shenpingshou!!.visibility = View.GONE
                    }
                    if (info.prophesy == 1) {
                        holder.person_dengji_img_yuyanjia!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_yuyanjia!!.visibility = View.GONE
                    }
                    if (info.stalker == 1) {
                        holder.person_dengji_img_qianxingzhe!!.visibility = View.VISIBLE
                    } else {
                        holder.person_dengji_img_qianxingzhe!!.visibility = View.GONE
                    }

                    if (info.way == 1) {
                        holder.renzheng_img!!.visibility = View.VISIBLE
                    } else {
                        holder.renzheng_img!!.visibility = View.GONE
                    }
                    // An empty or null url falls back to the default head drawable.
                    if (TextUtils.isEmpty(info.url)) {
                        holder.url_image!!.setCircleImageUrl(R.drawable.ic_default_head)
                    } else {
                        holder.url_image!!.setCircleImageUrl(info.url!!)
                    }
                    // Tapping a suggested avatar opens another profile screen for that user,
                    // passing only KEY.
                    holder.url_image!!.setOnClickListener  {
                        startActivity(Intent(context,PersonDetailActivity::class.java).putExtra(KEY,info.userId))
                    }
                    holder.name_text_person!!.text = info.name
                    // isCare 0 means not followed; any other value shows the followed label and
                    // the selected state.
                    if (info.isCare == 0) {
                        holder.guanzhu_text!!.text = "关注"
                        holder.guanzhu_text!!.isSelected = false
                    } else {
                        holder.guanzhu_text!!.text = "已关注"
                        holder.guanzhu_text!!.isSelected = true
                    }
                    // Hides the follow button when the suggested entry is the viewer.
                    if (info.own == 1) {
                        holder.guanzhu_text!!.visibility = View.GONE
                    } else {
                        holder.guanzhu_text!!.visibility = View.VISIBLE
                    }


                    holder.delete_img_layout!!.setOnClickListener  {
                        // The item is removed from the list before the adapter is notified.
                        // adapterPosition is read once and used for both calls.
                        val pos = holder.adapterPosition
                        // NO_POSITION is reported while the holder is being removed or not yet
                        // laid out; skipping it avoids removeAt(-1), which throws.
                        if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                        list.removeAt(pos)
                        notifyItemRemoved(pos)
                    }
                    holder.guanzhu_text!!.setOnClickListener {
                        // The local flag flips before the request, so the next bind of this row
                        // reads the new state; this handler does not change the button text
                        // itself.
                        if (info.isCare == 1) {//取消关注
                            info.isCare = 0
                        } else {//关注
                            info.isCare = 1

                        }
                        context.requestGuanzhuPerson(info.userId,holder.guanzhu_text!!)
                    }
                }
            }
        }

    }

    /**
     * Order matters: the area table is loaded before initView starts the detail request, because
     * that response calls initOption on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY)) {
            hisId = intent.getIntExtra(KEY, 0)
        }
        if (intent.hasExtra(KEY_OWN)){
            isOwn = intent.getBooleanExtra(KEY_OWN,false)

        }
        // A non-zero hisId overrides KEY_OWN: the page counts as own exactly when hisId equals
        // userID.
        if (hisId!=0){
            isOwn = hisId == userID

        }
        immersionBar
                .statusBarDarkFont(false)
                .statusBarColor(R.color.gray_27)     //状态栏颜色

        immersionBar.init()

        getAreaList()
        initView()
    }

    /**
     * Shows the loading state and fires both requests at once; they complete independently and in
     * either order.
     */
    private fun initData() {
        showLoading()
        requestPersonDetail()
        requestTuijianPersonList()
    }

    /**
     * Pager fragments, appended by the tab builder.
     */
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    /**
     * Creates the post and article pages for hisId, binds them to the pager and tab strip, then
     * gives each tab a custom view with a bold count field and a label. Runs from the detail
     * response, after the header is filled.
     */
    internal fun initTabNormal() {

        mList.add(PersonBottomDongtaiFragment.newInstance(hisId))
        mList.add(PersonBottomWenzhangFragment.newInstance(hisId))

        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate fragments.
        viewpager.offscreenPageLimit = 2
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager!!.adapter = mAdapter
        //绑定
        tab_layout!!.setupWithViewPager(viewpager)
        val count = mAdapter.getCount()
        for (i in 0 until count) {
            // A missing tab returns from the whole method, so later tabs and the selection
            // listener are skipped.
            val tab = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)
                    // The first tab starts selected to match the pager's first page.
                    inflate!!.isSelected = true

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "爆料"
                    // measure(0, 0) passes UNSPECIFIED for both sides, giving the view's natural
                    // height; the strip is then made that tall plus 16 dp.
                    inflate.measure(0,0)
                    tab_layout.layoutParams.height = inflate.getMeasuredHeight()+ StringUtil.dp2px(16f)
                }
                1 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "文章"

                }
                2 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "解惑"

                }

            }
        }

        // Selecting a tab jumps to its page without the smooth scroll.
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    viewpager.setCurrentItem(it.position, false)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

        })
    }

    private fun initTabJigou() {
        mList.add(PersonBottomDongtaiFragment.newInstance(hisId))
        mList.add(PersonBottomWenzhangFragment.newInstance(hisId))

        viewpager.offscreenPageLimit = 4
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager!!.adapter = mAdapter
        //绑定
        tab_layout!!.setupWithViewPager(viewpager)
        val count = mAdapter.getCount()
        for (i in 0 until count) {
            val tab = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)
                    inflate!!.isSelected = true

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "爆料"
                    inflate.measure(0,0)
                    tab_layout.layoutParams.height = inflate.getMeasuredHeight()+ StringUtil.dp2px(16f)
                }
                1 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "文章"

                }
                2 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "解惑"

                }
                3 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_person, null)

                    tab.customView = inflate
                    val paint =( inflate.findViewById<TextView>(R.id.tab_item_num) as TextView).getPaint()
                    paint.setFakeBoldText(true)
                    ( inflate.findViewById<TextView>(R.id.tab_item) as TextView).text = "写手福利"

                }
                4 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab_paihangbang, null)

                    tab.customView = inflate
                    ( inflate.findViewById<TextView>(R.id.tab_item_phb) as TextView).text = "排行榜"


                }

            }
        }

        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    viewpager.setCurrentItem(it.position, false)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

        })
    }

    /**
     * After a failed load, retry reissues only the detail request; the suggestions are not fetched
     * again.
     */
    override fun retry() {
        super.retry()
        requestPersonDetail()
    }

    /**
     * Writes num into the count field of the first tab's custom view. It does nothing when the
     * tab, its custom view or the field is missing, such as before the tabs are built.
     */
    fun setBaoliaoNum(num: String) {
        tab_layout.getTabAt(0)?.let {
            it.customView?.let {
                (it.findViewById<TextView>(R.id.tab_item_num))?.let {
                    it.text = num
                }
            }
        }
    }

    /**
     * Same as setBaoliaoNum, for the second tab.
     */
    fun setWenzhangNum(num: String) {
        tab_layout.getTabAt(1)?.let {
            it.customView?.let {
                (it.findViewById<TextView>(R.id.tab_item_num))?.let {
                    it.text = num
                }
            }
        }
    }

    /**
     * On success it shows the content, then fills the header. A null body or a null message
     * returns early, leaving the header unfilled and the tabs unbuilt.
     */
    private fun requestPersonDetail() {

        context.addSub().add(HttpClient2.create().personDetail(
                userID, hisId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<UserDetailInfoBean>(context, this) {
                    override fun next(t: BaseResponse<UserDetailInfoBean>) {
                        // Called before the null checks, so the loading state is dismissed even
                        // for an empty payload.
                        showContentView()
                        val data = t.data ?: return
                        val userInfo = data.message
                        if (userInfo == null) {
                            return
                        }
                        // Own profile: the edit button replaces the follow and message controls.
                        if (isOwn) {
                            guanzhu_jiantou_layout.visibility = View.GONE
                            xiugai_ziliao_layout.visibility = View.VISIBLE
                            guanzhu_text_content.visibility = View.INVISIBLE
                            fasixin_text.visibility = View.INVISIBLE
                            guanzhu_text_title.visibility = View.INVISIBLE
                        }else{
                            xiugai_ziliao_layout.visibility = View.GONE
                        }
                        name_text_content.text = userInfo!!.name
                        name_text_title.text = userInfo!!.name
                        guanzhu_num_text.text = data.care.toString()
                        fensi_num_text.text = data.fans.toString()

                        // The follow and fan counters open their list screens without extras.
                        guanzhu_layout_top.setOnClickListener {

                            startActivity(Intent(context, GuanzhuActivity::class.java))

                        }
                        fensi_layout_top.setOnClickListener {

                            startActivity(Intent(context, FansActivity::class.java))

                        }

                        if (TextUtils.isEmpty(userInfo!!.userUrl)) {
                             url_image.setCircleImageUrl(R.drawable.ic_default_head)
                             url_image_person_title.setCircleImageUrl(R.drawable.ic_default_head)
                        } else {
                             url_image.setCircleImageUrl(userInfo!!.userUrl!!)
                             url_image_person_title.setCircleImageUrl(userInfo!!.userUrl!!)
                        }

                        // Both follow buttons take their selected state and label from isCare,
                        // with 0 meaning not followed; later taps toggle from this starting point.
                        guanzhu_text_content.isSelected = userInfo.isCare != 0
                        guanzhu_text_title.isSelected = userInfo.isCare != 0

                        if (userInfo.isCare != 0) {
                            guanzhu_text_title.text = "已关注"
                            guanzhu_text_content.text = "已关注"
                        } else {
                            guanzhu_text_title.text = "关注"
                            guanzhu_text_content.text = "关注"
                        }

                        if (TextUtils.isEmpty(userInfo.introduction)) {
                            jieshao_text.visibility = View.GONE
                        } else {
                            jieshao_text.visibility = View.VISIBLE
                            jieshao_text.text = userInfo!!.introduction
                        }
                        // VIP levels 1 to 5 pick a badge; 0 and any other value leave vip_img as
                        // laid out.
                        when (userInfo!!.vip) {
                            0 -> {
                            }
                            1 -> {
                                vip_img.setImageResource(R.drawable.ic_qingtong_tip_vip)
                            }
                            2 -> {
                                vip_img.setImageResource(R.drawable.ic_baiyin_tip_vip)
                            }
                            3 -> {
                                vip_img.setImageResource(R.drawable.ic_huangjin_tip_vip)
                            }
                            4 -> {
                                vip_img.setImageResource(R.drawable.ic_bojin_tip_vip)

                            }
                            5 -> {
                                vip_img.setImageResource(R.drawable.ic_zuanshi_tip_vip)
                            }
                        }
                        // Identity 1 and 2 pick a badge; other values leave shenfen_img unchanged.
                        when (userInfo!!.identity) {
                            1 -> {
                                shenfen_img.setImageResource(R.drawable.ic_shenfen_bole_tip)
                            }
                            2 -> {
                                shenfen_img.setImageResource(R.drawable.ic_shenfen_dahufa_tip)
                            }
                        }

                        // An empty city shows the unknown label. Otherwise the code is resolved to
                        // a name, which comes back empty when nothing matches.
                        if (TextUtils.isEmpty(userInfo!!.city)) {
                            weizhi_person_text.setText("未知")
                        } else {
                           weizhi_person_text.setText(initOption(userInfo.city!!))

                        }

                        // Tabs are built only after a successful detail response that carries a
                        // message.
                        initTabNormal()

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * Uses HttpClient rather than HttpClient2, with the viewer's own id. The result replaces
     * mListTuijian in place and redraws the row, while a null body keeps the old list.
     */
    private fun requestTuijianPersonList() {

        context.addSub().add(HttpClient.create().tuijianPersonList(
                context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<TuijianPersonBean>>(context, this) {
                    override fun next(t: BaseResponse<List<TuijianPersonBean>>) {

                        val data = t.data
                        data ?: return
                        mListTuijian.clear()
                        mListTuijian.addAll(data)
                        mAdapterTuijian.notifyDataSetChanged()


                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * Flips both buttons and their labels before sending the request, so the screen changes at
     * once. Neither success nor error changes the buttons back afterwards.
     */
    fun requestGuanzhuPersonImg(hisId: Int, imageView: TextView, imageView2: TextView) {
        imageView.setSelected(!imageView.isSelected())
        imageView2.setSelected(!imageView2.isSelected())
        // The label follows the new selected state, with selected showing the followed label.
        if (imageView.isSelected()) {
            imageView.text = "已关注"
            imageView2.text = "已关注"
        } else {
            imageView.text = "关注"
            imageView2.text = "关注"
        }
        context.addSub().add(HttpClient2.create().guanzhuPerson(
                userID, hisId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {


                    }

                    override fun error(errorInfo: String) {

                    }
                }))
    }

    /**
     * Loads the bundled area tree and flattens it into three tables: areaList1 holds the top
     * level, areaList2 each top-level area's children, and areaList3 each child's children. Index
     * i in areaList2 and areaList3 therefore lines up with areaList1[i].
     */
    private fun getAreaList() {
        val bulid = StringBuilder()
        // Lines are joined without separators, which is harmless for JSON, where line breaks only
        // ever sit between tokens.
        assets.open("addr.json").buffered().reader().useLines { it.forEach { bulid.append(it) } }
        // An anonymous TypeToken subclass keeps the List<Area> element type that erasure would
        // drop, so Gson builds Area objects.
        val type = object : TypeToken<List<Area>>() {

        }.type
        val lists: List<Area> = Gson().fromJson(bulid.toString(), type)
        areaList1 = lists
        areaList2 = ArrayList()
        areaList3 = ArrayList()
        areaList1.forEach {
            // Both lower levels must have non-null child lists, or loading fails here with a
            // NullPointerException.
            areaList2.add(it.child!!)
            val listChild = ArrayList<List<Area>>()
            it.child!!.forEach {
                listChild.add(it.child!!)
            }
            areaList3.add(listChild)
        }
    }

    /**
     * Searches only the second level, areaList2, for an area whose id equals city and returns its
     * name. The first and third levels are not checked, and an unmatched code yields an empty
     * string.
     */
    internal fun initOption(city:String): String {
        areaList2.forEach {
            it.forEachIndexed { index, area ->
                if (area.id == city) {
                    LogUtil.show("${area.id}----${index}", "option")
                    // forEach is inline, so this return leaves initOption itself from inside both
                    // lambdas.
                    return area.name!!
                }
            }
        }
        return ""
    }
    /**
     * Set by getAreaList; reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var areaList1: List<Area>
    private lateinit var areaList2: MutableList<List<Area>>
    private lateinit var areaList3: MutableList<MutableList<List<Area>>>

}
