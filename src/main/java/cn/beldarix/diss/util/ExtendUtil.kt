/*
 * Provides Kotlin extension helpers on Context and SharedPreferences. These are a checked cast to
 * BaseActivity, toasts built from inflated layouts on whatever App.toast() returns, typed save/get
 * pairs over a private preferences file named "data", and formatters that assemble colored HTML
 * and assign it to TextViews. Each save/get pair shares one key, and the getter supplies a fixed
 * default, so a value never saved reads back as that default. Writes use apply(), so a get right
 * after a save sees the new value in memory while the disk write happens in the background. The
 * closing block re-exposes many helpers as plain functions taking the receiver as the first
 * argument.
 */
package cn.beldarix.diss.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.support.annotation.LayoutRes
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.beldarix.diss.R
import cn.beldarix.diss.base.App
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.widget.MyExpandableTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zzhoujay.richtext.ImageHolder

/**
 * 全局扩展方法
 */
/**
 * 将 Context 转为 BaseActivity
 */
fun Context.act(): BaseActivity {

    // Any Context that is not a BaseActivity, such as an Application or Service context, makes
    // this throw a RuntimeException, so call it only where the receiver is known to be an
    // activity.
    if (this !is BaseActivity) {
        throw RuntimeException("don't call act in other context")
    }
    // The is-check above smart-casts this, so it can be returned as BaseActivity with no explicit
    // cast.
    return this
}



/**
 * TextUtils.isEmpty treats null and "" alike, so both return without showing anything. Any layout
 * passed in must contain a TextView with id toast_widget_message, because its text is set without
 * a null check.
 */
fun Context.showToast(msg: String?, @LayoutRes toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) {
    if (!TextUtils.isEmpty(msg)) {
        val toast = App.toast()
        val v = LayoutInflater.from(this).inflate(toastLayoutId, null)//make our own layout

        toast.view = v
        toast.duration = duration
        // The toast sits one eighth of the screen height above the bottom edge; on a 1920 px tall
        // display that is 1920 / 8 = 240 px.
        toast.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)
        v.findViewById<TextView>(R.id.toast_widget_message).text = msg
        toast.show()
    }
}
/**
 * Unlike showToast there is no empty check, so an empty message still shows the image toast. A
 * custom layout must contain a TextView with id toast_widget_message_tip.
 */
fun Context.showToastCenter(message: String = "发布成功", @LayoutRes toastLayoutId: Int = R.layout.toast_widget_img, duration: Int = Toast.LENGTH_SHORT) {
    val toast = App.toast()
    val v = LayoutInflater.from(this).inflate(toastLayoutId, null)
    v.findViewById<TextView>(R.id.toast_widget_message_tip).text = message
    toast.view = v
    toast.duration = duration
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * Every preference helper below is an extension on the SharedPreferences this returns, so all of
 * them read and write the same "data" file in private mode.
 */
fun Context.sharedPreferences(): SharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)

fun SharedPreferences.setKeyBoardHeight(height: Int) {
    edit().putInt("keyboardHeight", height).apply()
}

fun SharedPreferences.getKeyBoardHeight(): Int {
    // Returns 800 until setKeyBoardHeight has stored a value.
    return getInt("keyboardHeight",800)
}

fun SharedPreferences.setScorllViewPos(articleId: Int,pos:Int) {
    // One entry per article, keyed by appending the id to the prefix: article 42 is stored under
    // "scorllviewpos_42". Nothing here removes old entries, and getScrollViewPos must keep the
    // identical prefix spelling.
    edit().putInt("scorllviewpos_"+articleId,pos).apply()
}

fun SharedPreferences.getScrollViewPos(articleId: Int) : Int {
    // Articles with no saved position start at 0.
    return getInt("scorllviewpos_"+articleId,0)
}


fun SharedPreferences.setShowTip(isShowTip: Boolean) {
    edit().putBoolean("isshowtip", isShowTip).apply()
}

fun SharedPreferences.getShowTip(): Boolean {
    // Defaults to true, so the tip counts as enabled until setShowTip(false) is stored.
    return getBoolean("isshowtip",true)
}

fun SharedPreferences.saveFontSize(size:Float) {
    edit().putFloat("textSize",size).apply()
}

