/*
 * Abstract base activity for the app's screens: it sets the layout, status bar, empty/loading
 * states and one shared full-screen loading popup, then offers helpers for popups, the soft
 * keyboard, the emoji comment dialog, like/follow/report requests, sharing and third-party login.
 * Network calls are RxJava subscriptions collected in one CompositeSubscription reached through
 * addSub(), and many of them update the views before the request is sent. onCreate also starts a
 * background HandlerThread and registers two MediaStore observers; when a fresh image whose path
 * looks like a screenshot appears, it is stacked above a tip bitmap and handed to the UI thread
 * for sharing. onDestroy undoes what onCreate registered, so the two must stay paired.
 */
package cn.beldarix.diss.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.main.adapter.ViewPagerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getLoginWay
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserPhone
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.CustomDialog
import cn.beldarix.diss.widget.EmptyLayout

import com.gyf.barlibrary.ImmersionBar
import com.lzy.imagepicker.ImagePicker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Assigned to this at the start of onCreate, before anything that reads it. The getter's JVM
     * name is changed so it does not clash with the explicit getContext() below.
     */
    @get:JvmName("context")
    lateinit var context: BaseActivity
        protected set

    /** Callers read context, commentView, immersionBar, userID, userPhone and loginWay also in these forms. */
    fun getContext() = context
    /**
     * Like getContext, these explicit getters take the plain JVM getter names, which is why the
     * matching properties carry renamed getters.
     */
    fun getCommentView() = commentView
    fun getImmersionBar() = immersionBar
    /**
     * Each read goes back to shared preferences through getUserID() below and nothing is cached,
     * so a login or logout is seen on the next read.
     */
    @get:JvmName("userIDValue") val userID get() = getUserID()
    @get:JvmName("userPhoneValue") val userPhone get() = getUserPhone()
    @get:JvmName("loginWayValue") val loginWay get() = getLoginWay()
    /**
     * Built in onCreate around the view returned by getEmptyLayout(). It holds the loading,
     * content, error and empty states that the BaseView methods below switch between.
     */
    lateinit var mEmptyLayout: EmptyLayout
    @get:JvmName("immersionBar")
    lateinit var immersionBar: ImmersionBar
    /**
     * Every request started in this class is added here through addSub(), and subclasses can add
     * theirs to the same container.
     */
    private val mSubscription = CompositeSubscription()

    /**
     * The single full-screen loading popup. It is configured in createLoading, shown by
     * setLoading(true) through a posted LoadingRunnable, and dismissed by hideLoading and in
     * onDestroy.
     */
    internal val mPopWindow = PopupWindow()
    /**
     * Created on the first initWindow call and reused afterwards, so its dismiss listener is
     * attached only once.
     */
    internal var popupWindowComment: Dialog? = null

    var isOwn: Boolean = false

    internal var lastPosition = 0

    /**
     * The explicit setStartTime/setEndTime below take the plain JVM setter names, so the property
     * setters are renamed here to avoid a clash.
     */
    @set:JvmName("startTimeValue")
    var startTime: String = ""
    @set:JvmName("endTimeValue")
    var endTime: String = ""
    fun setStartTime(t: String) { startTime = t }
    fun setEndTime(t: String) { endTime = t }

    @get:JvmName("commentView")
    lateinit var commentView: View

    /**
     * Used by onCreate before anything else touches views. setFootRate and getEmptyLayout run
     * after it, so the views they use come from this layout.
     */
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun getEmptyLayout(): View

    /**
     * Wired to the EmptyLayout retry listener in onCreate. The default only puts the empty layout
     * back into its loading state, so subclasses override it to reload their data.
     */
    open fun retry() {
        mEmptyLayout.showLoading()
    }

    /**
     * The order matters. context is set first, setContentView must come before setFootRate's
     * lookup and before getEmptyLayout, and createLoading must run before any setLoading call can
     * show the popup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(getLayoutId())
        setFootRate()
        mEmptyLayout = EmptyLayout(context, getEmptyLayout(), getRelativeWho())
        mEmptyLayout.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry(view: View) {
                this@BaseActivity.retry()
            }
        })

        createLoading()
        // Sets dark status bar text, keyboard-aware resizing, fitsSystemWindows and the accent
        // colour. The bar is released in onDestroy.
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f).keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.colorAccentBar)
        immersionBar.init()

        // Observer callbacks are delivered on this thread's looper, not on the main thread. This
        // matters because handleMediaRowData sleeps and decodes bitmaps.
        mHandlerThread = HandlerThread("Screenshot_Observer")
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)
        mInternalObserver = MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler, this)
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler, this)
        // notifyForDescendants is false, so only changes reported on these exact image URIs reach
        // the observers. Both are unregistered in onDestroy before the thread quits.
        contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver)
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver)
    }

    fun setFootRate() {
        // Layouts without a view of id srl skip this step. When that view is present, its footer
        // max drag rate is set to 1.
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        if (srl != null) {
            srl.setFooterMaxDragRate(1f)
        }
    }

    //页面中的真实内容
    open fun getRelativeWho(): Int {
        // Passed as the third argument of the EmptyLayout constructor in onCreate. Subclasses
        // override it to return a different value.
        return 1
    }

    fun showLoading() {
        mEmptyLayout.showLoading()
    }

    fun showContentView() {
        mEmptyLayout.showContent()
    }

    /**
     * These three readers delegate to the top-level util functions with this activity's shared
     * preferences, and they are re-run on every call.
     */
    fun getUserID(): Int {
        return getUserID(sharedPreferences(this@BaseActivity))
    }

    fun getUserPhone(): String {
        return getUserPhone(sharedPreferences(this@BaseActivity))
    }

    fun getLoginWay(): Int {
        return getLoginWay(sharedPreferences(this@BaseActivity))
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("activity----------------onresume")
    }

    fun addSub(): CompositeSubscription {
        return mSubscription
    }

    override fun setFailView() {
        mEmptyLayout.showError()
    }

    /**
     * Reports the EmptyLayout loading state, not whether the loading popup mPopWindow is showing.
     */
    override fun loadingIsVisible(): Boolean {
        return mEmptyLayout.isShowLoading
    }

    /**
     * true posts the loading popup with the given outside-touch setting. false dismisses it
     * through hideLoading.
     */
    override fun setLoading(isActive: Boolean, isOutsideTouchable: Boolean) {
        if (isActive) {
            showLoading(isOutsideTouchable)
        } else if (!isActive) {
            hideLoading()
        }
    }

    override fun setNoDataView() {
        mEmptyLayout.showEmpty()
    }

    /**
     * 设置无数据提示
     */
    fun setNoDataView(@DrawableRes resource: Int) {
        // The overloads forward to EmptyLayout.showEmpty, adding in turn a custom image, then
        // text, then a background colour.
        mEmptyLayout.showEmpty(resource)
    }

    fun setNoDataView(@DrawableRes resource: Int, noDataText: String) {
        mEmptyLayout.showEmpty(resource, noDataText)
    }

    fun setNoDataView(@DrawableRes resource: Int, noDataText: String, noDataBgColor: Int) {
        mEmptyLayout.showEmpty(resource, noDataText, noDataBgColor)
    }


    /**
     * An empty hook that receives the comment EditText. Subclasses override it to act on the
     * comment input.
     */
    open fun initFabiaoPinglun(pinglun_text_fabu: EditText) {}

    fun getPopupWindowComment(): Dialog? {
        return popupWindowComment
    }

    fun setPopupWindowComment(popupWindowComment: Dialog?) {
        this.popupWindowComment = popupWindowComment
    }

    /**
     * 显示评论输入框初始化
     * */
    internal var type_zhiyi = WenzhangDetailActivity.TYPE_NORMAL
    /**
     * initWindow resets type_zhiyi and sets type_comment, and type_comment picks the input hint.
     * Both fields are internal, so the explicit getters and setters at the end of the class expose
     * them to Java under plain names.
     */
    internal var type_comment = WenzhangDetailActivity.TYPE_FIRST

    /**
     * The commentView parameter shadows the property of the same name, so the view passed in is
     * the one that gets configured. Both type fields and the hidden zhiyi text are set before the
     * login check, so they change even when the user is sent to log in instead.
     */
    fun initWindow(commentView: View, type: Int, info: CommentBean.ListBean = CommentBean.ListBean()) {
        type_zhiyi = WenzhangDetailActivity.TYPE_NORMAL
        type_comment = type
        commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility = View.GONE
        // An empty saved phone counts as logged out. The later overridePendingTransition replaces
        // the push-left animation set by the overridden startActivity.
        if (TextUtils.isEmpty(getUserPhone())) {
            startActivity(Intent(context, LoginActivity::class.java))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } else {
            val text = commentView.findViewById<EditText>(R.id.pinglun_text_fabu)
            // The dialog is built from the view passed on the first call. Later calls only show
            // the existing dialog again.
            if (popupWindowComment != null) {
                popupWindowComment?.show()
            } else {
                popupWindowComment = showDialogComment(true, commentView, text)
                popupWindowComment?.setOnDismissListener(CommentDismissListener(commentView))
            }
            // The tag carries the target comment so that code holding commentView can read it.
            // When no target is given, the default is a fresh CommentBean.ListBean.
            commentView.tag = info

            // TYPE_FIRST gets the general prompt and TYPE_SECOND gets a reply prompt with the
            // target's name. Any other type keeps the hint from the previous opening.
            if (type_comment == WenzhangDetailActivity.TYPE_FIRST)
                commentView.findViewById<EditText>(R.id.pinglun_text_fabu).hint = "大侠，有何高见"
            else if (type_comment == WenzhangDetailActivity.TYPE_SECOND)
                commentView.findViewById<EditText>(R.id.pinglun_text_fabu).hint = "回复：" + info.getName()

        }
    }

    //-----------------------表情相关
    fun initCommentView() {
        // Must run before initWindow, lockContentViewHeight or unLockContentViewHeight use the
        // lateinit commentView. Inflating with a null parent means the root's XML layout params
        // are not applied.
        commentView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        // Holds one inner list per emoji page, so the pager and the dots both get two pages here.
        val mListPager = ArrayList<List<String>>()
        mListPager.add(Constant.mListEmoji1)
        mListPager.add(Constant.mListEmoji2)
        val mAdapterPager = ViewPagerAdapter(commentView.context, mListPager)
        //点击表情后添加到输入框
        mAdapterPager.setEmojiClickListener(EmojiClickListener(commentView))

        //触摸解锁锁定评论内容的ContentView高度
        commentView.findViewById<EditText>(R.id.pinglun_text_fabu).setOnTouchListener(CommentTouchListener(commentView, this))

        commentView.findViewById<EditText>(R.id.pinglun_text_fabu).addTextChangedListener((object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Fires only when an edit leaves exactly 500 characters. For example, typing the
                // 500th character shows the toast.
                if (editable != null && editable.length == 500) {
                    showToast("最多输入500字")
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        }))
        commentView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = mAdapterPager

        //表情切换时的监听,主要用于切换底部的小圆点
        commentView.findViewById<ViewPager>(R.id.view_pager_comment).addOnPageChangeListener(PagerChangeListener(commentView, mListPager, this))
        // setPoint builds one dot per page. PagerChangeListener receives the same page list
        // together with this activity.
        val point_layout = commentView.findViewById<LinearLayout>(R.id.point_layout_comment)
        setPoint(mListPager, point_layout)

        // The photo button only shows a toast.
        commentView.findViewById<ImageView>(R.id.emoji_photo_btn).setOnClickListener { showToast("评论图片") }

        commentView.findViewById<ImageView>(R.id.emoji_keyboard_btn).setOnClickListener(EmojiKeyboardListener(commentView, this))

        commentView.findViewById<TextView>(R.id.cancel_pinglun).setOnClickListener(CancelCommentListener(commentView, this))

        commentView.findViewById<View>(R.id.pinglun_text_view_top).setOnClickListener(CommentTopClickListener(commentView, this))

        commentView.findViewById<TextView>(R.id.fasong_pinglun).setOnClickListener(SendCommentListener(commentView, this))

    }

    /**
     * Rebuilds the indicator from scratch. For the two emoji pages it adds two 12×4 dp dots: the
     * first is selected and the second gets an 8 dp left gap. The selected state picks the dot's
     * look from shape_point_selector.
     */
    private fun setPoint(list: ArrayList<List<String>>, point_layout: LinearLayout) {
        point_layout.removeAllViews()
        val size = list.size
        for (i in 0 until size) {
            //循环添加点
            val pointImage = ImageView(context)
            pointImage.setBackgroundResource(R.drawable.shape_point_selector)
            val width = StringUtil.dp2px(12f)
            val height = StringUtil.dp2px(4f)
            val params = LinearLayout.LayoutParams(width, height)
            if (i == 0) {
                pointImage.isSelected = true
            } else {
                pointImage.isSelected = false
                params.leftMargin = StringUtil.dp2px(8f)
            }
            pointImage.layoutParams = params
            point_layout.addView(pointImage)
        }
    }

    /**
     * Pins the top area at its current pixel height with weight 0, so the layout below it can
     * change without resizing it. The params are changed in place, so the change takes effect at
     * the next layout pass.
     */
    internal fun lockContentViewHeight() {
        val params = commentView.findViewById<View>(R.id.pinglun_text_view_top).layoutParams as LinearLayout.LayoutParams
        params.height = commentView.findViewById<View>(R.id.pinglun_text_view_top).height
        params.weight = 0f
    }

    /**
     * Restores weight 1 200 ms later through the view's message queue. The height written by
     * lockContentViewHeight stays in the params.
     */
    internal fun unLockContentViewHeight() {
        commentView.findViewById<View>(R.id.pinglun_text_view_top).postDelayed({
            val params = commentView.findViewById<View>(R.id.pinglun_text_view_top).layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
        }, 200)
    }
