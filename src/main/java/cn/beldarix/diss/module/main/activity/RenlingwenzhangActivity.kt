/*
 * Collects a source, a real name, a phone number and up to nine screenshots, uploads each
 * screenshot through the OSS helpers and then posts the form for the article id passed in the
 * launching intent. The grid list mList holds local image paths followed by one trailing
 * placeholder that renders as the add button. The shared counters imgSize and imgPostUrl track the
 * upload batch: every successful upload swaps a local path for the returned file name and counts
 * down, and reaching zero triggers the submit request. onCreate must read the intent extras before
 * initView, because initView shows the category title that onCreate reads from them.
 */
package cn.beldarix.diss.module.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.KeyBoardNestScrollView
import cn.beldarix.diss.widget.MyImageGridActivity
import cn.beldarix.diss.widget.MyImagePreviewActivity

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.ninegrid.ImageInfo

import kotlinx.android.synthetic.main.activity_renlingwenzhang.*

import rx.android.schedulers.AndroidSchedulers

class RenlingwenzhangActivity : BaseActivity() {
    /**
     * Created in initView; the click listeners and onActivityResult call notifyDataSetChanged on
     * it, so they rely on initView having run first.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<String>
    /**
     * Maps grid position to image path for every image cell bound so far, and feeds the preview
     * pages. It is cleared on delete and refilled only as cells are rebound, so a preview opened
     * right after a delete lists the cells bound since then.
     */
    val imgMap: LinkedHashMap<Int, String> = LinkedHashMap()
    /**
     * Image paths in pick order, always ending with the TEMP placeholder once initView has run, so
     * its size is the image count plus one.
     */
    val mList: ArrayList<String> = ArrayList()
    val imagePicker: ImagePicker = ImagePicker.getInstance()
    /**
     * Placeholder value for the last grid cell, which shows the add icon instead of an image.
     */
    private val TEMP = "###"
    private var fenleiTitle = ""
    /**
     * A non-zero value switches on the slide-out animation in finish and onBackPressed.
     */
    private var fenleiId =0
    private var articleId = 0

    companion object {
        val KEY_FENLEI = "keyfenlei"
        val KEY_FENLEI_ID = "keyid"
        val KEY_ARTICLE_ID = "articleId"
        /**
         * Lives in the companion, so it is shared by every instance. It holds the selected image
         * count while picking and the number of uploads still pending while a batch runs, and a
         * failure sets it to -1.
         */
        var imgSize = 0
        /**
         * Local paths of the batch being uploaded, replaced in place by the uploaded file names,
         * then joined for the request.
         */
        private var imgPostUrl = arrayListOf<String>()
        var SELECT_LIMIT_NUM = 9
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_renlingwenzhang
    }