fun SharedPreferences.getFontSize():Float {
    // Returns 1f until saveFontSize has stored a value.
    return getFloat("textSize",1f)
}

fun SharedPreferences.saveShenfen(shenfen:Int) {
    edit().putInt("shenfen",shenfen).apply()
}

fun SharedPreferences.getShenfen():Int {
    return getInt("shenfen",0)
}


fun SharedPreferences.saveTypeZhanghao(type: Int) {
    edit().putInt("TypeZhanghao",type).apply()
}
fun SharedPreferences.getTypeZhanghao() : Int{
    return getInt("TypeZhanghao",0)
}


fun SharedPreferences.saveNumZhanghao(num: String) {
    edit().putString("numZhanghao",num).apply()
}
fun SharedPreferences.getNumZhanghao() : String{
    // An empty string means nothing has been saved.
    return getString("numZhanghao","")
}


fun SharedPreferences.saveDayNight(isDay: Boolean) {
    edit().putBoolean("isDay",isDay).apply()
}
fun SharedPreferences.getDayNight() : Boolean{
    return getBoolean("isDay",true)
}

fun SharedPreferences.saveShowYindaoye(isDay: Boolean) {
    // The flag is stored under "showyindaoye" whatever the parameter is called, and
    // getShowYindaoye defaults it to true.
    edit().putBoolean("showyindaoye",isDay).apply()
}
fun SharedPreferences.getShowYindaoye() : Boolean{
    return getBoolean("showyindaoye",true)
}

/**
 * 用户 id
 * **/
fun SharedPreferences.saveUserId(userId:Int){
    edit().putInt("userId",userId).apply()
}
fun SharedPreferences.getUserID():Int{
    return getInt("userId",0)
}

/**
 * 是否第一次安装
 * **/
fun SharedPreferences.saveFirstApp() {
    // Only false is ever written, so getFirstApp reads true until the first call and false
    // afterwards. Nothing in these helpers sets it back to true.
    edit().putBoolean("firstApp",false).apply()
}

fun SharedPreferences.getFirstApp() : Boolean{
    return getBoolean("firstApp",true)
}


/**
 * 设置选项--保存是否自动登录
 * */
fun SharedPreferences.saveIsAutoRegister(flag: Boolean) {
    edit().putBoolean("isAutoregister", flag).apply()
}

fun SharedPreferences.getIsAutoRegister(): Boolean {
    // Defaults to true when the flag has never been saved.
    return getBoolean("isAutoregister",true)
}

/**
 * 设置选项--是否允许推送
 * */
fun SharedPreferences.saveIsTuisong(flag: Boolean) {
    edit().putBoolean("istuisong", flag).apply()
}

fun SharedPreferences.getIsTuisong(): Boolean {
    // Defaults to true when the flag has never been saved.
    return getBoolean("istuisong",true)
}


fun SharedPreferences.saveToken(token: String) {
    edit().putString("phone_token", token).apply()
}
fun SharedPreferences.getToken(): String {
    // An empty string means no token has been stored.
    return getString("phone_token", "")
}

/**
 * 用户信息
 * */
fun SharedPreferences.saveUserBirthday(birthday: String) {
    edit().putString("birthday", birthday).apply()
}
fun SharedPreferences.getUserBirthday(): String {
    return getString("birthday", "")
}

fun SharedPreferences.saveUserProfession(profession: String) {
    edit().putString("profession", profession).apply()
}
fun SharedPreferences.getUserProfession(): String {
    return getString("profession", "")
}

fun SharedPreferences.saveUserScore(score: Int) {
    edit().putInt("score", score).apply()
}
fun SharedPreferences.getUserScore(): Int {
    return getInt("score", 0)
}

fun SharedPreferences.saveUserAuthenticate(authenticate: Int) {
    edit().putInt("authenticate", authenticate).apply()
}
fun SharedPreferences.getUserAuthenticate(): Int {
    return getInt("authenticate", 0)
}


fun SharedPreferences.saveUserCity(city: String) {
    // The key "city" holds the city text; the separate "CityId" key below holds its id, and keys
    // are case-sensitive.
    edit().putString("city", city).apply()
}
fun SharedPreferences.getUserCity(): String {
    return getString("city", "")
}

