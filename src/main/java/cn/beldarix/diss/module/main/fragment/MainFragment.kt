/*
 * Hosts a two-page ViewPager, with DissFragment2 at index 0 and BaoliaoFragment at index 1, and
 * tab labels whose selected state and text size follow the current page. It also has a search
 * entry. On every resume it may show a one-time guide popup. It then requests the user's details,
 * saves identity, score, province and city to shared preferences, and shows or hides an entry
 * image according to identity. Public methods let the host switch pages or pass refresh, cancel
 * and remove calls to the child pages. Their index-based casts depend on initView having filled
 * mList in that order.
 */
package cn.beldarix.diss.module.main.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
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
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.activity.SearchActivity
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.activity.WzcDahufaActivity
import cn.beldarix.diss.util.getShowYindaoye
import cn.beldarix.diss.util.saveShenfen
import cn.beldarix.diss.util.saveShowYindaoye
import cn.beldarix.diss.util.saveUserCityId
import cn.beldarix.diss.util.saveUserProvinceId
import cn.beldarix.diss.util.saveUserScore
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.LogUtil

import kotlinx.android.synthetic.main.fragment_main.view.*

import rx.android.schedulers.AndroidSchedulers

class MainFragment :BaseFragment(){
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Order matters: clickBottom, cancel, removeIndex and the refresh methods cast by position, so
     * index 0 must stay DissFragment2 and index 1 BaoliaoFragment.
     */
    private val mList=ArrayList<BaseFragment>()

    companion object {
        fun newInstance():MainFragment{
            return MainFragment()
        }
    }

    /**
     * The base class gets the empty-state container from here, which is the inflated layout's
     * root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Only logs visibility changes and adds no behaviour of its own.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========main")
    }
    /**
     * Builds the root through initRootLayout and returns the base class's mView instead of
     * inflating here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }
    /**
     * Refreshes whichever page is showing. Positions other than 0 or 1 do nothing, and nothing
     * runs until isInitRoot() is true.
     */
    fun clickBottom(){
        if (isInitRoot()) {
            when (mView.viewpager.currentItem) {
                0 -> (mList[0] as DissFragment2).clickBottomRefresh()
                1 -> (mList[1] as BaoliaoFragment).clickBottomRefresh()
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the popup is shown, so the guide appears once per stored true
        // value and not on later resumes.
        if (context.sharedPreferences().getShowYindaoye()){
            context.sharedPreferences().saveShowYindaoye(false)
            context.showPopupWindowYindao()
        }
        // Runs on every resume, so the identity-based entry image and the cached profile values
        // are refreshed each time the fragment returns.
        requestPersonDetail()
    }
    override fun initView(mView: View) {
        mList.add(DissFragment2.newInstance())
        mList.add(BaoliaoFragment.newInstance())

        // With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // does not recreate them.
        mView.viewpager.offscreenPageLimit = 2

        // The child fragment manager ties the pages' lifecycles to this fragment rather than to
        // the activity.
        mAdapter = FragmentAdapter(childFragmentManager,mList)
        mView.viewpager.adapter = mAdapter

        // Sets the look for page 0 by hand, because onPageSelected does not fire for the initial
        // page.
        mView.tab_item_diss.isSelected = true
        mView.tab_item_diss.textSize=28f
        // Passing false jumps straight to the page without smooth scrolling.
        mView.tab_item_diss.setOnClickListener {
            mView.viewpager.setCurrentItem(0,false)
        }
        // The guanzhu tab maps to page 1. The baoliao and jiehuo tabs get no click listener here
        // and are only reset in onPageSelected.
        mView.tab_item_guanzhu.setOnClickListener {
            mView.viewpager.setCurrentItem(1,false)
        }

        mView.viewpager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Resets every tab, then highlights one. For example, selecting page 1 leaves diss
            // unselected at 18f, baoliao and jiehuo at 16f, and guanzhu selected at 28f, so an
            // idle diss tab stays slightly larger than the others.
            override fun onPageSelected(position: Int) {

                mView.tab_item_diss.isSelected = false
                mView.tab_item_baoliao.isSelected = false
                mView.tab_item_jiehuo.isSelected = false
                mView.tab_item_guanzhu.isSelected = false

                mView.tab_item_diss.textSize=18f
                mView.tab_item_baoliao.textSize=16f
                mView.tab_item_jiehuo.textSize=16f
                mView.tab_item_guanzhu.textSize=16f
                when (position) {
                    0->{
                        mView.tab_item_diss.isSelected = true
                        mView.tab_item_diss.textSize=28f
                    }
                    1->{
                        mView.tab_item_guanzhu.isSelected = true
                        mView.tab_item_guanzhu.textSize=28f
                    }
                    else->{

                    }
                }
            }

        })
        // The current hint text is passed to SearchActivity under its KEY extra.
        mView.search_text.setOnClickListener {
            startActivity(Intent(mView.context, SearchActivity::class.java)
                    .putExtra(SearchActivity.KEY,mView.search_text.hint.toString()))
        }
    }

