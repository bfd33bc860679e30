/*
 * Fills the article detail screen of WenzhangDetailActivity from a successful
 * ArticleDetailMainBean response. The base HttpObserver hands the response to next, which shows
 * the content view, schedules a scroll restore, copies guiList into the activity's list and
 * adapter, and then writes text, avatars and selection states into the activity's views. Each
 * click listener it attaches receives this observer, and most also receive the bean, so they can
 * reach the activity and the loaded data later. It shares state with the activity through userUrl,
 * userName, userId and mAdapter.userIdArticle, and sets the first two before calling
 * requestPersonDetail.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getScrollViewPos
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.KeyBoardNestScrollView

/**
 * The activity is kept as a public property so the listeners built in next can reach it through
 * this observer.
 */
class RequestWenzhangDetailObserver(
        val activity: WenzhangDetailActivity,
        context: Context,
        view: BaseView) : HttpObserver<ArticleDetailMainBean>(context, view) {

    /**
     * When getData returns null, only the content view is shown and the scroll restore may be
     * registered; no field on the screen is updated.
     */
    override fun next(t: BaseResponse<ArticleDetailMainBean>) {
        activity.showContentView()
        //恢复滑动的偏移量
        val position = activity.sharedPreferences().getScrollViewPos(activity.articleId)
        if (position != 0) {
            val mScrollView = activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
            //添加完成视图树变化的监听事件
            mScrollView.viewTreeObserver.addOnGlobalLayoutListener(ScrollRestoreListener(this, position))
        }
        val data = t.getData()
        if (data != null) {
            val infoGuiji = data.guiList
            // A null or empty guiList leaves shoulu_layout's visibility and the previous list
            // contents unchanged.
            if (infoGuiji != null && infoGuiji.size > 0) {
                val layout = activity.findViewById<LinearLayout>(R.id.shoulu_layout)
                layout.visibility = View.VISIBLE
                // Clearing before addAll replaces the adapter's data instead of appending to it
                // when next runs again.
                activity.mListGuiji.clear()
                activity.mListGuiji.addAll(infoGuiji)
                activity.mAdapterGuiji.notifyDataSetChanged()
            }

            val info = data

            // The hot value appears twice: once after a fixed label and once on its own.
            activity.findViewById<TextView>(R.id.dangqian_redu_text).text = "当前热度" + info.hot
            activity.findViewById<TextView>(R.id.dangqian_redu_text2).text = info.hot

            // Title and article text go through StringUtil.decode, while name, lead, hot and the
            // counts are shown as received.
            activity.findViewById<TextView>(R.id.title_article_text).text = StringUtil.decode(info.title)

            activity.findViewById<TextView>(R.id.name_text_title).text = info.name
            activity.findViewById<TextView>(R.id.name_text_content).text = info.name

            activity.findViewById<TextView>(R.id.zuozhe_tip_text).text = "本文版权归" + info.name + "所有，任何形式转载请联系作者，违规转载法律必究。"

            //提点要求
            activity.findViewById<LinearLayout>(R.id.xuqiubaodao_layout_click).setOnClickListener(XuqiubaodaoClickListener(this))
            //认领
            activity.findViewById<LinearLayout>(R.id.renling_layout_click).setOnClickListener(RenlingClickListener(this))

            // A null or empty userUrl gives both avatar views the default head drawable instead of
            // a URL.
            if (TextUtils.isEmpty(info.userUrl)) {
                activity.findViewById<CircleImageView>(R.id.url_image_person_title).setCircleImageUrl(R.drawable.ic_default_head)
                activity.findViewById<CircleImageView>(R.id.url_image_person_content).setCircleImageUrl(R.drawable.ic_default_head)
            } else {
                activity.findViewById<CircleImageView>(R.id.url_image_person_title).setCircleImageUrl(info.userUrl)
                activity.findViewById<CircleImageView>(R.id.url_image_person_content).setCircleImageUrl(info.userUrl)
            }

            // userUrl and userName are assigned before requestPersonDetail is called, and userId
            // is assigned after it.
            activity.userUrl = info.userUrl
            activity.userName = info.name
            //请求个人详情
            activity.requestPersonDetail()
            //告知适配器文章作者id
            activity.userId = info.userId
            // The adapter receives the same author id that is stored on the activity.
            activity.mAdapter.userIdArticle = activity.userId

            activity.findViewById<CircleImageView>(R.id.url_image_person_content).setOnClickListener(PersonContentClickListener(this, info))

            activity.findViewById<CircleImageView>(R.id.url_image_person_title).setOnClickListener(PersonTitleClickListener(this, info))

            activity.findViewById<TextView>(R.id.name_text_title).setOnClickListener(NameTitleClickListener(this, info))

            activity.findViewById<TextView>(R.id.name_text_content).setOnClickListener(NameContentClickListener(this, info))

            // Any non-zero isCare counts as followed, and the title and content copies get the
            // same text and selected state so the two stay in step.
            if (info.isCare != 0) {
                activity.findViewById<TextView>(R.id.guanzhu_text_title).text = "已关注"
                activity.findViewById<TextView>(R.id.guanzhu_text_content).text = "已关注"
                activity.findViewById<TextView>(R.id.guanzhu_text_content).isSelected = true
                activity.findViewById<TextView>(R.id.guanzhu_text_title).isSelected = true
            } else {
                activity.findViewById<TextView>(R.id.guanzhu_text_title).text = "关注"
                activity.findViewById<TextView>(R.id.guanzhu_text_content).text = "关注"
                activity.findViewById<TextView>(R.id.guanzhu_text_content).isSelected = false
                activity.findViewById<TextView>(R.id.guanzhu_text_title).isSelected = false
            }

            activity.findViewById<TextView>(R.id.guanzhu_text_content).setOnClickListener(GuanzhuContentClickListener(this, info))
            activity.findViewById<TextView>(R.id.guanzhu_text_title).setOnClickListener(GuanzhuTitleClickListener(this, info))

            if (TextUtils.isEmpty(info.lead)) {
                activity.findViewById<TextView>(R.id.daoyu_text).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.daoyu_text).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.daoyu_text).text = info.lead
            }


            // The decoded article is passed with its TextView to AppUtil.setTextLinkOpenByWebView,
            // and LinkMovementMethod is set so the resulting link spans respond to taps. A null or
            // empty article clears the text instead.
            if (!TextUtils.isEmpty(info.article)) {
                activity.findViewById<TextView>(R.id.content_text).text = AppUtil.setTextLinkOpenByWebView(activity.context,
                        StringUtil.decode(info.article),
                        activity.findViewById<TextView>(R.id.content_text))
                activity.findViewById<TextView>(R.id.content_text).movementMethod = LinkMovementMethod.getInstance()
            } else {
                activity.findViewById<TextView>(R.id.content_text).text = ""
            }

            activity.findViewById<ImageButton>(R.id.more_img_btn).setOnClickListener(WenzhangDetailShareClickListener(this, info))
            activity.findViewById<ImageButton>(R.id.weixin_img).setOnClickListener(WeixinShareClickListener(this, info))
            activity.findViewById<ImageButton>(R.id.pyq_img).setOnClickListener(PyqShareClickListener(this, info))
            activity.findViewById<ImageView>(R.id.zhuanfa_img_bot).setOnClickListener(WenzhangForwardClickListener(this, info))

            // These two views are hidden on every successful response, whatever the bean holds.
            activity.findViewById<TextView>(R.id.from_text).visibility = View.GONE
            activity.findViewById<TextView>(R.id.yuanwen_lianjie_text).visibility = View.GONE

            activity.findViewById<TextView>(R.id.dianzan_num_text).text = info.prise
            // prise is compared as a string: "0" hides the count, and any other value is shown,
            // for example "12" appears as 12.
            if (info.prise == "0") {
                activity.findViewById<TextView>(R.id.dianzan_num_text).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.dianzan_num_text).visibility = View.VISIBLE
            }
            // A non-zero isPrise selects all four dianzan views together, so their drawables
            // change state together.
            activity.findViewById<ImageView>(R.id.dianzan_img).isSelected = info.isPrise != 0
            activity.findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = info.isPrise != 0
            activity.findViewById<TextView>(R.id.dianzan_num_text).isSelected = info.isPrise != 0
            activity.findViewById<ImageView>(R.id.dianzan_img_bot).isSelected = info.isPrise != 0
            // isCollect 0 leaves the bottom shoucang image unselected, and any other value selects
            // it.
            activity.findViewById<ImageView>(R.id.shoucang_img_bot).isSelected = if (info.isCollect == 0) false else true
            // The reply count is hidden when the value is null, empty or "0"; a value such as "5"
            // makes the view visible with the text 5.
            if (!TextUtils.isEmpty(info.reply)) {
                if (info.reply != "0") {
                    activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text = info.reply
                } else {
                    activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility = View.GONE
                }

            } else {
                activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility = View.GONE
            }
            // The layout and the bottom image each get their own listener, and both receive the
            // same bean.
            activity.findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener(DianzanLayoutClickListener(this, info))
            activity.findViewById<ImageView>(R.id.dianzan_img_bot).setOnClickListener(DianzanImgBotClickListener(this, info))
        }
    }

    /**
     * Errors go straight to the base handling, so nothing on the screen is updated here.
     */
    override fun error(errorInfo: String) {
        super.error(errorInfo)
    }

}
