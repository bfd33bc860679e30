/*
 * Builds RecyclerView adapters for the app's list screens. Each top-level function wraps the
 * caller's list in a concrete adapter, attaches a click listener and returns the adapter. The
 * listeners index the same list the adapter shows by the clicked position, so the caller must keep
 * that list in step with the adapter's contents. Several factories pass an empty Ref.ObjectRef to
 * the constructor and then store the new adapter in it through also, which gives the adapter a
 * handle to itself. Most clicks start a detail activity with ids and extras, and a few change row
 * views or the item's fields in place.
 */
package cn.beldarix.diss.util.viewholder

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.bean.GuanzhuDongtaiBean
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.bean.bean2.JifenListInfoBean
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.bean.bean2.VipTequanbean
import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.module.main.activity.BaoliaoFenleiDetailActivity
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.PingLunDetailActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.main.activity.WzcDetailActivity
import cn.beldarix.diss.module.main.activity.WzcDongtaiDetailActivity
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2
import cn.beldarix.diss.module.main.adapter.GuanzhuBaseRecyclerAdapter
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.showToast

import java.util.ArrayList
import kotlin.jvm.internal.Ref


/**
 * Returns an adapter over the privilege list that uses item_vip_jieshao. Its holder-based and
 * long-click callbacks only defer to the interface defaults.
 */
fun initTequanRecyclerAdapter (context: BaseActivity,mList: ArrayList<VipTequanbean>): BaseRecyclerAdapter<VipTequanbean> {

    var mAdapter = TequanRecyclerAdapter(mList, R.layout.item_vip_jieshao, mList)

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            var tequanbean = mList.get(position)
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

    })

    return mAdapter

}

/**
 * mAdapter is lateinit so that the click listener below can capture it and query view types. It is
 * assigned before any click can arrive.
 */
fun initDissRecyclerAdapter (context: BaseActivity,mList: ArrayList<DissBottomBean.ListBean>,fragment: BaseFragment): DissBaseRecyclerAdapter {

    lateinit var mAdapter: DissBaseRecyclerAdapter
    // The adapter needs a reference to itself when it is constructed, but it does not exist yet at
    // that point. The empty ref is passed in and filled by also, before the listener is set. Its
    // element stays null only between construction and the also call.
    mAdapter = DissRecyclerAdapter(mList, context,fragment, Ref.ObjectRef(), R.layout.item_diss, R.layout.item_diss_jx, mList).also { it.mAdapter.element = it }

    mAdapter.setOnItemClickListener(object : DissBaseRecyclerAdapter.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            LogUtil.show("执行onitem====================")
        }


        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
            // Only ITEM_NORMAL rows open an article. Rows of any other view type ignore the click
            // in this callback.
            if(mAdapter.getItemViewType(position) == DissBaseRecyclerAdapter.ITEM_NORMAL) {
                var info = mList.get(position)
                context.startActivity(Intent(context,WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY,info.articleId))
                // The cast assumes that every normal row is bound to a DissViewHolder. Any other
                // holder type would throw ClassCastException here.
                var myHolder = holder as DissViewHolder
                // The title is greyed at once, and isRead on the shared bean is set to 1. The read
                // state therefore lives in the list item rather than only in the view.
                myHolder.title_text.setTextColor(context.resources.getColor(R.color.gray_7))
                info.isRead = 1

            }

        }


    })

    return mAdapter

}

/**
 * isAllowDelete defaults to false, in which case clicks open the article with a plain
 * startActivity.
 */
