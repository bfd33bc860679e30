/*
 * Shows the user's history in a ViewPager that holds a single HistoryYueduFragment, and offers a
 * header action to clear it. Clicking the header's clear text opens a confirmation popup.
 * Confirming sends a delete request for getUserID() and, on success, tells the fragment to clear
 * its contents. mList feeds the pager and is also how the success handler reaches the fragment, so
 * the HistoryYueduFragment must stay at index 0.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.HistoryYueduFragment
import cn.beldarix.diss.widget.KeyBoardLinearLayout

import kotlinx.android.synthetic.main.activity_history.*

import rx.android.schedulers.AndroidSchedulers

class HistoryActivity : BaseActivity() {


    private val mList = ArrayList<BaseFragment>()

    private lateinit var mAdapter: FragmentAdapter
    override fun getEmptyLayout() = findViewById<KeyBoardLinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.activity_history


    /**
     * 初始化 view
     */
    override fun initView() {
        // Makes the header visible, sets its title and turns its secondary text into the clear
        // action.
        val view = findViewById<RelativeLayout>(R.id.header_layout)
        view.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.biaoti_text).text = "历史"
        view.findViewById<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.fabiao_text).text = "清空"
        view.findViewById<TextView>(R.id.fabiao_text).setOnClickListener { v ->
            val viewDelete: View = LayoutInflater.from(getContext()).inflate(R.layout.popup_clear_history, null)
            // The popup is built from the inflated confirmation layout; cancel only dismisses it,
            // and only the commit button dismisses it and then sends the delete request.
            val popupWindowDelete = showPopupWindow(true, viewDelete, viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout))
            viewDelete.findViewById<TextView>(R.id.message_text_history).text = "确定清空？"
            viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener { popupWindowDelete!!.dismiss() }
            viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                popupWindowDelete!!.dismiss()
                requestDeleteHistory()

            }
        }

        // The pager shows this one fragment, and requestDeleteHistory later casts index 0 back to
        // HistoryYueduFragment.
        mList.add(HistoryYueduFragment.newInstance())

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {

    }

    fun requestDeleteHistory() {
        // A loading state is shown before the request, and the success handler turns it off after
        // the fragment has been emptied.
        getContext().setLoading(true, false)
        getContext().addSub().add(HttpClient2.create().deleteHistory(getUserID())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(getContext(), this) {
                // The server's string result is not inspected; any successful response clears the
                // first fragment and ends the loading state.
                override fun next(t: BaseResponse<String>) {

                    (mList[0] as HistoryYueduFragment).clear()

                    setLoading(false)
                }

                // Failures go only to the base observer's error handling.
                override fun error(errorInfo: String) {
                    super.error(errorInfo)
                }
            }))
    }
}
