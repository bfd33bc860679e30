/*
 * Binds article rows in a RecyclerView list. Each row shows a title or article text and a creation
 * time, opens one of two detail screens when tapped, and offers an ignore button. The ignore
 * button hands off to WzcHulueClickListener. Its confirm pop-up then removes the row from mList
 * and notifies the adapter held in mAdapter.
 */
package cn.beldarix.diss.util.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.module.main.activity.WzcDetailActivity
import cn.beldarix.diss.module.main.activity.WzcDongtaiDetailActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil

import kotlin.jvm.internal.Ref

/**
 * initView reads rows from mList, not from the data handed to the base class, and casts each entry
 * to WenzhangchiBean.ListBean. mAdapter is a shared reference whose element is notified when a row
 * is ignored.
 */
class WzcAdapter(val mList: ArrayList<*>,
                          val context: BaseActivity,
                          private val score: Int,
                          private val type: Int,
                          val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<WenzhangchiBean.ListBean>?>,
                          val isShowhulue: Boolean,
                          val isShowliyou: Boolean,
                          layoutId: Int,
                          data: MutableList<WenzhangchiBean.ListBean>) : BaseRecyclerAdapter<WenzhangchiBean.ListBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return WzcViewHolder(view)
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        val myHolder = holder as WzcViewHolder
        // Rows are looked up by position in mList, so mList and the adapter's items must line up
        // index for index.
        val info = mList[position] as WenzhangchiBean.ListBean

        // Type 0 shows the decoded title. Any other type shows the decoded article, or a fixed
        // prompt string when the article is empty.
        if (info.type == 0) {
            myHolder.title_text_wzc.text = StringUtil.decode(info.title)
        } else {
            if (TextUtils.isEmpty(info.article)) {
                myHolder.title_text_wzc.text = "点击查看图片"
            } else {
                myHolder.title_text_wzc.text = StringUtil.decode(info.article)
            }
        }
        myHolder.time_text_wzc.text = info.createTime
        // TextUtils.isEmpty covers both null and empty, so either one hides the time view
        // entirely.
        if (TextUtils.isEmpty(info.createTime)) {
            myHolder.time_text_wzc.visibility = View.GONE
        } else {
            myHolder.time_text_wzc.visibility = View.VISIBLE
        }
        myHolder.chili_wzc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Type 0 opens WzcDetailActivity and also passes hot, sent as an empty string when
                // null. Other types open WzcDongtaiDetailActivity without hot. The position sent
                // is read from the holder at click time, not the position used when binding.
                if (info.type == 0) {
                    context.startActivity(Intent(context, WzcDetailActivity::class.java)
                            .putExtra(WzcDetailActivity.KEY, info.articleId)
                            .putExtra(WzcBoleActivity.KEY_SCORE, score)
                            .putExtra(WzcBoleActivity.KEY_HOT, info.hot?:"")
                            .putExtra(WzcBoleActivity.KEY_POSITION, holder.adapterPosition)
                            .putExtra(WzcBoleActivity.KEY_TYPE, type))
                } else {
                    context.startActivity(Intent(context, WzcDongtaiDetailActivity::class.java)
                            .putExtra(WzcDetailActivity.KEY, info.articleId)
                            .putExtra(WzcBoleActivity.KEY_SCORE, score)
                            .putExtra(WzcBoleActivity.KEY_POSITION, holder.adapterPosition)
                            .putExtra(WzcBoleActivity.KEY_TYPE, type))
                }
            }
        })
        // A new listener is attached on every bind. It holds this adapter and the holder so it can
        // look up the row's current position when tapped.
        myHolder.hulue_text.setOnClickListener(WzcHulueClickListener(this, holder))
        if (isShowhulue) {
            myHolder.hulue_text.visibility = View.VISIBLE
        } else {
            myHolder.hulue_text.visibility = View.GONE
        }
        if (isShowliyou) {
            myHolder.liyou_text_wzc.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps liyou_text_wzc's space, so the row layout stays the
            // same whether or not it is shown.
            myHolder.liyou_text_wzc.visibility = View.INVISIBLE
        }
    }
}