fun SharedPreferences.saveUserProvinceId(city: String) {
    // The parameter is named city, but the value goes under "ProvinceId", which is the key
    // getUseProvinceId reads.
    edit().putString("ProvinceId", city).apply()
}
fun SharedPreferences.getUseProvinceId(): String {
    return getString("ProvinceId", "")
}
fun SharedPreferences.saveUserCityId(city: String) {
    edit().putString("CityId", city).apply()
}
fun SharedPreferences.getUseCityId(): String {
    return getString("CityId", "")
}

fun SharedPreferences.saveUserShengw(city: Int) {
    // Stored under "shengwang"; getUseShengw reads the same key with default 0.
    edit().putInt("shengwang", city).apply()
}
fun SharedPreferences.getUseShengw(): Int {
    return getInt("shengwang", 0)
}
fun SharedPreferences.saveUserVip(city: Int) {
    // Stored under "vipdengji"; getUseVip reads the same key with default 0.
    edit().putInt("vipdengji", city).apply()
}
fun SharedPreferences.getUseVip(): Int {
    return getInt("vipdengji", 0)
}

fun SharedPreferences.saveUserSex(sex: String) {
    edit().putString("sex", sex).apply()
}
fun SharedPreferences.getUserSex(): String {
    // Unlike the other string getters, the default here is "1", not an empty string.
    return getString("sex", "1")
}

fun SharedPreferences.saveUserGrade(grade: Int) {
    edit().putInt("grade", grade).apply()
}
fun SharedPreferences.getUserGrade(): Int {
    return getInt("grade", 0)
}
/**登录途径**/
fun SharedPreferences.saveLoginWay(type:Int) {
    edit().putInt("loginway", type).apply()
}
fun SharedPreferences.getLoginWay(): Int {
    return getInt("loginway", 0)
}

fun SharedPreferences.saveUserName(name: String) {
    edit().putString("name", name).apply()
}
fun SharedPreferences.getUserName(): String {
    return getString("name", "")
}

fun SharedPreferences.saveUserPhone(account: String) {
    // The phone value is stored under the key "account".
    edit().putString("account", account).apply()
}
fun SharedPreferences.getUserPhone(): String {
    return getString("account", "")
}
fun SharedPreferences.saveUserUrl(url: String) {
    edit().putString("url", url).apply()
}
fun SharedPreferences.getUserUrl(): String {
    return getString("url", "")
}
fun SharedPreferences.saveUserIntroduction(introduction: String) {
    edit().putString("introduction", introduction).apply()
}
fun SharedPreferences.getUserIntroduction(): String {
    return getString("introduction", "")
}

/*
* 一些公用显示方法
* */

private fun initHolder(holder: ImageHolder?) {
    // A null holder is ignored; otherwise the holder is changed in place, with its height set to
    // 180 dp converted to pixels by StringUtil.dp2px.
    if (holder != null) {
        holder.width = -1
        holder.height = StringUtil.dp2px(180f)
        holder.scaleType = 1
    }
}

/**
 * There are three cases. With oneSelf 0 the name is gray, there is no tag and zuozhepinglun2 is
 * hidden. With oneSelf non-zero and isNiming 0 the name is blue, "[作者]" follows it and
 * zuozhepinglun2 is left as it was. With both non-zero the result matches the first case. This
 * method only ever hides zuozhepinglun2, so making it visible again is up to the caller.
 */
fun Context.showPinglun(textView: TextView,name:String,content:String,oneSelf:Int,zuozhepinglun2:TextView,isNiming:Int){
    var color = 0
    var str = ""
    if(oneSelf==0){
        color = resources.getColor(R.color.gray_9)
        zuozhepinglun2.visibility = View.GONE
    }else{
        if(isNiming==0){
            color = resources.getColor(R.color.xieyi_blue_color)
            str = "[作者]"
        }else{
            color = resources.getColor(R.color.gray_9)
            zuozhepinglun2.visibility = View.GONE
        }
    }

    // Colors are written as the decimal value of the resolved color int. Name and content pass
    // through TextUtils.htmlEncode, so markup typed by users shows as literal text.
    textView.text = Html.fromHtml("<font color=${color}>${TextUtils.htmlEncode(name)}</font>" +
            "<font color=${resources.getColor(R.color.black)}>${str}：</font>" +
            "<font color=${resources.getColor(R.color.black)}>${TextUtils.htmlEncode(content)}</font>")
}
fun Context.showRenlingZhuangtai(textView: TextView,zhuangtai:String){
    // A fixed gray sentence is followed by the given status in red inside parentheses.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.gray_3)}>该文抄袭，我要认领</font>" +
            "<font color=${resources.getColor(R.color.red)}>(${zhuangtai})</font>")
}

