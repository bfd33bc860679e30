/*
 * Builds the personal profile screen. initView binds a one-item banner pager, sets the day/night
 * label and attaches a click listener to each entry. After that, onResume (once isInitRoot is set)
 * and setUserVisibleHint (once isInitView is set and the page is visible) pick one of three login
 * layouts and request the person details. The shared state is mView, isFirstVisible and
 * mListBanner. Two chained animators slide a tip view down and then fade it out, adding 100 to the
 * displayed count between the two steps.
 */
package cn.beldarix.diss.module.mine.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getDayNight
import cn.beldarix.diss.util.getShenfen
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.widget.CardHandlerMine

import kotlinx.android.synthetic.main.fragment_mine2.*
import kotlinx.android.synthetic.main.fragment_mine2.view.*

import rx.android.schedulers.AndroidSchedulers

class MineFragment2 : BaseFragment() {

    companion object {
        fun newInstance(): MineFragment2 {
            return MineFragment2()
        }

        /**
         * Anyone can read this, but only code inside the companion object can assign it.
         */
        var PICK_CONTACT = 555
            private set
    }

    /**
     * Stays false until the first visible call runs initData, so initRootLayout runs only on that
     * first visible call. Nothing shown resets it.
     */
    private var isFirstVisible = false
    lateinit var info: UserDetailInfoBean
    /**
     * initBanner clears this and refills it with one placeholder entry, so the pager always holds
     * exactly one card.
     */
    val mListBanner = ArrayList<String>()

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine2


    override fun onResume() {
        super.onResume()
        // Runs only after BaseFragment has set isInitRoot, so the views under mView already exist.
        if (isInitRoot) {

            // Each requestFocus moves focus, so when both calls succeed the person tip image ends
            // up holding it.
            mView.message_tip_img.setFocusable(true)
            mView.message_tip_img.setFocusableInTouchMode(true)
            mView.message_tip_img.requestFocus()
            mView.message_tip_img_person.setFocusable(true)
            mView.message_tip_img_person.setFocusableInTouchMode(true)
            mView.message_tip_img_person.requestFocus()
            // requestPersonDetail calls initLoginNoLayout again, so the layout is refreshed twice
            // on each resume.
            initLoginNoLayout()
            requestPersonDetail()
        }
    }

