/*
 * Subscriber for BaseResponse streams that sends successes to the subclass's next and failures to
 * shared handling that updates the BaseView and shows a toast. onNext dispatches on status, where
 * 0 means success and any other value passes msg to error. Both branches are skipped once
 * act(context) reports isFinishing. onError always calls error with an empty message first, then
 * checks the exception type for the placeholder view.
 */
package cn.beldarix.diss.base

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.beldarix.diss.util.act
import cn.beldarix.diss.util.showToast
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import rx.Subscriber

/**
 * http网络请求的观察者
 */
abstract class HttpObserver<T> (val context: Context, val view: BaseView) : Subscriber<BaseResponse<T>>() {


    abstract fun next(t:BaseResponse<T>)

    override fun onCompleted() {}

    override fun onNext(response: BaseResponse<T>) {
        when (response.status) {
            // Example: status 0 reaches next; status 1 with msg set shows that msg as the toast.
            0 -> if (!act(context).isFinishing) {
                next(response)
            }
            else -> if (!act(context).isFinishing) {
                error(response.msg)
            }
        }

    }

    override fun onError(e: Throwable) {
        // An empty message makes error show its fallback network toast and run showPlaceView
        // before the type checks below.
        error("")
        try {
            if (e is HttpException) {
                showPlaceView()

            } else if (e is JsonParseException) {
                showPlaceView()
            } else if (e is ConnectException) {
                showPlaceView()
            } else if (e is SocketTimeoutException) {
                showPlaceView()
            } else {
                context.showToast("请检查网络连接～")
            }
            Log.wtf("TAG", e)
        } catch (e1: Exception) {

        }

    }

    /**
     * If loading is showing, it is replaced by the fail view. Otherwise loading is only hidden, so
     * content already on screen stays.
     */
    private fun showPlaceView() {
        if (view.loadingIsVisible()) {
            view.setFailView()
        } else {
            view.setLoading(false)
        }
    }

    /**
     * Subclasses may override this; an override that skips super loses both the placeholder update
     * and the toast.
     */
    open fun error(errorInfo: String) {
        showPlaceView()
        if (!TextUtils.isEmpty(errorInfo)) {
            context.showToast(errorInfo)
        } else {
            context.showToast("请检查网络连接～")
        }
    }
}
