/*
 * Shows a fixed list of question and answer pairs in a vertical RecyclerView inside a
 * SmartRefreshLayout. initView copies the entries of Constant.questList into mList. The anonymous
 * adapter reads mList by position to fill the two TextViews of MyViewHolder. The refresh layout's
 * boundary decider answers false in both directions, so neither the pull-to-refresh nor the
 * load-more gesture starts.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.bean2.QuestAnswerBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

class ChangjianWentiFragment2 : BaseFragment() {
    /**
     * Assigned only in initView, so any use before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<QuestAnswerBean>
    private val mList = ArrayList<QuestAnswerBean>()

    override fun getEmptyLayout(): View {
        // The non-null assertion throws if this is called before mView has been set.
        return mView!!.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu_person;
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        // Returns the fragment's own mView field rather than the view returned by the super call.
        return mView;
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        //数据
        mList.clear()
        // The list is cleared first so the questions do not appear twice if initView runs again on
        // the same fragment.
        mList.addAll(Constant.questList)

        //适配
        mAdapter = object : BaseRecyclerAdapter<QuestAnswerBean>(R.layout.item_changjianwenti2, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            // The type check skips any holder that is not a MyViewHolder. The position indexes the
            // same mList that was passed to the adapter.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]
                    holder.quest_text.text = info.quest
                    holder.answer_text.text = info.answer
                }
            }
        }

        //视图
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
            }
        })

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setLayoutManager(manager)
        (mView.findViewById<View>(R.id.recycler_view) as RecyclerView).getItemAnimator().setChangeDuration(0)
        recyclerView.setAdapter(mAdapter)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
        }
        // Returning false from both methods keeps both gestures from ever starting, whatever the
        // scroll position of the content.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
    }

    override fun retry() {
        super.retry()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once, when the holder is created, and are then reused on every
         * bind.
         */
        var quest_text: TextView = view.findViewById(R.id.quest_text)
        var answer_text: TextView = view.findViewById(R.id.answer_text)
    }

    companion object {
        fun newInstance(): ChangjianWentiFragment2 {
            return ChangjianWentiFragment2()
        }
    }
}
