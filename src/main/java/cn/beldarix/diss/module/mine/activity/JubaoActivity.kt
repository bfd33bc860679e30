/*
 * Report screen. onCreate reads optional article, reply and person ids from the intent to choose
 * what is being reported. The user toggles up to three reason rows, each an icon with a label. The
 * chosen labels are kept in mList, and the submit button is enabled only while that list is not
 * empty. A free-text field shows a live character counter, and the scroll view shifts when the
 * soft keyboard shows or hides. On submit, the labels are joined with commas and sent as either an
 * article report or a comment report, while a person target shows a toast and closes the screen.
 */
package cn.beldarix.diss.module.mine.activity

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
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardNestScrollView

class JubaoActivity : BaseActivity() {

    /**
     * A value of 0 means no article id was passed, and submit then sends a comment report instead.
     */
    private var articleId: Int = 0


    /**
     * These are the intent extra keys callers use to pick the report target.
     */
    companion object {
        val KEY_ARTICLEID = "articleId"
        val KEY_REPLYID = "replyId"
        val KEY_PERSONID = "personId"
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
    }


    /**
     * Set only by the presence of KEY_PERSONID, whatever its value. It takes priority over both
     * other ids at submit time.
     */
    private var isPerson = false
    private var personId = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_jubao
    }

    //理由list
    private val mList: ArrayList<String> = arrayListOf()

    /**
     * Adding a reason is blocked only when the row is unselected and three are already chosen.
     * With three chosen, tapping a fourth row shows the toast and changes nothing. Tapping a
     * chosen row always deselects it. Removal matches by label text, so the labels must differ.
     */
    private fun initJubaoList(llTag: ImageView, tv: TextView) {
        if (!llTag.isSelected && mList.size >= 3) {
            showToast("至多选择3个理由")
        } else {
            llTag.isSelected = !llTag.isSelected
            if (llTag.isSelected) {
                mList.add(tv.text.toString())
            } else {
                mList.remove(tv.text.toString())
            }
            // For example, deselecting the last chosen reason drops the size to 0 and disables
            // submit again.
            if (mList.size > 0) {
                findViewById<TextView>(R.id.tijiao).isSelected = true
                findViewById<TextView>(R.id.tijiao).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tijiao).isSelected = false
                findViewById<TextView>(R.id.tijiao).isEnabled = false
            }
        }
    }

    /**
     * Used only when articleId is 0.
     */
    private var replyId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each id keeps its default unless its extra is present.
        if (intent.hasExtra(KEY_ARTICLEID)) {
            articleId = intent.getIntExtra(KEY_ARTICLEID, 0)
        }
        if (intent.hasExtra(KEY_REPLYID)) {
            replyId = intent.getIntExtra(KEY_REPLYID, 0)
        }
        if (intent.hasExtra(KEY_PERSONID)) {
            isPerson = true
            personId = intent.getIntExtra(KEY_PERSONID, 0)
        }
        initView()
    }

    override fun initView() {
        val headerLayout: RelativeLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "举报"
        // Each row passes its own icon and label, so the selected icon state and the stored text
        // stay paired.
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
        findViewById<EditText>(R.id.jubao_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The counter shows length over 200, e.g. 12 characters gives "12/200". The
                    // layout's maxLength holds the field to 200.
                    findViewById<TextView>(R.id.jubao_num_text).text = s.length.toString() + "/200"
                } else {
                    // A null text is shown as an empty counter.
                    findViewById<TextView>(R.id.jubao_num_text).text = "0/200"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).setOnSoftInputListener(object :
                KeyBoardNestScrollView.onSoftInputListener {
            // Both branches scroll by the same 56dp, so a show followed by a hide leaves the net
            // offset at zero.
            override fun onSoftInput(isShowInput: Boolean) {
                //键盘弹出时上移56dp,收起时移回
                if (isShowInput) {
                    LogUtil.show("xinashi", "keyboard")
                    findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
                            .scrollBy(0, StringUtil.dp2px(56f))
                } else {
                    LogUtil.show("yincang", "keyboard")
                    findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
                            .scrollBy(0, -StringUtil.dp2px(56f))
                }
            }
        })
        // Submit starts disabled, and only initJubaoList turns it on.
        findViewById<TextView>(R.id.tijiao).isEnabled = false


        findViewById<TextView>(R.id.tijiao).setOnClickListener {
            // The reasons are joined with commas in selection order, e.g. a list of two labels A
            // and B gives "A,B".
            var content = ""
            mList.forEach {
                if (TextUtils.isEmpty(content)) {
                    content += it
                } else {
                    content += ",$it"
                }
            }
            // The person target is checked first. A non-zero articleId then sends an article
            // report that includes the free text. Otherwise a comment report is sent with replyId
            // and no free text.
            if (isPerson) {
                showToast("举报个人,暂无接口")
                finish()
            } else {
                if (articleId == 0) {
                    requestJubaoPinglun(replyId, content)
                } else {
                    requestJubaoWenzhang(articleId, content, findViewById<EditText>(R.id.jubao_reason).text.toString())
                }
            }

        }
        initData()
    }

    private fun initData() {

    }


}
