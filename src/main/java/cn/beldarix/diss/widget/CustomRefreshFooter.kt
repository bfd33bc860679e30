/*
 * Serves as the load-more footer of a SmartRefreshLayout, showing one status line driven by the
 * layout's callbacks. onStateChanged shows the footer when the user pulls up, sets the loading
 * text when loading starts, and hides the footer once the state reaches LoadFinish. onFinish
 * switches the text to the success or failure label. Most other RefreshFooter callbacks are left
 * empty, so drag progress and primary colours change nothing on screen.
 */
package cn.beldarix.diss.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.API

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
class CustomRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RefreshFooter {

    private lateinit var view: View

    /**
     * These labels are mutable and shared by every footer instance, so assigning one changes the
     * text all footers show from then on.
     */
    companion object {
        var LOAD_HEADER_LOADING = "正在加载"
        var LOAD_HEADER_FINISH = "加载完成"
        var LOAD_HEADER_FAILED = "加载失败"
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onLoadmoreReleased(layout: RefreshLayout?, footerHeight: Int, extendHeight: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (success) {
            loadText.text = LOAD_HEADER_FINISH
        } else {
            loadText.text = LOAD_HEADER_FAILED
        }
        // API.DURATION is handed back to the refresh layout as this footer's finish duration.
        return API.DURATION
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
        when (newState) {
            RefreshState.PullToUpLoad -> {
                view.visibility = View.VISIBLE
            }
            RefreshState.Loading -> {
                loadText.text = LOAD_HEADER_LOADING
            }
            RefreshState.LoadFinish -> {
                view.visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onPullingUp(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

    }

    override fun onPullReleasing(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

    }

    override fun setLoadmoreFinished(finished: Boolean): Boolean {
        return true
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    private lateinit var  loadText: TextView

    init {
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout and returns the footer itself. The
        // visibility changes in onStateChanged therefore show or hide the whole footer.
        view = LayoutInflater.from(context).inflate(R.layout.refresh_footer, this)
        // Deferred with post because layoutParams is still null inside the constructor. It is
        // assigned only when a parent adds the footer.
        view.post {
            val layoutParams = view.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        loadText = view.findViewById(R.id.load_tip_text)
    }
}
