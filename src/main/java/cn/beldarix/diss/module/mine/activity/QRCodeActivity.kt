/*
 * Shows a QR code that points to the current user's share page, with an image from the user's
 * stored URL set in its centre. initView shows the header and a loading state, then calls queryDB.
 * getData builds the QR bitmap into bitmapQR. dealData replaces the loading state with the content
 * and shows that bitmap, so it needs getData to have run first.
 */
package cn.beldarix.diss.module.mine.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.util.QRCodeUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.sharedPreferences

class QRCodeActivity :  BaseActivity() {

    /**
     * lateinit, so reading it in dealData before getData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bitmapQR: Bitmap

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode
    }

    override fun initView() {
        var headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        var biaotiTxt = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        biaotiTxt.setText("二维码")
        showLoading()
        queryDB()
        initData()
    }

    override fun getData() {
        super.getData()
        var bitmapLogo = QRCodeUtil.returnBitmap(getUserUrl(sharedPreferences()))
        // The encoded text is BASE_URL plus the share page path with the stored user ID as hisId;
        // the size is 180dp converted to pixels.
        var bitmap = QRCodeUtil.createQRCodeBitmap(WenzhangDetailActivity.BASE_URL + "Diss%20activity/dissh.html?hisId=" + getUserID(sharedPreferences()), StringUtil.dp2px(180f), bitmapLogo, 0.2f)
        bitmapQR = bitmap
    }

    override fun dealData() {
        super.dealData()
        showContentView()
        findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }
}
