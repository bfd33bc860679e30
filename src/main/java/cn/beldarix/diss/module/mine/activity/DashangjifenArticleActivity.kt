/*
 * Lets the user pick or type an amount of score to give to another user, checks it against the
 * score passed in, and sends it to the server. onCreate copies the intent extras into fields
 * before it calls initView, because initView reads those fields to fill the header, score text and
 * avatar. The six preset buttons and the text watcher on edit_redu both write the shared value
 * field and clear the button highlights through initSelect. The confirm button checks value and
 * then calls requestGongxianRedu. On success, that method lowers the score saved in shared
 * preferences and closes the screen.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.getUserScore
import cn.beldarix.diss.util.saveUserScore
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView
import rx.android.schedulers.AndroidSchedulers

class DashangjifenArticleActivity : BaseActivity(){

    private var articleId = 0
    private var userId = 0
    /**
     * Score that is available to give, taken from the intent; it is the upper limit checked on
     * confirm.
     */
    private var score = 0
    /**
     * Amount chosen now, set by a preset button or by the typed text; 0 means no usable amount.
     */
    private var value = 0

    override fun getEmptyLayout(): View=findViewById(R.id.root_layout)
    override fun getLayoutId()= R.layout.activity_dashangjifen_article

    private lateinit var headerLayout: RelativeLayout
    /**
     * Filled in onCreate before initView reads them for the avatar and the title.
     */
    private var url="";
    private var name="";

    override fun initView() {
        headerLayout=findViewById(R.id.header_layout) as RelativeLayout
        headerLayout.visibility=View.VISIBLE
        val biaoti_text=headerLayout.findViewById(R.id.biaoti_text) as TextView
        biaoti_text.setText("打赏给："+name)
        val score_text=findViewById(R.id.score_text) as TextView
        score_text.setText(score.toString())
        val text10=findViewById(R.id.text10) as TextView
        // Each preset handler calls setText first, which runs afterTextChanged; that clears every
        // highlight and parses the new value. The button is highlighted only after that, so the
        // watcher cannot undo it. Setting value again here repeats what the watcher already
        // parsed.
        text10.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("10")
            (findViewById(R.id.edit_redu) as EditText).setSelection("10".length)
            initSelect()
            (findViewById(R.id.text10) as TextView).setSelected(true)
            value=10
        }
        val text20=findViewById(R.id.text20) as TextView
        text20.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("20")
            (findViewById(R.id.edit_redu) as EditText).setSelection("20".length)
            initSelect()
            (findViewById(R.id.text20) as TextView).setSelected(true)
            value=20
        }
        val text50=findViewById(R.id.text50) as TextView
        text50.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("50")
            (findViewById(R.id.edit_redu) as EditText).setSelection("50".length)
            initSelect()
            (findViewById(R.id.text50) as TextView).setSelected(true)
            value=50
        }
        val text100=findViewById(R.id.text100) as TextView
        text100.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("100")
            (findViewById(R.id.edit_redu) as EditText).setSelection("100".length)
            initSelect()
            (findViewById(R.id.text100) as TextView).setSelected(true)
            value=100
        }
        val text200=findViewById(R.id.text200) as TextView
        text200.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("200")
            (findViewById(R.id.edit_redu) as EditText).setSelection("200".length)
            initSelect()
            (findViewById(R.id.text200) as TextView).setSelected(true)
            value=200
        }
        val text500=findViewById(R.id.text500) as TextView
        text500.setOnClickListener{
            (findViewById(R.id.edit_redu) as EditText).setText("500")
            (findViewById(R.id.edit_redu) as EditText).setSelection("500".length)
            initSelect()
            (findViewById(R.id.text500) as TextView).setSelected(true)
            value=500
        }
        val edit_redu=findViewById(R.id.edit_redu) as EditText
        edit_redu.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Any edit, typed or set by a preset, removes all preset highlights. Empty, null or
            // non-numeric text gives 0. Text too large for an Int also gives 0, because
            // toIntOrNull returns null, so "99999999999" counts the same as nothing entered.
            override fun afterTextChanged(s: Editable?) {
                initSelect()
                s?.run {
                    if (TextUtils.isEmpty(toString()))
                        value = 0
                    else
                        value = toString().toIntOrNull() ?: 0
                }?:run {
                        value = 0
                }
            }
        })
        val queding_text= findViewById(R.id.queding_text) as TextView
        queding_text.setOnClickListener {
            AppUtil.hideInput(this)
            // Checks run in this order. For example, with score 30: value 0 shows the
            // choose-an-amount toast, 40 shows not enough score, 25 fails the multiple-of-10
            // check, and 30 is sent.
            if(value==0){
                showToast("请选择或输入要贡献的热度")
            }else if(value>score){
                showToast("您的热度值不够")
            }else if(value%10!=0){
                showToast("打赏积分须为10的倍数")
            }else{
                requestGongxianRedu()
            }
        }

        val url_img_person=findViewById(R.id.url_img_person) as CircleImageView
        url_img_person.setCircleImageUrl(url)
        initData()
    }

    /**
     * Clears the selected state of all six preset buttons, so at most one is highlighted after a
     * preset click.
     */
    private fun initSelect(){
        (findViewById(R.id.text10) as TextView).setSelected(false)
        (findViewById(R.id.text20) as TextView).setSelected(false)
        (findViewById(R.id.text50) as TextView).setSelected(false)
        (findViewById(R.id.text100) as TextView).setSelected(false)
        (findViewById(R.id.text200) as TextView).setSelected(false)
        (findViewById(R.id.text500) as TextView).setSelected(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All five extras must be present. If any is missing, none are read and the fields keep
        // their defaults; with score 0, every non-zero amount is then rejected as larger than the
        // score.
        if (intent.hasExtra(WzcBoleActivity.KEY_URL)&&
            intent.hasExtra(WzcBoleActivity.KEY_NAME)&&
            intent.hasExtra(WzcBoleActivity.KEY_ARTICLE_ID)&&
            intent.hasExtra(WzcBoleActivity.KEY_SCORE)&&
            intent.hasExtra(WzcBoleActivity.KEY_USER_ID)) {
            name = intent.getStringExtra(WzcBoleActivity.KEY_NAME)
            url=intent.getStringExtra(WzcBoleActivity.KEY_URL)
            articleId= intent.getIntExtra(WzcBoleActivity.KEY_ARTICLE_ID,0)
            userId= intent.getIntExtra(WzcBoleActivity.KEY_USER_ID,0)
            score= intent.getIntExtra(WzcBoleActivity.KEY_SCORE,0)
        }
        // initView runs only after the extras are read, so the header, score text and avatar show
        // the passed values.
        initView()
    }
    private fun initData(){

    }

    override fun retry() {
        super.retry()
    }

    /**
     * Sends the current user's id, the receiver's userId and the chosen value. The loading
     * indicator stays on until the response arrives.
     */
    fun requestGongxianRedu(){
        setLoading(true)
        context.addSub().add(HttpClient2.create()
            .dashagnjifen(getUserID(), userId, value)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(context, this) {
                override fun next(t: BaseResponse<String>) {
                    setLoading(false)
                    // Lowers the score saved in shared preferences, not the score field. For
                    // example, a stored 300 minus value 50 saves 250. Then a centered toast shows
                    // the amount and the screen closes.
                    saveUserScore(sharedPreferences(),getUserScore(sharedPreferences())-value)
                    showToastCenter("打赏积分"+value+"成功")
                    finish()
                    t.data
                }

                // Errors go to the default handling in HttpObserver, which gets this context and
                // screen.
                override fun error(errorInfo: String) {
                    super.error(errorInfo)
                }

            })
        )
    }
}
