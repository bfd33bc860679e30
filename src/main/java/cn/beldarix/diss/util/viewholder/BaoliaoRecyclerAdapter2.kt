/*
 * Binds each post of a feed list into an AreaPersonPhotoViewHolder row, covering the poll, link,
 * author, pictures, category, time, counters and the share, like and not-interested actions.
 * initView reads the item at the bound position and fills these sections in turn. It attaches
 * click listeners that capture that item, so a tap always acts on the post last bound to the row.
 * Navigation goes through Intents started from the hosting BaseActivity, which also runs the share
 * and like requests. Whether to show the end-of-list tip is read at bind time from the adapter
 * held in mAdapterLocal.
 */
package cn.beldarix.diss.util.viewholder

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.main.activity.BaoliaoFenleiDetailActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showBaoliaofenlei
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURLScale2
import cn.beldarix.diss.widget.MyImagePreviewActivity
import cn.beldarix.diss.widget.XuanXiangLayout

import com.lzy.ninegrid.ImageInfo

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * isFenlei turns off the category click when the list already shows one category. mAdapterLocal is
 * a mutable holder for an adapter, filled from outside and read on each bind, so it must hold a
 * value before the first row is bound.
 */
class BaoliaoRecyclerAdapter2(
    list: ArrayList<BaoliaoMainBean.ListBean>, val context: BaseActivity,
    val isFenlei: Boolean,
    val mAdapterLocal: Ref.ObjectRef<BaseRecyclerAdapter<*>>,
    layoutId: Int,
    data: MutableList<BaoliaoMainBean.ListBean>
) : BaseRecyclerAdapter<BaoliaoMainBean.ListBean>(layoutId, data) {
    /**
     * Every row uses the same holder type, so initView only has to handle
     * AreaPersonPhotoViewHolder.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return AreaPersonPhotoViewHolder(view)
    }

    /**
     * Sections are filled in a fixed order. Many of them set visibility in both branches, because
     * a recycled holder still shows the previous post's state.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AreaPersonPhotoViewHolder) {
            val info = list[position]
            if (info.voteList != null && info.voteList.size > 0) {
                holder.toupiao_xx_layout.visibility = View.VISIBLE
                // Holders are reused, so the option views from an earlier post are removed first.
                // Without this, options from several posts would pile up in one row.
                holder.toupiao_xx_layout_item.removeAllViews()
                for (item in info.voteList) {
                    // A fresh option view is built for each vote entry, filled in, and then
                    // appended to the holder's container.
                    XuanXiangLayout(context).run {
                        findViewById<SeekBar>(R.id.seek_bar_xx).run {
                            isSelected = item.isVote != 0
                        }
                        findViewById<SeekBar>(R.id.seek_bar_xx).run {
                            // The seek bar only displays the share of votes; disabling it stops
                            // the user from dragging it. Taps go to the surrounding click layout
                            // instead.
                            isEnabled = false
                        }
                        findViewById<SeekBar>(R.id.seek_bar_xx).run {
                            // The percent is truncated, not rounded, so a votePercent of 0.3333
                            // gives progress 33.
                            progress = (item.votePercent.toFloat() * 100).toInt()
                        }
                        findViewById<TextView>(R.id.xuanxiang_content_xx).text = item.voteMsg
                        // Worked example: votePercent 0.5 gives num 50.0, which equals its integer
                        // part, so the label is "50%". A votePercent of 0.3333 gives about 33.33,
                        // which differs from 33, so the two-decimal branch yields "33.33%".
                        val num = item.votePercent.toFloat() * 100
                        //整数百分比不带小数
                        findViewById<TextView>(R.id.baifenbi_text_xx).text =
                            "" + (if (num > num.toInt().toFloat() ||
                                num < num.toInt().toFloat()
                            ) {
                                String.format("%.2f", num)
                            } else {
                                num.toInt()
                            }) + "%"

                        //是否已经投过票了
                        if (info.isVote != 0) {
                            //投过
                            findViewById<RelativeLayout>(R.id.toupiao_layout_click).setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The check uses the post's isVote, not the option's, so
                                        // once a post is voted every option only shows this toast.
                                        // Otherwise VoteClick gets the option, this adapter, the
                                        // post and the holder.
                                        context.showToast("您已投过票！")
                                    }
                                }
                            )
                        } else {
                            //没投过
                            findViewById<RelativeLayout>(R.id.toupiao_layout_click).setOnClickListener(
                                VoteClick(
                                    item,
                                    this@BaoliaoRecyclerAdapter2,
                                    info,
                                    holder
                                )
                            )
                        }
                        // run's receiver is the new option layout, so this adds the option view
                        // itself to the list container.
                        holder.toupiao_xx_layout_item.addView(this)
                    }
                }
            } else {
                holder.toupiao_xx_layout.visibility = View.GONE
            }

            //链接
            if (info.webLink.isNullOrEmpty()) {
                holder.lianjie_content_item_layout.visibility = View.GONE
            } else {
                // The whole link row opens the URL in WebViewActivity under a fixed title.
                holder.lianjie_content_item_layout.visibility = View.VISIBLE
                holder.lianjie_content_item.text = info.webLink
                holder.lianjie_content_item_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        context.startActivity(
                            Intent(
                                context,
                                WebViewActivity::class.java
                            ).putExtra(WebViewActivity.KEY_URL, info.webLink)
                                .putExtra(WebViewActivity.KEY_TITLE, "详情")
                        )
                    }
                })
            }
            // An anonymous flag of exactly 1 shows a placeholder avatar and name and hides the
            // badge. The avatar click is handed to the shared AnonymousUserClick instead of a
            // profile link.
            if (info.anonymous == 1) {
                holder.url_image.setCircleImageUrl(R.drawable.ic_niming_tip_head)
                holder.name_text_person.text = "匿名用户"
                holder.renzheng_img_part.visibility = View.GONE
                holder.url_image.setOnClickListener(AnonymousUserClick)
            } else {
                holder.name_text_person.text = info.name + ""
                if (info.userUrl.isNullOrEmpty()) {
                    // A missing avatar URL falls back to the default head drawable.
                    holder.url_image.setCircleImageUrl(R.drawable.ic_default_head)
                } else {
                    holder.url_image.setCircleImageUrl(info.userUrl)
                }
                holder.url_image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // KEY_OWN is true when the author's userId matches the signed-in user, so
                        // the profile screen can tell it is the user's own page.
                        context.startActivity(
                            Intent(
                                context,
                                PersonDetailActivity::class.java
                            ).putExtra(PersonDetailActivity.KEY, info.userId)
                                .putExtra(PersonDetailActivity.KEY_OWN, info.userId == context.userID)
                        )
                    }
                })
            }

            //照片
            if (info.picture.isNullOrEmpty()) {
                holder.grid_view9.visibility = View.GONE
                holder.image_photo_person.visibility = View.GONE
                holder.gif_changtu_tip_text.visibility = View.INVISIBLE
            } else {
                LogUtil.show("=======" + info.picture)
                // picture holds comma-separated URLs. The number of split pieces decides between a
                // single image view and the nine-grid.
                val listPicture = info.picture.split(",")
                if (listPicture.size == 1) {
                    //单张图片
                    holder.grid_view9.visibility = View.GONE
                    holder.image_photo_person.visibility = View.VISIBLE
                    //显示图片
                    setImageURLScale2(
                        holder.image_photo_person,
                        listPicture[0],
                        holder.gif_changtu_tip_text
                    )

                    // The preview gets the thumbnail's size and its position in the window, so it
                    // can start from where the image sits on screen.
                    holder.image_photo_person.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                                var list: ArrayList<ImageInfo> = ArrayList()
                                val imageInfo = ImageInfo()
                                imageInfo.bigImageUrl = listPicture[0]
                                imageInfo.thumbnailUrl = listPicture[0]
                                imageInfo.imageViewWidth = holder.image_photo_person.width
                                imageInfo.imageViewHeight = holder.image_photo_person.height
                                //计算imageview在window中的绝对位置
                                val points = IntArray(2)
                                holder.image_photo_person.getLocationInWindow(points)
                                imageInfo.imageViewX = points[0]
                                // The status bar height is subtracted from the Y coordinate,
                                // giving a position measured from below the status bar.
                                imageInfo.imageViewY = points[1] - AppUtil.getStatusBar(context)
                                list.add(imageInfo)
                                val intent = Intent(context, MyImagePreviewActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    "IMAGE_INFO",
                                    list as Serializable
                                )
                                bundle.putInt("CURRENT_ITEM", 0)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                                // Passing 0,0 turns off the system activity animation when the
                                // preview opens.
                                context.overridePendingTransition(0, 0)

                        }
                    })

                } else {
                    holder.image_photo_person.visibility = View.GONE
                    holder.gif_changtu_tip_text.visibility = View.INVISIBLE
                    //多张图片九宫格
                    holder.grid_view9.visibility = View.VISIBLE

                    // Each URL serves as both thumbnail and full image, because the post carries
                    // only one URL per picture.
                    val imgList = ArrayList<ImageInfo>()
                    for (item in listPicture) {
                        val imageInfo = ImageInfo()
                        imageInfo.setThumbnailUrl(item)
                        imageInfo.setBigImageUrl(item)
                        imgList.add(imageInfo)
                    }
                    //设置图片九宫格数据适配器
                    var adapter1: NineGridAdapter =
                        NineGridAdapter(this, imgList, context, imgList)
                    holder.grid_view9.adapter = adapter1
                }
            }

            // The follow label is hidden on every row of this list.
            holder.guanzhu_text.visibility = View.GONE

            //分类
            if (info.burstFen != null) {
                holder.fenlei_layout_baoliao.visibility = View.VISIBLE
                // The category title is shown in its own label and also passed to
                // showBaoliaofenlei with the decoded article text. When there is no category, an
                // empty title is passed instead.
                holder.fenlei_text_baoliao.text = info.burstFen.titleX
                showBaoliaofenlei(
                    context,
                    holder.title_text,
                    StringUtil.decode(info.article),
                    info.burstFen.titleX
                )
            } else {
                holder.fenlei_layout_baoliao.visibility = View.GONE
                holder.fenlei_text_baoliao.text = ""
                showBaoliaofenlei(context, holder.title_text, StringUtil.decode(info.article), "")
            }

            if (!isFenlei)
                // Opening the category detail reads burstFen. The layout is GONE when burstFen is
                // null, so the tap cannot reach it in that case.
                holder.fenlei_layout_baoliao.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //进入分类爆料详情
                        context.startActivity(
                            Intent(context, BaoliaoFenleiDetailActivity::class.java)
                                .putExtra(BaoliaoFenleiDetailActivity.KEY_ID, info.burstFen.id)
                                .putExtra(
                                    BaoliaoFenleiDetailActivity.KEY_INFO,
                                    info.burstFen as Serializable
                                )
                        )
                    }
                })

            //时间
            holder.time_text_person.text = info.createTime
            if (info.createTime.isNullOrEmpty()) {
                // An empty or missing time hides the label, so it takes up no space.
                holder.time_text_person.visibility = View.GONE
            } else {
                holder.time_text_person.visibility = View.VISIBLE
            }

            //点赞
            holder.dianzanshu.text = info.prise
            // Only the exact string "0" hides the like count; any other value, including an empty
            // string, stays visible.
            if (info.prise == "0") {
                holder.dianzanshu.visibility = View.GONE
            } else {
                holder.dianzanshu.visibility = View.VISIBLE
            }
            //评论数
            holder.pinglunshu.text = info.reply
            // Unlike the like count, a reply count of "0" keeps its view visible but shows empty
            // text.
            if (info.reply == "0") {
                holder.pinglunshu.text = ""
            } else {
                holder.pinglunshu.text = info.reply
            }

            //转发
            holder.zhuanfashu.text = context.getString(R.string.empty_text_temp)
            holder.zhuanfashu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The share link is built from WenzhangDetailActivity.BASE_URL plus the burst
                    // detail page and the articleId.
                    var url = WenzhangDetailActivity.BASE_URL + "m/burstDetails.html?articleId=" + info.articleId
                    var articleTemp = StringUtil.decode(info.article)
                    var title = if (articleTemp.isNullOrEmpty()) {
                        "爆料详情"
                    } else {
                        // Titles are cut to the first 10 characters, and a "..." is always added.
                        // For example "abcdefghijkl" becomes "abcdefghij...", and "abc" becomes
                        // "abc...".
                        if (articleTemp.length >= 10) {
                            articleTemp.substring(0, 10) + "..."
                        } else {
                            articleTemp + "..."
                        }
                    }
                    if (info.picture.isNullOrEmpty()) {
                        context.share(
                            info.articleId,
                            url,
                            title,
                            StringUtil.decode(info.article)
                        )
                    } else {
                        // When the post has pictures, the first URL is passed to share as an extra
                        // argument.
                        val listPicture = info.picture.split(",")
                        context.share(
                            info.articleId, url, title,
                            StringUtil.decode(info.article), listPicture[0]
                        )
                    }
                }
            })

            //点赞
            holder.dianzan_img.isSelected = info.isPrise != 0
            // The like state comes from isPrise being nonzero. The like request receives the heart
            // image and the count views along with the articleId.
            holder.dianzan_layout_person.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context.requestDianzanWenzhang(
                        info.articleId,
                        holder.dianzan_img, holder.dianzanshu
                    )
                }
            })
            // The holder is passed twice, as both arguments after the adapter.
            holder.buganxingqu_img_photo_person.setOnClickListener(
                NotInterestedClick(
                    this@BaoliaoRecyclerAdapter2,
                    holder, holder
                )
            )

            // This reads the holder's value on every bind. An empty holder throws
            // UninitializedPropertyAccessException rather than skipping the tip.
            val adapterLocal = mAdapterLocal.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapterLocal has not been initialized")
            if (adapterLocal.isLastPage) {
                //到最后一个位置了
                if (position == list.size - 1) {
                    // The tip appears only on the final row and only when the held adapter reports
                    // its last page. Every other row hides it, so recycled rows do not keep it.
                    holder.no_more_data_tip.visibility = View.VISIBLE
                } else {
                    holder.no_more_data_tip.visibility = View.GONE
                }
            } else {
                holder.no_more_data_tip.visibility = View.GONE
            }
        }
    }
}
