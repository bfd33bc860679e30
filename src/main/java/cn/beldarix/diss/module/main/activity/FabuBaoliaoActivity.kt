/*
 * Screen for composing and posting a new tip post, made of text, up to SELECT_LIMIT_NUM picked
 * images, an optional link, optional poll options and an anonymous toggle. Picked image paths live
 * in mList followed by one placeholder entry, which the grid adapter draws as the add tile;
 * photoClick opens the picker and onActivityResult rebuilds the list. Link and poll data arrive as
 * AddFabuEvent over EventBus, which depends on the registration made in onCreate. Posting runs
 * uploadPic, which uploads each image to OSS and swaps local paths for returned URLs in the shared
 * imgPostUrl list. It calls requestFabuDongtai once the imgSize counter reaches zero.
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.AddFabuEvent
import cn.beldarix.diss.module.mine.activity.AddLianjieActivity
import cn.beldarix.diss.module.mine.activity.AddToupiaoActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import cn.beldarix.diss.widget.KeyBoardNestScrollView
import cn.beldarix.diss.widget.MyImageGridActivity
import cn.beldarix.diss.widget.MyImagePreviewActivity
import cn.beldarix.diss.widget.ToupiaoItemTextView

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.ninegrid.ImageInfo

import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

import rx.android.schedulers.AndroidSchedulers

/**
 * 描述：发布爆料
 */
class FabuBaoliaoActivity : BaseActivity() {
    /**
     * Gives the base class the root layout to use as its empty-state container.
     */
    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.activity_fabu_baoliao

    /**
     * Category id from the launching intent, 0 when none was passed; it is sent with the post and
     * decides whether the closing animation plays.
     */
    private var fenleiId: Int = 0
    /**
     * Assigned in initView; using it before then throws because it is lateinit.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<String>
    /**
     * Maps grid position to image path. It is filled as tiles bind and cleared on each delete, so
     * the rebind refills it; the preview reads it in insertion order.
     */
    val imgMap = LinkedHashMap<Int, String>()

    /**
     * Picker singleton; the settings written in initView stay on this shared instance.
     */
    val imagePicker = ImagePicker.getInstance()

    /**
     * Category title from the intent; when not empty, initView shows it wrapped in # marks.
     */
    private var fenleiTitle = ""

