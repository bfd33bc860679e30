/*
 * Binds one feed post of a GuanzhuDongtaiBean.ListBean list onto an AreaPersonPhotoViewHolder:
 * vote options, web link, author header, picture grid, follow and like controls, counts and the
 * no-more-data tip. getViewHolder creates the holder and initView fills it for a position,
 * rebuilding or resetting every section because holders are recycled between posts. Clicks go back
 * to the hosting BaseActivity, which runs the follow and like requests. The last-page check reads
 * the adapter stored in mAdapterLocal, so that reference has to be set before any item is bound.
 */
package cn.beldarix.diss.util.viewholder

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.GuanzhuDongtaiBean
import cn.beldarix.diss.module.main.adapter.GuanzhuBaseRecyclerAdapter
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.MyNineGridViewAdapter
import cn.beldarix.diss.widget.XuanXiangLayout
import com.lzy.ninegrid.ImageInfo
import kotlin.jvm.internal.Ref

/**
 * Takes the hosting activity as context, both for inflating vote views and for the network calls,
 * and an ObjectRef whose element must point at a GuanzhuBaseRecyclerAdapter by the time rows are
 * bound; the other arguments go straight to the base adapter.
 */
class BaoliaoRecyclerAdapter(list: ArrayList<GuanzhuDongtaiBean.ListBean>,
                             private val context: BaseActivity,
                             val mAdapterLocal: Ref.ObjectRef<Any?>,
                             itemCount: Int,
                             spacing: Int,
                             margin: Int,
                             headers: MutableList<GuanzhuDongtaiBean.ListBean>,
                             flags: Int,
                             enabled: Boolean) : GuanzhuBaseRecyclerAdapter(itemCount, spacing, margin, headers, flags, enabled) {


    /**
     * Every view type gets the same holder class, so initView only has to handle
     * AreaPersonPhotoViewHolder.
     */
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return AreaPersonPhotoViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // 这里是对内容的填写
        if (holder is AreaPersonPhotoViewHolder) {
            val myHolder = holder

            // 得到item的数据对象
            val info = list[position]

            // 选项
            if (info.voteList != null && info.voteList.size > 0) {
                myHolder.toupiao_xx_layout.visibility = View.VISIBLE
                // Clears options left from the post this recycled holder showed before; without it
                // the options of several posts would pile up in one row.
                myHolder.toupiao_xx_layout_item.removeAllViews()
                for (item in info.voteList) {
                    val view = XuanXiangLayout(context)
                    (view.findViewById(R.id.seek_bar_xx) as SeekBar).isSelected = item.isVote != 0
                    (view.findViewById(R.id.seek_bar_xx) as SeekBar).isEnabled = false
                    (view.findViewById(R.id.seek_bar_xx) as SeekBar).progress = (item.votePercent.toFloat() * 100).toInt()
                    (view.findViewById(R.id.xuanxiang_content_xx) as TextView).text = item.voteMsg
                    val num = item.votePercent.toFloat() * 100
                    (view.findViewById(R.id.baifenbi_text_xx) as TextView).text = "" + (if (num > num.toInt() || num < num.toInt()) {
                        String.format("%.2f", num)
                    } else {
                        num.toInt()
                    }) + "%"

                    // The post-level isVote decides the click behaviour, while the option-level
                    // item.isVote only marks which bar is selected.
                    if (info.isVote != 0) {
                        (view.findViewById(R.id.toupiao_layout_click) as RelativeLayout).setOnClickListener {
                            context.showToast("您已投过票！")
                        }
                    } else {
                        (view.findViewById(R.id.toupiao_layout_click) as RelativeLayout).setOnClickListener { }
                    }

                    myHolder.toupiao_xx_layout_item.addView(view)
                }
            } else {
                myHolder.toupiao_xx_layout.visibility = View.GONE
            }

            // 链接 webLink
            if (TextUtils.isEmpty(info.webLink)) {
                myHolder.lianjie_content_item_layout.visibility = View.GONE
            } else {
                myHolder.lianjie_content_item_layout.visibility = View.VISIBLE
                myHolder.lianjie_content_item.text = info.webLink
            }

            // 是否为匿名
            if (info.anonymous == 1) {
                // 设置用户头像
                setCircleImageUrl(myHolder.url_image, R.drawable.ic_niming_tip_head)
                myHolder.name_text_person.text = "匿名用户"
                myHolder.renzheng_img_part.visibility = View.GONE
                // Replaces the profile-opening listener a recycled holder may still hold from a
                // named author, so an anonymous avatar opens nothing.
                myHolder.url_image.setOnClickListener { }
            } else {
                myHolder.name_text_person.text = "" + info.userName
                // 设置用户头像
                if (TextUtils.isEmpty(info.userUrl)) {
                    setCircleImageUrl(myHolder.url_image, R.drawable.ic_default_head)
                } else {
                    setCircleImageUrl(myHolder.url_image, info.userUrl)
                }
                myHolder.url_image.setOnClickListener {
                    // KEY_OWN is true when the author's userId equals the logged-in
                    // context.userID, telling the detail screen it shows the user's own profile.
                    context.startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, info.userId)
                            .putExtra(PersonDetailActivity.KEY_OWN, info.userId == context.userID))
                }

                // 认证
                if (info.way == 1) {
                    myHolder.renzheng_img_part.visibility = View.VISIBLE
                } else {
                    myHolder.renzheng_img_part.visibility = View.GONE
                }
            }

            // 填写内容 九宫图片
            if (TextUtils.isEmpty(info.picture)) {
                myHolder.grid_view9.visibility = View.GONE
            } else {
                myHolder.grid_view9.visibility = View.VISIBLE
                LogUtil.show(("=======" + info.picture))
                // A comma-separated string such as "a.jpg,b.jpg" yields two ImageInfo entries,
                // each using the same URL for thumbnail and large image; empty pieces between
                // commas still become entries.
                val listPicture = info.picture.split(",")
                val imgList = ArrayList<ImageInfo>()
                for (it in listPicture) {
                    val infoImage = ImageInfo()
                    infoImage.thumbnailUrl = it
                    infoImage.bigImageUrl = it
                    imgList.add(infoImage)
                }

                // A new grid adapter is built on every bind so the grid never keeps pictures of a
                // previous post.
                val adapter1 = object : MyNineGridViewAdapter(context, imgList) {}

                myHolder.grid_view9.adapter = adapter1
            }

            // 关注
            if (info.isCare == 0) {// 未关注
                if (info.own == 1) {// 是自己
                    myHolder.guanzhu_text.visibility = View.GONE
                } else {
                    myHolder.guanzhu_text.visibility = View.VISIBLE
                }
                myHolder.buganxingqu_img_photo_person.visibility = View.GONE
            } else {// 已关注
                myHolder.guanzhu_text.visibility = View.GONE
                myHolder.buganxingqu_img_photo_person.visibility = View.VISIBLE
            }
            myHolder.guanzhu_text.visibility = View.GONE
            // Flips isCare on the bean before the request, so the next bind of this row already
            // reflects the new follow state.
            myHolder.guanzhu_text.setOnClickListener {
                if (info.isCare == 1) {
                    info.isCare = 0
                } else {
                    info.isCare = 1
                }
                context.requestGuanzhuPerson(info.userId, myHolder.guanzhu_text)
            }
            // 次数 点赞评论转发
            myHolder.title_text.text = StringUtil.decode(info.article)
            myHolder.time_text_person.text = info.createtime
            myHolder.dianzanshu.text = info.praiseCount
            myHolder.pinglunshu.text = info.replyCount
            myHolder.zhuanfashu.text = info.forward

            // 点赞 是否可以点赞
            myHolder.dianzan_img.isSelected = info.isPraise == 1
            myHolder.dianzan_layout_person.setOnClickListener {
                // Passes articleId together with the like icon and count views to the activity's
                // request method.
                context.requestDianzanWenzhang(info.articleId, myHolder.dianzan_img, myHolder.dianzanshu)
            }

            // 不感兴趣 默认隐藏
            myHolder.buganxingqu_img_photo_person.visibility = View.GONE
            myHolder.buganxingqu_img_photo_person.setOnClickListener { }

            // 加载更多
            val element = mAdapterLocal.element ?: throw UninitializedPropertyAccessException("mAdapterLocal")
            if ((element as GuanzhuBaseRecyclerAdapter).isLastPage) {
                // The tip appears only under the final item of the final page; every other row
                // resets it to GONE so recycled holders do not keep it.
                if (position == list.size - 1) {// 最后一页且为最后1条数据
                    myHolder.no_more_data_tip.visibility = View.VISIBLE
                } else {
                    myHolder.no_more_data_tip.visibility = View.GONE
                }
            } else {
                myHolder.no_more_data_tip.visibility = View.GONE
            }
        }
    }
}