    /**
     * Unlike clickBottom, this does not check isInitRoot, so it expects the view to exist already.
     */
    fun toDiss(){
        mView.viewpager.setCurrentItem(0,false)
    }

    fun toBaoliao(){
        mView.viewpager.setCurrentItem(1,false)
    }

    /**
     * Forwards to page 0 without checking isInitRoot, so mList must already be filled by initView.
     */
    fun cancel(){
        (mList[0] as DissFragment2).cancel()
    }

    fun removeIndex(pos: Int) {
        (mList[0] as DissFragment2).removeIndex(pos)
    }

    /**
     * Switches to the diss page first, then triggers its refresh, so the user sees the page that
     * is reloading.
     */
    fun refreshDiss() {
        if (isInitRoot()) {
            mView.viewpager.setCurrentItem(0, false)
            (mList[0] as DissFragment2).clickBottomRefresh()
        }
    }

    fun refreshBaoliao() {
        if (isInitRoot()) {
            mView.viewpager.setCurrentItem(1, false)
            (mList[1] as BaoliaoFragment).clickBottomRefresh()
        }
    }

    fun getSearchText():TextView{
        return mView.search_text
    }
    /**
     * The JvmName rename stops this property's generated getter from clashing with the
     * getSearchText() function above on the JVM.
     */
    @get:JvmName("searchTextValue") val searchText get() = getSearchText()

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The same user ID is passed for both arguments, so the request asks for the current user's
     * own details. The subscription is added to the host's addSub() container.
     */
    private fun requestPersonDetail() {
        context.addSub().add(HttpClient2.create()
                .personDetail(context.getUserID(), context.getUserID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HttpObserver<UserDetailInfoBean>(context,this){
                    // If data or message is null, nothing is saved and the entry image keeps its
                    // previous state.
                    override fun next(t: BaseResponse<UserDetailInfoBean>) {
                        t.data?.message?.apply {
                            context.sharedPreferences().saveShenfen(identity)
                            context.sharedPreferences().saveUserScore(score)
                            context.sharedPreferences().saveUserProvinceId(province)
                            context.sharedPreferences().saveUserCityId(city)
                            // Identities 1 and 2 get the entry button, each leading to its own page
                            when(identity){
                                // Identity 0 hides the entry. Any value other than 0, 1 or 2
                                // leaves visibility and the click listener unchanged.
                                0->{
                                    mView.wenzhangchi_img.visibility = View.GONE
                                }
                                1->{
                                    mView.wenzhangchi_img.visibility = View.VISIBLE
                                    mView.wenzhangchi_img.setOnClickListener {
                                        // An empty stored phone counts as not logged in, so the
                                        // login screen opens with a bottom slide-in animation
                                        // instead.
                                        if (TextUtils.isEmpty(this@MainFragment.context.getUserPhone())){
                                            startActivity(Intent(context, LoginActivity::class.java))
                                            this@MainFragment.context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                        }else{
                                            // The score from this response is passed along under
                                            // WzcBoleActivity.KEY_SCORE.
                                            startActivity(Intent(context, WzcBoleActivity::class.java)
                                                    .putExtra(WzcBoleActivity.KEY_SCORE,score))
                                        }
                                    }
                                }
                                2->{
                                    mView.wenzhangchi_img.visibility = View.VISIBLE
                                    mView.wenzhangchi_img.setOnClickListener {
                                        if (TextUtils.isEmpty(this@MainFragment.context.getUserPhone())){
                                            startActivity(Intent(context, LoginActivity::class.java))
                                            this@MainFragment.context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                        }else{
                                            // Unlike identity 1, this page gets no score extra.
                                            startActivity(Intent(context, WzcDahufaActivity::class.java))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Errors are ignored, so the entry image and the stored preferences keep their
                    // earlier values.
                    override fun error(errorInfo: String) {
                    }
                }))
    }
}