    override fun initView() {
        // fenleiTitle is only set when onCreate finds both category extras, so the title stays
        // hidden otherwise.
        if (!TextUtils.isEmpty(fenleiTitle)) {
            findViewById<TextView>(R.id.fenlei_text_title).visibility= View.VISIBLE
            findViewById<TextView>(R.id.fenlei_text_title).text = "#${fenleiTitle}#"
        }
        findViewById<EditText>(R.id.edit_biaoti).visibility=View.GONE
        findViewById<View>(R.id.biaoti_bottom_line).visibility=View.GONE
        imagePicker.isCrop = false                        //不进行裁剪
        imagePicker.isMultiMode = true

        //显示拍照按钮
        imagePicker.isShowCamera = true
        //设置开启图片选择后显示的最多张数
        imagePicker.selectLimit = SELECT_LIMIT_NUM

        // Three columns, matching the one-third cell width computed in the binder below.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        //上传图片处理
        mList.add(TEMP)
        mAdapter = object : BaseRecyclerAdapter<String>(
            R.layout.item_add_photo,
            mList
        ) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MyViewHolder(
                    itemView
                )
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is MyViewHolder) {
                    val url: String = mList[position]

                    //设置图片大小
                    val widthPixels = resources.displayMetrics.widthPixels
                    // Square cells sized to a third of the screen after a 24 dp allowance; for
                    // example, 1080 px wide with 24 dp at 72 px gives (1080 - 72) / 3 = 336 px.
                    val width = (widthPixels - StringUtil.dp2px(24F)) / 3
                    holder.img_layout.getLayoutParams().width = width
                    holder.img_layout.getLayoutParams().height = width
                    // Ten entries means nine images plus the placeholder, so the add cell is
                    // hidden once the limit is reached.
                    if (mList.size == 10) {
                        if (position == mList.size - 1) {
                            holder.img_layout.visibility = RelativeLayout.GONE
                        } else {
                            holder.img_layout.visibility = RelativeLayout.VISIBLE
                            holder.img_delete.visibility = View.VISIBLE
                            imgMap[position] = url

                            holder.img_photo.setImageURLRound(url)

                            holder.img_delete.setOnClickListener {
                                // Skips clicks that arrive while the holder is detached or
                                // mid-layout, where removeAt would fail with -1.
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                mList.removeAt(holder.adapterPosition)
                                mAdapter.notifyDataSetChanged()
                                imgMap.clear()

                                // Recounts the images after removal, leaving out the placeholder;
                                // a size of zero cannot occur while the placeholder stays in the
                                // list.
                                imgSize = if (mList.size == 0) {
                                    0
                                } else {
                                    mList.size - 1
                                }


                                // Asks the enclosing scroll view to redraw, because the grid
                                // height can shrink after a delete.
                                findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postInvalidate()
                            }
                        }
                    } else {
                        // With fewer than nine images the last cell is the add button: visible,
                        // with no delete icon.
                        if (position == mList.size - 1) {
                            holder.img_layout.visibility = View.VISIBLE
                            holder.img_delete.visibility = View.GONE
                            holder.img_photo.setImageURL(R.drawable.ic_add_photo)

                        } else {
                            holder.img_layout.visibility = RelativeLayout.VISIBLE
                            holder.img_delete.visibility = View.VISIBLE
                            imgMap[position] =url
                            holder.img_photo.setImageURLRound(url)
                            holder.img_delete.setOnClickListener {
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                mList.removeAt(holder.adapterPosition)
                                mAdapter.notifyDataSetChanged()
                                imgMap.clear()
                                imgSize = if (mList.size == 0) {
                                    0
                                } else {
                                    mList.size - 1
                                }


                                findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postInvalidate()

                            }
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {

            }

            override fun onItemLongClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemLongClickListener(position, holder)

            }

            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemClickListener(position, holder)
                if (holder is MyViewHolder) {
                    // With the grid full every visible cell is an image, so any tap opens the
                    // preview.
                    if (mList.size == 10) {
                        //查看大图
                        val imageInfo = arrayListOf<ImageInfo>()
                        // Each preview entry takes the size and window position of the tapped
                        // cell, not its own, so every page animates from the same spot.
                        for (i in imgMap) {
                            val info = ImageInfo()
                            info.bigImageUrl = i.value
                            info.thumbnailUrl = i.value
                            info.imageViewWidth = holder.img_photo.width
                            info.imageViewHeight = holder.img_photo.height

                            val rec = IntArray(2)
                            holder.img_photo.getLocationInWindow(rec)

                            info.imageViewX = rec[0]
                            // Subtracts the status bar height so the Y position is measured below
                            // it.
                            info.imageViewY = rec[1] - AppUtil.getStatusBar(context)

                            imageInfo.add(info)
                        }

                        val intent = Intent(context, MyImagePreviewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("IMAGE_INFO", imageInfo)
                        // The adapter position doubles as the preview index, which matches because
                        // imgMap is keyed by that same position.
                        bundle.putInt("CURRENT_ITEM", position)

                        intent.putExtras(bundle)
                        context.startActivity(intent)
                        // Zero animations, so the preview's own transition is the only one shown.
                        context.overridePendingTransition(0, 0)
                    } else {

                        // In a grid that is not full, the last position is the add cell and opens
                        // the picker.
                        if (position == mList.size - 1) {

                            photoClick()
                        } else {
                            //查看大图
                            val imageInfo = arrayListOf<ImageInfo>()
                            for (i in imgMap) {
                                val info = ImageInfo()
                                info.bigImageUrl = i.value
                                info.thumbnailUrl = i.value
                                info.imageViewWidth = holder.img_photo.width
                                info.imageViewHeight = holder.img_photo.height

                                val rec = IntArray(2)
                                holder.img_photo.getLocationInWindow(rec)

                                info.imageViewX = rec[0]
                                info.imageViewY = rec[1] - AppUtil.getStatusBar(context)

                                imageInfo.add(info)
                            }

                            val intent = Intent(context, MyImagePreviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable("IMAGE_INFO", imageInfo)
                            bundle.putInt("CURRENT_ITEM", position)

                            intent.putExtras(bundle)
                            context.startActivity(intent)
                            context.overridePendingTransition(0, 0)
                        }
                    }
                }
            }

        })

        // The grid sits inside a scroll view, so its own nested scrolling is turned off and the
        // outer view handles it.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = layoutManager
        // A zero change duration avoids a flicker when notifyDataSetChanged rebinds every cell
        // after a pick or delete.
        recycler_view.itemAnimator.changeDuration = 0L
        recycler_view.adapter = mAdapter
        add_photo.setOnClickListener {
            photoClick()
        }

        cancel_text.setOnClickListener {
            finish()
            // Runs after finish has been called, while the activity is still in place, so the soft
            // keyboard is dismissed.
            AppUtil.hideInput(this)
        }

        fabu_text.setOnClickListener {
            // Checks run in order (source, name, phone format, then at least one screenshot) and
            // stop at the first failure with a toast.
            if(TextUtils.isEmpty(edit_chuchu.text.toString())){
                showToast("请输入文章出处")
            }else if(TextUtils.isEmpty(edit_xingming.text.toString())){
                showToast("请输入真实姓名")
            }else if(!StringUtil.isPhoneNo(edit_lianxi.text.toString())){
                showToast("请输入正确的手机号")
            }else{
                AppUtil.hideInput(this)
                // A size of one means only the placeholder is present, so there are no screenshots
                // yet.
                if (mList.size == 1) {
                    showToast("请上传相关截图")
                } else {
                    // Sets the countdown to the number of uploads before they start, so the
                    // success callbacks can detect the last one.
                    imgSize = mList.size - 1
                    uploadPic(mList)
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY_FENLEI_ID) && intent.hasExtra(
                KEY_FENLEI
            )
        ) {
            fenleiId = intent.getIntExtra(
                KEY_FENLEI_ID,
                0
            )
            // Read before initView runs below, because initView shows this title.
            fenleiTitle = intent.getStringExtra(KEY_FENLEI)
        }
        if (intent.hasExtra(KEY_ARTICLE_ID)) {
            articleId = intent.getIntExtra(
                KEY_ARTICLE_ID,
                0
            )
        }

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }



    /**
     * 选择图片
     */
    private fun photoClick() {
        // Once the placeholder exists this branch does not run; the other branch computes the free
        // slots.
        if (mList.size == 0) {
            imagePicker.selectLimit = SELECT_LIMIT_NUM - mList.size

            if (SELECT_LIMIT_NUM - mList.size == 0) {
                showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto()
            }
        } else {
            // Adding one back for the placeholder gives the free slots; for example, four images
            // plus the placeholder is size 5, so the limit is 9 - 5 + 1 = 5.
            imagePicker.selectLimit = SELECT_LIMIT_NUM - mList.size + 1
            if (SELECT_LIMIT_NUM - mList.size + 1 == 0) {
                showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun uploadPhoto() {
        val intent = Intent(context, MyImageGridActivity::class.java)
        // Reuses the request code of FabuwenzhangActivity, and onActivityResult matches on the
        // same constant.
        startActivityForResult(intent, FabuwenzhangActivity.IMAGE_PICKER)
        overridePendingTransition(0, 0)
    }

    /**
     * 选择完图片后的回调
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)


        // Handles only result code 1004 together with the picker request code; any other result
        // leaves the list unchanged.
        if (resultCode == 1004 && requestCode == FabuwenzhangActivity.IMAGE_PICKER) {
            data?.let {
                val list =
                    it.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>


                // Removes the placeholder so the new paths come before it, then puts it back at
                // the end.
                if (mList.size > 0) {
                    mList.removeAt(mList.size - 1)
                }

                for (i in list) {
                    mList.add(i.path)
                }

                mList.add(TEMP)
                mAdapter.notifyDataSetChanged()

                //已选图片总数
                imgSize = mList.size - 1

            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadPic(images: ArrayList<String>) {
        // The loading state stays on until the submit succeeds or an upload fails; an error from
        // the submit request itself does not turn it off here.
        setLoading(true)
        if (images.size == 0) {
            //发布动态
            requestFabuDongtai()
        } else {
            imgPostUrl.clear()
            // Stops at size minus two so the trailing placeholder is skipped; for example, a list
            // of size 4 gives indices 0 to 2, which is three paths.
            for (i in 0..(images.size - 2)) {
                imgPostUrl.add(images[i])
            }
            for (i in 0..(images.size - 2)) {
                // Builds one client for each image, and every upload runs at the same time;
                // completion order is not fixed.
                val client = oss(app(this@RenlingwenzhangActivity))
                upload(client, images[i], Constant.DIR_QUEST,object : OSSUploadProgressCallback {
                    override fun onUploading(
                        current: Int,
                        currentSize: String,
                        totalSize: String
                    ) {

                    }

                    override fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        // Moves the callback onto the main thread so the shared counter and list
                        // are only changed there, and the submit reads the form views on that
                        // thread.
                        runOnUiThread {
                            imgSize -= 1
                            //在这里替换ImgPostUrl
                            if (imgPostUrl.contains(filePath)) {
                                // indexOf finds the first entry still holding this local path; if
                                // the same path was picked twice, the second success replaces the
                                // next copy.
                                imgPostUrl[imgPostUrl.indexOf(filePath)] =
                                    fileName
                            }

                            // Only the last pending success reaches zero; after a failure the
                            // counter is -1 and moves further away from zero.
                            if (imgSize == 0) {
                                LogUtil.show(
                                    "--------------${imgPostUrl.toString()}"
                                )
                                //发布动态
                                requestFabuDongtai()
                                // Safe to clear here because requestFabuDongtai has already joined
                                // the names into its request string before returning.
                                imgPostUrl.clear()
                            }
                        }
                    }
                    override fun onFail() {
                        runOnUiThread {
                            // Keeps the countdown from reaching zero, so remaining uploads do not
                            // submit the claim.
                            imgSize = -1
                            imgPostUrl.clear()
                            // Turns off the loading state so the user can tap submit again; a new
                            // attempt restarts the batch from the local paths.
                            setLoading(false)
                            showToast("截图上传失败，请重试")
                        }
                    }


                })
            }
        }
    }


    fun requestFabuDongtai() {
        // Reads the current field values on the main thread; an empty field becomes an empty
        // string.
        val chuchu = if(TextUtils.isEmpty(edit_chuchu.text.toString())) "" else edit_chuchu.text.toString()
        val xingming = if(TextUtils.isEmpty(edit_xingming.text.toString())) "" else edit_xingming.text.toString()
        val lianxi = if(TextUtils.isEmpty(edit_lianxi.text.toString())) "" else edit_lianxi.text.toString()
        var imgUrls = ""
        // Joins the uploaded names with commas and no trailing separator; for example, a, b and c
        // become "a,b,c".
        for (i in imgPostUrl) {
            if (TextUtils.isEmpty(imgUrls)) {
                imgUrls += i
            } else {
                imgUrls += ",$i"
            }
        }
        // Adds the subscription to the activity's subscription group and delivers results on the
        // main thread.
        context.addSub().add(
            HttpClient2.create()
                .renlingWenzhang(getUserID(),  articleId,chuchu,xingming,lianxi,imgUrls)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : HttpObserver<String>(context, this) {
                        override fun next(t: BaseResponse<String>) {
                            setLoading(false)
                            showToastCenter(context, "提交成功")
                            // Returns RESULT_OK to the caller, then closes the screen.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun error(errorInfo: String) {
                            // Leaves error handling to HttpObserver.
                            super.error(errorInfo)

                        }
                    }
                )
        )

    }



    /**
     * Looks up the three cell views once when each holder is created, for the binder and click
     * handlers to reuse.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_layout: RelativeLayout =
            itemView.findViewById(R.id.img_layout)
        var img_photo: ImageView =
            itemView.findViewById(R.id.img_photo)
        var img_delete: ImageView =
            itemView.findViewById(R.id.img_delete)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Only screens opened with a category id use the bottom slide-out animation; others keep
        // the default transition.
        if(fenleiId!=0){
            overridePendingTransition(
                R.anim.push_bottom_no,
                R.anim.push_bottom_out
            )
        }
    }

    override fun finish() {
        super.finish()
        // Same rule as onBackPressed, so closing through cancel, submit or finish animates the
        // same way.
        if(fenleiId!=0){
            overridePendingTransition(
                R.anim.push_bottom_no,
                R.anim.push_bottom_out
            )
        }
    }
}
