/*
 * Lets the user submit feedback text, an optional phone contact and up to SELECT_LIMIT_NUM picked
 * images. Picked paths go into mList, which drives a three-column grid with delete buttons and a
 * tap-to-preview screen. Submitting validates the input, then uploadPic uploads every path through
 * the oss helper and counts successes down in imgSize while joining the returned names into
 * imgPostUrl. When the count reaches zero, requestFankui sends everything with tijiaofankui and
 * finishes with RESULT_OK. imgSize and imgPostUrl live in the companion object, so every instance
 * of this activity shares them.
 */
package cn.beldarix.diss.module.mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.main.activity.FabuwenzhangActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.MyImageGridActivity
import cn.beldarix.diss.widget.MyImagePreviewActivity

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.ninegrid.ImageInfo

import kotlinx.android.synthetic.main.activity_woyao_fankui.*

import rx.android.schedulers.AndroidSchedulers

class WoyaoFankuiActivity : BaseActivity() {

    override fun getEmptyLayout(): View {
        return nest_scroll_view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_woyao_fankui
    }

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "意见反馈"
        header_layout.findViewById<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.fabiao_text).text = "提交"
        header_layout.findViewById<TextView>(R.id.fabiao_text).setOnClickListener {
            // Feedback text is required; the contact field is optional, but if anything is typed
            // it must pass StringUtil.isPhoneNo.
            if (TextUtils.isEmpty(yijian_edit.text.toString())) {
                showToast("请输入相关意见")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(lianxifangshi_edit.text.toString())) {
                if (!StringUtil.isPhoneNo(lianxifangshi_edit.text.toString())) {
                    showToast("请输入正确手机号")
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(this@WoyaoFankuiActivity)
            // The counter starts at the number of images so each upload success can count down to
            // zero, and the name list is cleared so names from an earlier attempt are not joined
            // in.
            imgSize = mList.size
            imgPostUrl = ""
            uploadPic(mList)
        }
        // The listener gets true or false and scrolls the content 20dp down or back up by the same
        // amount, so the two calls cancel out over a show/hide pair.
        nest_scroll_view.setOnSoftInputListener {
            if (it)
                nest_scroll_view.scrollBy(0, StringUtil.dp2px(20f))
            else
                nest_scroll_view.scrollBy(0, -StringUtil.dp2px(20f))

        }

        imagePicker.isCrop = false
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = true
        // This is the full limit; photoClick lowers it to the remaining free slots before each
        // pick.
        imagePicker.selectLimit = SELECT_LIMIT_NUM
        val layoutmanager = GridLayoutManager(context, 3)
        layoutmanager.orientation = RecyclerView.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<String>(R.layout.item_add_photo, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(rvHolderTemp: RecyclerView.ViewHolder, position: Int) {
                if (rvHolderTemp is MyViewHolder) {
                    val item = mList[position]
                    // Each bound row records its path by position; the preview list is built from
                    // these entries.
                    imgMap[position] = item
                    // Three square cells share the screen width minus 24dp, e.g. a 1080px screen
                    // at density 3 gives (1080 - 72) / 3 = 336px per side.
                    val width = (resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 3
                    rvHolderTemp.img_layout.layoutParams.width = width
                    rvHolderTemp.img_layout.layoutParams.height = width
                    rvHolderTemp.img_photo.setImageURLRound(item)
                    rvHolderTemp.img_delete.setOnClickListener {
                        // Skips clicks on a row that is being removed or not yet laid out, whose
                        // adapterPosition would be invalid.
                        if (rvHolderTemp.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mList.removeAt(rvHolderTemp.adapterPosition)
                        mAdapter.notifyDataSetChanged()
                        // Positions shift after a removal, so the map is emptied and refilled as
                        // rows rebind.
                        imgMap.clear()
                        imgSize = mList.size
                        nest_scroll_view.postInvalidate()

                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {

            }

            // Every preview entry uses the tapped cell's size and window position, shifted up by
            // AppUtil.getStatusBar; the preview opens at the tapped position with no transition
            // animation.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
                if (holder is MyViewHolder) {
                    val imageInfo = ArrayList<ImageInfo>()
                    for (entry in imgMap) {
                        val info = ImageInfo()
                        info.bigImageUrl =  entry.value
                        info.thumbnailUrl =  entry.value
                        info.imageViewWidth = holder.img_photo.width
                        info.imageViewHeight = holder.img_photo.height
                        val points = IntArray(2)
                        holder.img_photo.getLocationInWindow(points)
                        info.imageViewX = points[0]
                        info.imageViewY = points[1] - AppUtil.getStatusBar(context)
                        imageInfo.add(info)
                    }
                    val intent = Intent(context, MyImagePreviewActivity::class.java)
                    val bean = Bundle()
                    bean.putSerializable("IMAGE_INFO", imageInfo)
                    bean.putInt("CURRENT_ITEM", position)
                    intent.putExtras(bean)
                    context.startActivity(intent)
                    context.overridePendingTransition(0, 0)
                }
            }
        })

        with(recycler_view) {
            layoutManager = layoutmanager
            // A zero change duration makes notifyDataSetChanged refreshes swap rows without a
            // fade.
            recycler_view.itemAnimator.changeDuration = 0
            adapter = mAdapter
        }
        add_photo.setOnClickListener {
            photoClick()
        }

        initData()
    }

    private fun initData() {

    }


    /**
     * Sends the user ID, both texts and the comma-joined upload names, observes on the main thread
     * and keeps the subscription in context.addSub(). On success it hides loading, shows a centred
     * toast, sets RESULT_OK and finishes; errors go to HttpObserver's handling.
     */
    internal fun requestFankui() {
        context.addSub().add(HttpClient2.create()
                .tijiaofankui(getUserID(), yijian_edit.text.toString(), lianxifangshi_edit.text.toString(), imgPostUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@WoyaoFankuiActivity) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        context.showToastCenter()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }


    private fun photoClick() {
        // For example, with a limit of 3 and one image already picked, the picker may select two
        // more; with no free slots it shows a toast instead.
        imagePicker.selectLimit = SELECT_LIMIT_NUM - mList.size
        if (SELECT_LIMIT_NUM - mList.size == 0) {
            showToast("最多选择$SELECT_LIMIT_NUM" + "张")
        } else {
            uploadPhoto()
        }
    }


    @SuppressLint("InflateParams")
    private fun uploadPhoto() {
        val intent = Intent(context, MyImageGridActivity::class.java)
        // onActivityResult accepts only results carrying this request code.
        startActivityForResult(intent, FabuwenzhangActivity.IMAGE_PICKER)
        overridePendingTransition(0, 0)
    }

    /**
     * initView runs right after super.onCreate, so the layout views are expected to be in place by
     * then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are used only when the picker's item result code, non-null data and the matching
        // request code all come together; new paths are appended after the existing ones.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == FabuwenzhangActivity.IMAGE_PICKER) {
            val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            for (item in images) {
                mList.add(item.path)
            }
            mAdapter.notifyDataSetChanged()
            imgSize = mList.size
        }
    }


    /**
     * With no images the feedback is sent at once; otherwise one upload starts per path and the
     * request waits for the last success.
     */
    private fun uploadPic(imagePath: ArrayList<String>) {
        setLoading(true)
        if (imagePath.size == 0)
            requestFankui()
        else {
            for (item in imagePath) {
                app().oss().upload(item, Constant.DIR_QUEST, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        // Collect uploaded names comma-separated; submit once the last upload finishes
                        runOnUiThread {
                            // The counter and the string change only on the UI thread. For
                            // example, with two images the first success leaves imgSize 1 and
                            // imgPostUrl "a", and the second leaves 0 and "a,b", which triggers
                            // the request.
                            imgSize--
                            if (TextUtils.isEmpty(imgPostUrl))
                                imgPostUrl += (fileName)
                            else
                                imgPostUrl += ("," + fileName)
                            if (imgSize == 0) {
                                LogUtil.show("--------------" + imgPostUrl)
                                requestFankui()
                                // The request has already taken the string as an argument, so
                                // clearing it afterwards does not change this submission.
                                imgPostUrl = ""
                            }
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            // A failed upload drops the collected names, hides loading and tells
                            // the user the image upload failed.
                            imgPostUrl = ""
                            setLoading(false)
                            showToast("图片上传失败")
                        }
                    }
                })
            }
        }
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<String>
    /**
     * Local file paths of the picked images, in grid order; the adapter reads this list directly.
     */
    private val mList = ArrayList<String>()
    /**
     * Maps each bound position to its path, in insertion order, for building the preview.
     */
    val imgMap = LinkedHashMap<Int, String>()
    /**
     * Shared picker instance whose crop, multi-select, camera and limit settings are set in
     * initView and photoClick.
     */
    val imagePicker = ImagePicker.getInstance()
    /**
     * Holds the square cell container, the rounded thumbnail and the delete button of one grid
     * row.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img_layout: RelativeLayout = view.findViewById(R.id.img_layout)
        var img_photo: ImageView = view.findViewById(R.id.img_photo)
        var img_delete: ImageView = view.findViewById(R.id.img_delete)
    }

    companion object {

        /**
         * Uploads still pending in the current submit; set from mList.size and decremented on each
         * success.
         */
        private var imgSize = 0
        /**
         * Maximum number of images; it also appears in the toast text when the limit is reached.
         */
        var SELECT_LIMIT_NUM = 3
        /**
         * Comma-separated names of finished uploads, built in completion order rather than list
         * order.
         */
        private var imgPostUrl = ""

    }
}
