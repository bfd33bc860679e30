/*
 * Holds app-wide helpers: dp and pixel conversion, phone and ID-number checks, copying a login
 * result into the shared preferences store and resetting it, date formatting, tolerant URL
 * decoding, and measuring the soft keyboard. Each function reads what it needs from App.instance()
 * or its arguments, and no state is kept in the object itself. getSoftKeyboardHeight saves a
 * height that getKeyBoardHeight later reads back, so the reader only sees a measured value after
 * the saver has run.
 */
package cn.beldarix.diss.util

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils

import cn.beldarix.diss.base.App
import cn.beldarix.diss.bean.LoginBean
import cn.jpush.android.api.JPushInterface

import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object StringUtil {


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive input; for example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = App.instance().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dp(pxValue: Float): Int {
        val scale = App.instance().resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    //检测手机号
    fun isPhoneNo(str: String): Boolean {
        // The pattern string is compiled again on every call.
        return if (TextUtils.isEmpty(str)) false else isMatches(str, MOBILE.toPattern())
    }

    //检测身份证
    fun isCardNo(str: String): Boolean {
        return if (TextUtils.isEmpty(str)) false else isMatches(str, MOBILE_CARD.toPattern())
    }

    /**
     * Eleven digits in total: one of the listed three-digit prefixes followed by exactly eight
     * digits.
     */
    private val MOBILE = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$" //手机格式
    /**
     * The first branch matches the 18-character form and the second the 15-character form; each
     * ends in a digit or X/x.
     */
    private val MOBILE_CARD = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)"

    private fun isMatches(str: String?, regex: Pattern?): Boolean {
        // Whitespace-only input is rejected before matching.
        if (str == null || str.trim { it <= ' ' }.isEmpty()) {
            return false
        }
        return regex!!.matcher(str).matches()
    }

    fun saveLoginInfo(bean : LoginBean) {
        val sp = App.instance().sharedPreferences()
        sp.saveUserId(bean.id)
        // Null text fields are stored as empty strings, except sex, which falls back to "1".
        sp.saveUserBirthday(bean.birthday?:"")
        sp.saveUserProfession(bean.profession?:"")
        sp.saveUserScore(bean.score)
        sp.saveUserAuthenticate(bean.authenticate)
        sp.saveUserProvinceId(bean.provinceId?:"")
        sp.saveUserCityId(bean.cityId?:"")
        sp.saveUserSex(bean.sex?:"1")
        sp.saveUserGrade(bean.grade)
        sp.saveUserName(bean.name?:"")
        sp.saveUserUrl(bean.url?:"")
        sp.saveUserIntroduction(bean.introduction?:"")
        sp.saveUserPhone(bean.username?:"")
        sp.saveToken(bean.token?:"")
        sp.saveLoginWay(bean.type)
        sp.saveUserShengw(bean.prestige)
        sp.saveShenfen(bean.identity)
        sp.saveUserVip(bean.vip)

        // The id is passed both as the call's sequence number and, as text, as the alias.
        JPushInterface.setAlias(App.instance(), bean.id, bean.id.toString()) //设置别名
    }

    fun clearLoginInfo() {
        // Stored profile fields go back to empty strings or 0, and sex goes back to "1", the same
        // default saveLoginInfo uses.
        val sp = App.instance().sharedPreferences()
        sp.saveUserBirthday("")
        sp.saveUserProfession("")
        sp.saveUserScore(0)
        sp.saveUserAuthenticate(0)
        sp.saveUserCity("")
        sp.saveUserProvinceId("")
        sp.saveUserCityId("")
        sp.saveUserSex("1")
        sp.saveUserGrade(0)
        sp.saveUserName("")
        sp.saveUserUrl("")
        sp.saveUserIntroduction("")
        sp.saveUserPhone("")
        sp.saveToken("")
        sp.saveLoginWay(0)
        sp.saveUserShengw(0)
        sp.saveShenfen(0)
        sp.saveUserVip(0)
    }

    @Throws(ParseException::class)
    fun toTime(str: String): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Parsing and then formatting again pads short fields to two digits, and a ParseException
        // is thrown if the start of the input does not match.
        val sdr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return sdr.format(sdr.parse(str))
    }

    fun toTime(time: Long): String {
        val sdr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return sdr.format(Date(time))
    }

    fun toTime(): String {
        val sdr = SimpleDateFormat("MM-dd", Locale.CHINA)
        return sdr.format(Date())
    }

    fun toTimeYMDHMS(): String {
        val sdr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return sdr.format(Date())
    }


    fun decode(content: String?): String {
        var content = content
        var result = ""
        if (!TextUtils.isEmpty(content)) {
            try {
                // A lone '%' not followed by two hex digits becomes "%25", so URLDecoder does not
                // throw; "50%+off" decodes back to "50%+off".
                content = content!!.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
                // A '+' is escaped so it survives decoding instead of becoming a space.
                content = content.replace("\\+".toRegex(), "%2B")

                content = URLDecoder.decode(content, "UTF-8")

            } catch (e: Exception) {
                // 解码失败时保留已处理的内容
            }
            // If decoding throws, the already escaped text is returned; null or empty input gives
            // "".
            result = content!!
        }
        return result
    }

    /*获取软键盘高度并保存*/
    fun getSoftKeyboardHeight(activity: Activity): Int {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val displayHeight = r.bottom - r.top
        val availableHeight = activity.resources.displayMetrics.heightPixels
        // For example, a screen height of 2000, a visible frame of 1100 and a status bar of 60
        // give 840.
        val softInputHeight = availableHeight - displayHeight - AppUtil.getStatusBar(activity)
        LogUtil.show("$displayHeight====displayHeight", "keyboard")
        LogUtil.show("$availableHeight====availableHeight", "keyboard")
        LogUtil.show("$softInputHeight====softInputHeight", "keyboard")
        // A zero reading, as with the keyboard closed, does not overwrite the saved height.
        if (softInputHeight != 0) {
            activity.sharedPreferences().setKeyBoardHeight(softInputHeight)
        }
        return softInputHeight
    }

    /*获取虚拟键盘高度*/
    fun getKeyBoardHeight(): Int {
        // Returns the last height stored by getSoftKeyboardHeight, or the store's default if none
        // was ever saved.
        val height = App.instance().sharedPreferences().getKeyBoardHeight()
        return height
    }
}
