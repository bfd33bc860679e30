/*
 * Lets the user compose a titled article in a rich-text editor with inline pictures, upload those
 * pictures through the OSS helper, and then post the article. Picked images are inserted into the
 * editor and their local paths are kept in images. On publish, the editor is flattened into one
 * string with those paths inline. Each successful upload swaps its path for an img tag, and when
 * the shared counter reaches zero the encoded title and content are sent through HttpClient2. The
 * counter and the joined URL list live in the companion object, so every instance of the activity
 * shares them.
 */
package cn.beldarix.diss.module.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import cn.beldarix.diss.widget.MyImageGridActivity
import cn.beldarix.diss.widget.MyImagePreviewActivity
import cn.beldarix.diss.widget.MyRichTextEditor
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.ninegrid.ImageInfo
import rx.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.net.URLEncoder

class FabuwenzhangActivity : BaseActivity() {

    /**
     * Local paths of inserted images, in insertion order; its size is sent with the post as the
     * image count.
     */
    var images = ArrayList<String>()

    /**
     * Stays 0 unless the launching intent carries KEY_ID.
     */
    private var articleId = 0

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text
    }

    override fun initView() {
        //初始化选择器
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isCrop = false                        //不进行裁剪
        imagePicker.isMultiMode = true                   //多选
        imagePicker.isShowCamera = true                   //显示拍照按钮
        findViewById<TextView>(R.id.title_text).text = "文章"
        findViewById<EditText>(R.id.edit_biaoti).visibility = View.VISIBLE
        findViewById<View>(R.id.biaoti_bottom_line).visibility = View.VISIBLE
        //删除图片
        findViewById<MyRichTextEditor>(R.id.rich_editor).setOnRtImageDeleteListener(object : MyRichTextEditor.OnRtImageDeleteListener {
            // Removes only the first matching path, so a deleted picture is not uploaded on
            // publish.
            override fun onRtImageDelete(str: String) {
                LogUtil.show("=============shancchu$str")
                images.remove(str)
            }
        })

        findViewById<MyRichTextEditor>(R.id.rich_editor).setOnImageClickListener(object : MyRichTextEditor.OnImageClickListener {

            override fun onImageClick(position: Int, imageView: ImageView) {
                val imageInfo: MutableList<ImageInfo> = mutableListOf<ImageInfo>()
                // One entry per tracked image, but each takes the clicked view's size and
                // position, so the preview opens from the clicked image's bounds whatever page it
                // shows.
                for (i in images.indices) {
                    val info = ImageInfo()
                    info.bigImageUrl = images[i]
                    info.thumbnailUrl = images[i]
                    info.imageViewWidth = imageView.width
                    info.imageViewHeight = imageView.height
                    val points = IntArray(2)
                    imageView.getLocationInWindow(points)
                    info.imageViewX = points[0]
                    // getLocationInWindow includes the status bar, so its height is subtracted
                    // from Y.
                    info.imageViewY = points[1] - AppUtil.getStatusBar(getContext())
                    imageInfo.add(info)
                }
                val intent = Intent(getContext(), MyImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("IMAGE_INFO", imageInfo as Serializable)
                bundle.putInt("CURRENT_ITEM", position)
                intent.putExtras(bundle)
                getContext().startActivity(intent)
                // Passing 0, 0 suppresses the default window transition.
                getContext().overridePendingTransition(0, 0)
            }
        })

        // 添加图片
        findViewById<ImageView>(R.id.add_photo).setOnClickListener {
            uploadPhoto()
        }

        // 取消
        findViewById<TextView>(R.id.cancel_text).setOnClickListener{
            // Closes the screen and discards any draft; nothing is saved.
            finish()
            AppUtil.hideInput(this)
        }

        // 发布
        findViewById<TextView>(R.id.fabu_text).setOnClickListener {
            // Only text segments are checked, so an article made only of images is rejected.
            if (TextUtils.isEmpty(getEditText())) {
                showToast("请输入相关内容")
            } else {
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.edit_biaoti).text.toString())) {
                    showToast("请输入标题")
                } else {
                    AppUtil.hideInput(this)
                    // Sets the number of upload callbacks to wait for before the post is sent.
                    imgSize = images.size
                    uploadPic(images)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, articleId keeps its default of 0.
        if (intent.hasExtra(KEY_ID)) {
            articleId = intent.getIntExtra(KEY_ID, 0)
        }
        initView()
    }

    /**
     * Joins only the text segments and trims them, which is used solely for the emptiness check.
     */
    private fun getEditText(): String {
        val editList = findViewById<MyRichTextEditor>(R.id.rich_editor).buildEditData()
        val content = StringBuffer()
        for (itemData in editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr)
            }
        }
        return content.toString().trim()
    }

    /**
     * Joins text and image paths in editor order with no separators; for example, "Hi",
     * "/sd/a.jpg", "bye" gives "Hi/sd/a.jpgbye", and each path then serves as the placeholder that
     * uploadPic replaces.
     */
    private fun getEditData(): String {
        val editList = findViewById<MyRichTextEditor>(R.id.rich_editor).buildEditData()
        val content = StringBuffer()
        for (itemData in editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr)
            } else if (itemData.imagePath != null) {
                content.append(itemData.imagePath)
            }
        }
        return content.toString()
    }

    @SuppressLint("InflateParams")
    private fun uploadPhoto() {
        val intent = Intent(getContext(), MyImageGridActivity::class.java)
        // The chosen images come back in onActivityResult under IMAGE_PICKER.
        startActivityForResult(intent, IMAGE_PICKER)
        this.overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's RESULT_CODE_ITEMS with one of this class's two request codes is
        // handled.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && (requestCode == IMAGE_PICKER || requestCode == REQUEST_CODE_SELECT)) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                for (myItemPath in images) {
                    // measure(0, 0) supplies a measured width, which insertImage uses as the image
                    // width.
                    findViewById<MyRichTextEditor>(R.id.rich_editor).measure(0, 0)
                    findViewById<MyRichTextEditor>(R.id.rich_editor).insertImage(myItemPath.path, findViewById<MyRichTextEditor>(R.id.rich_editor).measuredWidth)
                    LogUtil.show(getEditData())
                    this.images.add(myItemPath.path)
                }
            }
        }
    }

    private fun uploadPic(images: ArrayList<String>) {
        //上传新
        var content = getEditData()
        setLoading(true)
        // With no images, the flattened content is posted as is.
        if(images.size == 0) {  // 全文没有图片直接发布
            requestfabuwenzhang(content)
        } else {  // 全文有图片先传图片
            // All uploads start at once; completions can arrive in any order.
            for (i in images.indices){
                upload(oss(app(this)), images[i], Constant.DIR_QUEST, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) { }
                    override fun onSuccess(requestUrl: String, originalPath: String) {
                        runOnUiThread {
                            // This replaceFirst is a literal match, not a regex, so the first
                            // remaining occurrence of the local path becomes an img tag pointing
                            // at the uploaded URL.
                            content = content.replaceFirst(originalPath, "<img src=\"" + requestUrl + "\"/>")
                            LogUtil.show(content)
                            // Callbacks run on the UI thread, so the counter and the string are
                            // updated one at a time; with three images it goes 3, 2, 1, 0, and the
                            // post fires at 0.
                            imgSize--
                            if(TextUtils.isEmpty(imgPostUrl))
                                // The URLs are comma-joined in completion order, for example
                                // "u1,u2".
                                imgPostUrl += requestUrl
                            else
                                imgPostUrl += ","+requestUrl
                            if(imgSize==0) {
                                LogUtil.show("--------------$imgPostUrl")
                                requestfabuwenzhang(content)
                                // requestfabuwenzhang has already read imgPostUrl while building
                                // the call, so clearing it here readies it for the next publish.
                                imgPostUrl = ""
                            }
                        }
                    }

                    // Clears the joined URLs and stops the loading indicator so the user can
                    // retry.
                    override fun onFail() {
                        runOnUiThread {
                            imgPostUrl = ""
                            setLoading(false)
                            showToast("图片上传失败")
                        }
                    }
                })
            }

        }
    }


    // 发布文章
    fun requestfabuwenzhang(content:String) {
        // URLEncoder uses form encoding, turning spaces into "+", so "a b" becomes "a+b" and then
        // "a%20b"; a literal plus is already "%2B" and is left alone.
        val t = URLEncoder.encode(content, "UTF-8").replace("+", "%20")
        val title = URLEncoder.encode(findViewById<EditText>(R.id.edit_biaoti).text.toString(), "UTF-8").replace("+", "%20")
        // Sends the user ID, title, content, an empty string, the joined URLs and the local image
        // count; the subscription is registered with addSub.
        getContext().addSub().add(HttpClient2.create().fabuWenzhang(getUserID(), title,t, "", imgPostUrl, images.size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this@FabuwenzhangActivity) {
                    // On success the screen stops loading, reports RESULT_OK to its caller and
                    // closes.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        getContext().showToastCenter()
                        setResult(RESULT_OK)
                        finish()
                    }

                    // Leaves error reporting to HttpObserver's default handling.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        val REQUEST_CODE_SELECT = 0x01
        val IMAGE_PICKER = 0x02
        /**
         * Uploads still pending in the current publish.
         */
        private var imgSize = 0

        /**
         * Uploaded URLs gathered for the current publish.
         */
        private var imgPostUrl = ""

        /**
         * Intent extra key for the article id read in onCreate.
         */
        val KEY_ID = "articleId"
    }
}
