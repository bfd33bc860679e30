/*
 * Shows a detail screen for one category, identified by an Int id and a serializable bean passed
 * in the launching intent. onCreate reads both extras and then calls initView. initView fills a
 * collapsing header with the bean's title, remark, count and image, sets up the status-bar spacing
 * and click handlers, and finally calls initData. initData puts two fragments behind a two-tab
 * pager. An AppBarLayout offset listener switches the title bar between a transparent style with
 * white icons while expanded and a white style with dark icons once fully collapsed.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.FenleiBottomDongtaiReFragment
import cn.beldarix.diss.module.mine.fragment.FenleiBottomDongtaiXinFragment
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.MyImagePreviewActivity
import com.androidkun.xtablayout.XTabLayout
import com.lzy.ninegrid.ImageInfo

class BaoliaoFenleiDetailActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys: KEY_ID holds the Int category id and KEY_INFO holds the serialized
         * BurstFenBean. Both are required, because infoFenlei is assigned only when both are
         * present and initView reads it unconditionally.
         */
        val KEY_ID = "fenleiId"
        val KEY_INFO = "keyinfo"
    }

    /**
     * Stays 0 until onCreate reads the extra. It is then passed to both fragments and to the
     * publish screen.
     */
    private var fenleiid: Int = 0
    private lateinit var infoFenlei: BaoliaoMainBean.ListBean.BurstFenBean
    /**
     * The list order fixes the tab order: index 0 is the "最热" (hottest) fragment and index 1 is
     * the "最新" (newest) fragment.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var viewColl: View

    override fun getEmptyLayout(): View = findViewById<CoordinatorLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_baoliao_fenlei_detail

    override fun initView() {
        val userPortraitImg = findViewById<CircleImageView>(R.id.person_img_baoliao)
        setCircleImageUrl(userPortraitImg, getUserUrl(sharedPreferences(this)))
        // With no stored phone the user is sent to login. Otherwise the publish screen opens with
        // this category's id and title. Both paths slide in from the bottom.
        findViewById<LinearLayout>(R.id.kuailaibaoliao_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(getUserPhone())) {
                    startActivity(Intent(getContext(), LoginActivity::class.java))
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                } else {
                    startActivity(Intent(getContext(), FabuBaoliaoActivity::class.java)
                            .putExtra(FabuBaoliaoActivity.KEY_FENLEI_ID, fenleiid)
                            .putExtra(FabuBaoliaoActivity.KEY_FENLEI, infoFenlei.titleX))
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                }
            }
        })
        // On API 19 and above the status bar is made transparent, so content draws under it and
        // the title bar must be pushed down by its height. Below 19 no offset is applied.
        val topMargin: Int
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            topMargin = AppUtil.getStatusBar(getContext())
        } else {
            topMargin = 0
        }
        // Deferred with post so the title layout is attached and its RelativeLayout params exist
        // before the top margin is written into them.
        findViewById<LinearLayout>(R.id.title_layout).post(Runnable {
            val layoutParams = findViewById<LinearLayout>(R.id.title_layout).getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, topMargin, 0, 0)
        })
        // Reads the theme's action bar height in pixels, falling back to 0 if the attribute is
        // absent. The TypedArray is recycled right after.
        val ta = obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionbar = ta.getDimensionPixelSize(0, 0)
        ta.recycle()
        // Sizes the spacer to cover the status bar plus the title bar. For example, 72px plus
        // 168px gives 240px.
        findViewById<View>(R.id.view_temp).layoutParams.height = topMargin + actionbar
        viewColl = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).getChildAt(0)
        getImmersionBar().statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).navigationBarColor(R.color.black).init()
        // totalScrollRange minus the absolute offset is the distance still left to collapse. With
        // a range of 600, an offset of -600 gives 0 and takes the collapsed branch, while -300
        // gives 300 and keeps the expanded style. The listener runs on every offset change, so the
        // immersion bar is re-initialised repeatedly while scrolling.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show((appBarLayout.totalScrollRange - Math.abs(verticalOffset)).toString() + "", "appbar")
            // Fully collapsed: switch the title bar to its light style
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                findViewById<TextView>(R.id.title_text).setVisibility(android.view.View.VISIBLE)
                findViewById<View>(R.id.view_line_title_bot).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.white))
                findViewById<ImageButton>(R.id.back).setImageResource(R.drawable.ic_back)
                findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_more_title)
                getImmersionBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(false).statusBarColor(R.color.white).init()
            } else {
                getImmersionBar().statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).navigationBarColor(R.color.black).init()
                findViewById<TextView>(R.id.title_text).setVisibility(android.view.View.INVISIBLE)
                findViewById<View>(R.id.view_line_title_bot).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.transparent))
                findViewById<ImageButton>(R.id.back).setImageResource(R.drawable.ic_back_white)
                findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_more_title_white)
            }
        })
        // The category title is shown wrapped in '#' in both the collapsed title and the header.
        findViewById<TextView>(R.id.title_text).setText("#" + infoFenlei.titleX + "#")
        findViewById<TextView>(R.id.biaoqian_title).setText("#" + infoFenlei.titleX + "#")
        findViewById<TextView>(R.id.biaoqian_content).setText(infoFenlei.remark)
        // Shows releaseCount followed by a fixed Chinese suffix.
        findViewById<TextView>(R.id.guanzhunum_text).setText(infoFenlei.releaseCount.toString() + "人已爆料")
        // The preview click handler is attached only when an image URL exists. Otherwise a
        // placeholder is shown and tapping does nothing.
        if (!TextUtils.isEmpty(infoFenlei.imgUrl)) {
            setImageURL(findViewById<ImageView>(R.id.image_photo), infoFenlei.imgUrl)
            findViewById<android.widget.ImageView>(R.id.image_photo).setOnClickListener(View.OnClickListener { v ->
                val imageInfo = java.util.ArrayList<ImageInfo>()
                // The same URL serves as both thumbnail and full image. The view's size and
                // position let the preview screen start from where the image sits.
                val image = ImageInfo()
                image.bigImageUrl = infoFenlei.imgUrl
                image.thumbnailUrl = infoFenlei.imgUrl
                image.imageViewWidth = findViewById<android.widget.ImageView>(R.id.image_photo).getWidth()
                image.imageViewHeight = findViewById<android.widget.ImageView>(R.id.image_photo).getHeight()
                // getLocationInWindow gives window coordinates. The status bar height is
                // subtracted from Y, so a view at window y 300 with a 72px status bar gives
                // imageViewY 228.
                val points = IntArray(2)
                findViewById<android.widget.ImageView>(R.id.image_photo).getLocationInWindow(points)
                image.imageViewX = points[0]
                image.imageViewY = points[1] - AppUtil.getStatusBar(getContext())
                imageInfo.add(image)
                val intent = Intent(getContext(), MyImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("IMAGE_INFO", imageInfo)
                // A one-image list, opened at index 0. The overridePendingTransition(0, 0) call
                // suppresses the system activity animation.
                bundle.putInt("CURRENT_ITEM", 0)
                intent.putExtras(bundle)
                intent.putExtra("STATUS_BAR_COLOR_FONT", true)
                getContext().startActivity(intent)
                overridePendingTransition(0, 0)
            })
        } else {
            setImageURL(findViewById<ImageView>(R.id.image_photo), R.drawable.default_placeholder)
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY_ID) && intent.hasExtra(KEY_INFO)) {
            fenleiid = intent.getIntExtra(KEY_ID, 0)
            infoFenlei = intent.getSerializableExtra(KEY_INFO) as BaoliaoMainBean.ListBean.BurstFenBean
        }

        // Runs after super.onCreate and after the extras are read, because initView looks up views
        // and reads infoFenlei.
        initView()
    }

    private fun initData() {
        mList.add(FenleiBottomDongtaiReFragment.newInstance(fenleiid))
        mList.add(FenleiBottomDongtaiXinFragment.newInstance(fenleiid))
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(2)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
        // setupWithViewPager creates one tab per adapter page, so the loop below finds tabs at
        // indices 0 and 1.
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        for (i in 0 until mAdapter.getCount()) {
            val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i)
            // A missing tab ends initData here, before the selection listener below is attached.
            if (tab == null) {
                return
            }
            when (i) {
                0 -> {
                    var view = layoutInflater.inflate(R.layout.item_tab, null)
                    // The first tab starts selected and bold, matching the pager's initial page,
                    // since the listener only bolds tabs on later selections.
                    view.isSelected = true
                    tab.setCustomView(view)
                    val tabtext = view.findViewById<TextView>(R.id.tab_item)
                    val tp = tabtext.getPaint()
                    tp.setFakeBoldText(true)
                    view.findViewById<TextView>(R.id.tab_item).setText("最热")
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the tab view's
                    // natural height. The tab bar is then set to that height plus 16dp.
                    view.measure(0, 0)
                    // Size the tab bar to the measured tab height plus padding
                    findViewById<XTabLayout>(R.id.tab_layout).getLayoutParams().height = view.measuredHeight + StringUtil.dp2px(16f)
                }
                1 -> {
                    var view = layoutInflater.inflate(R.layout.item_tab, null)
                    tab.setCustomView(view)
                    view.findViewById<TextView>(R.id.tab_item).setText("最新")
                }
            }
        }
        findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            // Jumps the pager to the tab's page without smooth scrolling, clears bold on every tab
            // label, and then bolds only the selected one.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (null != tab) {
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(tab.position, false)
                    // Reset all tab labels, then bold the selected one
                    for (i in 0 until findViewById<XTabLayout>(R.id.tab_layout).getTabCount()) {
                        findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i)?.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.setFakeBoldText(
                                false)
                    }
                    // Both branches do the same thing. A tab at any other position would be left
                    // unbolded.
                    when (tab.position) {
                        0 -> {
                            tab.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.setFakeBoldText(true)
                        }
                        1 -> {
                            tab.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.setFakeBoldText(true)
                        }
                    }
                }
            }
        })

    }

    /**
     * Only delegates to BaseActivity and adds no behaviour here.
     */
    override fun retry() {
        super.retry()
    }
}
