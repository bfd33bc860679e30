/*
 * Search screen that hosts one GuijiListFragment in a ViewPager through FragmentAdapter. Non-empty
 * text submitted with the keyboard's search action goes to that fragment's requestSearchGuiji.
 * onCreate calls initView, which builds the pager, sets up the search field through an AppUtil
 * instance, and makes the cancel button close the screen. Each onResume waits for the next layout
 * pass, then focuses the field and opens the keyboard.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.trajectory.GuijiListFragment
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import kotlinx.android.synthetic.main.activity_search_guiji.*

class SearchGuijiActivity : BaseActivity() {

    private val appUtil = AppUtil()
    override fun getEmptyLayout(): View {
        return fragment_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_guiji
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var guijiListFragment: GuijiListFragment
    override fun initView() {
        // Reuses a GuijiListFragment already held by the fragment manager, if one exists, so
        // searches reach the fragment that is actually attached instead of a new, unattached copy.
        guijiListFragment = supportFragmentManager.fragments.filterIsInstance<GuijiListFragment>().firstOrNull()
            ?: GuijiListFragment.newInstance()
        mList.add(guijiListFragment)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        // These settings are made on this AppUtil instance before setEditText applies it to
        // search_edit.
        appUtil.setIsDrawableLeft(true)
        appUtil.setRightResource(R.drawable.ic_delete_search)
        appUtil.setEditText(context, search_edit)
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(this)
                val text = search_edit.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    guijiListFragment.requestSearchGuiji(text)
                } else {
                    showToast(this, "搜索内容不可为空")
                }
            }
            // Returning false leaves the editor action unconsumed, even for a search.
            false
        }

        cancel_text.setOnClickListener {
            finish()
            AppUtil.hideInput(this)
        }
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Once laid out, focus the search field and open the keyboard shortly after
        search_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes this block run once per onResume rather than
                // on every layout pass.
                search_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                search_edit.isFocusable = true
                search_edit.isFocusableInTouchMode = true
                search_edit.requestFocus()
                // The keyboard opens 200 ms after the focus request, not in the same layout
                // callback.
                search_edit.postDelayed({
                    showSoft(search_edit)
                }, 200)

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {

    }

}
