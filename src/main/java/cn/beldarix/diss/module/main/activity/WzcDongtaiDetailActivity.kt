/*
 * Shows one article whose header reads "审核中..." (under review) and offers two actions on it:
 * approve it, or pass it on to ButongguoActivity. onCreate first copies the article id, list
 * position and type from the launching Intent, then calls initView, which wires both action
 * buttons and starts the articleDetail request. When the detail arrives, the success callback
 * fills in the author header, the pictures, the category tag, the time, the vote results and the
 * web link, and stores the decoded article text in articleName. Approving calls shenheArticle, and
 * on success posts a DongtaiEvent2 through EventBus carrying position and type, then finishes. The
 * other button forwards the same values plus articleName to ButongguoActivity and finishes.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.activity.ButongguoActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURLScale2
import cn.beldarix.diss.util.showBaoliaofenleiDetail
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.MyImagePreviewActivity
import cn.beldarix.diss.widget.MyNineGridView
import cn.beldarix.diss.widget.MyNineGridViewClickAdapter
import cn.beldarix.diss.widget.XuanXiangLayout

import com.lzy.ninegrid.ImageInfo

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

class WzcDongtaiDetailActivity : BaseActivity() {
    /**
     * Hands root_layout to BaseActivity as the view for its empty-layout hook.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dongtai_detail_wzc
    }

    /**
     * This must run after onCreate has read the Intent extras, because the closing initData call
     * sends articleId to the server.
     */
    override fun initView() {
        // The header is made visible and its title is replaced with the under-review text each
        // time this runs.
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).text = "审核中..."

        // hulue_text forwards articleId, position, type and articleName. articleName is only set
        // once the detail response arrives, so a tap before that sends an empty string. This
        // screen finishes right after starting the next one, so it does not stay on the back
        // stack.
        findViewById<TextView>(R.id.hulue_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(context, ButongguoActivity::class.java).putExtra(
                        WzcBoleActivity.KEY_ARTICLE_ID,
                        articleId
                    ).putExtra(
                        WzcBoleActivity.KEY_POSITION, position
                    ).putExtra(
                        WzcBoleActivity.KEY_TYPE, type
                    ).putExtra(
                        WzcBoleActivity.KEY_ARTICLE_NAME, articleName
                    )
                )
                finish()
            }
        })

        // chuli_text approves the article through requestShenhe.
        findViewById<TextView>(R.id.chuli_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                requestShenhe()
            }
        })


        initData()
    }

    /**
     * Shows the loading state, then calls shenheArticle with the current user, articleId, the
     * fixed value 1 and an empty string. The Rx subscription is added to the collection returned
     * by context.addSub(). Results are observed on the Android main thread, so the views and the
     * toast can be touched directly.
     */
    fun requestShenhe() {
        setLoading(true)
        context.addSub().add(
            HttpClient2.create().shenheArticle(userID, articleId, 1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    // Runs only on success: clears loading, shows "已通过" (approved), and posts a
                    // DongtaiEvent2 with the same position and type this screen received. Any
                    // EventBus subscriber can then tell which list entry was handled before this
                    // screen finishes.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        this@WzcDongtaiDetailActivity.showToastCenter("已通过")
                        val info = DongtaiEvent2()
                        info.position = position
                        info.type = type
                        EventBus.getDefault().post(info)
                        finish()
                    }

                    // Adds nothing beyond the HttpObserver base handling. This screen stays open
                    // and no event is posted.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )

    }

    /**
     * Stays 0 when the Intent lacks WzcDetailActivity.KEY. The requests are then sent with article
     * id 0.
     */
    private var articleId: Int = 0
    /**
     * The index of the entry in the launching list. It is echoed back unchanged in DongtaiEvent2
     * and in the ButongguoActivity extras.
     */
    private var position: Int = 0
    private var score: Int = 0

    /**
     * Like position, this is only passed through, to the event and to ButongguoActivity.
     */
    private var type: Int = 0
    private var name: String = ""
    /**
     * Filled from the decoded article text in requestWenzhangDetail and read by the hulue_text
     * click handler.
     */
    var articleName: String = ""

    /**
     * Each extra is read only when present, so a missing key keeps the field default of 0 instead
     * of the getIntExtra fallback. The article id comes from WzcDetailActivity.KEY, while the
     * others use the WzcBoleActivity keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(WzcDetailActivity.KEY)) {
            articleId = intent.getIntExtra(WzcDetailActivity.KEY, 0)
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


        initView()
    }

    /**
     * The first load shows the full loading view before requesting. retry skips showLoading and
     * requests again directly.
     */
    private fun initData() {
        showLoading()
        requestWenzhangDetail()
    }

    override fun retry() {
        super.retry()
        requestWenzhangDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Records the start time as a formatted timestamp before the request. The success callback
     * calls showContentView even when t.data is null, in which case the views keep their layout
     * defaults.
     */
    private fun requestWenzhangDetail() {
        setStartTime(StringUtil.toTimeYMDHMS())
        context.addSub().add(
            HttpClient2.create().articleDetail(userID, articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ArticleDetailMainBean>(context, this) {
                    override fun next(t: BaseResponse<ArticleDetailMainBean>) {
                        showContentView()
                        t.data?.let { info ->
                            if (info.anonymous == 1) {
                                findViewById<TextView>(R.id.name_text_person).text = "匿名用户"
                                findViewById<CircleImageView>(R.id.url_image)
                                    .setCircleImageUrl(R.drawable.ic_niming_tip_head)
                                findViewById<CircleImageView>(R.id.url_image).setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View?) {

                                    }
                                })
                            } else {
                                findViewById<TextView>(R.id.name_text_person).text = info.name
                                // An empty userUrl falls back to the default head drawable.
                                if (TextUtils.isEmpty(info.userUrl)) {
                                    findViewById<CircleImageView>(R.id.url_image).setCircleImageUrl(R.drawable.ic_default_head)
                                } else {
                                    findViewById<CircleImageView>(R.id.url_image).setCircleImageUrl(info.userUrl)
                                }
                                findViewById<CircleImageView>(R.id.url_image).setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // KEY_OWN is true only when the author's userId equals the
                                        // logged-in userID.
                                        startActivity(
                                            Intent(context, PersonDetailActivity::class.java)
                                                .putExtra(PersonDetailActivity.KEY, info.userId)
                                                .putExtra(
                                                    PersonDetailActivity.KEY_OWN,
                                                    info.userId == userID
                                                )
                                        )

                                    }

                                })

                            }

                            // picture holds a comma-separated list of URLs. Empty hides both the
                            // single image and the grid. One URL, such as "a.jpg", uses the large
                            // single ImageView. Two or more, such as "a.jpg,b.jpg", use the
                            // nine-grid.
                            if (TextUtils.isEmpty(info.picture)) {
                                findViewById<MyNineGridView>(R.id.grid_view9).visibility = View.GONE
                                findViewById<ImageView>(R.id.image_photo_person).visibility =
                                    View.GONE
                            } else {
                                val picture = info.picture
                                val listPicture = picture.split(",")
                                if (listPicture.size == 1) {
                                    findViewById<MyNineGridView>(R.id.grid_view9).visibility =
                                        View.GONE
                                    findViewById<ImageView>(R.id.image_photo_person).visibility =
                                        View.VISIBLE
                                    // The gif_changtu_tip_text view is passed to setImageURLScale2
                                    // together with the URL.
                                    findViewById<ImageView>(R.id.image_photo_person).setImageURLScale2(
                                        listPicture[0],
                                        findViewById<TextView>(R.id.gif_changtu_tip_text)
                                    )
                                    findViewById<ImageView>(R.id.image_photo_person).setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            // Builds a one-item preview list. The big and
                                            // thumbnail URLs are the same picture, and the view's
                                            // current size and window position are measured at tap
                                            // time, not at load time.
                                            val imageInfos = ArrayList<ImageInfo>()
                                            val imageInfo = ImageInfo()
                                            imageInfo.bigImageUrl = listPicture[0]
                                            imageInfo.thumbnailUrl = listPicture[0]

                                            imageInfo.imageViewWidth =
                                                findViewById<ImageView>(R.id.image_photo_person).width
                                            imageInfo.imageViewHeight =
                                                findViewById<ImageView>(R.id.image_photo_person).height

                                            val locationY = IntArray(2)
                                            findViewById<ImageView>(R.id.image_photo_person).getLocationInWindow(
                                                locationY
                                            )
                                            imageInfo.imageViewX = locationY[0]
                                            // The status bar height is subtracted from the window
                                            // Y. For example, a view at window Y 300 under a 60 px
                                            // status bar is passed as 240.
                                            imageInfo.imageViewY =
                                                locationY[1] - AppUtil.getStatusBar(context)

                                            imageInfos.add(imageInfo)

                                            val intent =
                                                Intent(context, MyImagePreviewActivity::class.java)
                                            val bundle = Bundle()
                                            // The list and the starting index 0 travel under the
                                            // literal keys "IMAGE_INFO" and "CURRENT_ITEM". The
                                            // ArrayList of ImageInfo is put with putSerializable.
                                            bundle.putSerializable("IMAGE_INFO", imageInfos)
                                            bundle.putInt("CURRENT_ITEM", 0)
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                            // Zero enter and exit animations switch off the
                                            // default activity transition for the preview.
                                            overridePendingTransition(0, 0)
                                        }
                                    })
                                } else {
                                    findViewById<MyNineGridView>(R.id.grid_view9).visibility =
                                        View.VISIBLE
                                    findViewById<ImageView>(R.id.image_photo_person).visibility =
                                        View.GONE
                                    // Each URL becomes one ImageInfo with the same thumbnail and
                                    // big URL, and the order of the picture string is kept.
                                    val imgList = ArrayList<ImageInfo>()
                                    for (imageUrl in listPicture) {
                                        val infoImage = ImageInfo()
                                        infoImage.thumbnailUrl =
                                            imageUrl
                                        infoImage.bigImageUrl = imageUrl
                                        imgList.add(infoImage)
                                    }
                                    val adapter = object : MyNineGridViewClickAdapter(context, imgList) {}
                                    findViewById<MyNineGridView>(R.id.grid_view9).setAdapter(adapter)
                                }

                            }
                            // The follow and not-interested controls are hidden on every load,
                            // whatever the data says.
                            findViewById<TextView>(R.id.guanzhu_text).visibility = View.GONE
                            findViewById<ImageView>(R.id.buganxingqu_img_photo_person).visibility =
                                View.GONE
                            // The article text is URL-decoded by StringUtil.decode before display.
                            // The category title is passed as an empty string when burstFen is
                            // null.
                            showBaoliaofenleiDetail(
                                this@WzcDongtaiDetailActivity,
                                findViewById<TextView>(R.id.content_text),
                                StringUtil.decode(info.article),
                                if (info.burstFen == null) "" else info.burstFen.titleX
                            )


                            //分类标签标题
                            if (info.burstFen != null) {
                                // The category row is only made visible here, when burstFen
                                // exists.
                                findViewById<LinearLayout>(R.id.fenlei_layout_baoliao).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.fenlei_text_baoliao).text =
                                    info.burstFen.titleX
                            }
                            // The click listener is set whatever burstFen is.
                            findViewById<LinearLayout>(R.id.fenlei_layout_baoliao)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Copies the category fields from the article's burstFen
                                        // into a BaoliaoMainBean BurstFenBean, so it can be sent
                                        // as KEY_INFO next to its id.
                                        val infotemp = BaoliaoMainBean.ListBean.BurstFenBean()
                                        infotemp.id = info.burstFen.idX
                                        infotemp.titleX =
                                            info.burstFen.titleX
                                        infotemp.releaseCount =
                                            info.burstFen.releaseCount
                                        infotemp.remark =
                                            info.burstFen.remark
                                        infotemp.createTimeX =
                                            info.burstFen.createTimeX
                                        infotemp.imgUrl =
                                            info.burstFen.imgUrl
                                        context.startActivity(
                                            Intent(
                                                context,
                                                BaoliaoFenleiDetailActivity::class.java
                                            )
                                                .putExtra(
                                                    BaoliaoFenleiDetailActivity.KEY_ID,
                                                    infotemp.id
                                                )
                                                .putExtra(
                                                    BaoliaoFenleiDetailActivity.KEY_INFO,
                                                    infotemp
                                                )
                                        )
                                    }
                                })

                            // Keeps the same decoded text that was displayed, for the hulue_text
                            // handoff.
                            articleName = StringUtil.decode(info.article)

                            // The text is set before the visibility check. An empty createTime
                            // leaves an empty, hidden TextView.
                            findViewById<TextView>(R.id.time_text_person).text = info.createTime
                            if (TextUtils.isEmpty(info.createTime)) {
                                findViewById<TextView>(R.id.time_text_person).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.time_text_person).visibility =
                                    View.VISIBLE
                            }

                            //投票选项
                            if (info.voteList != null && info.voteList.size > 0) {
                                findViewById<LinearLayout>(R.id.toupiao_xx_layout).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).removeAllViews()
                                for (item in info.voteList) {
                                    val xuanXiangLayout: XuanXiangLayout =
                                        XuanXiangLayout(context)
                                    // The SeekBar is selected when isVote is non-zero. It is
                                    // disabled so the user cannot drag it, which makes it a
                                    // read-only result bar.
                                    xuanXiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).isSelected =
                                        item.isVote != 0
                                    xuanXiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).isEnabled =
                                        false
                                    // votePercent is a fraction scaled by 100 and truncated to
                                    // whole units. For example, 0.256 gives 25.6, and progress
                                    // becomes 25.
                                    xuanXiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).progress =
                                        (item.votePercent.toFloat() * 100).toInt()
                                    xuanXiangLayout.findViewById<TextView>(R.id.xuanxiang_content_xx).text =
                                        item.voteMsg
                                    val num = item.votePercent.toFloat() * 100
                                    val percentText = xuanXiangLayout.findViewById<TextView>(R.id.baifenbi_text_xx)
                                    // The two comparisons together mean the value has a fractional
                                    // part. 25.6 is shown with two decimals as "25.60%", while
                                    // 50.0 is shown as the integer "50%".
                                    percentText.text = "${if (num > num.toInt() || num < num.toInt()) String.format("%.2f", num) else num.toInt()}%"

                                    findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).addView(
                                        xuanXiangLayout
                                    )
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.toupiao_xx_layout).visibility =
                                    View.GONE
                            }


                            // An empty webLink hides the link row.
                            if (TextUtils.isEmpty(info.webLink)) {
                                findViewById<LinearLayout>(R.id.lianjie_content_item_layout).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.lianjie_content_item_layout).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.lianjie_content_item).text = info.webLink
                                // The tap opens WebViewActivity with the raw webLink and the fixed
                                // title "详情" (details).
                                findViewById<LinearLayout>(R.id.lianjie_content_item_layout).setOnClickListener(
                                    object :
                                        View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            context.startActivity(
                                                Intent(context, WebViewActivity::class.java)
                                                    .putExtra(WebViewActivity.KEY_URL, info.webLink)
                                                    .putExtra(WebViewActivity.KEY_TITLE, "详情")
                                            )
                                        }
                                    }
                                )
                            }


                        }
                    }

                    // Error handling here is entirely the HttpObserver base behaviour. retry then
                    // calls requestWenzhangDetail again.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }


}