fun initDissRecyclerAdapter2 (context: BaseActivity,mList: ArrayList<MainPageBean.ArticleBean.ListBeanX>,isAllowDelete: Boolean = false): DissBaseRecyclerAdapter2 {

    lateinit var mAdapter: DissBaseRecyclerAdapter2
    mAdapter = DissRecyclerAdapter2(mList, context, Ref.ObjectRef(), R.layout.item_diss, R.layout.item_diss_jx, R.layout.item_diss_huodong, mList).also { it.mAdapter.element = it }

    mAdapter.setOnItemClickListener(object : DissBaseRecyclerAdapter2.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            LogUtil.show("执行onitem====================")
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
            // The view type is asked for again in the else-if below. Normal rows and activity rows
            // each get their own handling, and any other type does nothing.
            if(mAdapter.getItemViewType(position) == DissBaseRecyclerAdapter2.ITEM_NORMAL) {
                var info = mList.get(position)
                if (isAllowDelete) {//允许删除
                    // When deletion is allowed, the detail screen is started for a result with
                    // DissFragment2.REQUEST_ARTICLE_DETAIL. The position is sent under two keys,
                    // along with the whole bean and the delete flag. Because the call goes through
                    // the activity, the result arrives at the activity's onActivityResult.
                    context.startActivityForResult(Intent(context, WenzhangDetailActivity::class.java)
                            .putExtra(WenzhangDetailActivity.KEY, info.articleId)
                            .putExtra(DissFragment2.POSITION, position)
                            .putExtra(WenzhangDetailActivity.KEY_POSITION, position)
                            .putExtra(WenzhangDetailActivity.KEY_INFO, info)
                            .putExtra(DissFragment2.ISAllowDelete,true)
                            , DissFragment2.REQUEST_ARTICLE_DETAIL)
                }else{
                    context.startActivity(Intent(context, WenzhangDetailActivity::class.java)
                            .putExtra(WenzhangDetailActivity.KEY, info.articleId)
                            .putExtra(WenzhangDetailActivity.KEY_POSITION, position)
                            .putExtra(WenzhangDetailActivity.KEY_INFO, info))
                }
                // This repeats the read-marking of the first factory: it casts to DissViewHolder,
                // greys the title and sets isRead to 1 on the bean.
                var myHolder = holder as DissViewHolder
                myHolder.title_text.setTextColor(context.resources.getColor(R.color.gray_7))
                info.isRead = 1

            }
            else if(mAdapter.getItemViewType(position) == DissBaseRecyclerAdapter2.ITEM_DISS_HUODONG) {
                // Activity rows open a WebView on the fixed Constant.URL_DISS_HUODONG with a fixed
                // title, whatever the row holds.
                context.startActivity(Intent(context,WebViewActivity::class.java)
                        .putExtra(WebViewActivity.KEY_URL, Constant.URL_DISS_HUODONG)
                        .putExtra(WebViewActivity.KEY_TITLE, "活动详情")
                )
            }

        }


    })

    return mAdapter

}

/**
 * Supports an edit mode in which clicks toggle selection instead of navigating. mListId collects
 * the collectId of each selected row. The three optional views reflect whether anything is
 * selected, and each is skipped when it is null.
 */
fun initArticleBaoliaoRecyclerAdapter(context: BaseActivity, mList: ArrayList<BaoliaoMainBean.ListBean>, isShowTimeTip: Boolean = false,
                                      mListId: ArrayList<Int>? = null,
                                      delete_img:View? = null,delete_text:View?= null,quanxuan_text: TextView?= null): BaseRecyclerAdapter<BaoliaoMainBean.ListBean> {

    lateinit var mAdapter:BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    mAdapter = ArticleBaoliaoRecyclerAdapter(mList, isShowTimeTip,context, Ref.ObjectRef(), R.layout.item_diss, mList).also { it.mAdapter.element = it }

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
            LogUtil.show("执行onitem====================")
        }


        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
            var info = mList.get(position)
            // Non-DissViewHolder holders are ignored. The item is fetched before this check, so
            // the position must still be valid.
            if(holder !is DissViewHolder)
                return
            // isShowBianji on the item switches the click from navigation to selection. Without
            // mListId, clicks in edit mode do nothing.
            if(info.isShowBianji){
                if(mListId != null){
                    // The selection state is read from the bianji_img view, and the bean's
                    // isSelect is kept equal to it.
                    if(holder.bianji_img.isSelected){
                        holder.bianji_img.isSelected = false
                        info.isSelect = false
                        // On an ArrayList<Int>, Kotlin's remove(element) removes the first equal
                        // id, not the element at that index. For example, with mListId = [7, 3],
                        // deselecting collectId 3 leaves [7].
                        mListId.remove(info.collectId)
                    }else{
                        holder.bianji_img.isSelected = true
                        info.isSelect = true
                        // add appends without checking for duplicates. The toggle keeps the list
                        // balanced only while the view state and the list agree.
                        mListId.add(info.collectId)
                    }
                    // The UI follows the count. If one id is selected, the size is 1, so the
                    // delete controls are selected and the label reads 清空. Deselecting the last id
                    // brings the size to 0, clears the delete controls and resets the label to 全选.
                    if(mListId.size >0){
                        delete_img?.isSelected = true
                        delete_text?.isSelected = true
                        quanxuan_text?.setText("清空")
                    }else{
                        delete_img?.isSelected = false
                        delete_text?.isSelected = false
                        quanxuan_text?.setText("全选")
                    }
                }



            }else {
                // Type 0 opens an article, and any other type opens a dongtai detail. Both are
                // keyed by articleId.
                if (info.type == 0) {
                    context.startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, info.articleId))
                } else {
                    context.startActivity(Intent(context, DongtaiDetailActivity::class.java).putExtra(DongtaiDetailActivity.KEY, info.articleId))

                }
            }

        }


    })

    return mAdapter

}

