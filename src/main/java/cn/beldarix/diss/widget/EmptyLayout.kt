/*
 * Puts a vertical box holding a progress bar, an image and a message over a content view, either
 * as a sibling drawn above it or as a wrapper that holds it. Every show call goes through the
 * private show, which fills the box, makes the content INVISIBLE and shows the cover; showContent
 * reverses that. The cover is the whole layout in the sibling case and only the box in the wrapper
 * case, because there the layout must stay visible to keep showing the content.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The loading / fail / empty states of a page, laid over its content view. A tap on the fail or
 * empty state goes to the retry listener.
 */
class EmptyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface onRetryListener {
        fun retry(view: View)
    }

    private var mRetryListener: onRetryListener? = null
    private var content: View? = null
    // The view whose visibility shows or hides the states: this, or stateBox when this wraps the content.
    private var cover: View = this
    private val stateBox = LinearLayout(context)
    private val progressBar = ProgressBar(context)
    private val imageView = ImageView(context)
    private val messageText = TextView(context)

    var isShowLoading = false
        private set

    init {
        stateBox.orientation = LinearLayout.VERTICAL
        stateBox.gravity = Gravity.CENTER
        // Being clickable, the box takes taps, so they do not reach the content underneath.
        stateBox.isClickable = true
        // Taps while loading are ignored, so the retry goes out only in the fail or empty state.
        stateBox.setOnClickListener { if (!isShowLoading) mRetryListener?.retry(it) }
        messageText.setTextColor(Color.GRAY)
        messageText.textSize = 14f
        messageText.gravity = Gravity.CENTER
        messageText.setPadding(0, (12 * resources.displayMetrics.density).toInt(), 0, 0)
        stateBox.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        stateBox.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        stateBox.addView(messageText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(stateBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Starts hidden, so an attached layout shows nothing until a show call.
        visibility = View.GONE
    }

    /**
     * Covers [contentView]; [relativeWho] counts levels up from it: 1 covers the view itself, 2 its
     * parent. In a FrameLayout or RelativeLayout parent the states are a sibling over the content,
     * elsewhere this layout takes the content's place and holds it.
     */
    constructor(context: Context, contentView: View, relativeWho: Int) : this(context) {
        var target = contentView
        // With relativeWho 3 the loop climbs twice, to the grandparent; it stops early at a parent
        // that is not a View.
        for (i in 1 until relativeWho) target = target.parent as? View ?: break
        // Without a ViewGroup parent nothing is attached and content stays null, so the show calls
        // only change this unattached view.
        val parent = target.parent as? ViewGroup ?: return
        content = target
        val index = parent.indexOfChild(target)
        val lp = target.layoutParams
        when {
            // Added just after the target so it draws above it; with an id, the four align rules
            // give it the target's bounds, otherwise it copies the target's params.
            parent is RelativeLayout -> parent.addView(this, index + 1, if (target.id != View.NO_ID) {
                RelativeLayout.LayoutParams(0, 0).apply {
                    addRule(RelativeLayout.ALIGN_TOP, target.id)
                    addRule(RelativeLayout.ALIGN_BOTTOM, target.id)
                    addRule(RelativeLayout.ALIGN_LEFT, target.id)
                    addRule(RelativeLayout.ALIGN_RIGHT, target.id)
                }
            } else RelativeLayout.LayoutParams(lp as RelativeLayout.LayoutParams))
            // Scroll views allow only one direct child, so they fall through to the wrapping
            // branch.
            parent is FrameLayout && parent !is ScrollView && parent !is HorizontalScrollView && parent !is NestedScrollView ->
                parent.addView(this, index + 1, LayoutParams(lp as LayoutParams))
            else -> {
                // The target moves into this layout at index 0, under the box, and this layout
                // takes its slot and params in the parent.
                parent.removeViewAt(index)
                addView(target, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                parent.addView(this, index, lp)
                visibility = View.VISIBLE
                cover = stateBox
                stateBox.visibility = View.GONE
            }
        }
    }

    fun setmRetryListener(listener: onRetryListener) {
        mRetryListener = listener
    }

    fun showLoading() {
        show(true, 0, null, 0)
    }

    fun showError() {
        show(false, 0, "加载失败，点击重试", 0)
    }

    fun showEmpty() {
        show(false, 0, "暂无数据", 0)
    }

    fun showEmpty(@DrawableRes resource: Int) {
        show(false, resource, "暂无数据", 0)
    }

    fun showEmpty(@DrawableRes resource: Int, noDataText: String) {
        show(false, resource, noDataText, 0)
    }

    /** [noDataBgColor] is a color resource, e.g. R.color.transparent. */
    fun showEmpty(@DrawableRes resource: Int, noDataText: String, noDataBgColor: Int) {
        show(false, resource, noDataText, noDataBgColor)
    }

    fun showContent() {
        isShowLoading = false
        cover.visibility = View.GONE
        content?.visibility = View.VISIBLE
    }

    private fun show(loading: Boolean, image: Int, text: String?, bgColor: Int) {
        isShowLoading = loading
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // With image 0 the previous image stays set but hidden.
        if (image != 0) imageView.setImageResource(image)
        imageView.visibility = if (image != 0) View.VISIBLE else View.GONE
        messageText.text = text
        messageText.visibility = if (text != null) View.VISIBLE else View.GONE
        // bgColor is a resource id; 0 means the default white.
        if (bgColor != 0) stateBox.setBackgroundResource(bgColor) else stateBox.setBackgroundColor(Color.WHITE)
        // INVISIBLE rather than GONE keeps the content's place in layout, so states sized or
        // aligned by it keep that area.
        content?.visibility = View.INVISIBLE
        cover.visibility = View.VISIBLE
    }
}
