/*
 * Lets a view report network failure, empty data and loading state; httpMessage does nothing by
 * default.
 */
package cn.beldarix.diss.base

interface BaseView {

    /**
     * 获取network返回失败
     */
    fun setFailView()

    fun setNoDataView()

    fun loadingIsVisible(): Boolean

    fun setLoading(isActive: Boolean, isOutsideTouchable: Boolean = true)


    fun httpMessage(message: String) {
    }

}
