/*
 * Shows one article awaiting review, loads its details from the server, and offers two action
 * buttons whose labels and effects depend on the type passed in the launching Intent. onCreate
 * copies the Intent extras into fields, then initView wires the buttons and starts the load
 * through initData. When the detail response arrives it fills the header and body views and stores
 * the author and title values that the action buttons later forward to other screens. Approving
 * calls the server, while ignoring posts an EventBus event without any request; both then close
 * the screen. The follow buttons update themselves first and then send a request.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.activity.ButongguoActivity
import cn.beldarix.diss.module.mine.activity.DashangjifenActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.CircleImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

/*
* 待审核文章详情
* */
class WzcDetailActivity : BaseActivity() {
    /**
     * Intent extra name for the article id; onCreate reads it only when present, so a launch
     * without it keeps articleId at 0.
     */
    companion object {
        val KEY = "articleId"
    }

    /**
     * Sent with both the detail request and the approval request, and forwarded to the
     * contribution and rejection screens.
     */
    private var articleId = 0
    /**
     * List position from the caller, never used for layout here; it is only copied into the
     * DongtaiEvent2 events and the follow-up Intents.
     */
    private var position: Int = 0
    /**
     * Only forwarded to DashangjifenActivity; nothing in this class reads it otherwise.
     */
    private var score = 0
    /**
     * Chooses which pair of actions initView installs, so it must hold its Intent value before
     * initView runs; onCreate reads extras first for that reason.
     */
    private var type: Int = 0
    /**
     * Stays 0 until the detail response sets it from the author's id.
     */
    @get:JvmName("userIdValue") // Context.getUserId() of android-all
    var userId = 0
    /**
     * Empty unless the Intent carries KEY_HOT; only forwarded to the contribution screen.
     */
    private var hot = ""
    /**
     * Author name taken from the detail response; a tap on the contribute button before the
     * response arrives forwards an empty string.
     */
    var name: String = ""
    /**
     * Decoded article title, set in the detail response and forwarded to the rejection screen.
     */
    var articleName: String = ""
    /**
     * Raw avatar address from the response; it may be empty, in which case the default head image
     * is shown instead.
     */
    var userUrl: String = ""

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wzc_detail
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Bolds the title, turns off both refresh gestures, installs the action handlers for the
     * current type, and finally starts the detail load.
     */
    override fun initView() {
        val textTitle = findViewById<TextView>(R.id.title_article_text)
        // Fake bold is applied through the paint flag, so the title looks bold without needing a
        // bold typeface.
        val tm = textTitle.paint // 得到画笔对象
        tm.isFakeBoldText = true
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
        }

