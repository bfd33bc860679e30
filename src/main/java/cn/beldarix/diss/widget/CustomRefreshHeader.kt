/*
 * A SmartRefreshLayout header that holds a static image, an animated GIF image and a tip text, and
 * switches their visibility and text as the refresh layout reports state changes. onStateChanged
 * drives the pull, release and refreshing phases through resetView, which hides both images and
 * shows the text; each branch then re-shows the one image that phase needs. onFinish sets the
 * success or failure text and returns API.DURATION_BIG as the delay before the header closes. The
 * child views are looked up once in init, so every callback relies on init having run in the
 * constructor.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.API
import cn.beldarix.diss.util.LogUtil

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import pl.droidsonroids.gif.GifImageView

class CustomRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RefreshHeader {

  /**
   * Inflating with this as root attaches the layout and returns the root, so this field refers to
   * the header itself, not a separate child.
   */
  private var contentView: View? = null

  private var gifImage: ImageView? = null

  private var norImage: ImageView? = null

  private var refreshText: TextView? = null

  init {
    init()
  }

  override fun setPrimaryColors(vararg colors: Int) {

  }

  /**
   * Branches that call resetView hide both images first; None skips it, hiding the text and
   * leaving only the static image visible.
   */
  override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
    when (newState) {
      RefreshState.None -> {
        LogUtil.show("=========================刷新None")
        gifImage!!.visibility = View.GONE
        norImage!!.visibility = View.VISIBLE
        refreshText!!.visibility = View.GONE
      }
      RefreshState.PullDownToRefresh -> {
        LogUtil.show("=========================下拉刷新")
        resetView()
        norImage!!.visibility = View.VISIBLE
        refreshText!!.text = REFRESH_HEADER_PULLDOWN
      }
      RefreshState.ReleaseToRefresh -> {
        LogUtil.show("=========================释放去刷新")
        resetView()
        norImage!!.visibility = View.VISIBLE
        refreshText!!.text = REFRESH_HEADER_RELEASE
      }
      // Here only the GIF image and text are visible, because resetView hid the static image.
      RefreshState.Refreshing -> {
        resetView()
        gifImage!!.visibility = View.VISIBLE
        refreshText!!.text = REFRESH_HEADER_REFRESHING
      }
      // Views are left as they are, so the success or failure text set in onFinish stays visible
      // until the next state.
      RefreshState.RefreshFinish -> {
        LogUtil.show("=========================刷新完成")
      }
      else -> {
      }
    }
  }

  override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

  }

  override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {

  }

  override fun isSupportHorizontalDrag(): Boolean {
    return false
  }

  /**
   * Translate makes the header move together with the content as it is pulled.
   */
  override fun getSpinnerStyle(): SpinnerStyle {
    return SpinnerStyle.Translate
  }

  override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

  }

  override fun getView(): View {
    return this
  }

  override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

  }

  override fun onRefreshReleased(layout: RefreshLayout?, headerHeight: Int, extendHeight: Int) {

  }

  override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

  }

  /**
   * success picks the finish text, otherwise the failed text; the returned value is how long the
   * finished header stays shown.
   */
  override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
    LogUtil.show("=========================刷新finissh====================" + success)
    if (success) {
      refreshText!!.text = REFRESH_HEADER_FINISH
    } else {
      refreshText!!.text = REFRESH_HEADER_FAILED
    }
    return API.DURATION_BIG
  }

  private fun init() {
    contentView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this)
    // Posted so it runs after the header has been added to a parent and has layout params; it sets
    // the header's own height to wrap content.
    contentView!!.post { contentView!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
    gifImage = contentView!!.findViewById<GifImageView>(R.id.gif_image)
    refreshText = contentView!!.findViewById(R.id.refresh_tip_text)
    norImage = contentView!!.findViewById<ImageView>(R.id.normal_image)
  }

  private fun resetView() {
    gifImage!!.visibility = View.GONE
    norImage!!.visibility = View.GONE
    refreshText!!.visibility = View.VISIBLE
  }

  /**
   * These texts are mutable and shared by every header instance, so changing one changes the text
   * for all headers.
   */
  companion object {

    /**
     * 拉下刷新
     */
    var REFRESH_HEADER_PULLDOWN = "下拉刷新"
    /**
     * 正在刷新
     */
    var REFRESH_HEADER_REFRESHING = "正在刷新"
    /**
     * 释放刷新
     */
    var REFRESH_HEADER_RELEASE = "释放刷新"
    /**
     * 刷新完成
     */
    var REFRESH_HEADER_FINISH = "刷新完成"
    /**
     * 暂无更新
     */
    var REFRESH_HEADER_FAILED = "暂无更新"
  }
}
