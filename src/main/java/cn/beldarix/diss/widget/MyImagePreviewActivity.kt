package cn.beldarix.diss.widget

import android.os.Build
import android.os.Bundle
import android.view.View
import com.lzy.ninegrid.preview.ImagePreviewActivity

/**
 * The app's image preview, started with IMAGE_INFO (a list of ImageInfo) and CURRENT_ITEM (the index
 * to open at). With STATUS_BAR_COLOR_FONT true the status bar icons are drawn dark. Closes without a
 * window animation, as it is opened.
 */
class MyImagePreviewActivity : ImagePreviewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("STATUS_BAR_COLOR_FONT", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
