/*
 * Lets the user pick one of two identities and apply to switch to it, showing their current
 * identity beside a two-page card pager. onCreate reads a UserDetailInfoBean from the intent and
 * then calls initView, which fills the header, avatar, prestige and identity label from it and
 * builds the banner pager through initBanner. Swiping the pager changes the privilege text for the
 * selected card. The bottom button sends the current card index to requestPanduanShengwang, whose
 * server response opens either a confirmation popup leading to RenZhengActivity or a refusal
 * popup, and both paths finish this activity on commit.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.CardHandlerPingtai
import cn.beldarix.diss.widget.CircleImageView

import com.crazysunj.cardslideview.CardViewPager

import rx.android.schedulers.AndroidSchedulers

class JiaruPingtaiActivity : BaseActivity() {
    private lateinit var headerLayout: RelativeLayout
    /**
     * Assigned in onCreate from the KEY_INFO extra and read by initView and
     * requestPanduanShengwang, so it must be set before either runs.
     */
    private lateinit var info: UserDetailInfoBean
    /**
     * Drawable ids of the pager cards, in a fixed order: index 0 is the first banner and index 1
     * the second, matching the 0 and 1 branches in onPageSelected and in the bottom button
     * handler.
     */
    private val mListBanner: ArrayList<Int> = ArrayList()

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jiarupingtai
    }

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "加入平台"

        // The pager's current item is passed on as the request type; any index other than 0 or 1
        // does nothing.
        findViewById<TextView>(R.id.huiyuan_dianji_bot).setOnClickListener {
            when (findViewById<CardViewPager>(R.id.card_view_pager).getCurrentItem()) {
                0 -> {
                    requestPanduanShengwang(0)
                }
                1 -> {
                    requestPanduanShengwang(1)
                }
            }
        }
        findViewById<CircleImageView>(R.id.url_img_person).setCircleImageUrl(info.message.userUrl)
        // Opens the profile screen for the logged-in user's own id, with KEY_OWN set to true.
        findViewById<CircleImageView>(R.id.url_img_person).setOnClickListener {
            context.startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY,
                    context.userID).putExtra(PersonDetailActivity.KEY_OWN, true))
        }
        findViewById<TextView>(R.id.shengwangzhi_text).text = "声望值：" + info.message.prestige
        // Identity codes 0, 1 and 2 set the label; code 0 changes only the text, so the image
        // stays as the layout defines it, and any other code leaves both untouched.
        when (info.message.identity) {
            0 -> {
                findViewById<TextView>(R.id.current_shenfen).text = "当前：游侠"
            }
            1 -> {
                findViewById<ImageView>(R.id.current_shenfen_img).setImageResource(R.drawable.ic_shenfen_bole_tip)
                findViewById<TextView>(R.id.current_shenfen).text = "当前：伯乐"
            }
            2 -> {
                findViewById<ImageView>(R.id.current_shenfen_img).setImageResource(R.drawable.ic_shenfen_dahufa_tip)
                findViewById<TextView>(R.id.current_shenfen).text = "当前：大护法"
            }
        }

        // initBanner needs the views found above, while initData currently does nothing.
        initBanner()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // info is only assigned when the extra is present, yet initView dereferences it, so
        // callers must always supply KEY_INFO.
        if (intent.hasExtra(KEY_INFO)) {
            info = intent.getSerializableExtra(KEY_INFO) as UserDetailInfoBean
        }
        // Runs after super.onCreate, which is expected to set the layout from getLayoutId, so the
        // findViewById calls in initView can resolve.
        initView()
    }

    private fun initData() {


    }

    override fun retry() {
        super.retry()
    }

    private fun initBanner() {
        // The pager container takes the height of the banner image
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_dahufa_banner)
        // Only the banner's pixel height is needed, so the decoded bitmap is recycled straight
        // away.
        val height = bitmap.height
        bitmap.recycle()
        val params = findViewById<RelativeLayout>(R.id.card_view_pager_layout).layoutParams
        // The height is written onto the container's existing layout params object.
        params.height = height
        // Clearing first keeps a repeated call from adding the two banners twice.
        mListBanner.clear()
        mListBanner.add(R.drawable.ic_dahufa_banner)
        mListBanner.add(R.drawable.ic_bole_banner)
        val cardHandler = CardHandlerPingtai()
        // Tapping a card only shows its position as a toast; the identity request is triggered by
        // the bottom button instead.
        cardHandler.setListener(object : CardHandlerPingtai.OnClickPageListener {
            override fun clickPage(position: Int) {
                context.showToast(position.toString())

            }
        })
        // The 8 dp card margin is converted to pixels before it is passed to the pager.
        findViewById<CardViewPager>(R.id.card_view_pager).setCardMargin(StringUtil.dp2px(8f))
        findViewById<CardViewPager>(R.id.card_view_pager).bind(supportFragmentManager, cardHandler, mListBanner)
        findViewById<CardViewPager>(R.id.card_view_pager).notifyUI(1)
        findViewById<CardViewPager>(R.id.card_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reduces the pager position to a banner index; with two banners, position 3 gives
                // 3 % 2 = 1 and selects the second branch.
                val pos = position % mListBanner.size
                when (pos) {
                    0 -> {
                        findViewById<TextView>(R.id.tequan_text).text = "大护法特权"
                        findViewById<ImageView>(R.id.image_tequan).setImageURL(R.drawable.ic_shentie)
                        findViewById<TextView>(R.id.name_tequan).text = "负责审帖"
                        findViewById<TextView>(R.id.content_tequan).text = "优良的内容，我们共同维护"
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tequan_text).text = "伯乐特权"
                        findViewById<ImageView>(R.id.image_tequan).setImageURL(R.drawable.ic_zhiding_pingtai)
                        findViewById<TextView>(R.id.name_tequan).text = "干预置顶"
                        findViewById<TextView>(R.id.content_tequan).text = "优良的内容，我们共同维护"
                    }

                }
            }

        })
    }

    // Checks whether the user's prestige allows switching to the chosen identity
    fun requestPanduanShengwang(type: Int) {
        // Sends the chosen type with the user's current prestige; the subscription is added to the
        // context's collection and results are delivered on the main thread.
        context.addSub().add(
                HttpClient2.create().panduanshengw(type, info.message.prestige)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(context, this) {
                            // A successful response means the switch is allowed, so a confirmation
                            // popup is built from the shared popup_clear_history layout.
                            override fun next(t: BaseResponse<String>) {
                                var view = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                                val popupWindow = showPopupWindow(true, view, view.findViewById(R.id.popup_content_layout))
                                // Type 0 gets the first confirmation message; any other type gets
                                // the second.
                                if (type == 0) {
                                    view.findViewById<TextView>(R.id.message_text_history).text = "您确定要转职为大护法吗？"

                                } else {
                                    view.findViewById<TextView>(R.id.message_text_history).text = "您确定要转职为伯乐吗？"

                                }

                                // The agreement row is shown only on this success path and opens
                                // the user agreement URL in WebViewActivity.
                                view.findViewById<LinearLayout>(R.id.shenfen_xieyi_layout).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.shenfen_xieyi_text).setOnClickListener {
                                    startActivity(Intent(view.context, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL,
                                            Constant.URL_YONGHU_XIEYI).putExtra(WebViewActivity.KEY_TITLE, "谛狮用户协议"))
                                }
                                view.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
                                    popupWindow.dismiss()
                                }
                                view.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                                    popupWindow.dismiss()
                                    // The chosen type is forwarded to RenZhengActivity, and this
                                    // screen finishes so that back navigation skips it.
                                    startActivity(Intent(view.context, RenZhengActivity::class.java).putExtra(RenZhengActivity.KEY_TYPE, type))
                                    finish()
                                }


                            }

                            // Every error is shown as the insufficient-prestige message; errorInfo
                            // is not displayed.
                            override fun error(errorInfo: String) {
                                var view = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                                val popupWindow = showPopupWindow(true, view, view.findViewById(R.id.popup_content_layout))
                                view.findViewById<TextView>(R.id.message_text_history).text = "很抱歉，您的声望值不足，暂时不能申请转职。"
                                view.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
                                    popupWindow.dismiss()
                                }
                                view.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                                    popupWindow.dismiss()
                                    // On this path the commit button closes the popup and leaves
                                    // the screen without starting any other activity.
                                    finish()
                                }
                            }

                        }))
    }

    companion object {
        /**
         * Intent extra key under which callers put a Serializable UserDetailInfoBean.
         */
        val KEY_INFO = "keyinfo"
    }
}
