/*
 * Response observer that builds the article detail screen of DongtaiDetailActivity from an
 * ArticleDetailMainBean. On success it shows the content view. When data is non-null, it fills the
 * author header, the activity's user fields, the adapter flags, the picture area, counters, bottom
 * bar, vote options and link row. Each clickable view gets a listener from this package. Every
 * listener receives this callback, through which it reaches activity and context, and most also
 * receive the same bean, so changes one listener makes to it are seen by the others.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.util.showBaoliaofenleiDetail
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURLScale2
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.MyNineGridView
import cn.beldarix.diss.widget.XuanXiangLayout
import com.lzy.ninegrid.ImageInfo

/**
 * 文章详情
 */
class RequestWenzhangDetailCallback(
  val activity: DongtaiDetailActivity,
  context: Context,
  view: BaseView
) : HttpObserver<ArticleDetailMainBean>(context,view) {

  /**
   * showContentView runs before the null check, so the content view is shown even when the
   * response carries no data.
   */
  override fun next(response: BaseResponse<ArticleDetailMainBean>) {
    activity.showContentView()
    // Everything inside run uses the bean as this; this@RequestWenzhangDetailCallback refers to
    // the observer, which is what the listeners receive.
    response.data?.run {
      activity.findViewById<TextView>(R.id.quanbuhuifu_tip).text =
        "${this.reply}条评论"


      // prise and forward are parsed with toInt, so "3" and "2" give "点赞及转发(5)". A non-numeric
      // value throws NumberFormatException.
      activity.findViewById<TextView>(R.id.dianzan_zhuanfa_num).text =
        "点赞及转发(${this.prise.toInt() + this.forward.toInt()})"

      //匿名
      if (this.anonymous == 1) {
        //匿名状态设置
        activity.findViewById<TextView>(R.id.name_text_person).text =
          "匿名用户"
        // anonymous == 1 shows a fixed name and placeholder avatar, and the avatar opens
        // AnonymousHeadClickListener instead of PersonHeadClickListener.
        activity.findViewById<CircleImageView>(R.id.url_image)
          .setCircleImageUrl(
            R.drawable
              .ic_niming_tip_head
          )

        activity.findViewById<CircleImageView>(R.id.url_image).setOnClickListener(
          AnonymousHeadClickListener
        )
      } else {
        // Any other anonymous value shows the author's name and userUrl, falling back to
        // ic_default_head when the URL is empty or null.
        activity.findViewById<TextView>(R.id.name_text_person).text = this.name
        if (TextUtils.isEmpty(this.userUrl)) {
          activity.findViewById<CircleImageView>(R.id.url_image)
            .setCircleImageUrl(R.drawable.ic_default_head)
        } else {
          activity.findViewById<CircleImageView>(R.id.url_image)
            .setCircleImageUrl(this.userUrl)
        }

        //点击头像
        activity.findViewById<CircleImageView>(R.id.url_image).setOnClickListener(
          PersonHeadClickListener(this@RequestWenzhangDetailCallback, this)
        )
      }

      //设置全局变量
      activity.userUrl = this.userUrl
      // These fields are assigned on every response regardless of anonymous, so the real userUrl,
      // name and userId are kept even for anonymous posts.
      activity.userName = this.name
      activity.userId = this.userId
      activity.anonymous = this.anonymous
      // The comment adapter receives the article author's id and anonymous flag here and holds
      // whatever the last detail response set.
      activity.mAdapter.userIdArticle = activity.userId
      activity.mAdapter.setIsNiming(activity.anonymous)

      //图片
      if (TextUtils.isEmpty(this.picture)) {
        //隐藏
        activity.findViewById<MyNineGridView>(R.id.grid_view9).visibility =
          View.GONE
        activity.findViewById<ImageView>(R.id.image_photo_person).visibility =
          View.GONE
      } else {
        // picture is a comma-separated URL list: "a.jpg" takes the single-image path and
        // "a.jpg,b.jpg" the nine-grid path. Splitting a non-empty string always yields at least
        // one element.
        val listPicture = this.picture.split(",")
        if (listPicture.size == 1) {
          activity.findViewById<MyNineGridView>(R.id.grid_view9).visibility =
            View.GONE
          activity.findViewById<ImageView>(R.id.image_photo_person).visibility =
            View.VISIBLE
          activity.findViewById<ImageView>(R.id.image_photo_person).setImageURLScale2(
            listPicture[0],
            activity.findViewById(R.id.gif_changtu_tip_text)
          )
          // PhotoClickListener receives the whole list but only reads its first entry.
          activity.findViewById<ImageView>(R.id.image_photo_person).setOnClickListener(
            PhotoClickListener(this@RequestWenzhangDetailCallback, listPicture)
          )
        } else {
          activity.findViewById<MyNineGridView>(R.id.grid_view9).visibility =
            View.VISIBLE
          activity.findViewById<ImageView>(R.id.image_photo_person).visibility =
            View.GONE
          val imgList = ArrayList<ImageInfo>()
          for (url in listPicture) {
            // Every URL becomes one ImageInfo that serves as both thumbnail and large image.
            val imageInfo = ImageInfo()
            imageInfo.setThumbnailUrl(url)
            imageInfo.setBigImageUrl(url)
            imgList.add(imageInfo)
          }
          // The same imgList is passed twice: once kept by ImageGridAdapter and once handed to
          // MyNineGridViewClickAdapter as its list.
          val adapter = ImageGridAdapter(
            this@RequestWenzhangDetailCallback,
            imgList,
            context,
            imgList
          )
          activity.findViewById<MyNineGridView>(R.id.grid_view9).setAdapter(
            adapter
          )
        }
      }

      /**
       * view 点击
       */
      activity.headerLayout.findViewById<ImageButton>(R.id.more_img).setOnClickListener(
        MoreClickListener(this@RequestWenzhangDetailCallback, this)
      )
      // Like the more button above, these listeners get this callback and the bean filled in by
      // this method.
      activity.findViewById<ImageView>(R.id.zhuanfa_img_bot).setOnClickListener(
        ForwardClickListener(this@RequestWenzhangDetailCallback, this)
      )
      activity.findViewById<TextView>(R.id.zhuanfashu).setOnClickListener(
        ForwardCountClickListener(this@RequestWenzhangDetailCallback, this)
      )
      // guanzhu_text and buganxingqu_img_photo_person are hidden on this screen whatever the data.
      activity.findViewById<TextView>(R.id.guanzhu_text).visibility = View.GONE
      activity.findViewById<ImageView>(R.id.buganxingqu_img_photo_person).visibility =
        View.GONE
      // A null burstFen passes an empty string as the category title.
      activity.showBaoliaofenleiDetail(
        activity.findViewById<TextView>(R.id.content_text),
        StringUtil.decode(this.article),
        if (this.burstFen == null) "" else this.burstFen!!.titleX
      )
      // fenlei_layout_baoliao is only ever made visible here, never hidden, so a null burstFen
      // leaves its earlier visibility. Its click listener is attached in both cases.
      if (this.burstFen != null) {
        activity.findViewById<LinearLayout>(R.id.fenlei_layout_baoliao).visibility =
          View.VISIBLE
        activity.findViewById<TextView>(R.id.fenlei_text_baoliao).text =
          this.burstFen!!.titleX
      }
      activity.findViewById<LinearLayout>(R.id.fenlei_layout_baoliao).setOnClickListener(
        BaoliaoClickListener(
          this@RequestWenzhangDetailCallback,
          this
        )
      )
      activity.findViewById<TextView>(R.id.time_text_person).text =
        this.createTime

      // The text is set first; the row is then hidden when createTime is empty or null.
      if (TextUtils.isEmpty(this.createTime)) {
        activity.findViewById<TextView>(R.id.time_text_person).visibility =
          View.GONE
      } else {
        activity.findViewById<TextView>(R.id.time_text_person).visibility =
          View.VISIBLE
      }
      //点赞语评论数
      activity.findViewById<TextView>(R.id.dianzanshu).text = this.prise
      // A reply count of "0" clears pinglunshu instead of showing 0.
      if (this.reply == "0") {
        activity.findViewById<TextView>(R.id.pinglunshu).text = ""
      } else {
        activity.findViewById<TextView>(R.id.pinglunshu).text =
          this.reply
      }
      // zhuanfashu shows the empty_text_temp string, not a count from the bean.
      activity.findViewById<TextView>(R.id.zhuanfashu).text =
        activity.getString(R.string.empty_text_temp)
      // Any nonzero isPrise marks the icon selected; the bottom-bar icon below is set from the
      // same value.
      activity.findViewById<ImageView>(R.id.dianzan_img).isSelected =
        this.isPrise != 0
      activity.findViewById<LinearLayout>(R.id.dianzan_layout_person).setOnClickListener(
        LikeClickListener(this@RequestWenzhangDetailCallback, this)
      )


      /**
       * BottomAppBar
       */
      activity.findViewById<ImageView>(R.id.dianzan_img_bot).isSelected =
        this.isPrise != 0
      activity.findViewById<ImageView>(R.id.shoucang_img_bot).isSelected =
        this.isCollect != 0
      // The bottom count shows only for a non-empty reply that is not "0"; empty, null and "0" all
      // hide it.
      if (!TextUtils.isEmpty(this.reply)) {
        if (this.reply != "0") {
          activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility =
            View.VISIBLE
          activity.findViewById<TextView>(R.id.pinglun_num_text_bot).text =
            this.reply
        } else {
          activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility =
            View.GONE
        }
      } else {
        activity.findViewById<TextView>(R.id.pinglun_num_text_bot).visibility =
          View.GONE
      }

      // The bottom icon uses LikeBotClickListener, which sends the same activity request but,
      // unlike LikeClickListener on dianzan_layout_person, does not toggle isPrise or post events.
      activity.findViewById<ImageView>(R.id.dianzan_img_bot).setOnClickListener(
        LikeBotClickListener(this@RequestWenzhangDetailCallback)
      )

      //投票
      if (this.voteList != null && this.voteList.size > 0) {
        activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout).visibility =
          View.VISIBLE
        // Old option views are removed first, so a repeated response does not stack duplicate
        // options.
        activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).removeAllViews()
        for (item in this.voteList) {
          // Each vote item gets one XuanXiangLayout with a disabled SeekBar used only to display
          // the percentage.
          val xuanxiangLayout =
            XuanXiangLayout(
              context
            )
          xuanxiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).isSelected =
            item.isVote != 0
          xuanxiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).isEnabled =
            false
          // votePercent is a fraction parsed with toFloat: "0.35" gives progress 35, and toInt
          // truncates toward zero.
          xuanxiangLayout.findViewById<SeekBar>(R.id.seek_bar_xx).progress =
            (item.votePercent.toFloat() * 100).toInt()

          xuanxiangLayout.findViewById<TextView>(R.id.xuanxiang_content_xx).text =
            item.voteMsg

          // Whole percentages print without decimals and others with two: 0.5 gives "50%" and
          // 0.3333 gives "33.33%". The comparisons with toInt detect a fractional part.
          // String.format uses the default locale, so the decimal separator follows the device.
          val bai =
            item.votePercent.toFloat() * 100 //解决 百分比小数
          xuanxiangLayout.findViewById<TextView>(R.id.baifenbi_text_xx).text =
            "${if (bai > bai.toInt() || bai < bai.toInt()) {
              String.format(
                "%.2f",
                bai
              )
            } else {
              bai.toInt()
            }}%"
          // The article-level isVote picks the listener for every option. Nonzero gives
          // WenzhangVoteClickListener; zero gives VoteClickListener bound to that item.
          if (this.isVote != 0) {

            xuanxiangLayout.findViewById<RelativeLayout>(R.id.toupiao_layout_click)
              .setOnClickListener(WenzhangVoteClickListener(this@RequestWenzhangDetailCallback, this))
          } else {
            xuanxiangLayout.findViewById<RelativeLayout>(R.id.toupiao_layout_click)
              .setOnClickListener(VoteClickListener(item, this@RequestWenzhangDetailCallback, this))
          }
          activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout_item).addView(
            xuanxiangLayout
          )

        }
      } else {
        activity.findViewById<LinearLayout>(R.id.toupiao_xx_layout).visibility =
          View.GONE
      }
      // An empty or null webLink hides the link row. Otherwise the row shows the URL text and
      // opens it through LinkClickListener.
      if (TextUtils.isEmpty(this.webLink)) {
        activity.findViewById<LinearLayout>(R.id.lianjie_content_item_layout).visibility =
          View.GONE
      } else {
        activity.findViewById<LinearLayout>(R.id.lianjie_content_item_layout).visibility =
          View.VISIBLE
        activity.findViewById<TextView>(R.id.lianjie_content_item).text =
          this.webLink

        activity.findViewById<LinearLayout>(R.id.lianjie_content_item_layout).setOnClickListener(
          LinkClickListener(this@RequestWenzhangDetailCallback, this)
        )
      }
    }

  }

  /**
   * Only defers to HttpObserver; unlike next, it does not call showContentView.
   */
  override fun error(errorInfo: String) {
    super.error(errorInfo)
  }
}
