package cn.beldarix.diss.base

/**
 * data stays null when absent. status defaults to 0 and msg to empty.
 */
class BaseResponse<T> {
    var data: T? = null
    var status: Int = 0
    var msg: String = ""

}