fun Context.showRenwuWancheng(textView: TextView,min:String,max:String){
    // For min "3" and max "5" the result reads 完成 in gray, 3 in red, then /5 in gray.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.gray_9)}>完成</font>" +
            "<font color=${resources.getColor(R.color.red)}>${min}</font>" +
            "<font color=${resources.getColor(R.color.gray_9)}>/${max}</font>")
}

fun Context.showjifenNum(textView: TextView,num:String){
    // The label is black with a trailing space, and the number follows in the main color.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.black)}>积分 </font>" +
            "<font color=${resources.getColor(R.color.main_color)}>${num}</font>")
}


fun Context.showBaoliaofenlei(textView: MyExpandableTextView,content:String,fenlei: String){

    // An empty category produces no tag; otherwise it is encoded and wrapped in hashes, so "news"
    // becomes "#news#" in blue ahead of the content.
    var fenleiTemp = if(TextUtils.isEmpty(fenlei)){
        ""
    }else{
        "#${TextUtils.htmlEncode(fenlei)}#"
    }

    // Content is HTML-encoded before newlines become <br/>. Reversing the order would escape the
    // inserted <br/> tags into visible text instead of line breaks.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.xieyi_blue_color)}>${fenleiTemp}</font>" +
            "<font color=${resources.getColor(R.color.black)}>${TextUtils.htmlEncode(content).replace("\n", "<br/>", true)}</font>")

}

/**
 * Builds the same markup as showBaoliaofenlei but targets a plain TextView instead of
 * MyExpandableTextView, so changes to one usually belong in both.
 */
fun Context.showBaoliaofenleiDetail(textView: TextView,content:String,fenlei: String){

    var fenleiTemp = if(TextUtils.isEmpty(fenlei)){
        ""
    }else{
        "#${TextUtils.htmlEncode(fenlei)}#"
    }

    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.xieyi_blue_color)}>${fenleiTemp}</font>" +
            "<font color=${resources.getColor(R.color.black)}>${TextUtils.htmlEncode(content).replace("\n", "<br/>", true)}</font>")

}


fun Context.showDingyueNum(textView: TextView,num:String){
    // The count comes first in the main color, then a space and the fixed black suffix.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.main_color)}>${num} </font>" +
            "<font color=${resources.getColor(R.color.black)}>人订阅</font>")
}

fun Context.showContent(textView: TextView,score:Int){
    // For score 50 this shows 确定使用 in gray, 50积分 in red and 兑换？ in gray.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.gray_3)}>确定使用</font>" +
            "<font color=${resources.getColor(R.color.red)}>${score}积分</font>" +
            "<font color=${resources.getColor(R.color.gray_3)}>兑换？</font>")
}

fun Context.showContent(textView: TextView,score:Int,name:String,phone:String){
    // Produces three lines, split by <br/>: the question, the cost line with score and name, then
    // an empty line before the phone text in red_f4.
    textView.text = Html.fromHtml("<font color=${resources.getColor(R.color.popup_text_color)}>是否确定兑换？</font>" +
            "<br/><font color=${resources.getColor(R.color.popup_text_color)}>将要花费${score}积分兑换${name}</font>" +
            "<br/><br/><font color=${resources.getColor(R.color.red_f4)}>${phone}</font>")
}

fun Context.showPinglun2(textView: TextView,fromName:String,toName:String,oneSelf:Int,toOneSelf:Int){

    var color = 0
    // The sender and the recipient colors are chosen independently: each is black when its flag is
    // 0 and blue for any other value.
    if (oneSelf==0){
        color = resources.getColor(R.color.black)
    }else{
        color = resources.getColor(R.color.xieyi_blue_color)
    }

    var colorTo = 0
    if (toOneSelf==0){
        colorTo = resources.getColor(R.color.black)
    }else{
        colorTo = resources.getColor(R.color.xieyi_blue_color)
    }


    textView.text = Html.fromHtml("<font color=${color}>${TextUtils.htmlEncode(fromName)}</font>" +
            "<font color=${resources.getColor(R.color.gray_9)}> 回复 </font>" +
            "<font color=${colorTo}>${TextUtils.htmlEncode(toName)}</font>")

}

