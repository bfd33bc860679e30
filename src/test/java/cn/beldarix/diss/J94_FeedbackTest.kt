/*
 * Covers the feedback screens, the community web page and the screenshot share popup. j94 checks
 * the FAQ tab against Constant.questList and sends feedback through WoyaoFankuiActivity. It then
 * hands that result to YijianActivity by hand, so the pager moves to the user's own feedback tab.
 * j96 registers Gallery under the media authority, so a change notice on the MediaStore images URI
 * is answered with one fresh row. The app turns that row into a preview popup and then a WeChat
 * share.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.Points
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.mine.activity.AboutUsActivity
import cn.beldarix.diss.module.mine.activity.WoyaoFankuiActivity
import cn.beldarix.diss.module.mine.activity.YijianActivity
import cn.beldarix.diss.module.mine.fragment.ChangjianWentiFragment2
import cn.beldarix.diss.module.mine.fragment.WodefankuiFragment
import com.tencent.smtt.sdk.WebView
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J94-J96: feedback, the community page and sharing a screenshot. */
class J94_FeedbackTest : AppTest() {
    @Test
    fun j94_feedback() {
        val u = login()
        val y = start<YijianActivity>()
        // tab reads the list inside a fragment hosted by YijianActivity; view!! throws at once if
        // the fragment has no view yet.
        fun tab(f: Fragment) = f.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val faq = tab(y.frag<ChangjianWentiFragment2>())
        // The FAQ list has one row per Constant.questList entry, in the same order.
        assertEquals(Constant.questList.size, rows(faq))
        assertEquals(Constant.questList[0].quest, row(faq, 0).text(R.id.quest_text))
        y.click(R.id.mashangfankui)
        val f = next<WoyaoFankuiActivity>(y)
        val send = f.findViewById<View>(R.id.fabiao_text)
        // Sending with an empty opinion is refused first; after that, the contact "123" is refused
        // because it is not a phone number.
        send.tap()
        assertEquals("请输入相关意见", toast())
        f.type(R.id.yijian_edit, "希望加个夜间模式")
        f.type(R.id.lianxifangshi_edit, "123")
        send.tap()
        assertEquals("请输入正确手机号", toast())
        f.type(R.id.lianxifangshi_edit, "13912345678")
        f.click(R.id.add_photo)
        pick(f, png("fankui.png"))
        // The picked image shows as one row in the photo list before anything is sent.
        assertEquals(1, rows(f.findViewById(R.id.recycler_view)))
        send.tap()
        // Success is detected as RESULT_OK set on the form; the toast is checked after that.
        waitFor("sent") { shadowOf(f).resultCode == Activity.RESULT_OK }
        assertEquals("发布成功", toast())
        // The stored feedback holds the phone and a url ending in .png under quest/ on the OSS
        // host, so the picture was uploaded.
        val fb = Points.FEEDBACK.last { it["userId"] == u.id }
        assertEquals("13912345678", fb["phone"])
        assertTrue((fb["url"] as String).matches(Regex("http://oss.example/quest/.+\\.png")))
        // The form's result is delivered to YijianActivity by hand with its REQUEST_CODE, and in
        // answer the pager moves to item 1, the user's own feedback.
        shadowOf(y).callOnActivityResult(YijianActivity.REQUEST_CODE, Activity.RESULT_OK, null)
        assertEquals(1, y.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val mine = tab(y.frag<WodefankuiFragment>())
        // The own-feedback list fills after the screen asks for it, so the test waits until the
        // one item just sent appears.
        waitFor("mine") { rows(mine) == 1 }
        assertEquals("希望加个夜间模式", row(mine, 0).text(R.id.fankui_content))
    }

    @Test
    fun j95_communityPage() {
        val u = login()
        val v = mine().mView
        v.click(R.id.shequjianshe)
        val i = opened<WebViewActivity>(v.context as Activity)
        // The community entry opens WebViewActivity on report.html, with the user's id appended as
        // userId.
        assertEquals("http://www.app.example/m/app/report.html?userId=${u.id}", i.getStringExtra(WebViewActivity.KEY_URL))
        // The intent is then really started, to check the title and that the WebView loaded the
        // same URL.
        val w = start<WebViewActivity>(i)
        assertEquals("社区建设", w.text(R.id.biaoti_text))
        assertEquals(i.getStringExtra(WebViewActivity.KEY_URL), w.findViewById<WebView>(R.id.web_view).url)
    }

    /** The gallery as MediaStore answers it: one image, the newest, added now. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each query returns one row holding shot, the current time in milliseconds and the
         * current time in seconds, in the order of the projection p. The app's projection must
         * therefore have those three columns in that order.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
            addRow(arrayOf(shot, System.currentTimeMillis(), System.currentTimeMillis() / 1000))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * shot is the file path the next query returns; it has to be set before the provider
             * is registered.
             */
            var shot = ""
        }
    }

    /** Any screen notices a new screenshot in MediaStore, previews it, and shares it (saved, uploaded) to WeChat. */
    @Test
    fun j96_screenshotShare() {
        val a = start<AboutUsActivity>()
        Gallery.shot = png("Screenshot_20240501.png", 720).path
        // Registering Gallery under the authority "media" makes the app's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        // Nothing is inserted: the test only sends a change notice on the external images URI, and
        // the app's query then gets the row above.
        a.contentResolver.notifyChange(Images.Media.EXTERNAL_CONTENT_URI, null)
        // The preview is a PopupWindow, so the test waits on the shadow application's latest
        // popup.
        waitFor("preview") { shadowOf(app).latestPopupWindow != null }
        popup().click(R.id.jietu_layout)
        ShareAction.setNextResultForTest(null)
        popup().click(R.id.weixin_jietu_fenxiang)
        waitFor("shared") { toast() == "分享成功" }
        // The shared screenshot must also have been saved under Pictures/Diss on external storage.
        assertTrue(File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), "Diss").listFiles()!!.isNotEmpty())
    }
}
