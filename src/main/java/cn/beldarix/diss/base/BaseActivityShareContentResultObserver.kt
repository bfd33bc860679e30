/*
 * Wraps an HttpObserver for string responses around a ShareResultListener, but both success and
 * error callbacks have empty bodies.
 */
package cn.beldarix.diss.base

import android.content.Context

class BaseActivityShareContentResultObserver internal constructor(
    private val listener: ShareResultListener,
    context: Context,
    view: BaseView,
) : HttpObserver<String>(context, view) {
    override fun next(t: BaseResponse<String>) {
    }

    override fun error(errorInfo: String) {}
}