fun Context.showPinglun2(textView: TextView,name:String,toName:String,content:String){
    // The getter returns this one drawable at once as a placeholder, and the Glide callback later
    // fills the same instance. Because of this, the span in the text shows the bitmap once it
    // arrives.
    val urlDrawable = UrlDrawable()
    var info = "<font color=${resources.getColor(R.color.gray_9)}>${TextUtils.htmlEncode(name)} <img src='2130837894'/> ${TextUtils.htmlEncode(toName)}：</font>" +
            "<font color=${resources.getColor(R.color.gray_3)}>${TextUtils.htmlEncode(content)}</font>"
    // img 的 src 是资源 id，由 Glide 异步加载后填充到同一个 drawable
    var imgGetter:Html.ImageGetter = Html.ImageGetter { source ->
        val builder: RequestBuilder<Bitmap> = Glide.with(this).asBitmap()
        // The src attribute is parsed with toInt and used as a resource id. The only img in info
        // carries a fixed numeric src, so the parse succeeds for this markup.
        builder.load(source!!.toInt()).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                urlDrawable.setBitmap(resource)
                // The 14 dp square bounds are applied only when the bitmap is ready, after the
                // span has already been laid out with the placeholder.
                urlDrawable.setBounds(0, 0, StringUtil.dp2px(14f), StringUtil.dp2px(14f))
                // Reassigning the same Spanned makes the TextView lay out and draw again, so the
                // now-filled drawable appears. Without it the icon stays blank until some other
                // redraw.
                textView.text = textView.text
            }
        })
        urlDrawable
    }
    // Html.fromHtml calls imgGetter synchronously while parsing, so the Glide request starts here;
    // no tag handler is used.
    textView.text = Html.fromHtml(info,imgGetter,null)
}


/** The same functions called with their receiver as the first argument, as most callers do. */
@JvmName("actOf") fun act(context: Context) = context.act()
@JvmName("sharedPreferencesOf") fun sharedPreferences(context: Context) = context.sharedPreferences()
@JvmName("showBaoliaofenleiOf") fun showBaoliaofenlei(context: Context, textView: MyExpandableTextView, content: String, fenlei: String) = context.showBaoliaofenlei(textView, content, fenlei)
@JvmName("showBaoliaofenleiDetailOf") fun showBaoliaofenleiDetail(context: Context, textView: TextView, content: String, fenlei: String) = context.showBaoliaofenleiDetail(textView, content, fenlei)
@JvmName("showDingyueNumOf") fun showDingyueNum(context: Context, textView: TextView, num: String) = context.showDingyueNum(textView, num)
@JvmName("showPinglunOf") fun showPinglun(context: Context, textView: TextView, name: String, content: String, oneSelf: Int, zuozhepinglun2: TextView, isNiming: Int) = context.showPinglun(textView, name, content, oneSelf, zuozhepinglun2, isNiming)
/**
 * These default arguments repeat the ones on showToast, so a changed default must be updated in
 * both places.
 */
@JvmName("showToastOf") fun showToast(context: Context, msg: String?, toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) = context.showToast(msg, toastLayoutId, duration)
/**
 * These defaults likewise repeat the ones on showToastCenter.
 */
@JvmName("showToastCenterOf") fun showToastCenter(context: Context, message: String = "发布成功", toastLayoutId: Int = R.layout.toast_widget_img, duration: Int = Toast.LENGTH_SHORT) = context.showToastCenter(message, toastLayoutId, duration)
@JvmName("showjifenNumOf") fun showjifenNum(context: Context, textView: TextView, num: String) = context.showjifenNum(textView, num)
/**
 * Only some preference helpers have wrappers here; saveToken and getToken, for example, are
 * reachable only in extension form.
 */
