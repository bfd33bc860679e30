/*
 * Switches one container between loading, load-failure, no-data and content panels. The frame
 * layout is inflated into this view at construction, but the panel fields are bound only in
 * showViewStub. That method must therefore run before any getter, show or set call, or the
 * lateinit access throws. showView hides all four panels and then shows the requested one. Each
 * pair of set methods replaces a panel's children, either from a layout id or from a ready view.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.beldarix.diss.R

class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var layout: LinearLayout

    private lateinit var headerLayout: RelativeLayout // 标题
    private lateinit var footerLayout: RelativeLayout // Footer
    private lateinit var linearNoData: FrameLayout// 无数据View
    private lateinit var linearLoadFail: FrameLayout // 加载失败View
    private lateinit var linearLoading: FrameLayout // 正在加载View
    private lateinit var frameContentView: FrameLayout // 内容容器Layout
    private lateinit var viewStub: ViewStub

    init {
        init()
    }

    private fun init() {
        // The cast works because inflate with a root returns that root, which is this
        // LinearLayout.
        layout = LayoutInflater.from(context).inflate(R.layout.layout_state_frame, this) as LinearLayout
    }

    fun getHeaderLayout(): RelativeLayout {
        return headerLayout
    }

    fun getFooterLayout(): RelativeLayout {
        return footerLayout
    }

    fun getNoDataLayout(): FrameLayout {
        return linearNoData
    }

    fun getFailLayout(): FrameLayout {
        return linearLoadFail
    }

    fun getLoadingLayout(): FrameLayout {
        return linearLoading
    }

    /**
     * The lookups come after inflate() so that views added by the stub's layout can be found.
     * Skipping this call leaves every panel, header and footer field uninitialized.
     */
    fun showViewStub() {
        viewStub = layout.findViewById(R.id.view_stub)
        viewStub.inflate()
        linearNoData = layout.findViewById(R.id.linear_no_data)
        linearLoadFail = layout.findViewById(R.id.linear_load_fail)
        linearLoading = layout.findViewById(R.id.linear_loading)
        frameContentView = layout.findViewById(R.id.content_view_layout)
        headerLayout = layout.findViewById(R.id.header_layout)
        footerLayout = layout.findViewById(R.id.footer_layout)
    }

    /**
     * 显示正在加载布局
     */
    fun showLoading() {
        showView(linearLoading)
    }

    /**
     * 显示加载失败布局
     */
    fun showLoadFail() {
        showView(linearLoadFail)
    }

    /**
     * 显示无数据布局
     */
    fun showNoData() {
        showView(linearNoData)
    }

    /**
     * 显示内容布局
     */
    fun showContentView() {
        showView(frameContentView)
    }

    /**
     * Clears the panel first so a repeated call replaces the content instead of stacking on it.
     * Inflating with the panel as root attaches the new layout directly.
     */
    fun setContentView(layoutId: Int) {
        frameContentView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, frameContentView)
    }

    fun setContentView(view: View) {
        frameContentView.removeAllViews()
        frameContentView.addView(view)
    }

    fun setLoadingView(layoutId: Int) {
        linearLoading.removeAllViews()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, linearLoading)
    }

    /**
     * Same replace-then-add pattern as the layout-id version, but for a view that already exists.
     */
    fun setLoadingView(view: View) {
        linearLoading.removeAllViews()
        linearLoading.addView(view)
    }

    fun setLoadFailView(layoutId: Int) {
        linearLoadFail.removeAllViews()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, linearLoadFail)
    }

    fun setLoadFailView(view: View) {
        linearLoadFail.removeAllViews()
        linearLoadFail.addView(view)
    }

    fun setNoDataView(layoutId: Int) {
        linearNoData.removeAllViews()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, linearNoData)
    }

    fun setNoDataView(view: View) {
        linearNoData.removeAllViews()
        linearNoData.addView(view)
    }

    /**
     * Hiding all four panels before showing the target leaves exactly one visible. For example,
     * showNoData after showLoading ends with loading GONE and no-data VISIBLE. Header and footer
     * visibility is never changed here.
     */
    private fun showView(view: View) {
        linearLoading.visibility = View.GONE
        linearNoData.visibility = View.GONE
        linearLoadFail.visibility = View.GONE
        frameContentView.visibility = View.GONE
        view.visibility = View.VISIBLE
    }
}