/**
 * Navigation happens in the position-only callback, using articleId. The other two callbacks only
 * defer to the defaults.
 */
fun initRecyclerDissJx2(context: BaseActivity,list: ArrayList<MainPageBean.ArticleBean.ListBeanX.DissChoiceBean>): BaseRecyclerAdapter<MainPageBean.ArticleBean.ListBeanX.DissChoiceBean>{

    var mAdapterLocal = DissJx2RecyclerAdapter(list, context, R.layout.item_tuijianyuedu, list)

    mAdapterLocal.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            context.startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, list[position].articleId))
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }
    })
    return mAdapterLocal
}

/**
 * Mirrors initRecyclerDissJx2 for the other bean type, which exposes its id as articleIdX.
 */
fun initRecyclerDissJx(context: BaseActivity,list: ArrayList<DissBottomBean.ListBean.DissChoiceBean>): BaseRecyclerAdapter<DissBottomBean.ListBean.DissChoiceBean>{

    var mAdapterLocal = DissJxRecyclerAdapter(list, context, R.layout.item_tuijianyuedu, list)

    mAdapterLocal.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            context.startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, list[position].articleIdX))
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }
    })
    return mAdapterLocal
}
/**
 * A card click opens the category detail with the id and the whole bean. Passing the bean to
 * putExtra needs it to be Serializable or Parcelable.
 */
fun initRecyclerBaoliaoJx(context: BaseActivity,list: ArrayList<BaoliaoMainBean.ListBean.BurstFenBean>): BaseRecyclerAdapter<BaoliaoMainBean.ListBean.BurstFenBean>{

    var mAdapterLocal = BaoliaoJxRecyclerAdapter(list, context, R.layout.item_card_baoliaojx, list)

    mAdapterLocal.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
        override fun onItemClickListener(position: Int) {
            var info = list[position]
            context.startActivity(Intent(context, BaoliaoFenleiDetailActivity::class.java)
                    .putExtra(BaoliaoFenleiDetailActivity.KEY_ID, info.id).putExtra(BaoliaoFenleiDetailActivity.KEY_INFO,info))
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }
    })
    return mAdapterLocal
}
/**
 * The constructor receives four item layouts and a trailing true. The self-reference field on this
 * adapter is called mAdapterLocal.
 */
fun initBaoliaoRecyclerAdapter (context: BaseActivity, list: ArrayList<GuanzhuDongtaiBean.ListBean>): GuanzhuBaseRecyclerAdapter {

    lateinit var mAdapterLocal:GuanzhuBaseRecyclerAdapter
    mAdapterLocal = BaoliaoRecyclerAdapter(list, context, Ref.ObjectRef(),
            R.layout.item_area_person_photo,R.layout.item_guanzhu_zhuanfa_small,R.layout.item_guanzhu_zhuanfa_big,  list, R.layout.item_tuji_dongtai, true).also { it.mAdapterLocal.element = it }

    mAdapterLocal.setOnItemClickListener(object : GuanzhuBaseRecyclerAdapter.OnItemClickListener{


        override fun onItemClickListener(position: Int) {
            LogUtil.show("执行onitem====================")
        }


        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
            var info = list.get(position)
            // The detail screen gets the id, the anonymous flag, the full bean, the position and
            // the fixed type Constant.TYPE_GUANZHU_DONGTAI.
            context.startActivity(Intent(context, DongtaiDetailActivity::class.java).putExtra(DongtaiDetailActivity.KEY,info.articleId)
                    .putExtra(DongtaiDetailActivity.KEY_NIMING,info.anonymous).putExtra(DongtaiDetailActivity.KEY_EVENT,info)
                    .putExtra(DongtaiDetailActivity.KEY_POSITION,position).putExtra(DongtaiDetailActivity.KEY_TYPE, Constant.TYPE_GUANZHU_DONGTAI))

        }


    })

    return mAdapterLocal
}

