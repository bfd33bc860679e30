/*
 * Binds one comment row: avatar and profile link, badge and separator lines, author-name styling,
 * reply-target line, like toggle, stance label, reply count, nested replies, the end-of-list tip
 * and the shared empty-state view. The isShowHuifu flag picks one of two layouts: with it, god
 * comments form runs ended by a big separator and nested replies are drawn; without it, only
 * position 0 can carry the badge and the big separator. The outer adapter is read from the shared
 * Ref on every bind to learn whether the last page is loaded, so that Ref must be filled before
 * any row binds. Like and reply taps call methods on the hosting BaseActivity.
 */
package cn.beldarix.diss.util.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.showPinglun
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.SecondPinlunLayout

import kotlin.jvm.internal.Ref

/**
 * @类作用： 评论
 **/
class PinglunRecyclerAdapter(private val mList: ArrayList<CommentBean.ListBean>, private val context: BaseActivity, val isShowHuifu: Boolean, val name: String, val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<*>>, private val noDataLayout: View, layoutId: Int, items: MutableList<CommentBean.ListBean>, isGrid: Boolean)
    : BaseRecyclerAdapter<CommentBean.ListBean>(layoutId, items, isGrid) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return PinglunViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always returns a PinglunViewHolder, so this cast holds for holders made
        // here; any other holder type throws ClassCastException.
        val myHolder = holder as PinglunViewHolder
        val info = mList[position]

        if (TextUtils.isEmpty(info.userUrl)) {
            myHolder.url_image.setCircleImageUrl(R.drawable.ic_default_head)
            // The empty listener replaces a profile click left on a recycled holder by an earlier
            // item.
            myHolder.url_image.setOnClickListener(View.OnClickListener { })
        } else {
            myHolder.url_image.setCircleImageUrl(info.userUrl)
            myHolder.url_image.setOnClickListener(View.OnClickListener {
                // KEY_OWN is true when the commenter's userId equals the signed-in context.userID.
                context.startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, info.userId).putExtra(PersonDetailActivity.KEY_OWN, info.userId == context.userID))
            })
        }
        if (isShowHuifu) {
            // In a run of god comments each gets a thin line, and the last one, before a normal
            // comment or at the list end, gets the big separator: isGod 1,1,0 gives thin, big,
            // thin.
            if (info.isGod != 0) {//神评论
                myHolder.shenpinglun_img.visibility = View.VISIBLE
                if (position < mList.size - 1) {
                    val infoNext = mList[position + 1]
                    if (infoNext.isGod != 0) {
                        myHolder.view_line.visibility = View.VISIBLE
                        myHolder.view_line_big.visibility = View.GONE
                    } else {
                        myHolder.view_line.visibility = View.GONE
                        myHolder.view_line_big.visibility = View.VISIBLE
                    }
                } else {
                    myHolder.view_line.visibility = View.GONE
                    myHolder.view_line_big.visibility = View.VISIBLE
                }
            } else {
                myHolder.shenpinglun_img.visibility = View.GONE
                myHolder.view_line.visibility = View.VISIBLE
                myHolder.view_line_big.visibility = View.GONE
            }
        } else {
            // Position 0 gets the big separator below it, and only there can the god badge show.
            if (position == 0) {
                if (info.isGod != 0) {
                    myHolder.shenpinglun_img.visibility = View.VISIBLE
                } else {
                    myHolder.shenpinglun_img.visibility = View.GONE
                }
                myHolder.view_line.visibility = View.GONE
                myHolder.view_line_big.visibility = View.VISIBLE
            } else {
                myHolder.shenpinglun_img.visibility = View.GONE
                myHolder.view_line.visibility = View.VISIBLE
                myHolder.view_line_big.visibility = View.GONE
            }
        }
        // Three name cases: no reply target, a reply addressed to name (shown like a top-level
        // comment), or a reply to someone else, which also shows the to-line. In each, the blue
        // colour and author tag appear only when oneself is non-zero and anonymous is zero;
        // anonymous authors look like anyone else.
        if (TextUtils.isEmpty(info.toName)) {
            myHolder.pinglun_to_layout.visibility = View.GONE
            if (info.oneself != 0) {//作者
                if (info.anonymous != 0) {//匿名
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                    myHolder.zuozhe_text_pinglun.visibility = View.GONE
                } else {
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.xieyi_blue_color))
                    myHolder.zuozhe_text_pinglun.visibility = View.VISIBLE
                }
            } else {
                myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                myHolder.zuozhe_text_pinglun.visibility = View.GONE
            }
            myHolder.name_text.text = info.name
        } else if (info.toName == name) {
            myHolder.pinglun_to_layout.visibility = View.GONE
            if (info.oneself != 0) {//是作者
                if (info.anonymous != 0) {//匿名
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                    myHolder.zuozhe_text_pinglun.visibility = View.GONE
                } else {
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.xieyi_blue_color))
                    myHolder.zuozhe_text_pinglun.visibility = View.VISIBLE
                }
            } else {
                myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                myHolder.zuozhe_text_pinglun.visibility = View.GONE
            }
            myHolder.name_text.text = info.name
        } else {
            if (info.oneself != 0) {//是作者
                if (info.anonymous != 0) {//匿名
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                    myHolder.zuozhe_text_pinglun.visibility = View.GONE
                } else {
                    myHolder.name_text.setTextColor(context.resources.getColor(R.color.xieyi_blue_color))
                    myHolder.zuozhe_text_pinglun.visibility = View.VISIBLE
                }
            } else {
                myHolder.name_text.setTextColor(context.resources.getColor(R.color.black))
                myHolder.zuozhe_text_pinglun.visibility = View.GONE
            }
            // The reply target is styled by the same rule, using toOneself and toanonymous.
            if (info.toOneself != 0) {//是被回复人作者
                if (info.toanonymous != 0) {//匿名
                    myHolder.name_text_pinglun_to.setTextColor(context.resources.getColor(R.color.black))
                    myHolder.zuozhe_text_pinglun_to.visibility = View.GONE
                } else {
                    myHolder.name_text_pinglun_to.setTextColor(context.resources.getColor(R.color.xieyi_blue_color))
                    myHolder.zuozhe_text_pinglun_to.visibility = View.VISIBLE
                }
            } else {
                myHolder.name_text_pinglun_to.setTextColor(context.resources.getColor(R.color.black))
                myHolder.zuozhe_text_pinglun_to.visibility = View.GONE
            }
            myHolder.pinglun_to_layout.visibility = View.VISIBLE
            myHolder.name_text.text = info.name
            myHolder.name_text_pinglun_to.text = info.toName
        }
        //--赞
        myHolder.dianzanshu_pinglun.text = info.prise
        // Only the exact string "0" hides the count; any other text, including an empty string,
        // stays visible.
        if (info.prise == "0") {
            myHolder.dianzanshu_pinglun.visibility = View.GONE
        } else {
            myHolder.dianzanshu_pinglun.visibility = View.VISIBLE
        }
        myHolder.dianzan_img_pinglun.isSelected = info.isPrise != 0
        // Taps are ignored when commentId is 0; otherwise isPrise is flipped on the bean before
        // the request, so a rebind shows the new state.
        myHolder.dianzan_layout.setOnClickListener(View.OnClickListener {
            if (info.commentId != 0) {
                if (info.isPrise != 0) {//取消赞
                    info.isPrise = 0
                } else {
                    info.isPrise = 1
                }
                // replyId 0 marks a top-level comment, liked by commentId; any other value is a
                // reply, liked by replyId.
                if (info.replyId == 0) {//评论赞
                    context.requestDianzanPinglun(info.commentId, myHolder.dianzan_img_pinglun, myHolder.dianzanshu_pinglun)
                } else {//回复赞
                    context.requestDianzanHuifu(info.replyId, myHolder.dianzan_img_pinglun, myHolder.dianzanshu_pinglun)
                }
                // The stored count is whatever the count view shows right after the request call
                // returns.
                info.prise = myHolder.dianzanshu_pinglun.text.toString()
            }
        })
        //--内容
        myHolder.shengyuan_text.visibility = View.GONE
        // All three stance labels are hidden first because holders are recycled, so at most one
        // stays visible below.
        myHolder.piyao_text.visibility = View.GONE
        myHolder.zhiyi_text.visibility = View.GONE
        // Types 1, 2 and 3 put the empty_three string before the decoded content; type 0 and any
        // unknown type show the content alone.
        if (info.type == 0) {//无
            myHolder.expand_text_view.text = StringUtil.decode(info.content)
        } else {
            when (info.type) {
                1 -> {//声援
                    myHolder.shengyuan_text.visibility = View.VISIBLE
                    myHolder.expand_text_view.text = context.resources.getString(R.string.empty_three) + StringUtil.decode(info.content)
                }
                2 -> {//质疑
                    myHolder.zhiyi_text.visibility = View.VISIBLE
                    myHolder.expand_text_view.text = context.resources.getString(R.string.empty_three) + StringUtil.decode(info.content)
                }
                3 -> {//辟谣
                    myHolder.piyao_text.visibility = View.VISIBLE
                    myHolder.expand_text_view.text = context.resources.getString(R.string.empty_three) + StringUtil.decode(info.content)
                }
                else -> {
                    myHolder.expand_text_view.text = StringUtil.decode(info.content)
                }
            }
        }
        myHolder.time_text_pinglun.text = info.createTime
        //--更多
        myHolder.more_pinglun.visibility = View.VISIBLE
        myHolder.more_pinglun.setOnClickListener(View.OnClickListener {
            context.showToast("更多")
        })
        //--回复
        if (isShowHuifu) {
            myHolder.huifu_text_pinglun.visibility = View.VISIBLE
            // Count text: empty gives "回复", "99+" gives "99+回复", "5" gives "5回复", and "0" gives
            // "回复"; a value that is neither numeric nor ends in "+" makes toInt throw
            // NumberFormatException.
            if (TextUtils.isEmpty(info.count)) {
                myHolder.huifu_text_pinglun.text = "回复"
            } else {
                if (info.count.endsWith("+")) {
                    myHolder.huifu_text_pinglun.text = info.count + "回复"
                } else if (info.count.toInt() > 0) {
                    myHolder.huifu_text_pinglun.text = info.count + "回复"
                } else {
                    myHolder.huifu_text_pinglun.text = "回复"
                }
            }
        } else {
            myHolder.huifu_text_pinglun.visibility = View.GONE
        }
        // The listener is set even when the reply text is hidden; it opens the second-level
        // comment window for this item unless commentId is 0.
        myHolder.huifu_text_pinglun.setOnClickListener(View.OnClickListener {
            if (info.commentId != 0) {
                context.initWindow(context.commentView, WenzhangDetailActivity.TYPE_SECOND, info)
            }
        })
        //--下面回复
        if (isShowHuifu) {
            // Nested replies are rebuilt on every bind, and removeAllViews drops views left by the
            // previous item; when isShowHuifu is false, second_layout visibility is not changed
            // here.
            if (info.reply != null) {
                if (info.reply.size == 0) {
                    myHolder.second_layout.visibility = View.GONE
                } else {
                    myHolder.second_layout.visibility = View.VISIBLE
                    myHolder.second_layout.removeAllViews()
                    for (item in info.reply) {
                        val secondLayout = SecondPinlunLayout(context)
                        // Each reply gets its own SecondPinlunLayout, whose name and author-tag
                        // views are passed to showPinglun along with the sender name, decoded
                        // content and author/anonymous flags.
                        showPinglun(context, secondLayout.getPinglunLayout().findViewById(R.id.name_text_pinglun2), item.fromName, StringUtil.decode(item.content), item.oneself, secondLayout.getPinglunLayout().findViewById(R.id.zuozhe_text_pinglun2), item.anonymous)
                        myHolder.second_layout.addView(secondLayout)
                    }
                }
            } else {
                myHolder.second_layout.visibility = View.GONE
            }
        }
        // A null element in the Ref throws here, so the outer adapter has to be stored before the
        // first bind.
        val adapter = mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
        // The no-more tip shows only on the final row, and only once the outer adapter reports its
        // last page.
        if (adapter.isLastPage) {
            if (position == mList.size - 1) {
                myHolder.no_more_data_tip.visibility = View.VISIBLE
            } else {
                myHolder.no_more_data_tip.visibility = View.GONE
            }
        } else {
            myHolder.no_more_data_tip.visibility = View.GONE
        }
        // Empty-state rule differs by mode: with replies shown any item hides the no-data view;
        // otherwise at least two items are needed, so a size of 1 keeps it visible.
        if (isShowHuifu) {
            if (mList.size > 0) {
                noDataLayout.visibility = View.GONE
            } else {
                noDataLayout.visibility = View.VISIBLE
            }
        } else {
            if (mList.size > 1) {
                noDataLayout.visibility = View.GONE
            } else {
                noDataLayout.visibility = View.VISIBLE
            }
        }
    }
}
