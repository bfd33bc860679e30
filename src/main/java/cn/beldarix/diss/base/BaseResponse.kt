package cn.beldarix.diss.base

/**
 * data stays null when absent. status defaults to 0 and msg to empty.
 */
class BaseResponse<T> {
    @get:JvmName("data")
    var data: T? = null
    var status: Int = 0
    var msg: String = ""

    /** Callers read data also as getData(), unchecked as a Java getter would be. */
    @Suppress("UNCHECKED_CAST")
    fun getData(): T = data as T

}