/**
 * type defaults to Constant.TYPE_GUANZHU_DONGTAI and is forwarded unchanged as KEY_TYPE. isFenlei
 * goes only to the adapter.
 */
fun initBaoliaoRecyclerAdapter2 (context: BaseActivity, list: ArrayList<BaoliaoMainBean.ListBean>, type: Int= Constant.TYPE_GUANZHU_DONGTAI,isFenlei:Boolean =false): BaseRecyclerAdapter<BaoliaoMainBean.ListBean> {

    lateinit var mAdapterLocal:BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    mAdapterLocal = BaoliaoRecyclerAdapter2(list, context,isFenlei,
            Ref.ObjectRef(), R.layout.item_area_person_photo,  list).also { it.mAdapterLocal.element = it }

    mAdapterLocal.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{


        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
            LogUtil.show("执行onitem====================")
        }


        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
            var info = list.get(position)
            // The extras match those of initBaoliaoRecyclerAdapter, except that KEY_TYPE comes
            // from the type parameter.
            context.startActivity(Intent(context, DongtaiDetailActivity::class.java)
                    .putExtra(DongtaiDetailActivity.KEY,info.articleId)
                    .putExtra(DongtaiDetailActivity.KEY_NIMING,info.anonymous)
                    .putExtra(DongtaiDetailActivity.KEY_EVENT,info)
                    .putExtra(DongtaiDetailActivity.KEY_POSITION,position)
                    .putExtra(DongtaiDetailActivity.KEY_TYPE, type))

        }


    })

    return mAdapterLocal
}
/**
 * no_data_layout is handed to the adapter. isShowHuifu chooses between opening the comment detail
 * and opening a reply window in place. name is forwarded to the adapter only.
 */
fun initPinglunRecyclerAdapter (context: BaseActivity,mList: ArrayList<CommentBean.ListBean>,no_data_layout:View,isShowHuifu:Boolean = true,name:String = ""): BaseRecyclerAdapter<CommentBean.ListBean> {

    lateinit var mAdapter:BaseRecyclerAdapter<CommentBean.ListBean>
    mAdapter = PinglunRecyclerAdapter(mList, context,isShowHuifu,name,Ref.ObjectRef(),no_data_layout, R.layout.item_pinglun, mList,true).also { it.mAdapter.element = it }

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
            // A long press copies the text of the comment's expand_text_view to the system
            // clipboard. It does this only for PinglunViewHolder rows.
            if (holder is PinglunViewHolder){
               var manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                manager.setText(holder.expand_text_view.text.toString())
                showToast(context,"评论已复制")
            }
        }

        override fun onItemClickListener(position: Int) {
            var info = mList.get(position)
            // A commentId of 0 makes the click a no-op.
            if(info.commentId == 0) return
            if(isShowHuifu){
                // The comment detail is started for PingLunDetailActivity.INFO_REQUEST.
                // userIdArticle and isNiming are read from the adapter at click time, so they hold
                // whatever the adapter carries then.
                context.startActivityForResult(Intent(context,PingLunDetailActivity::class.java)
                        .putExtra(PingLunDetailActivity.COMMENT_ID,info.commentId)
                        .putExtra(PingLunDetailActivity.POSITION,position)
                        .putExtra(PingLunDetailActivity.ARTICLE_ID,info.article_id)
                        .putExtra(PingLunDetailActivity.ARTICLE_USER_ID,mAdapter.userIdArticle)
                        .putExtra(PingLunDetailActivity.ARTICLE_IS_NIMING,mAdapter.isNiming)
                        .putExtra(PingLunDetailActivity.INFO,info)
                        ,PingLunDetailActivity.INFO_REQUEST)
            }else
                context.initWindow(context.commentView, WenzhangDetailActivity.TYPE_SECOND,info)
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }


    })

    return mAdapter

}

