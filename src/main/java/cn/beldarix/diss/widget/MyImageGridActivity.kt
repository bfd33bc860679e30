package cn.beldarix.diss.widget

import com.lzy.imagepicker.ui.ImageGridActivity

/**
 * The app's image picker: started for a result after setting ImagePicker (limit, multi mode, camera);
 * answers ImagePicker.RESULT_CODE_ITEMS with the chosen ImageItems under EXTRA_RESULT_ITEMS. Opens and
 * closes without a window animation.
 */
class MyImageGridActivity : ImageGridActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