@JvmName("getDayNightOf") fun getDayNight(sp: SharedPreferences) = sp.getDayNight()
@JvmName("getFirstAppOf") fun getFirstApp(sp: SharedPreferences) = sp.getFirstApp()
@JvmName("getNumZhanghaoOf") fun getNumZhanghao(sp: SharedPreferences) = sp.getNumZhanghao()
@JvmName("getShenfenOf") fun getShenfen(sp: SharedPreferences) = sp.getShenfen()
@JvmName("getShowTipOf") fun getShowTip(sp: SharedPreferences) = sp.getShowTip()
@JvmName("getTypeZhanghaoOf") fun getTypeZhanghao(sp: SharedPreferences) = sp.getTypeZhanghao()
@JvmName("getUseCityIdOf") fun getUseCityId(sp: SharedPreferences) = sp.getUseCityId()
@JvmName("getUseProvinceIdOf") fun getUseProvinceId(sp: SharedPreferences) = sp.getUseProvinceId()
@JvmName("getUseVipOf") fun getUseVip(sp: SharedPreferences) = sp.getUseVip()
@JvmName("getUserBirthdayOf") fun getUserBirthday(sp: SharedPreferences) = sp.getUserBirthday()
@JvmName("getUserIDOf") fun getUserID(sp: SharedPreferences) = sp.getUserID()
@JvmName("getUserIntroductionOf") fun getUserIntroduction(sp: SharedPreferences) = sp.getUserIntroduction()
@JvmName("getUserNameOf") fun getUserName(sp: SharedPreferences) = sp.getUserName()
@JvmName("getUserScoreOf") fun getUserScore(sp: SharedPreferences) = sp.getUserScore()
@JvmName("getUserSexOf") fun getUserSex(sp: SharedPreferences) = sp.getUserSex()
@JvmName("getUserUrlOf") fun getUserUrl(sp: SharedPreferences) = sp.getUserUrl()
@JvmName("saveDayNightOf") fun saveDayNight(sp: SharedPreferences, isDay: Boolean) = sp.saveDayNight(isDay)
@JvmName("saveNumZhanghaoOf") fun saveNumZhanghao(sp: SharedPreferences, num: String) = sp.saveNumZhanghao(num)
@JvmName("saveTypeZhanghaoOf") fun saveTypeZhanghao(sp: SharedPreferences, type: Int) = sp.saveTypeZhanghao(type)
@JvmName("saveUserBirthdayOf") fun saveUserBirthday(sp: SharedPreferences, birthday: String) = sp.saveUserBirthday(birthday)
@JvmName("saveUserCityOf") fun saveUserCity(sp: SharedPreferences, city: String) = sp.saveUserCity(city)
@JvmName("saveUserCityIdOf") fun saveUserCityId(sp: SharedPreferences, city: String) = sp.saveUserCityId(city)
@JvmName("saveUserIntroductionOf") fun saveUserIntroduction(sp: SharedPreferences, introduction: String) = sp.saveUserIntroduction(introduction)
@JvmName("saveUserNameOf") fun saveUserName(sp: SharedPreferences, name: String) = sp.saveUserName(name)
@JvmName("saveUserPhoneOf") fun saveUserPhone(sp: SharedPreferences, account: String) = sp.saveUserPhone(account)
@JvmName("saveUserProvinceIdOf") fun saveUserProvinceId(sp: SharedPreferences, city: String) = sp.saveUserProvinceId(city)
@JvmName("saveUserScoreOf") fun saveUserScore(sp: SharedPreferences, score: Int) = sp.saveUserScore(score)
@JvmName("saveUserSexOf") fun saveUserSex(sp: SharedPreferences, sex: String) = sp.saveUserSex(sex)
@JvmName("saveUserUrlOf") fun saveUserUrl(sp: SharedPreferences, url: String) = sp.saveUserUrl(url)
@JvmName("setScorllViewPosOf") fun setScorllViewPos(sp: SharedPreferences, articleId: Int, pos: Int) = sp.setScorllViewPos(articleId, pos)
@JvmName("setShowTipOf") fun setShowTip(sp: SharedPreferences, isShowTip: Boolean) = sp.setShowTip(isShowTip)
@JvmName("getUserPhoneOf") fun getUserPhone(sp: SharedPreferences) = sp.getUserPhone()
@JvmName("getLoginWayOf") fun getLoginWay(sp: SharedPreferences) = sp.getLoginWay()