    /**
     * Chooses one of three states. A non-empty phone shows the profile without bangding_layout. An
     * empty phone with a nonzero loginWay (for example 2) shows the profile plus bangding_layout.
     * An empty phone with loginWay 0 shows the logged-out layout. Profile image and name are read
     * from shared preferences each time.
     */
    private fun initLoginNoLayout() {
        if (!TextUtils.isEmpty(context.getUserPhone())) {
            mView.login_person_layout.visibility = View.VISIBLE
            mView.login_no_person_layout.visibility = View.GONE
            mView.url_image.setCircleImageUrl(getUserUrl(sharedPreferences(context)))
            mView.name_text.text = getUserName(sharedPreferences(context))
            mView.bangding_layout.visibility = View.GONE
        } else if (context.loginWay != 0) {
            // logged in through a third-party account without a phone number
            mView.login_person_layout.visibility = View.VISIBLE
            mView.login_no_person_layout.visibility = View.GONE
            mView.url_image.setCircleImageUrl(getUserUrl(sharedPreferences(context)))
            mView.name_text.text = getUserName(sharedPreferences(context))
            mView.bangding_layout.visibility = View.VISIBLE
        } else {
            mView.login_person_layout.visibility = View.GONE
            mView.login_no_person_layout.visibility = View.VISIBLE
            mView.bangding_layout.visibility = View.GONE

            // Resetting the counts keeps numbers from an earlier account off the logged-out
            // screen, and leaves jifen_num_text holding an integer that createDropAnimator can
            // parse.
            mView.guanzhu_num_text.text = "0"
            mView.fensi_num_text.text = "0"
            mView.jifen_num_text.text = "0"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * with(mView) lets bare view ids resolve against mView. Each listener gets the root view and
     * this fragment.
     */
    override fun initView(mView: View) = with(mView) {

        initBanner()

        mView.srl.setScrollBoundaryDecider(ScrollBoundaryDeciderImpl())
        delete_bangding_img.setOnClickListener(DeleteBangdingClickListener(mView))

        bangding_text.setOnClickListener(BangdingClickListener(mView, this@MineFragment2))
        jifen_layout.setOnClickListener(JifenClickListener(mView, this@MineFragment2))
        baoliao_layout.setOnClickListener(MyBaoliaoClickListener(mView, this@MineFragment2))
        wenzhang_layout.setOnClickListener(MyArticleClickListener(mView, this@MineFragment2))
        huiyuanzhongxin_layout_main.setOnClickListener(VipCenterClickListener(mView, this@MineFragment2))
        jifenshop_layout_main.setOnClickListener(JifenShopClickListener(mView, this@MineFragment2))
        yaoqingma_layout_main.setOnClickListener(InviteClickListener(mView, this@MineFragment2))
        yaoqingma_layout_main_tianxie.setOnClickListener(InvitePopupClickListener(mView, this@MineFragment2))
        wodewupin_layout_main.setOnClickListener(GoodsClickListener(mView, this@MineFragment2))
        fenxiang_app.setOnClickListener(SharePopupClickListener(mView, this@MineFragment2))
        // When getDayNight returns true, the image is unselected and the first label is shown.
        // Otherwise the image is selected and the other label is shown.
        if (getDayNight(sharedPreferences(mView.context))) {
            mView.day_night_text.text = "白天"
            mView.day_night_img.setSelected(false)
        } else {
            mView.day_night_text.text = "夜间"
            mView.day_night_img.setSelected(true)
        }

        yijiandenglu_text.setOnClickListener(LoginClickListener(mView, this@MineFragment2))
        kuaijie_login_layout.setOnClickListener(SecondLoginClickListener(mView, this@MineFragment2))
        qq_login_layout.setOnClickListener { this@MineFragment2.context.qqLogin() }
        weixin_login_layout.setOnClickListener { this@MineFragment2.context.weixinLogin() }
        weibo_login_layout.setOnClickListener { this@MineFragment2.context.xinlangLogin() }


        url_image.setOnClickListener(OwnPersonDetailClickListener(mView, this@MineFragment2))
        chakan_info_text.setOnClickListener(PersonDetailClickListener(mView, this@MineFragment2))
        guanzhu_layout.setOnClickListener(GuanzhuClickListener(mView, this@MineFragment2))
        fensi_layout.setOnClickListener(FansClickListener(mView, this@MineFragment2))
        dongtai_layout.setOnClickListener(UpdateInfoClickListener(mView, this@MineFragment2))
        shoucang_layout.setOnClickListener(ShoucangClickListener(mView, this@MineFragment2))
        history_layout.setOnClickListener(HistoryClickListener(mView, this@MineFragment2))
        // The host activity must be a MainActivity, because the context is cast to it before
        // reload is called.
        yejian_layout.setOnClickListener { (this@MineFragment2.context as MainActivity).reload() }

        jifenrenwu.setOnClickListener(GuardLoginClickListener(mView, this@MineFragment2))
        jifenshop.setOnClickListener(SecondGuardLoginClickListener(mView, this@MineFragment2))
        wodeqianbao.setOnClickListener(WalletClickListener(mView, this@MineFragment2))
        shezhi.setOnClickListener(SettingClickListener(mView, this@MineFragment2))
        shequjianshe.setOnClickListener(CommunityBuildClickListener(mView, this@MineFragment2))
        yijianfankui.setOnClickListener(YijianClickListener(mView, this@MineFragment2))
        xunqiubaodao.setOnClickListener(XunqiubaodaoClickListener(mView))

        wenzhangguanli.setOnClickListener(WenzhangguanliClickListener(mView, this@MineFragment2))
        bianjihuodong.setOnClickListener(EditHuodongClickListener(mView, this@MineFragment2))
        xieshoufuli.setOnClickListener(LoginRequiredClickListener(mView, this@MineFragment2))
        erweima.setOnClickListener(QrCodeClickListener(mView, this@MineFragment2))


    }


    /**
     * The caller must call start(). By default the tip's top margin runs from 20dp down to 0 over
     * 500 ms, while the right margin stays fixed at 28dp. The tip is made visible before the
     * animator is even started.
     */
    fun createDropAnimator(start: Int = StringUtil.dp2px(20f), end: Int = 0): ValueAnimator {
        mView.qiandao_text_tip.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            val value = arg0.animatedValue as Int
            val layoutParams = mView.qiandao_text_tip.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, value, StringUtil.dp2px(28f), 0)
            mView.qiandao_text_tip.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The current text must parse as an integer. For example, "250" becomes "350", and
                // then the fade starts.
                mView.jifen_num_text.text = "" + (Integer.parseInt(mView.jifen_num_text.text.toString()) + 100)
                createAlphaAnimator().start()
            }
        })
        return animator
    }

    /**
     * Fades the tip from opaque to transparent over 500 ms. Updates are skipped while the context
     * is finishing.
     */
    private fun createAlphaAnimator(start: Float = 1.0f, end: Float = 0.0f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            if (!context.isFinishing()) {
                val value = arg0.animatedValue as Float
                qiandao_text_tip.alpha = value
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restoring alpha to 1 after hiding the tip means the next drop animation shows it
                // fully opaque.
                qiandao_text_tip.visibility = View.GONE
                qiandao_text_tip.alpha = 1f
            }
        })
        return animator
    }

    /**
     * The paging container can call this before the views exist. The isInitView check keeps the
     * fragment from touching mView until initView has run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show(isVisibleToUser.toString() + "=========mine")

        if (isInitView && isVisibleToUser) {

            if (!isFirstVisible) {
                // initRootLayout and initData run only on the first visible call. Every visible
                // call after initialization still refetches the details.
                initRootLayout()
                initData()
            }

            requestPersonDetail()
        }


    }

    private fun initData() {
        isFirstVisible = true
    }

    /**
     * Refreshes the layout from local state first, so the screen is correct before the response
     * arrives. The current user ID is passed as both arguments, and results are handled on the
     * main thread.
     */
    private fun requestPersonDetail() {
        initLoginNoLayout()
        // The subscription is added to the context's collection, which holds the request as long
        // as that collection does.
        context.addSub().add(HttpClient2.create()
                .personDetail(context.getUserID(), context.getUserID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PersonDetailSubscriber(this, context, this)))
    }

    /**
     * Internal, so other classes in the module can trigger the request. It sends the user ID and
     * the stored getShenfen value from preferences.
     */
    internal fun requestQiandao() {
        context.addSub().add(HttpClient2.create()
                .qiandao(context.getUserID(), getShenfen(sharedPreferences(context)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QiandaoSubscriber(this, context, this)))
    }

    private fun initBanner() = with(mView) {
        // The first binding uses an empty list and a handler with no listener. The pager is then
        // rebound below with the real list and a click listener.
        mView.card_view_pager.bind(childFragmentManager, CardHandlerMine(), ArrayList<String>())
        mView.card_view_pager.setCardTransformer(0f, 0f)
        mView.card_view_pager.setCardPadding(0f)
        mView.card_view_pager.setCardMargin(0f)
        mView.card_view_pager.notifyUI(1)
        mListBanner.clear()
        // Clearing the old page listeners first keeps a second call from stacking duplicate
        // BannerPageChangeListener instances.
        mView.card_view_pager.clearOnPageChangeListeners()
        mListBanner.add("0000")
        // With the single placeholder entry, the indicator reads "1/1".
        mView.card_position_text.text = "1/" + mListBanner.size

        val cardHandler = CardHandlerMine()
        cardHandler.setListener(BannerPageClickListener(mView))
        mView.card_view_pager.bind(childFragmentManager, cardHandler, mListBanner)
        mView.card_view_pager.setCardTransformer(0f, 0f)
        mView.card_view_pager.setCardPadding(0f)
        mView.card_view_pager.setCardMargin(0f)
        mView.card_view_pager.notifyUI(1)

        mView.card_view_pager.addOnPageChangeListener(BannerPageChangeListener(mView, this@MineFragment2))
    }

}