        // Both callbacks return false, so SmartRefreshLayout never begins a pull-to-refresh or
        // load-more from the content's scroll edges.
        findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }
        })
        // Review mode labels the buttons "查阅中...", "忽略" and "贡献"; every other type gets the
        // moderation labels "审核中...", "不通过" and "通过".
        if (type == Constant.TYPE_DELETE_WZC_BOLE) {
            findViewById<TextView>(R.id.dangqian_redu_text).setText("查阅中...")
            findViewById<TextView>(R.id.hulue_text).setText("忽略")
            findViewById<TextView>(R.id.chuli_text).setText("贡献")

            // Ignoring makes no network call; it only tells listeners about this position and type
            // through EventBus, then closes the screen.
            findViewById<TextView>(R.id.hulue_text).setOnClickListener {
                //忽略
                val info = DongtaiEvent2()
                info.position = position
                info.type = type
                EventBus.getDefault().post(info)
                finish()
            }
            // Hands every Intent-derived field plus the author name to DashangjifenActivity and
            // closes this screen, so Back does not return here.
            findViewById<TextView>(R.id.chuli_text).setOnClickListener {
                //贡献
                startActivity(
                        Intent(getContext(), DashangjifenActivity::class.java)
                                .putExtra(WzcBoleActivity.KEY_SCORE, score)
                                .putExtra(WzcBoleActivity.KEY_NAME, name)
                                .putExtra(WzcBoleActivity.KEY_ARTICLE_ID, articleId)
                                .putExtra(WzcBoleActivity.KEY_POSITION, position)
                                .putExtra(WzcBoleActivity.KEY_TYPE, type)
                                .putExtra(WzcBoleActivity.KEY_HOT, hot)
                )
                finish()
                // Called right after finish so the slide animation applies to this transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            }
        } else {
            findViewById<TextView>(R.id.dangqian_redu_text).setText("审核中...")
            findViewById<TextView>(R.id.hulue_text).setText("不通过")
            findViewById<TextView>(R.id.chuli_text).setText("通过")

            // Rejection passes the article id, position, type and decoded title to
            // ButongguoActivity and closes this screen; no event is posted from here.
            findViewById<TextView>(R.id.hulue_text).setOnClickListener {
                //拒绝
                startActivity(
                        Intent(getContext(), ButongguoActivity::class.java)
                                .putExtra(WzcBoleActivity.KEY_ARTICLE_ID, articleId)
                                .putExtra(WzcBoleActivity.KEY_POSITION, position)
                                .putExtra(WzcBoleActivity.KEY_TYPE, type)
                                .putExtra(WzcBoleActivity.KEY_ARTICLE_NAME, articleName)
                )
                finish()
            }
            findViewById<TextView>(R.id.chuli_text).setOnClickListener {
                //通过
                requestShenhe()
            }
        }

        // Runs last, after every handler is installed, so the loading state starts only once the
        // screen is fully wired.
        initData()

    }

    /**
     * Approves the article by calling shenheArticle with the current user id, the article id, a
     * fixed 1 and an empty string; the subscription is added to the context's subscriptions.
     */
    fun requestShenhe() {
        setLoading(true)
        getContext().addSub().add(
                HttpClient2.create().shenheArticle(getUserID(), articleId, 1, "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(getContext(), this) {
                            // Only defers to HttpObserver's own error handling; this override does
                            // not clear the loading state.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }

                            override fun next(t: BaseResponse<String>) {
                                // On success it clears loading, shows a toast and posts the same
                                // kind of event as the ignore path, with this position and type,
                                // before finishing.
                                setLoading(false)
                                showToastCenter("已通过")
                                val info = DongtaiEvent2()
                                info.position = position
                                info.type = type
                                EventBus.getDefault().post(info)
                                finish()
                            }
                        }
                        )
        )
    }

    /**
     * Keeps the RGB channels and scales only the alpha channel; for example, color 0x80FF0000 with
     * fraction 0.5 gives alpha 128 × 0.5 = 64, so the result is 0x40FF0000. The toInt() call
     * truncates any fractional alpha.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()

        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Each extra is read only when hasExtra confirms it exists, so any missing value keeps its
     * field default before initView chooses the button mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(KEY)) {
            articleId = intent.getIntExtra(KEY, 0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_SCORE)) {
            score = intent.getIntExtra(WzcBoleActivity.KEY_SCORE, 0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_POSITION)) {
            position = intent.getIntExtra(WzcBoleActivity.KEY_POSITION, 0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_TYPE)) {
            type = intent.getIntExtra(WzcBoleActivity.KEY_TYPE, 0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_HOT)) {
            hot = intent.getStringExtra(WzcBoleActivity.KEY_HOT)
        }

        initView()
    }

    /**
     * Switches to the loading state before requesting, so the content view appears only when the
     * response succeeds.
     */
    private fun initData() {
        showLoading()

        requestWenzhangDetail()

    }

    /**
     * Re-issues only the detail request after the base class's retry handling; the action buttons
     * stay wired from initView.
     */
    override fun retry() {
        super.retry()
        requestWenzhangDetail()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Fetches the article for the current user and, on success, shows the content view and then
     * fills it from the response data.
     */
    private fun requestWenzhangDetail() {
        getContext().addSub().add(
                HttpClient2.create()
                        .articleDetail(getUserID(), articleId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<ArticleDetailMainBean>(getContext(), this) {
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }

                            override fun next(t: BaseResponse<ArticleDetailMainBean>) {
                                showContentView()
                                val info = t.data

                                // If the response has no data, the content view is still shown but
                                // none of its fields are filled.
                                info?.let {
                                    findViewById<TextView>(R.id.title_article_text).setText(
                                            StringUtil.decode(info.title)
                                    )
                                    // The title is decoded once for display and once again to
                                    // store for the rejection screen.
                                    articleName = StringUtil.decode(info.title)
                                    findViewById<TextView>(R.id.name_text_title).setText(info.name)
                                    name = info.name
                                    findViewById<TextView>(R.id.name_text_content).setText(info.name)
                                    // When the avatar address is empty, both avatar views fall
                                    // back to the default head drawable.
                                    if (TextUtils.isEmpty(info.userUrl)) {
                                        findViewById<CircleImageView>(R.id.url_image_person_title).setCircleImageUrl(R.drawable.ic_default_head)
                                        findViewById<CircleImageView>(R.id.url_image_person_content).setCircleImageUrl(R.drawable.ic_default_head)
                                    } else {
                                        findViewById<CircleImageView>(R.id.url_image_person_title).setCircleImageUrl(info.userUrl)
                                        findViewById<CircleImageView>(R.id.url_image_person_content).setCircleImageUrl(info.userUrl)
                                    }
                                    userUrl = info.userUrl
                                    userId = info.userId

                                    // The two avatars and the two name labels all open
                                    // PersonDetailActivity with the author id; KEY_OWN is true
                                    // when the author is the current user.
                                    findViewById<CircleImageView>(R.id.url_image_person_content)
                                            .setOnClickListener {
                                                startActivity(
                                                        Intent(getContext(), PersonDetailActivity::class.java)
                                                                .putExtra(PersonDetailActivity.KEY, info.userId)
                                                                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == getUserID())
                                                )
                                            }
                                    findViewById<CircleImageView>(R.id.url_image_person_title)
                                            .setOnClickListener {
                                                startActivity(
                                                        Intent(getContext(), PersonDetailActivity::class.java)
                                                                .putExtra(PersonDetailActivity.KEY, info.userId)
                                                                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == getUserID())
                                                )
                                            }
                                    findViewById<TextView>(R.id.name_text_title)
                                            .setOnClickListener {
                                                startActivity(
                                                        Intent(getContext(), PersonDetailActivity::class.java)
                                                                .putExtra(PersonDetailActivity.KEY, info.userId)
                                                                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == getUserID())
                                                )
                                            }
                                    findViewById<TextView>(R.id.name_text_content)
                                            .setOnClickListener {
                                                startActivity(
                                                        Intent(getContext(), PersonDetailActivity::class.java)
                                                                .putExtra(PersonDetailActivity.KEY, info.userId)
                                                                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == getUserID())
                                                )
                                            }
                                    // A nonzero isCare means the author is already followed; the
                                    // selected state set on both buttons here is what
                                    // requestGuanzhuPerson reads to decide which way to toggle.
                                    if (info.isCare != 0) {
                                        findViewById<TextView>(R.id.guanzhu_text_title).setText("已关注")
                                        findViewById<TextView>(R.id.guanzhu_text_content).setText("已关注")
                                        findViewById<TextView>(R.id.guanzhu_text_content).isSelected = true
                                        findViewById<TextView>(R.id.guanzhu_text_title).isSelected = true
                                    } else {
                                        findViewById<TextView>(R.id.guanzhu_text_title).setText("关注")
                                        findViewById<TextView>(R.id.guanzhu_text_content).setText("关注")
                                        findViewById<TextView>(R.id.guanzhu_text_content).isSelected = false
                                        findViewById<TextView>(R.id.guanzhu_text_title).isSelected = false
                                    }
                                    // Flips info.isCare in memory, then requestGuanzhuPerson flips
                                    // both views based on their selected state. The two stay in
                                    // step because they start from the same value.
                                    findViewById<TextView>(R.id.guanzhu_text_content)
                                            .setOnClickListener {
                                                if (info.isCare != 0) {
                                                    info.isCare = 0
                                                } else {
                                                    info.isCare = 1
                                                }
                                                requestGuanzhuPerson(info.userId, findViewById<TextView>(R.id.guanzhu_text_content), findViewById<TextView>(R.id.guanzhu_text_title))
                                            }
                                    findViewById<TextView>(R.id.guanzhu_text_title)
                                            .setOnClickListener {
                                                if (info.isCare != 0) {
                                                    info.isCare = 0
                                                } else {
                                                    info.isCare = 1
                                                }
                                                requestGuanzhuPerson(info.userId, findViewById<TextView>(R.id.guanzhu_text_content), findViewById<TextView>(R.id.guanzhu_text_title))
                                            }

                                    // An empty lead hides the intro text entirely instead of
                                    // leaving a blank view.
                                    if (TextUtils.isEmpty(info.lead)) {
                                        findViewById<TextView>(R.id.daoyu_text).visibility = View.GONE
                                    } else {
                                        findViewById<TextView>(R.id.daoyu_text).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.daoyu_text).setText(info.lead)
                                    }

                                    // The decoded body gets its links turned into spans that open
                                    // in a web view; LinkMovementMethod is what lets those spans
                                    // receive taps.
                                    if (!TextUtils.isEmpty(info.article)) {
                                        findViewById<TextView>(R.id.content_text).setText(
                                                AppUtil.setTextLinkOpenByWebView(this@WzcDetailActivity.getContext(), StringUtil.decode(
                                                        info.article), findViewById<TextView>(R.id.content_text)))
                                        findViewById<TextView>(R.id.content_text).movementMethod =
                                                LinkMovementMethod.getInstance();
                                    } else {
                                        // Clears the body so a refresh with no article does not
                                        // leave earlier text on screen.
                                        findViewById<TextView>(R.id.content_text).setText("")
                                    }


                                }
                            }
                        })
        )
    }

    /**
     * Updates both follow buttons before the request is sent. For example, if the content button
     * is selected, both become unselected and show "关注". The same guanzhuPerson call is made in
     * either direction, with only the user's id and the author's id.
     */
    fun requestGuanzhuPerson(hisId: Int, textview: TextView, textviewTitle: TextView) {
        if (textview.isSelected) {
            textview.isSelected = false
            textview.setText("关注")
            textviewTitle.isSelected = false
            textviewTitle.setText("关注")
        } else {
            textview.isSelected = true
            textview.setText("已关注")
            textviewTitle.isSelected = true
            textviewTitle.setText("已关注")
        }
        getContext().addSub().add(
                HttpClient2.create()
                        .guanzhuPerson(getUserID(), hisId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(getContext(), this) {
                            override fun error(errorInfo: String) {
                                // errors are ignored; the follow state stays toggled
                            }

                            // Success needs no further work because both buttons were already
                            // updated before the request.
                            override fun next(t: BaseResponse<String>) {
                            }
                        })
        )
    }
}