    /**
     * Reads fenleiTitle once, so it must run after onCreate has read the extras.
     */
    override fun initView() {
        if (!TextUtils.isEmpty(fenleiTitle)) {
            findViewById<TextView>(R.id.fenlei_text_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fenlei_text_title).text = "#$fenleiTitle#"
        }
        // Title input is hidden; requestFabuDongtai still reads it and sends an empty string when
        // it holds no text.
        findViewById<EditText>(R.id.edit_biaoti).visibility = View.GONE
        findViewById<View>(R.id.biaoti_bottom_line).visibility = View.GONE
        findViewById<EditText>(R.id.edit_fabu).hint = "发布新的爆料..."



        imagePicker.isCrop = false//选择图片是否能裁剪
        imagePicker.isMultiMode = true//多图选择
        imagePicker.isShowCamera = true//显示相机
        // Starting limit only; photoClick recomputes it from the images already chosen before each
        // launch.
        imagePicker.selectLimit = SELECT_LIMIT_NUM//图片选择张数
        val manager = GridLayoutManager(context, 3)
        manager.orientation = RecyclerView.VERTICAL
        // Adapter over mList; every entry but the last is an image path, and the last is the TEMP
        // placeholder shown as the add tile.
        mAdapter = object : BaseRecyclerAdapter<String>(R.layout.item_add_photo, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val url = mList[position]
                    val lp = holder.img_layout.layoutParams
                    // Square tiles: screen width minus StringUtil.dp2px(24f) of spacing, split in
                    // three. For example, 1080px at density 3 gives (1080 - 72) / 3 = 336px per
                    // side.
                    lp.width = (resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 3
                    lp.height = lp.width
                    // With the default limit of 9, ten entries means nine images plus the
                    // placeholder, so the add tile is hidden.
                    if (mList.size == 10) {//最后一张不显示
                        if (position == mList.size - 1) {
                            holder.img_layout.visibility = View.GONE
                        } else {
                            holder.img_layout.visibility = View.VISIBLE
                            holder.img_delete.visibility = View.VISIBLE
                            // Records the path so the preview can list every shown image.
                            imgMap[position] = url
                            holder.img_photo.setImageURLRound(url)
                            holder.img_delete.setOnClickListener {
                                // A click that lands while the item has no adapter position is
                                // ignored, so no wrong entry is removed.
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                // Removes by the holder's current position rather than the bound
                                // one, because earlier deletes shift the items.
                                mList.removeAt(holder.adapterPosition)
                                // Only the placeholder is left, meaning no images, so the list is
                                // emptied and the grid shows nothing.
                                if (mList.size == 1) {//还剩下临时值TEMP
                                    mList.clear()
                                }
                                //删除
                                mAdapter.notifyDataSetChanged()
                                // Cleared so the rebind after notify refills it with the new
                                // positions, keeping stale indexes out of the preview.
                                imgMap.clear()
                                // Keeps the pending-upload count equal to the image count: size
                                // minus the placeholder, or 0 for an empty list.
                                imgSize = if (mList.size == 0) 0 else mList.size - 1
                                // Asks the scroll container to redraw, since the grid height may
                                // have changed.
                                findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postInvalidate()
                            }
                        }
                    } else {//未满总张数
                        // Grid not full: the last tile is the placeholder, drawn as the plus icon
                        // with no delete button.
                        if (position == mList.size - 1) {//最后一张显示加号，不显示删除按钮
                            holder.img_layout.visibility = View.VISIBLE
                            holder.img_delete.visibility = View.GONE
                            holder.img_photo.setImageURL(R.drawable.ic_add_photo)
                        } else {
                            holder.img_layout.visibility = View.VISIBLE
                            holder.img_delete.visibility = View.VISIBLE
                            imgMap[position] = url
                            holder.img_photo.setImageURLRound(url)
                            // Same delete steps as the full-grid branch above.
                            holder.img_delete.setOnClickListener {
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                mList.removeAt(holder.adapterPosition)
                                if (mList.size == 1) {//还剩下临时值TEMP
                                    mList.clear()
                                }
                                //删除
                                mAdapter.notifyDataSetChanged()
                                imgMap.clear()
                                imgSize = if (mList.size == 0) 0 else mList.size - 1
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

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
                if (holder is MyViewHolder) {
                    // Grid full: the add tile is hidden, so any click is on an image and opens the
                    // preview.
                    if (mList.size == 10) {//最后一个不显示
                        val imageInfo = arrayListOf<ImageInfo>()
                        // Each preview entry takes its URL from imgMap, but the size and window
                        // position come from the clicked tile.
                        for ((_, url) in imgMap.entries) {
                            val info = ImageInfo()
                            info.bigImageUrl = url
                            info.thumbnailUrl = url
                            info.imageViewWidth = holder.img_photo.width
                            info.imageViewHeight = holder.img_photo.height
                            val points = IntArray(2)
                            holder.img_photo.getLocationInWindow(points)//获取imageview在APP内的坐标
                            info.imageViewX = points[0]
                            // Subtracts the status bar height from the window Y coordinate.
                            info.imageViewY = points[1] - AppUtil.getStatusBar(context)
                            imageInfo.add(info)
                        }
                        val intent = Intent(context, MyImagePreviewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("IMAGE_INFO", imageInfo)
                        // The start index is the clicked position, which matches imgMap order
                        // because both follow mList.
                        bundle.putInt("CURRENT_ITEM", position)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                        context.overridePendingTransition(0, 0)
                    } else {//预览图片
                        // The last tile is the placeholder, so it opens the picker instead of a
                        // preview.
                        if (position == mList.size - 1) {
                            photoClick()
                        } else {
                            val imageInfo = arrayListOf<ImageInfo>()
                            for ((_, url) in imgMap.entries) {
                                val info = ImageInfo()
                                info.bigImageUrl = url
                                info.thumbnailUrl = url
                                info.imageViewWidth = holder.img_photo.width
                                info.imageViewHeight = holder.img_photo.height
                                val points = IntArray(2)
                                holder.img_photo.getLocationInWindow(points)//获取imageview在APP内的坐标
                                info.imageViewX = points[0]
                                info.imageViewY = points[1] - AppUtil.getStatusBar(context)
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

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        // Lets the enclosing KeyBoardNestScrollView handle scrolling.
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view)
                .itemAnimator
                .changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        findViewById<ImageView>(R.id.add_photo).setOnClickListener {
            photoClick()
        }
        findViewById<TextView>(R.id.add_photo_bottom)
                .setOnClickListener {
                    photoClick()
                }
        findViewById<TextView>(R.id.lianjie_bottom)
                .setOnClickListener {
                    startActivity(Intent(context, AddLianjieActivity::class.java))
                }
        findViewById<TextView>(R.id.toupiao_bottom)
                .setOnClickListener {
                    startActivity(Intent(context, AddToupiaoActivity::class.java))
                }
        findViewById<TextView>(R.id.niming_text)
                .setOnClickListener {
                    // Toggles the selected state; requestFabuDongtai sends 1 when it is selected
                    // and 0 otherwise.
                    findViewById<TextView>(R.id.niming_text).isSelected = !findViewById<TextView>(R.id.niming_text).isSelected
                    if (findViewById<TextView>(R.id.niming_text).isSelected) {
                        findViewById<TextView>(R.id.niming_text).text = "已匿名"
                    } else {
                        findViewById<TextView>(R.id.niming_text).text = getString(R.string.niming_text)
                    }
                }
        findViewById<ImageButton>(R.id.cancel_text).setOnClickListener {
            // Closes the screen and hides the soft keyboard; the overridden finish also plays the
            // category animation.
            finish()
            AppUtil.hideInput(this@FabuBaoliaoActivity)
        }
        findViewById<TextView>(R.id.fabu_text)
                .setOnClickListener {
                    // Posting needs text or at least one image; an empty mList means no images
                    // were picked.
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edit_fabu).text.toString())
                            || mList.size != 0) {
                        AppUtil.hideInput(this@FabuBaoliaoActivity)
                        // Sets how many uploads to wait for, which is the entries minus the
                        // placeholder. For example, three images make mList size 4, so imgSize is
                        // 3.
                        imgSize = mList.size - 1
                        uploadPic(mList)
                    } else {
                        showToast("请输入相关内容")
                    }
                }
    }

    /**
     * Called on the main thread while this screen is registered (from onCreate to onDestroy), so
     * it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addLianjieToupiao(event: AddFabuEvent) {
        // An empty link leaves the current link block as it is.
        if (!TextUtils.isEmpty(event.lianjieContent)) {
            findViewById<RelativeLayout>(R.id.lianjie_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lianjie_content).text = event.lianjieContent
            // Clears the text and hides the block; requestFabuDongtai sends the link only while
            // the block is visible.
            findViewById<ImageView>(R.id.delete_lianjie_img).setOnClickListener {
                findViewById<TextView>(R.id.lianjie_content).text = ""
                findViewById<RelativeLayout>(R.id.lianjie_layout).visibility = View.GONE
                findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postInvalidate()
            }
        }

        if (event.toupiaoList.size > 0) {
            findViewById<RelativeLayout>(R.id.toupiao_layout).visibility = View.VISIBLE
            // Options are appended to any rows already present; they are removed only by the
            // delete button.
            for (i in 0 until event.toupiaoList.size) {
                val item = ToupiaoItemTextView(context)
                item.findViewById<TextView>(R.id.toupiao_content_item).text = event.toupiaoList[i]
                findViewById<LinearLayout>(R.id.toupiao_item_layout).addView(item)
            }
            findViewById<ImageView>(R.id.delete_toupiao_img).setOnClickListener {
                findViewById<RelativeLayout>(R.id.toupiao_layout).visibility = View.GONE
                // With the rows removed and the block hidden, no poll JSON is sent.
                findViewById<LinearLayout>(R.id.toupiao_item_layout).removeAllViews()
                findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postInvalidate()
            }
        }
    }

    companion object {
        /**
         * Count of images still uploading. It lives in the companion, so all instances of this
         * screen share it.
         */
        private var imgSize = 0
        /**
         * Mutable limit that photoClick reads on each launch.
         */
        var SELECT_LIMIT_NUM = 9//图片选择最大数量
        /**
         * Shared across instances. It holds local paths while uploading, and each one is replaced
         * in place by its remote URL as that upload finishes.
         */
        private val imgPostUrl = arrayListOf<String>()
        /**
         * Extra keys; onCreate reads neither value unless both are present.
         */
        val KEY_FENLEI_ID = "keyid"
        val KEY_FENLEI = "keyfenlei"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any event can arrive and unregistered in onDestroy, so the bus stops
        // delivering to this instance.
        EventBus.getDefault().register(this)
        if (intent.hasExtra(KEY_FENLEI_ID) && intent.hasExtra(KEY_FENLEI)) {
            fenleiId = intent.getIntExtra(KEY_FENLEI_ID, 0)
            // Reached only when both extras exist; otherwise the id stays 0 and the title stays
            // empty.
            fenleiTitle = intent.getStringExtra(KEY_FENLEI)
        }
        // Runs after the extras are read, so the category tag reflects them.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the picker limit to the slots left. An empty list gets the full limit. Otherwise mList
     * also holds the placeholder, so slots = SELECT_LIMIT_NUM - (size - 1). For example, 4 images
     * (size 5) leave 9 - 5 + 1 = 5, and 9 images (size 10) leave 0, which shows a toast instead of
     * the picker.
     */
    private fun photoClick() {
        if (mList.isEmpty()) {
            imagePicker.selectLimit = SELECT_LIMIT_NUM - mList.size
            if (SELECT_LIMIT_NUM - mList.size == 0) {
                showToast("最多选择" + SELECT_LIMIT_NUM + "张")
            } else {
                uploadPhoto()
            }
        } else {
            imagePicker.selectLimit = SELECT_LIMIT_NUM - mList.size + 1
            if (SELECT_LIMIT_NUM - mList.size + 1 == 0) {
                showToast("最多选择" + SELECT_LIMIT_NUM + "张")
            } else {
                uploadPhoto()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun uploadPhoto() {
        val intent = Intent(context, MyImageGridActivity::class.java)
        // Uses the request code from FabuwenzhangActivity; onActivityResult matches on the same
        // value.
        startActivityForResult(intent, FabuwenzhangActivity.IMAGE_PICKER)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only result code 1004, which carries the chosen items under
        // "extra_result_items".
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == FabuwenzhangActivity.IMAGE_PICKER) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                if (mList.size > 0) {
                    // Drops the old placeholder so new paths go before it; the placeholder is
                    // added back after them.
                    mList.removeAt(mList.size - 1)
                }
                images.forEach {
                    mList.add(it.path)
                }
                mList.add(TEMP)//临时项
                mAdapter.notifyDataSetChanged()
                // For example, two existing images plus three new ones give size 6 and imgSize 5.
                imgSize = mList.size - 1
            }
        }
    }

    /**
     * Takes mList, whose last entry is the placeholder and is skipped. With no entries it posts at
     * once without images. Otherwise it copies the paths into imgPostUrl in order, starts one
     * upload per image, and posts once imgSize has counted down to zero.
     */
    private fun uploadPic(images: ArrayList<String>) {
        setLoading(true)
        if (images.size == 0) {
            requestFabuDongtai()//无图片直接发布
        } else {
            imgPostUrl.clear()
            // The range 0..size-2 skips the trailing placeholder; for example, size 4 covers
            // indexes 0, 1 and 2.
            for (i in 0..(images.size - 2)) {//拿到所有图片链接
                imgPostUrl.add(images[i])
            }
            for (i in 0..(images.size - 2)) {//循环上传图片
                val oss = this@FabuBaoliaoActivity.app().oss()
                oss.upload(images[i],
                        Constant.DIR_QUEST, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }

                    override fun onSuccess(url: String, localPath: String) {
                        // Callbacks are moved to the UI thread, so the counter and the shared list
                        // change on a single thread.
                        runOnUiThread {
                            imgSize -= 1
                            //判断是否在list里面
                            if (imgPostUrl.contains(localPath)) {
                                imgPostUrl[imgPostUrl.indexOf(localPath)] = url
                            }
                            //上传完所有图片
                            if (imgSize == 0) {
                                LogUtil.show("--------------" + imgPostUrl.toString())
                                requestFabuDongtai()
                                imgPostUrl.clear()
                            }
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            // Drops the collected paths and URLs and ends loading; this callback
                            // does not send the post.
                            imgPostUrl.clear()
                            setLoading(false)
                            showToast("图片上传失败")
                        }
                    }
                })
            }
        }
    }

    /**
     * Gathers the fields and sends them through HttpClient2.fabuBaoliao. It is called directly
     * when there are no images, or after the last upload.
     */
    internal fun requestFabuDongtai() {
        val title = if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_biaoti).text.toString()))
            "" else URLEncoder.encode(findViewById<EditText>(R.id.edit_biaoti).text.toString(), "UTF-8").replace("+", "%20")
        val content = if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_fabu).text.toString()))
            "" else URLEncoder.encode(findViewById<EditText>(R.id.edit_fabu).text.toString(), "UTF-8").replace("+", "%20")
        var lianjie = ""
        if (findViewById<RelativeLayout>(R.id.lianjie_layout).visibility == View.VISIBLE) {
            //链接不为空
            lianjie = findViewById<TextView>(R.id.lianjie_content).text.toString()
        }
        var jsonArrayTP = ""
        // Poll options are sent as a JSON array string of each row's text, such as ["yes","no"],
        // but only while the block is visible.
        if (findViewById<RelativeLayout>(R.id.toupiao_layout).visibility == View.VISIBLE) {
            //投票不为空
            val jsonArray = JSONArray()
            for (i in 0 until findViewById<LinearLayout>(R.id.toupiao_item_layout).childCount) {
                val item = findViewById<LinearLayout>(R.id.toupiao_item_layout).getChildAt(i)
                val itemTv = item.findViewById<TextView>(R.id.toupiao_content_item)
                jsonArray.put(itemTv.text.toString())
            }
            jsonArrayTP = jsonArray.toString()
        }
        var picture = ""
        // Joins the URLs with commas, so [u1, u2] becomes "u1,u2"; the result is empty when there
        // are no images.
        for (path in imgPostUrl) {
            picture = if (TextUtils.isEmpty(picture)) {
                picture + path
            } else {
                "$picture,$path"
            }
        }
        context.addSub()
                .add(HttpClient2.create()
                        .fabuBaoliao(
                                getUserID(), title, content,
                                "", picture, mList.size - 1,
                                if (findViewById<TextView>(R.id.niming_text).isSelected)
                                    1 else 0,
                                lianjie, jsonArrayTP, fenleiId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(context, this) {
                            // On success it stops loading, shows a toast, returns RESULT_OK to the
                            // caller and closes.
                            override fun next(t: BaseResponse<String>) {
                                setLoading(false)
                                context.showToastCenter()
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            // Error handling is left to HttpObserver.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        })
                )
    }

    /**
     * Holds the tile container, image and delete button from item_add_photo.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img_layout: RelativeLayout = view.findViewById(R.id.img_layout)
        var img_photo: ImageView = view.findViewById(R.id.img_photo)
        var img_delete: ImageView = view.findViewById(R.id.img_delete)
    }

    /**
     * Image paths followed by one TEMP placeholder, or empty when nothing is picked.
     */
    internal val mList = arrayListOf<String>()
    /**
     * Placeholder value; the upload and count logic skip the last entry, so it is never uploaded.
     */
    private val TEMP = "###"

    override fun onBackPressed() {
        super.onBackPressed()
        // Screens opened with a category close with the push_bottom animation pair.
        if (fenleiId != 0) {
            overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
        }
    }

    /**
     * Overridden so every close path, not only back, gets the category animation.
     */
    override fun finish() {
        super.finish()
        if (fenleiId != 0) {
            overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
        }
    }
}
