/*
 * Lets the user reject an article by picking up to three preset reasons and optionally typing
 * extra text, then sends the rejection to the server. onCreate copies the article id, type,
 * position and title from the launching intent into fields, then calls initView. initView wires
 * six reason rows to initJubaoList, which keeps mList in step with the selected icons and enables
 * the submit button only while mList holds at least one reason. Tapping submit joins mList with
 * commas and hands it to requestShenhe, which on success posts a DongtaiEvent2 and closes the
 * screen.
 */
package cn.beldarix.diss.module.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.KeyBoardNestScrollView

import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * describe :审核不通过，选择理由后提交
 *
 */
class ButongguoActivity : BaseActivity() {
    /**
     * Stays 0 when the intent lacks the id extra, and is sent as-is in the review request.
     */
    private var articleId: Int = 0
    /**
     * Not used in the request; it is only echoed back in the DongtaiEvent2 posted after a
     * successful submit, together with type.
     */
    private var position: Int = 0
    private var type: Int = 0
    /**
     * Reason labels in the order they were selected; no label appears twice, because one is added
     * only when its icon turns selected and removed when it turns unselected.
     */
    private val mList: MutableList<String> = ArrayList()
    private var articleName: String = ""

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jubao
    }
    /**
     * description ：切换点击项的选中状态并更新理由列表，最多选择3个
     * @param item 点击的item
     * @param textView textview
     */
    private fun initJubaoList(item: ImageView, textView: TextView) {
        // The limit applies only when selecting, so a selected row can still be cleared at three;
        // with three chosen, tapping a fourth row shows the toast and returns before any state
        // changes.
        if (!item.isSelected) {
            if (mList.size >= 3) {
                showToast("至多选择3个理由")
                return
            }
        }
        item.isSelected = !item.isSelected

        if (item.isSelected) {
            mList.add(textView.text.toString())
        } else {
            // Removal matches by label text, so it relies on the row's text being the same as when
            // it was added.
            mList.remove(textView.text.toString())
        }
        // The submit button's selected and enabled states follow whether any reason is chosen.
        if (mList.size > 0) {
            findViewById<TextView>(R.id.tijiao).isSelected = true
            findViewById<TextView>(R.id.tijiao).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tijiao).isSelected = false
            findViewById<TextView>(R.id.tijiao).isEnabled = false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = articleName
        findViewById<LinearLayout>(R.id.biaoti_kuazhang_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.biaoti_kuazhang_img), findViewById(R.id.biaoti_kuazhang_text))
        }
        findViewById<LinearLayout>(R.id.seqing_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.seqing_img), findViewById(R.id.seqing_text))
        }
        findViewById<LinearLayout>(R.id.qinquan_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.qinquan_img), findViewById(R.id.qinquan_text))
        }
        findViewById<LinearLayout>(R.id.zhengzhi_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.zhengzhi_img), findViewById(R.id.zhengzhi_text))
        }
        findViewById<LinearLayout>(R.id.yaoyan_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.yaoyan_img), findViewById(R.id.yaoyan_text))
        }
        findViewById<LinearLayout>(R.id.renshengongji_layout).setOnClickListener {
            initJubaoList(findViewById(R.id.renshengongji_img), findViewById(R.id.renshengongji_text))
        }
        // Shows the current length over 200; for example, 12 typed characters give "12/200". It
        // only displays the count and does not cut the input.
        findViewById<EditText>(R.id.jubao_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    findViewById<TextView>(R.id.jubao_num_text).text = s.length.toString() + "/200"
                } else {
                    findViewById<TextView>(R.id.jubao_num_text).text = "0/200"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The view scrolls down 56dp when the keyboard shows and up by the same amount when it
        // hides, so it returns to its previous offset.
        findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).setOnSoftInputListener(object : KeyBoardNestScrollView.onSoftInputListener {
            override fun onSoftInput(isShowInput: Boolean) {
                if (isShowInput) {
                    LogUtil.show("xinashi", "keyboard")
                    findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
                        .scrollBy(0, StringUtil.dp2px(56f))
                } else {
                    LogUtil.show("yincang", "keyboard")
                    findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
                        .scrollBy(0, - StringUtil.dp2px(56f))
                }
            }
        })
        findViewById<TextView>(R.id.jubao_tip_text).visibility = View.GONE
        // Starts disabled because mList is empty when the screen opens.
        findViewById<TextView>(R.id.tijiao).isEnabled = false

        findViewById<TextView>(R.id.tijiao).setOnClickListener {
            // A comma goes before every key except the first; selecting "A" then "B" gives "A,B".
            var str: String = ""
            mList.forEach { key ->
                str = if (TextUtils.isEmpty(str)) {
                    str + key
                } else {
                    str + "," + key
                }
            }
            requestShenhe(str)
        }
        initData()
    }

    /**
     * Sends the user id, the article id, the fixed value 2, the joined reasons and the free text
     * from jubao_reason. The result is observed on the main thread so that next can touch views
     * and call finish. The subscription is registered with context.addSub().
     */
    fun requestShenhe(reason: String) {
        setLoading(true)
        context.addSub().add(HttpClient2.create().shenheArticle(getUserID(), articleId, 2, reason
            , findViewById<EditText>(R.id.jubao_reason).text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : HttpObserver<String>(context, this) {

                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        // The event carries the position and type received from the intent, and
                        // the screen then finishes.
                        var dongtaiEvent = DongtaiEvent2()
                        dongtaiEvent.position = position
                        dongtaiEvent.type = type
                        EventBus.getDefault().post(dongtaiEvent)
                        finish()
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }
            ))
    }

    private fun initData() {
    }

    /**
     * Extras are read before initView because initView writes articleName into the header title;
     * any missing extra leaves its field at the default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(WzcBoleActivity.KEY_ARTICLE_ID)){
            articleId = intent.getIntExtra(WzcBoleActivity.KEY_ARTICLE_ID,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_TYPE)){
            type = intent.getIntExtra(WzcBoleActivity.KEY_TYPE,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_POSITION)){
            position = intent.getIntExtra(WzcBoleActivity.KEY_POSITION,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_ARTICLE_NAME)){
            articleName = intent.getStringExtra(WzcBoleActivity.KEY_ARTICLE_NAME)
        }
        initView()
    }

}