fun initPersonRecyclerAdapter (context: BaseActivity,mList: ArrayList<UserListInfoBean.ListBean>): BaseRecyclerAdapter<UserListInfoBean.ListBean> {

    lateinit var mAdapter:BaseRecyclerAdapter<UserListInfoBean.ListBean>
    // Here the adapter's self-reference is nullable, so the assignment uses a safe call.
    mAdapter = PersonRecyclerAdapter(mList, context, Ref.ObjectRef(), R.layout.item_guanzhu_person, mList).also { it.mAdapter?.element = it }

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
            // Clicking a person opens their detail page by userId.
            context.startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY,mList[position].userId))
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }


    })

    return mAdapter

}

fun initJifenRecyclerAdapter (context: BaseActivity,mList: ArrayList<JifenListInfoBean.ListBean>): BaseRecyclerAdapter<JifenListInfoBean.ListBean> {

    lateinit var mAdapter:BaseRecyclerAdapter<JifenListInfoBean.ListBean>
    // This adapter takes no context. Every listener method here is empty or defers to the
    // defaults.
    mAdapter = JifenRecyclerAdapter(mList, Ref.ObjectRef(), R.layout.item_jifen, mList).also { it.mAdapter?.element = it }

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }


    })

    return mAdapter

}
/**
 * score and type are passed both to the adapter and, on click, to the detail screen. The flags
 * isShowhulue and isShowliyou are used only by the adapter.
 */
fun initWzcRecyclerAdapter (context: BaseActivity,mList: ArrayList<WenzhangchiBean.ListBean>,type:Int,isShowhulue:Boolean = true,isShowliyou:Boolean = false,score:Int = 0): BaseRecyclerAdapter<WenzhangchiBean.ListBean> {

    lateinit var mAdapter:BaseRecyclerAdapter<WenzhangchiBean.ListBean>
    mAdapter = WzcAdapter(mList, context,score,type, kotlin.jvm.internal.Ref.ObjectRef<BaseRecyclerAdapter<WenzhangchiBean.ListBean>?>(), isShowhulue,isShowliyou, R.layout.item_wenzhangchi, mList).also { it.mAdapter.element = it }

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
            var info = mList[position]

            // Type 0 opens WzcDetailActivity and also passes hot, with null sent as an empty
            // string. Other types open WzcDongtaiDetailActivity without hot. In both cases the id
            // uses WzcDetailActivity.KEY, and the other extras use WzcBoleActivity keys.
            if(info.type == 0) {
                context.startActivity(Intent(context, WzcDetailActivity::class.java)
                        .putExtra(WzcDetailActivity.KEY, info.articleId).putExtra(WzcBoleActivity.KEY_SCORE,score)
                        .putExtra(WzcBoleActivity.KEY_HOT,info.hot?:"").putExtra(WzcBoleActivity.KEY_POSITION,position).putExtra(WzcBoleActivity.KEY_TYPE,type))
            }else{
                context.startActivity(Intent(context, WzcDongtaiDetailActivity::class.java)
                        .putExtra(WzcDetailActivity.KEY, info.articleId).putExtra(WzcBoleActivity.KEY_SCORE,score)
                        .putExtra(WzcBoleActivity.KEY_POSITION,position).putExtra(WzcBoleActivity.KEY_TYPE,type))
            }
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }


    })

    return mAdapter

}

/**
 * This overload is told apart by its two Boolean flags. It builds a record adapter with no
 * self-reference.
 */
fun initWzcRecyclerAdapter (context: BaseActivity,mList: ArrayList<WenzhangchiBean.ListBean>,isBoleRecord:Boolean,isDahufaRecord:Boolean): BaseRecyclerAdapter<WenzhangchiBean.ListBean> {

    var mAdapter = WzcRecordRecyclerAdapter(mList,isBoleRecord,isDahufaRecord, R.layout.item_wenzhangchi, mList)

    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemLongClickListener(position, holder)
        }

        override fun onItemClickListener(position: Int) {
            var info = mList[position]
            // Type 0 opens the article detail, and any other type opens the dongtai detail, with
            // only the id passed.
            if(info.type == 0) {
                context.startActivity(Intent(context, WenzhangDetailActivity::class.java)
                        .putExtra(WenzhangDetailActivity.KEY, info.articleId))
            }else{
                context.startActivity(Intent(context, DongtaiDetailActivity::class.java)
                        .putExtra(DongtaiDetailActivity.KEY, info.articleId))
            }
        }

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            super.onItemClickListener(position, holder)
        }


    })

    return mAdapter

}
