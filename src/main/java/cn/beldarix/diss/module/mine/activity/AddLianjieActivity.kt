/*
 * Lets the user type or paste a link and hand it back to another screen. The header's add button
 * hides the keyboard and rejects empty input with a toast. Otherwise it posts an AddFabuEvent
 * carrying the text on the default EventBus and finishes. At startup, clipboard text that looks
 * like a link is offered in a suggestion row for 10 seconds. On every resume, the edit box gets
 * focus and the soft keyboard after the first layout pass.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.AddFabuEvent
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import org.greenrobot.eventbus.EventBus

class AddLianjieActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_add_lianjie
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val stateText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        stateText.text = "添加链接"

        val fabuText = headerLayout.findViewById<TextView>(R.id.fabiao_text)
        fabuText.visibility = View.VISIBLE
        fabuText.text = "添加"
        fabuText.setOnClickListener {
            AppUtil.hideInput(this@AddLianjieActivity)
            // Only length is checked, so input made only of spaces is accepted and posted.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.lianjie_edit).text.toString())) {
                showToast("请输入链接")
            } else {
                val addFabuEvent = AddFabuEvent()
                addFabuEvent.lianjieContent = findViewById<EditText>(R.id.lianjie_edit).text.toString()
                // Any EventBus subscriber for AddFabuEvent receives the link in lianjieContent.
                // This screen closes right after posting.
                EventBus.getDefault().post(addFabuEvent)
                finish()
            }
        }

        // Gets a handle to the clipboard service.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip is null when the clipboard holds nothing, which skips the whole suggestion
        // block.
        val data = clipboard.primaryClip
        if (data != null) {
            // Only the clip's first item is inspected.
            val item = data.getItemAt(0)
            // Non-text clips (e.g. URIs) have no text
            val content = item.text?.toString() ?: ""
            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("http", true)
                        || content.startsWith("www", true)) {
                    val fuzhiLayout = findViewById<LinearLayout>(R.id.fuzhi_lianjie_layout)
                    fuzhiLayout.visibility = View.VISIBLE
                    val fuzhiLianjieText = findViewById<TextView>(R.id.fuzhi_lianjie_text)
                    fuzhiLianjieText.text = content
                    findViewById<LinearLayout>(R.id.fuzhi_lianjie_layout).setOnClickListener(View.OnClickListener {
                        findViewById<EditText>(R.id.lianjie_edit).setText(content)
                        // Moves the cursor to the end of the pasted link.
                        findViewById<EditText>(R.id.lianjie_edit).setSelection(content.length)
                        val layout = findViewById<LinearLayout>(R.id.fuzhi_lianjie_layout)
                        layout.visibility = View.GONE
                    })

                    // 延迟隐藏
                    Handler().postDelayed(Runnable { val fuzhiLayout = findViewById<LinearLayout>(R.id.fuzhi_lianjie_layout)
                        fuzhiLayout.visibility = View.GONE }, 10000)

                }
            }

        }
        findViewById<EditText>(R.id.lianjie_edit).setFocusable(true)
        findViewById<EditText>(R.id.lianjie_edit).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.lianjie_edit).requestFocus()
        val appUtil = AppUtil()
        appUtil.setEditText(context, findViewById<EditText>(R.id.lianjie_edit))

        initData()
    }

    override fun getEmptyLayout(): View {
        return findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Each onResume adds a listener that removes itself on its first callback, so focus and
        // keyboard happen once per resume, after the views are laid out.
        findViewById<EditText>(R.id.lianjie_edit).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<EditText>(R.id.lianjie_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Ensure you call it only once :
                findViewById<EditText>(R.id.lianjie_edit).setFocusable(true)
                findViewById<EditText>(R.id.lianjie_edit).setFocusableInTouchMode(true)
                findViewById<EditText>(R.id.lianjie_edit).requestFocus()

                // The 200 ms delay lets focus settle before showSoft opens the keyboard for the
                // edit box.
                findViewById<EditText>(R.id.lianjie_edit).postDelayed(object : Runnable {
                    override fun run() {
                        showSoft(findViewById<EditText>(R.id.lianjie_edit))
                    }
                }, 200)

            }
        })
    }
}
