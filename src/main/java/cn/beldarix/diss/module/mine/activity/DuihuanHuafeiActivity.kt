/*
 * Runs a screen that exchanges a gift for phone credit. onCreate reads the gift id, name, score
 * and price from the launching Intent, then builds the views; the phone field starts with the
 * user's number and can be refilled from the system contact picker through onActivityResult.
 * Confirming a valid number opens a popup with a slider puzzle, and either its commit button or a
 * solved puzzle sends the redemption request with the gift id. A successful response posts a
 * shop-refresh event, opens the success screen and closes this one.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.fragment.MineFragment2
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showContent
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.HuakuaiView

import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class DuihuanHuafeiActivity : BaseActivity() {


    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_duihuanhuafei

    private lateinit var headerLayout: RelativeLayout
    /**
     * Sent to the server as the gift to redeem; stays 0 unless onCreate finds all four extras.
     */
    private var giftId = 0
    /**
     * Together with giftName and the chosen phone, fills the confirmation message shown in the
     * popup.
     */
    var price = 0
    var giftName = ""
    /**
     * Only displayed in score_text, so it must be set before initView runs.
     */
    private var score = 0

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "兑换话费"
        findViewById<TextView>(R.id.score_text).text = score.toString()

        findViewById<EditText>(R.id.edit_redu).setText(getUserPhone())
        // Puts the cursor after the prefilled number so the user can edit it from the end.
        findViewById<EditText>(R.id.edit_redu).setSelection(getUserPhone().length)
        findViewById<TextView>(R.id.queding_text).setOnClickListener {
            AppUtil.hideInput(this@DuihuanHuafeiActivity)
            val phone = findViewById<EditText>(R.id.edit_redu).text.toString()
            // The popup is only built for a number that passes StringUtil.isPhoneNo; otherwise a
            // toast asks for a correct number and nothing else happens.
            if (!StringUtil.isPhoneNo(phone)) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }

            //弹窗
            val viewDelete = LayoutInflater.from(context).inflate(R.layout.popup_clear_history_huakuai, null)
            val popupWindowDelete = showPopupWindow(
                true,
                viewDelete,
                viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout)
            )

            // The message reuses the popup's message_text_history view to show price, gift name
            // and the number being charged.
            showContent(viewDelete.findViewById<TextView>(R.id.message_text_history), price, giftName, phone)
            viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
                popupWindowDelete.dismiss()
            }
            // Commit dismisses the popup and sends the request directly, without going through the
            // puzzle.
            viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                popupWindowDelete.dismiss()
                requestGongxianRedu(phone)
            }

            viewDelete.findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                // Moves the puzzle piece in proportion to the slider, as progress times the
                // per-step distance the view gives for the bar's max; if that distance were 3 px,
                // progress 40 would move the piece 120 px.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    //这里是根据滑动的进度来移动华块的距离
                    viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).setUnitMoveDistance(
                        progress * (viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).getAverageDistance(
                            viewDelete.findViewById<SeekBar>(R.id.seek_bar).max
                        ))
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // The piece is only checked when the finger is lifted, and HuakuaiView then
                // reports through the listener set below.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    //放开后检验是否拼图是否成功
                    viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).testPuzzle()
                }

            })

            viewDelete.findViewById<ImageView>(R.id.close_huakuai_img).setOnClickListener { popupWindowDelete.dismiss() }
            // Refresh puts the puzzle back to its starting state: it hides the failure tip,
            // returns the slider to 0, turns the shade drawing back on, resets the view and allows
            // sliding again.
            viewDelete.findViewById<ImageView>(R.id.shuaxin_huakuai_img)
                .setOnClickListener {
                    viewDelete.findViewById<TextView>(R.id.shibai_tip_text).visibility = View.INVISIBLE
                    viewDelete.findViewById<SeekBar>(R.id.seek_bar).progress = 0
                    viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).setIsDrawShade(true)
                    viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).reSet()
                    viewDelete.findViewById<SeekBar>(R.id.seek_bar).isEnabled = true

                }
            viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView)
                .setPuzzleListener(object :
                    HuakuaiView.onPuzzleListener {
                    // On success the slider and puzzle are reset before the popup closes, then the
                    // same request as the commit button is sent.
                    override fun onSuccess() {
                        viewDelete.findViewById<SeekBar>(R.id.seek_bar).progress = 0
                        viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).reSet()
                        popupWindowDelete.dismiss()
                        requestGongxianRedu(phone)
                    }

                    //拼图失败
                    override fun onFail() {
                        // A failure shows the tip, hides the shade and locks both the slider and
                        // the refresh button, so nothing can be retried while the tip is visible.
                        viewDelete.findViewById<TextView>(R.id.shibai_tip_text).visibility = View.VISIBLE
                        viewDelete.findViewById<SeekBar>(R.id.seek_bar).progress = 0
                        viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).setIsDrawShade(false)
                        viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).invalidate()
                        viewDelete.findViewById<SeekBar>(R.id.seek_bar).isEnabled = false
                        viewDelete.findViewById<ImageView>(R.id.shuaxin_huakuai_img).isEnabled = false
                        // After 3000 ms the tip is hidden and the shade, slider and refresh button
                        // come back; the isFinishing check skips this if the activity is already
                        // closing by then.
                        viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).postDelayed({
                            if (!isFinishing) {
                                viewDelete.findViewById<ImageView>(R.id.shuaxin_huakuai_img).isEnabled = true
                                viewDelete.findViewById<TextView>(R.id.shibai_tip_text).visibility = View.INVISIBLE
                                viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).setIsDrawShade(true)
                                viewDelete.findViewById<HuakuaiView>(R.id.huakuaiView).invalidate()
                                viewDelete.findViewById<SeekBar>(R.id.seek_bar).isEnabled = true
                            }

                        }, 3000)
                    }
                })
        }

        findViewById<ImageButton>(R.id.tongxunlu_img).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            // The result comes back in onActivityResult, which fills the phone field from the
            // picked contact.
            startActivityForResult(intent, MineFragment2.PICK_CONTACT)
        }

        initData()
    }


    /**
     * Reads the picked contact only when the result is RESULT_OK and data is present; any other
     * result leaves the phone field as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var contactId: String
        when {
            resultCode == Activity.RESULT_OK -> when {
                data != null -> {
                    // 得到uri，这个uri是选择的联系人的uri
                    val uri = data.data
                    // 查询选择联系人的所有信息
                    val cursor = this.managedQuery(uri, null, null, null, null)
                    // 移动遍历
                    if (cursor.moveToFirst()) {
                        // 获取联系人显示名称
                        val username =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                        // 联系人的电话号码可能有多个，而且还要从另一张表中获取
                        val phoneCount = cursor.getString(
                            cursor.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER
                            )
                        )
                        // 联系人的ID号，方便查询电话号码
                        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                        var phone = ""
                        // True only when HAS_PHONE_NUMBER is "1", compared without regard to case;
                        // otherwise no phone query is made and phone stays empty.
                        if (phoneCount.equals("1", ignoreCase = true).toString().toBoolean()) {
                            // 根据联系人的ID（contactId）获取联系人的电话号码，可能有多个
                            val phones = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                arrayOf(contactId), null
                            )

                            // 这样获取的电话号码可能是多个
                            while (phones.moveToNext()) {
                                // Each row overwrites phone, so a contact with several numbers
                                // ends up with the last row the query returns.
                                phone = phones.getString(
                                    phones.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER
                                    )
                                )
                            }
                            phones.close()
                        }

                        // Spaces are stripped so a stored number such as "138 0000 0000" becomes
                        // eleven plain digits; a contact without a number clears the field.
                        phone = phone.replace(" ", "")
                        findViewById<EditText>(R.id.edit_redu).setText(phone)
                        findViewById<EditText>(R.id.edit_redu).setSelection(phone.length)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are only read when all four keys are present, so a partial Intent leaves
        // every field at its default of 0 or "".
        if (intent.hasExtra(GiftDetailActivity.KEY)
            && intent.hasExtra(GiftDetailActivity.NAME)
            && intent.hasExtra(GiftDetailActivity.SCORE)
            && intent.hasExtra(GiftDetailActivity.PRICE)
        ) {
            giftId = intent.getIntExtra(GiftDetailActivity.KEY, 0)
            giftName = intent.getStringExtra(GiftDetailActivity.NAME)
            score = intent.getIntExtra(GiftDetailActivity.SCORE, 0)
            price = intent.getIntExtra(GiftDetailActivity.PRICE, 0)
        }
        // initView is called after the extras are read so that score_text and the popup message
        // use the passed values.
        initView()
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }


    /**
     * Shows the loading state, then sends the phone number, user id and giftId through
     * HttpClient2.chonghuafei, with the subscription registered through context.addSub() and the
     * results delivered on the main thread.
     */
    fun requestGongxianRedu(phone: String) {
        setLoading(true)
        context.addSub()
            .add(
                HttpClient2.create()
                    .chonghuafei(
                        phone,
                        getUserID(),
                        giftId
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(context, this) {
                        override fun next(t: BaseResponse<String>) {
                            // Posts a DongtaiEvent2 of type TYPE_REFRESH_SHOP so subscribers on
                            // the EventBus can reload shop data after the redemption.
                            EventBus.getDefault().post(DongtaiEvent2().apply { type = Constant.TYPE_REFRESH_SHOP })
                            setLoading(false)
                            // The success screen gets the gift name and the charged number, and
                            // this activity is finished so Back does not return to the form.
                            startActivity(Intent(context, DuihuanSuccessHuafeiActivity::class.java)
                                .putExtra(GiftDetailActivity.NAME, giftName)
                                .putExtra(GiftDetailActivity.PHONE, phone))
                            finish()
                            // Called after finish so the slide animation is applied to this
                            // transition.
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                        }

                        // Errors are handled only by HttpObserver's own error method.
                        override fun error(errorInfo: String) {
                            super.error(errorInfo)
                        }
                    })
            )
    }

}
