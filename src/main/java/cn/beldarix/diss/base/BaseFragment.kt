/*
 * Gives fragments a two-stage setup. onCreate binds the hosting BaseActivity, and onCreateView
 * returns an empty FrameLayout. A later call to initRootLayout inflates the subclass layout into
 * that container, wraps the view from getEmptyLayout in an EmptyLayout, and prepares a full-screen
 * loading popup. The BaseView callbacks then switch the EmptyLayout between loading, content,
 * error and empty states, or show and hide the popup. queryDB runs getData on an IO thread and
 * dealData on the main thread, and the isInitView and isInitRoot flags record how far setup has
 * got.
 */
package cn.beldarix.diss.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

import cn.beldarix.diss.R
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.widget.EmptyLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

abstract class BaseFragment : Fragment(), BaseView {

    lateinit var mEmptyLayout: EmptyLayout
    lateinit var context: BaseActivity
    @get:JvmName("mView")
    lateinit var mView: FrameLayout
    @get:JvmName("isInitViewValue")
    var isInitView: Boolean = false
    @get:JvmName("isInitRootValue")
    var isInitRoot: Boolean = false

    /** Callers name context, mView, isInitView, isInitRoot and keyWord also in these forms. */
    val context_ get() = context
    val baseActivity get() = context
    @get:JvmName("context2") val context_2 get() = context
    fun getContext_2() = context
    fun getMView() = mView
    fun isInitView() = isInitView
    fun isInitRoot() = isInitRoot
    /**
     * Reads through getKeyWord, so a subclass override of getKeyWord also changes this value.
     */
    @get:JvmName("keyWordValue") val keyWord get() = getKeyWord()
    var keywordSearch: String = ""
    private val mPopWindow = PopupWindow()
    abstract fun getLayoutId(): Int
    abstract fun initView(mView: View)
    abstract fun getEmptyLayout(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is not attached or its activity is not a BaseActivity.
        context = activity!! as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show(this.javaClass.simpleName + "=========fragment----------------onCreateView")
        // Only a blank container is returned here; the real layout is added when initRootLayout
        // runs.
        mView = FrameLayout(context)
        isInitView = true
        return mView
    }
    /**
     * 触发上拉加载
     */
    open fun clickBottomRefresh() {

    }

    open fun setKeyWord(keyword: String) {
        this.keywordSearch = keyword
    }

    open fun getKeyWord(): String {
        return this.keywordSearch
    }

    /**
     * Must run before any state or loading call, since mEmptyLayout is unset and the popup has no
     * content view until then.
     */
    fun initRootLayout() {
        // Inflated with no parent, so the root's layout_ attributes are dropped and the
        // FrameLayout's default parameters apply.
        var view: View = LayoutInflater.from(context).inflate(getLayoutId(), null)
        mView.addView(view)
        mEmptyLayout = EmptyLayout(context, getEmptyLayout(), getRelativeWho())
        // A retry tap in the EmptyLayout goes to retry(), which subclasses can override to reload
        // their data.
        mEmptyLayout.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry(it: View) {
                this@BaseFragment.retry()
            }

        })
        initView(mView)
        setFootRate()
        createLoading()
        isInitRoot = true
    }


    override fun onResume() {
        super.onResume()
        LogUtil.show(this.javaClass.simpleName + "=========fragment----------------onresume")
    }

    /**
     * Layouts without a view with id srl are left untouched.
     */
    fun setFootRate() {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        if (srl != null) {
            srl.setFooterMaxDragRate(1.0f)
        }
    }

    open fun retry() {
        mEmptyLayout.showLoading()
    }

    fun showLoading() {
        mEmptyLayout.showLoading()
    }

    fun showContentView() {
        mEmptyLayout.showContent()
    }

    /**
     * Passed to the EmptyLayout constructor; subclasses override it to pass a value other than 1.
     */
    open fun getRelativeWho(): Int {
        return 1
    }

    override fun setFailView() {
        mEmptyLayout.showError()
    }

    override fun loadingIsVisible(): Boolean {
        return mEmptyLayout.isShowLoading
    }

    /**
     * Callers going through BaseView get isOutsideTouchable = true when they leave that argument
     * out.
     */
    override fun setLoading(isActive: Boolean, isOutsideTouchable: Boolean) {
        if (isActive) {
            showLoading(isOutsideTouchable)
        } else {
            if (!isActive) {
                hideLoading()
            }
        }
    }

    override fun setNoDataView() {
        mEmptyLayout.showEmpty()
    }


    /**
     * The popup fills the window, and ColorDrawable() gives it a background drawable.
     */
    private fun createLoading(loadingLayout: Int = R.layout.view_loading) {
        val contentView = LayoutInflater.from(context).inflate(loadingLayout, null)
        mPopWindow.setContentView(contentView)
        mPopWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called on a looper thread.
     * The isShowing check runs when the posted task runs, so two quick calls show the popup only
     * once.
     */
    private fun showLoading(isOutsideTouchable: Boolean) {
        Handler().post(object : Runnable {
            override fun run() {
                if (!mPopWindow.isShowing) {
                    // With true, the popup takes focus and a tap on its content hides it;
                    // otherwise the tap is consumed and the popup stays open.
                    if (isOutsideTouchable) {
                        mPopWindow.isFocusable = true
                        mPopWindow.getContentView().setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View?) {
                                hideLoading()
                            }

                        })
                    } else {
                        mPopWindow.isFocusable = false
                        mPopWindow.getContentView().setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View?) {
                            }

                        })
                    }
                    mPopWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
                }
            }

        })

    }

    open fun getData() {

    }

    open fun dealData() {

    }

    /**
     * getData runs on an IO thread, so it must not touch views; dealData then runs on the main
     * thread after getData returns. The subscription is added to what the activity's addSub
     * returns.
     */
    fun queryDB() {
        context.addSub()
                .add(Observable.create(object : Observable.OnSubscribe<Boolean> {
                    override fun call(subscribe: Subscriber<in Boolean>) {
                        getData()
                        subscribe.onNext(true)
                        subscribe.onCompleted()
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Action1<Boolean> {
                            override fun call(it: Boolean) {
                                dealData()
                            }
                        }))
    }

    /**
     * Does nothing when the popup is hidden, and skips dismissal once the activity is destroyed;
     * exceptions from dismiss are printed, not thrown.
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

}