//============表情结束==============

    override fun onStop() {
        // Cancels the shared toast and hides the keyboard whenever the screen leaves the
        // foreground.
        super.onStop()
        App.toast().cancel()
        AppUtil.hideInput(this@BaseActivity)
    }

    override fun onDestroy() {
        // The loading popup is dismissed before super.onDestroy, so its window is not left
        // attached to a destroyed activity.
        if (mPopWindow.isShowing) {
            mPopWindow.dismiss()
        }
        super.onDestroy()

        App.toast().cancel()
        AppUtil.hideInput(this@BaseActivity)
        immersionBar.destroy()
        // Resets the image picker's selection limit to the app default, so a limit set by this
        // screen does not carry over to the next one.
        ImagePicker.getInstance().selectLimit = App.NUM_LIMIT
        // Undoes the registrations made in onCreate. The handler thread quits last, once no
        // observer can post to it.
        contentResolver.unregisterContentObserver(mInternalObserver)
        contentResolver.unregisterContentObserver(mExternalObserver)
        mHandlerThread.quit()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Every forward navigation slides left, while finish and back slide right. A caller that calls
     * overridePendingTransition afterwards, as initWindow does, replaces this animation.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    /**
     * 返回键点击事件
     * */
    open fun backLayout(view: View) {
        finish()
        AppUtil.hideInput(this@BaseActivity)
    }


    /**
     * Called once from onCreate. The overload below accepts any layout.
     */
    private fun createLoading() {
        createLoading(R.layout.view_loading)
    }

    private fun createLoading(layoutId: Int) {
        val contentView = LayoutInflater.from(this).inflate(layoutId, null)
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        // A background drawable is set so the focusable, outside-touchable popup can react to
        // outside touches and Back on platform versions that need one.
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
    }

    /**
     * Posting defers the show to a later message on the calling thread's looper. This must
     * therefore be called on a thread with a looper, normally the main thread.
     */
    private fun showLoading(isOutsideTouchable: Boolean) {
        Handler().post(LoadingRunnable(this@BaseActivity, isOutsideTouchable))
    }

    /**
     * Does nothing if the popup is not showing or the activity is already destroyed. Any exception
     * from dismiss is printed, not thrown.
     */
    internal fun hideLoading() {
        if (mPopWindow.isShowing) {
            try {
                if (!context.isDestroyed) {
                    mPopWindow.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 用于实现点击消息后的功能
     * */
    fun messageClick(view: View) {
    }

    //透明背景的显示PopupWindow
    fun showPopupWindow(isOutsideTouchable: Boolean, contentView: View, popup_content_layout: View? = null): PopupWindow {
        AppUtil.hideInput(this@BaseActivity)
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (isOutsideTouchable) {
            mPopWindow.isFocusable = true
            contentView.setOnClickListener(ContentClickListener(mPopWindow))
            if (popup_content_layout != null)
                popup_content_layout.setOnClickListener(PopupContentClickListener)
        } else {
            mPopWindow.isFocusable = false
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.setOnDismissListener(PopupDismissListener)
        mPopWindow.isClippingEnabled = false
        // Positioned over android.R.id.content, the activity's content frame.
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        return mPopWindow
    }

    /**
     * Shows a full-screen guide popup. The skip and finish buttons get the popup, and the next
     * buttons get contentView. The activity window is dimmed to 0.3 alpha while it shows and
     * restored to 1 on dismiss through the same attributes object.
     */
    fun showPopupWindowYindao(): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_yindao, null)
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.isFocusable = false

        contentView.findViewById<TextView>(R.id.tiaoguo_text).setOnClickListener(SkipClickListener(mPopWindow))

        contentView.findViewById<TextView>(R.id.next_baoliao).setOnClickListener(NextBaoliaoListener(contentView))

        contentView.findViewById<TextView>(R.id.next_guiji).setOnClickListener(NextGuijiListener(contentView))

        contentView.findViewById<TextView>(R.id.next_fabu).setOnClickListener(NextFabuListener(contentView))

        contentView.findViewById<TextView>(R.id.zhidaole).setOnClickListener(KnowClickListener(mPopWindow))

        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        val lp = window.attributes
        lp.alpha = 0.3f
        window.attributes = lp
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        return mPopWindow
    }

    fun showDialogComment(isOutsideTouchable: Boolean, contentView: View, editText: EditText): Dialog {
        // Moves the cursor to the end of any existing text. CustomDialog receives the input, the
        // emoji pager layout and the emoji/keyboard toggle button, and the dialog is shown before
        // it is returned.
        editText.setSelection(editText.text.length)

        val dialog = CustomDialog(this@BaseActivity, editText,
                contentView.findViewById(R.id.viewpage_layout_comment), contentView.findViewById(R.id.emoji_keyboard_btn))
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window.setWindowAnimations(R.style.AnimUp)
        val lp = window.attributes
        // The dialog is anchored to the bottom, spans the full screen width in pixels and the full
        // height, and enters with AnimUp.
        window.setGravity(Gravity.BOTTOM)
        val width = resources.displayMetrics.widthPixels// 宽度
        lp.width = width
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        dialog.show()
        return dialog
    }

    //显示分享界面
    fun showPopupWindowFenxiang(contentView: View): PopupWindow {
        val width = resources.displayMetrics.widthPixels// 宽度
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = width
        mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.animationStyle = R.style.AnimUp
        mPopWindow.contentView = contentView
        val lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0, 0)
        return mPopWindow
    }


    /**
     * Shows the keyboard if hidden and hides it if shown. HIDE_NOT_ALWAYS skips hiding when the
     * keyboard was forced open.
     */
    fun toggleSoft() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Gives the field focus first, then hides the keyboard using the field's window token.
     */
    fun hideSoft(view: EditText) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard only when the IME is active and some view has focus, using that view's
     * token.
     */
    fun hideSoft() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    fun showSoft(view: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    //查询本地数据
    open fun getData() {

    }

    /**
     * Runs on the main thread after getData returns, so results are applied to views here.
     */
    open fun dealData() {

    }

    /**
     * dealData runs only after getData returns without throwing. The subscription is kept in the
     * shared container.
     */
    fun queryDB() {
        addSub().add(Observable.create(object : Observable.OnSubscribe<Boolean> {
            override fun call(subscribe: Subscriber<in Boolean>) {
                getData()
                subscribe.onNext(true)
                subscribe.onCompleted()
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Boolean> {
            override fun call(it: Boolean?) {
                dealData()
            }
        }))
    }

    //关注用户
    fun requestGuanzhuPerson(hisId: Int, textview: TextView) {
        // The selected state and label flip before the request goes out. next and error leave the
        // view as it is, so it keeps the new state whatever the server answers.
        if (textview.isSelected) {
            textview.isSelected = false
            textview.text = "关注"
        } else {
            textview.isSelected = true
            textview.text = "已关注"
        }
        context.addSub().add(HttpClient2.create().guanzhuPerson(getUserID(), hisId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //关注轨迹
    fun requestGuanzhuGuiji(guijiid: Int, textview: TextView) {
        // Uses the same local toggle as requestGuanzhuPerson, with subscribe labels.
        if (textview.isSelected) {
            textview.isSelected = false
            textview.text = "订阅"
        } else {
            textview.isSelected = true
            textview.text = "已订阅"
        }
        context.addSub().add(HttpClient2.create().guanzhuGuiji(getUserID(), guijiid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    fun requestYaoqinghuida(hisId: Int) {
        context.addSub().add(HttpClient2.create().guanzhuPerson(getUserID(), hisId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //点赞文章
    fun requestDianzanWenzhang(articleId: Int, imageView: ImageView, textview: TextView,
                               imageView2: ImageView = ImageView(context), dianzan_layout: LinearLayout = LinearLayout(context)) {
        // The default ImageView and LinearLayout are throwaway views, so callers can pass only the
        // main icon and the count. Both icons animate and all four views flip together.
        initDianzanAnimator(imageView)
        initDianzanAnimator(imageView2)
        if (imageView.isSelected) {
            imageView2.isSelected = false
            imageView.isSelected = false
            textview.isSelected = false
            dianzan_layout.isSelected = false
            try {
                // For example, "12" becomes "13" on liking and "11" on unliking, and "1" unliked
                // becomes "0", which hides the count. Text that is not a plain number, such as
                // "999+", fails parsing, stays unchanged and is logged.
                textview.text = (Integer.parseInt(textview.text.toString()) - 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        } else {
            imageView2.isSelected = true
            imageView.isSelected = true
            textview.isSelected = true
            dianzan_layout.isSelected = true
            try {
                textview.text = (Integer.parseInt(textview.text.toString()) + 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        }
        // Sent after the local update, and the response does not change the views.
        context.addSub().add(HttpClient2.create().dianzanWenzhang(getUserID(), articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //举报文章
    fun requestJubaoWenzhang(articleId: Int, reason: String, content: String) {
        // Requires a saved phone, as initWindow does. The loading popup here ignores outside
        // touches, and on success it is hidden, a toast shows and the screen finishes.
        if (TextUtils.isEmpty(getUserPhone())) {
            startActivity(Intent(context, LoginActivity::class.java))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } else {
            setLoading(true, false)
            context.addSub().add(HttpClient2.create().jubaoWenzhang(getUserID(), articleId, reason, content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(context, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            showToastCenter("举报成功")
                            finish()
                        }

                        override fun error(errorInfo: String) {
                        }
                    }))
        }
    }

    //举报评论
    fun requestJubaoPinglun(replyId: Int, reason: String) {
        // Unlike requestJubaoWenzhang, this has no login check and goes through HttpClient rather
        // than HttpClient2.
        setLoading(true, false)
        context.addSub().add(HttpClient.create().jubaoPinglun(getUserID(), replyId, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenter("举报成功")
                        finish()
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //点赞评论
    fun requestDianzanPinglun(commentId: Int, imageView: ImageView, textview: TextView) {
        // Handles the count the same way as requestDianzanWenzhang, with a single icon.
        initDianzanAnimator(imageView)
        if (imageView.isSelected) {
            imageView.isSelected = false
            try {
                textview.text = (Integer.parseInt(textview.text.toString()) - 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        } else {
            imageView.isSelected = true
            try {
                textview.text = (Integer.parseInt(textview.text.toString()) + 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        }
        context.addSub().add(HttpClient2.create().dianzanPinglun(getUserID(), commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    /**
     * Pulses the view from 1.0 to 1.5 and back on both axes over 300 ms with linear timing, so the
     * peak falls at 150 ms.
     */
    private fun initDianzanAnimator(imageView: ImageView) {
        val animationX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.5f, 1.0f)
        animationX.interpolator = LinearInterpolator()
        val animationY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.5f, 1.0f)
        animationY.interpolator = LinearInterpolator()
        val animationSet = AnimatorSet()
        animationSet.playTogether(animationX, animationY)
        animationSet.duration = 300
        animationSet.start()
    }

    //点赞回复
    fun requestDianzanHuifu(replyId: Int, imageView: ImageView, textview: TextView) {
        // Works the same as requestDianzanPinglun, but sends to the reply endpoint.
        initDianzanAnimator(imageView)
        if (imageView.isSelected) {
            imageView.isSelected = false
            try {
                textview.text = (Integer.parseInt(textview.text.toString()) - 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        } else {
            imageView.isSelected = true
            try {
                textview.text = (Integer.parseInt(textview.text.toString()) + 1).toString() + ""
                if (Integer.parseInt(textview.text.toString()) == 0) {
                    textview.visibility = View.GONE
                } else {
                    textview.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.show("点赞数为999+")
            }

        }
        context.addSub().add(HttpClient2.create().dianzanHuifu(getUserID(), replyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //关注标签
    fun requestGuanzhuBiaoqian(labelId: Int, textview: TextView) {
        // Uses the same local toggle as the other follow requests, sent through HttpClient.
        if (textview.isSelected) {
            textview.isSelected = false
            textview.text = "关注"
        } else {
            textview.isSelected = true
            textview.text = "已关注"
        }
        context.addSub().add(HttpClient.create().guanzhuBiaoqian(getUserID(), labelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //关注文章
    fun requestGuanzhuWenzhang(articleId: Int, textview: TextView) {
        if (textview.isSelected) {
            textview.isSelected = false
            textview.text = "关注"
        } else {
            textview.isSelected = true
            textview.text = "已关注"
        }
        context.addSub().add(HttpClient.create().guanzhuWenzhang(getUserID(), articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //收藏文章
    fun requestShoucangWenzhang(articleId: Int, imageView: ImageView) {
        // Toggles the icon and shows a toast only when it becomes selected, so removing a
        // favourite is silent.
        initDianzanAnimator(imageView)
        imageView.isSelected = !imageView.isSelected
        if (imageView.isSelected) showToastCenter("收藏成功")

        context.addSub().add(HttpClient2.create().shoucangWenzhang(getUserID(), articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //添加历史记录
    fun requestAddHistory(articleId: Int, startTime: String, endTime: String) {
        // The parameters shadow the startTime/endTime properties. The values passed are sent as
        // given, with no user id.
        context.addSub().add(HttpClient2.create().addHistory(articleId, startTime, endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                }))
    }

    //透明背景的显示PopupWindow
    fun showPopupJietuFenx(contentView: View): PopupWindow {
        // Like showPopupWindow with outside touch, but it sets a background drawable and wires no
        // clicks of its own.
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.isClippingEnabled = false
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        return mPopWindow
    }

    /**
     * Wraps its content at the END edge and takes no focus, so the activity keeps receiving input.
     */
    fun showPopupJietu(contentView: View): PopupWindow {
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.isFocusable = false
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.END, 0, 0)
        return mPopWindow
    }

    //显示不感兴趣
    fun showPopupBuganxingqu(imageView: ImageView, contentView: View, popup_content_layout: LinearLayout,
                             img_top: ImageView, img_bot: ImageView): PopupWindow {
        // Decides whether the menu opens below or above the anchor. For example, with a 1920 px
        // screen, the anchor top at 1600, a 60 px anchor and 400 px content: 1920 − 1600 − 60 =
        // 260 < 400, so the menu sits above with top margin 1600 − 400 = 1200 and the bottom arrow
        // shows. Otherwise the menu starts at anchor top plus anchor height and the top arrow
        // shows.
        val anchorLoc = IntArray(2)
        //当前View的位置
        imageView.getLocationOnScreen(anchorLoc)
        val anchorHeight = imageView.height //当前View的高度
        val height = resources.displayMetrics.heightPixels// 高度
        // measure(0, 0) measures with an unspecified size in both directions, giving the content's
        // natural height before it is shown.
        contentView.measure(0, 0)
        val contentHeight = contentView.measuredHeight

        val params = popup_content_layout.layoutParams as LinearLayout.LayoutParams
        if (height - anchorLoc[1] - anchorHeight < contentHeight) {
            img_top.visibility = View.GONE
            img_bot.visibility = View.VISIBLE
            params.setMargins(0, anchorLoc[1] - contentHeight, 0, 0)
            popup_content_layout.layoutParams = params
        } else {
            img_top.visibility = View.VISIBLE
            img_bot.visibility = View.GONE
            params.setMargins(0, anchorLoc[1] + anchorHeight, 0, 0)
            popup_content_layout.layoutParams = params
        }

        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow.isFocusable = true
        contentView.setOnClickListener(BuganClickListener(mPopWindow))
        popup_content_layout.setOnClickListener(BuganLayoutClickListener)

        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.setOnDismissListener(BuganDismissListener)
        mPopWindow.isClippingEnabled = false
        mPopWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        return mPopWindow
    }

    /**
     * UMShareAPI needs the activity result forwarded here so that share and third-party login
     * callbacks arrive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Builds a web share. The title may be null, the thumbnail falls back to the bundled default
     * when imageUrl is empty, and ShareResultListener gets the article id and the web media.
     */
    fun shareContent(share_media: SHARE_MEDIA, url: String, title: String?, content: String, imageUrl: String, articleId: Int = 0) {
        val umWeb = UMWeb(url)
        val umShareListener = ShareResultListener(this, articleId, umWeb)
        umWeb.title = title //标题
        if (TextUtils.isEmpty(imageUrl)) {
            umWeb.setThumb(UMImage(this, R.drawable.ic_default_diss))  //缩略图
        } else {
            umWeb.setThumb(UMImage(this, imageUrl))  //缩略图
        }
        umWeb.description = content //描述
        ShareAction(this).setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(umShareListener)
                .share()
    }

    fun shareImage(share_media: SHARE_MEDIA, imageUrl: String, popupWindow: PopupWindow) {
        // Only a successful share dismisses the passed popup. Cancel and error leave it open and
        // show a toast.
        val umShareListener = object : UMShareListener {
            override fun onResult(platform: SHARE_MEDIA) {
                Log.e("分享结果", platform.name +
                        platform.getName() + platform.getsharestyle(true) + platform.getsharestyle(false) +
                        platform.getauthstyle(true) + platform.getauthstyle(false))
                showToast("分享成功")
                if (popupWindow.isShowing) popupWindow.dismiss()
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                Log.e("分享取消结果", platform.name)
                showToast("取消分享")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                Log.e("分享错误结果", platform.name)
                t.printStackTrace()
                showToast("分享失败")
            }

            override fun onStart(platform: SHARE_MEDIA) {
                Log.e("分享开始", platform.name)
            }
        }
        // The shared image is loaded from imageUrl, with the bundled default as its thumbnail.
        val image = UMImage(this, imageUrl)
        image.setThumb(UMImage(this, R.drawable.ic_default_diss))  //缩略图

        ShareAction(this).setPlatform(share_media)
                .withMedia(image)
                .setCallback(umShareListener)
                .share()
    }


    /**
     * 友盟登录回调
     */
    private val listener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        // Maps the platform to the code sent to the server: SINA 0, QQ 1, WEIXIN 2, anything else
        // 3. uid, name and iconurl must all be present in data, since a missing key throws. The
        // loading popup stays up until requestThirdLogin finishes.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            var i = when (platform) {
                SHARE_MEDIA.SINA -> 0
                SHARE_MEDIA.QQ -> 1
                SHARE_MEDIA.WEIXIN -> 2
                else -> 3
            }
            requestThirdLogin(i, data["uid"]!!, data["name"]!!, data["iconurl"]!!)
        }

        // Error and cancel clear the loading popup that the login methods below started.
        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
            setLoading(false)
            t.printStackTrace()
            showToast("登录失败")
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            setLoading(false)
            showToast("取消登录")
        }
    }

    /**
     * The loading popup is shown first. listener hides it on error or cancel, and
     * requestThirdLogin hides it on success.
     */
    fun qqLogin() {
        setLoading(true)
        val mShareAPI = UMShareAPI.get(context)
        mShareAPI.getPlatformInfo(context, SHARE_MEDIA.QQ, listener)
    }

    fun weixinLogin() {
        setLoading(true)
        val mShareAPI = UMShareAPI.get(context)
        mShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, listener)
    }

    fun xinlangLogin() {
        setLoading(true)
        val mShareAPI = UMShareAPI.get(context)
        mShareAPI.getPlatformInfo(context, SHARE_MEDIA.SINA, listener)
    }

    //分享添加
    fun share(articleId: Int, url: String, title: String?, content: String, imageUrl: String = "",
              isHideZiti: Boolean = false, replyId: Int = 0) {
        // A null or empty title becomes "" before it is shared.
        var titleTemp = title
        if (TextUtils.isEmpty(titleTemp)) titleTemp = ""
        // Assigned only at the end, from showPopupWindowFenxiang. The click lambdas read it when
        // clicked, after it has been set.
        lateinit var popupWindowLocal: PopupWindow
        val view = LayoutInflater.from(context).inflate(R.layout.popup_fenxiang, null)
        view.findViewById<TextView>(R.id.popup_cancel_fenxiang).setOnClickListener { popupWindowLocal.dismiss() }
        view.findViewById<TextView>(R.id.qq_fenxiang).setOnClickListener {
            shareContent(SHARE_MEDIA.QQ, url, titleTemp, content, imageUrl, articleId)
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.qzone_fenxiang).setOnClickListener {
            shareContent(SHARE_MEDIA.QZONE, url, titleTemp, content, imageUrl, articleId)
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.weixin_fenxiang).setOnClickListener {
            shareContent(SHARE_MEDIA.WEIXIN, url, titleTemp, content, imageUrl, articleId)
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.weixin_circle_fenxiang).setOnClickListener {
            shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, url, titleTemp, content, imageUrl, articleId)
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.xinlang_fenxiang).setOnClickListener {
            shareContent(SHARE_MEDIA.SINA, url, titleTemp, content, imageUrl, articleId)
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.fuzhilianjie_fenxiang).setOnClickListener {
            popupWindowLocal.dismiss()
            // Copies the url to the clipboard as plain text.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = url
            showToast("链接已复制")
        }
        view.findViewById<TextView>(R.id.shoucang_fenxiang).setOnClickListener {
            showToast("收藏")
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.lahei_fenxiang).setOnClickListener {
            showToast("拉黑")
            popupWindowLocal.dismiss()
        }
        view.findViewById<TextView>(R.id.zitishezhi_fenxiang).setOnClickListener {
            showToast("字体设置")
            popupWindowLocal.dismiss()
        }
        // Hidden after its listener is set, so the option does not appear on screens that pass
        // isHideZiti.
        if (isHideZiti) view.findViewById<TextView>(R.id.zitishezhi_fenxiang).visibility = View.GONE
        // the popup is only assigned after the listeners are set, so read it when clicked
        view.findViewById<TextView>(R.id.jubao_fenxiang).setOnClickListener {
            // Wraps the current popup and title in the Ref.ObjectRef holders that
            // ReportClickListener's constructor takes, and passes the remaining share arguments
            // on.
            ReportClickListener(view, this, Ref.ObjectRef<PopupWindow?>().apply { element = popupWindowLocal }, url, Ref.ObjectRef<String?>().apply { element = titleTemp }, content, imageUrl, articleId, isHideZiti, replyId).onClick(it)
        }
        popupWindowLocal = showPopupWindowFenxiang(view)
    }

    /**
     * A smaller report sheet for a person, built the same way as share(), with a popup assigned
     * late.
     */
    fun jubao(personId: Int) {
        lateinit var popupWindowLocal: PopupWindow
        val view = LayoutInflater.from(context).inflate(R.layout.popup_jubao, null)
        view.findViewById<TextView>(R.id.popup_cancel_jubao).setOnClickListener { popupWindowLocal.dismiss() }
        view.findViewById<TextView>(R.id.jubao_jubao).setOnClickListener {
            ReportPersonClickListener(view, this, Ref.ObjectRef<PopupWindow>().apply { element = popupWindowLocal }, personId).onClick(it)
        }
        popupWindowLocal = showPopupWindowFenxiang(view)
    }

    //第三方登录
    private fun requestThirdLogin(platform: Int, platformAccount: String, name: String, url: String) {
        // On success this saves the login data when present and opens the main screen. It finishes
        // only when this is LoginActivity, and it hides the loading popup last, so other screens
        // stay in the back stack. Errors go to HttpObserver's own handling.
        addSub().add(HttpClient2.create().thirdLogin(platform, platformAccount, name, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginBean>(context, this) {
                    override fun next(t: BaseResponse<LoginBean>) {
                        val data = t.data
                        if (data != null) {
                            StringUtil.saveLoginInfo(data)
                        }
                        startActivity(Intent(context, MainActivity::class.java))
                        if (context is LoginActivity) finish()
                        setLoading(false)
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }


    //截屏分享相关---------------------------------
    companion object {
        /**
         * Lower-case fragments matched against an image file path to decide whether the image is a
         * screenshot.
         */
        val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture",
                "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap")

        //读取系统相册目录时的查询条件
        val MEDIA_PROJECTIONS = arrayOf(
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_ADDED)

        /**
         * The log tag used by the screenshot watcher.
         */
        var TAG = "jietu"
            private set
    }

    /**
     * These are created in onCreate and released in onDestroy.
     */
    private lateinit var mHandler: Handler
    private lateinit var mHandlerThread: HandlerThread
    private lateinit var mInternalObserver: ContentObserver
    private lateinit var mExternalObserver: ContentObserver

    /**
     * Forwards changes for its uri to the activity's handleMediaContentChange on the handler
     * thread. The platform's onChange(Boolean, Uri) calls onChange(Boolean), so notifications that
     * carry a uri also reach the second override.
     */
    class MediaContentObserver(
            var contentUri: Uri, handler: Handler,
            var secondActivity: BaseActivity
    ) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            secondActivity.handleMediaContentChange(contentUri)
        }
    }

    /**
     * Reads only the newest row, because "limit 1" is appended to the sort order. A null or empty
     * cursor ends the check, any exception is printed, and the cursor is closed in finally.
     */
    fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null

        try {

            cursor = contentResolver.query(contentUri, MEDIA_PROJECTIONS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1")

            if (cursor == null) {

                Log.d(TAG, "null")
                return
            }

            if (!cursor.moveToFirst()) {

                return
            }

            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val dateAddIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)


            // Columns are read by the indexes found above, and handleMediaRowData decides whether
            // the row is a new screenshot.
            val data = cursor.getString(dataIndex)
            val dateTaken = cursor.getLong(dateTakenIndex)
            val dateAdd = cursor.getLong(dateAddIndex)
            handleMediaRowData(data, dateTaken, dateAdd)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }


    /**
     * DATE_ADDED is in seconds, so the clock is divided by 1000. For example, at 1000 s an image
     * added at 999 s gives 1 and passes, while one added at 998 s gives 2 and fails.
     */
    private fun isTimeValid(dateAdd: Long): Boolean {
        return Math.abs(System.currentTimeMillis() / 1000 - dateAdd) < 2
    }

    private fun handleMediaRowData(data: String, dateTaken: Long, dateAdd: Long) {

        if (isTimeValid(dateAdd)) {

            // Polls in 100 ms steps while the path check fails and count ≤ 1000. That allows at
            // most 11 sleeps, about 1.1 s, on the observer thread.
            var count: Long = 0
            val step: Long = 100

            while (!checkScreenShot(data) && count <= 1000) {
                count += step
                Thread.sleep(step)
            }

            if (checkScreenShot(data)) {

                Log.d(TAG, "$data $dateTaken--------监听到截屏")
                // The screenshot and the bundled tip image are combined off the main thread. The
                // task posted to the UI thread gets both the raw bitmap and the combined one.
                val bitmap1 = BitmapFactory.decodeFile(data)
                val bitmap2 = BitmapFactory.decodeResource(resources, R.drawable.ic_erweima_tip_yqm)
                val retBitmap = addBitmap(bitmap1, bitmap2)

                runOnUiThread((ShareScreenshotTask(this, bitmap1, retBitmap)))

            } else {
                Log.d(TAG, "Not screenshot event")
            }
        }

    }

    /**
     * A case-insensitive substring match. For example, a path ending in
     * "Screenshots/Screenshot_1.png" lower-cases to contain "screenshot". An empty path never
     * counts as a screenshot.
     */
    private fun checkScreenShot(data: String): Boolean {
        if (!TextUtils.isEmpty(data)) {
            for (keyWork in KEYWORDS) {
                if (data.toLowerCase().contains(keyWork)) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Stacks the tip image under the screenshot on a white RGB_565 canvas as wide as the
     * screenshot. If dp2px(12f) gives 36, a 1080×1920 shot with a 300 px tip yields 1080×2292,
     * with the tip drawn at (36, 1956) and 36 px of white below it. Any part of a tip wider than
     * the shot is cut off at the right edge.
     */
    private fun addBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap {

        val width = firstBitmap.width
        val height = firstBitmap.height + secondBitmap.height + StringUtil.dp2px(24f)

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        result.eraseColor(resources.getColor(R.color.white))
        val canvas = Canvas(result)
        canvas.drawBitmap(firstBitmap, 0f, 0f, null)
        canvas.drawBitmap(secondBitmap, StringUtil.dp2px(12f).toFloat(), (firstBitmap.height + StringUtil.dp2px(12f)).toFloat(), null)
        return result
    }


    /**
     * Shows the loading popup and uploads the file to the DIR_QUEST folder through OSS.
     * UploadProgressCallback receives the platform and the popup to continue with.
     */
    internal fun uploadPic(imagePath: String, share_media: SHARE_MEDIA, popupWindow: PopupWindow) {
        setLoading(true)
        upload(oss(app(this)), imagePath, Constant.DIR_QUEST, UploadProgressCallback(this, share_media, popupWindow))
    }

    /**
     * Internal properties get mangled JVM names, so these accessors give Java callers plain names.
     */
    fun getType_comment(): Int {
        return type_comment
    }

    fun setType_comment(type_comment: Int) {
        this.type_comment = type_comment
    }

    fun getType_zhiyi(): Int {
        return type_zhiyi
    }

    fun setType_zhiyi(type_zhiyi: Int) {
        this.type_zhiyi = type_zhiyi
    }

    /**
     * Shows a centred popup 120 dp narrower than the screen. The keyboard is hidden first, and the
     * window is dimmed to 0.6 alpha until the popup is dismissed.
     */
    fun showPopupChongzhi(header_layout: RelativeLayout, contentView: View): PopupWindow {
        AppUtil.hideInput(this@BaseActivity)
        val width = resources.displayMetrics.widthPixels// 宽度
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = width - StringUtil.dp2px(120f)
        mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        val lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        mPopWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        return mPopWindow
    }

}
