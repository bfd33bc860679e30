/*
 * Lets the user give part of their hot value to an article. onCreate copies the intent extras into
 * fields and then builds the view, so the title and score text can show the passed name and hot
 * value. Six preset buttons and a free-text field both feed one shared amount, value, and the text
 * watcher keeps the preset highlight in step with typed input. The confirm button checks value
 * against hot before sending the request. On success the screen posts a DongtaiEvent2 when type is
 * nonzero, then closes.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

/**
 * 打赏积分
 */
class DashangjifenActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dashangjifen
    }

    private lateinit var headerLayout : RelativeLayout

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE

        var biaotiTv = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        biaotiTv.text = "贡献给：${name}"

        var scoreTv = findViewById<TextView>(R.id.score_text)
        // hot is shown as given; the confirm check later parses this same string as an Int.
        scoreTv.text = hot

        findViewById<TextView>(R.id.text10).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("10")
                findViewById<EditText>(R.id.edit_redu).setSelection("10".length)

                // setText above already ran the text watcher synchronously, which cleared every
                // preset and set value to 10. Marking this preset only after that call keeps the
                // highlight; doing it before setText would let the watcher clear it again.
                initSelect()
                findViewById<TextView>(R.id.text10).isSelected = true
                value = 10
            }
        })

        findViewById<TextView>(R.id.text20).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("20")
                findViewById<EditText>(R.id.edit_redu).setSelection("20".length)

                initSelect()
                findViewById<TextView>(R.id.text20).isSelected = true
                value = 20
            }
        })

        findViewById<TextView>(R.id.text50).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("50")
                findViewById<EditText>(R.id.edit_redu).setSelection("50".length)

                initSelect()
                findViewById<TextView>(R.id.text50).isSelected = true
                value = 50
            }
        })

        findViewById<TextView>(R.id.text100).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("100")
                findViewById<EditText>(R.id.edit_redu).setSelection("100".length)

                initSelect()
                findViewById<TextView>(R.id.text100).isSelected = true
                value = 100
            }
        })

        findViewById<TextView>(R.id.text200).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("200")
                findViewById<EditText>(R.id.edit_redu).setSelection("200".length)

                initSelect()
                findViewById<TextView>(R.id.text200).isSelected = true
                value = 200
            }
        })

        findViewById<TextView>(R.id.text500).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                findViewById<EditText>(R.id.edit_redu).setText("500")
                findViewById<EditText>(R.id.edit_redu).setSelection("500".length)

                initSelect()
                findViewById<TextView>(R.id.text500).isSelected = true
                value = 500
            }
        })

        findViewById<EditText>(R.id.edit_redu).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit, typed or set by a preset, first clears every highlight; a preset then
                // highlights itself again after its own setText.
                initSelect()

                s?.run {
                    // An empty field gives 0, which confirm treats as nothing chosen.
                    if (TextUtils.isEmpty(s.toString())) {
                        value = 0
                    } else {
                        // A number beyond Int range counts as nothing chosen.
                        value = (s.toString()).toIntOrNull() ?: 0
                    }
                }?:let {
                    // A null Editable also resets value to 0.
                    value = 0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<TextView>(R.id.queding_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                // The keyboard is hidden before the checks, so it is gone whether a toast shows or
                // the request starts.
                AppUtil.hideInput(this@DashangjifenActivity)
                when {
                    value == 0 -> {
                        showToast("请选择或输入要贡献的热度")
                    }
                    // Example: hot "120" with value 200 is rejected here, while value 100 goes on
                    // to requestGongxianRedu.
                    value > hot.toInt() -> {
                        showToast("您的热度值不够")
                    }
                    else -> {
                        requestGongxianRedu()
                    }
                }
            }

        })

        initData()
    }

    /**
     * Clears all six preset highlights; both the text watcher and each preset click rely on it.
     */
    private fun initSelect() {
        findViewById<TextView>(R.id.text10).isSelected = false
        findViewById<TextView>(R.id.text20).isSelected = false
        findViewById<TextView>(R.id.text50).isSelected = false
        findViewById<TextView>(R.id.text100).isSelected = false
        findViewById<TextView>(R.id.text200).isSelected = false
        findViewById<TextView>(R.id.text500).isSelected = false
    }

    /**
     * Sent to the server as the article that receives the hot value.
     */
    private var articleId : Int = 0
    /**
     * Passed back in the event only, so the receiver can tell which list item changed.
     */
    private var position : Int = 0
    /**
     * Both the shown score and the upper limit for value.
     */
    private var hot : String = ""
    /**
     * The amount to give; 0 means nothing chosen. It is written by presets and by the watcher.
     */
    private var value : Int = 0

    private var name : String = ""
    private var type : Int = 0         //打赏哪个模块
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each field keeps its default when its extra is missing; for example, type stays 0, which
        // later suppresses the event.
        if (intent.hasExtra(WzcBoleActivity.KEY_NAME)) {
            name = intent.getStringExtra(WzcBoleActivity.KEY_NAME)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_ARTICLE_ID)) {
            articleId = intent.getIntExtra(WzcBoleActivity.KEY_ARTICLE_ID,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_POSITION)) {
            position = intent.getIntExtra(WzcBoleActivity.KEY_POSITION,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_TYPE)) {
            type = intent.getIntExtra(WzcBoleActivity.KEY_TYPE,0)
        }
        if (intent.hasExtra(WzcBoleActivity.KEY_HOT)) {
            hot = intent.getStringExtra(WzcBoleActivity.KEY_HOT)
        }
        // Called only after all extras are read, because initView reads name and hot.
        initView()
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()

    }

    /**
     * 贡献热度
     */
    fun requestGongxianRedu() {
        // Loading is turned off in next before the toast and finish.
        setLoading(true)
        getContext().addSub()
            .add(HttpClient2.create()
                .gongxianredu(getUserID(),articleId,value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(),this){
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        showToastCenter("贡献热度${value}成功")

                        // Only callers that passed a nonzero type get the update event; it carries
                        // the given amount as hot.
                        if (type != 0) {
                            val event = DongtaiEvent2()
                            event.position = position
                            event.type = type
                            event.hot = value
                            EventBus.getDefault().post(event)
                        }
                        // Finishes only after the event is posted, so listeners are told before
                        // this screen closes.
                        finish()
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)

                    }

                })
            )
    }
}
