/*
 * Collects poll options on a form and sends them to the rest of the app as an AddFabuEvent over
 * the default EventBus, then closes the screen. Two fixed option fields must be filled; the user
 * may add more option rows into xuanxiang_layout and delete any of them. The header's action text
 * validates the input, gathers the options in on-screen order and posts the event. On every resume
 * the first field takes focus and the soft keyboard is requested once layout has run.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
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
import cn.beldarix.diss.widget.XuanxiangEditLayout

import org.greenrobot.eventbus.EventBus

class AddToupiaoActivity : BaseActivity() {

    /**
     * Hands edit_layout to BaseActivity as its empty-layout view.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.edit_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_toupiao
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).text = "添加投票"
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.fabiao_text).text = "添加"
        // Hides the keyboard first, so a toast or the closing screen is not covered by it.
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.fabiao_text).setOnClickListener {
            AppUtil.hideInput(this)
            // Both fixed fields must be non-empty; if either is empty the same toast shows and
            // nothing is posted.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.xuanxiang1).text.toString())) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.xuanxiang2).text.toString())) {
                    val event = AddFabuEvent()
                    val list = event.toupiaoList
                    list.add(findViewById<EditText>(R.id.xuanxiang1).text.toString())
                    list.add(findViewById<EditText>(R.id.xuanxiang2).text.toString())

                    // Extra rows are read in view order and blank ones are skipped, so three extra
                    // rows with an empty middle one give a list of four options.
                    if (findViewById<LinearLayout>(R.id.xuanxiang_layout).childCount > 0) {
                        val childNum = findViewById<LinearLayout>(R.id.xuanxiang_layout).childCount
                        for (position in 0 until childNum) {
                            val v = findViewById<LinearLayout>(R.id.xuanxiang_layout).getChildAt(position)
                            val eyt = v.findViewById<EditText>(R.id.xuanxiang_item).text.toString()
                            if (!TextUtils.isEmpty(eyt)) {
                                list.add(eyt)
                            }
                        }
                    }
                    // Posted before finish(), so subscribers receive the list while this screen is
                    // closing.
                    EventBus.getDefault().post(event)
                    finish()
                } else showToast("请输入选项")
            } else showToast("请输入选项")
        }

        // Asks for focus during setup; onResume asks again after layout and then shows the
        // keyboard.
        findViewById<EditText>(R.id.xuanxiang1).isFocusable = true;
        findViewById<EditText>(R.id.xuanxiang1).isFocusableInTouchMode = true;
        findViewById<EditText>(R.id.xuanxiang1).requestFocus();

        val appUtil = AppUtil()
        appUtil.setEditTextLayout(findViewById(R.id.edit_layout))
        appUtil.setEditText(context, findViewById(R.id.xuanxiang1))
        appUtil.setEditText(context, findViewById(R.id.xuanxiang2))

        findViewById<TextView>(R.id.add_xuanxiang).setOnClickListener {
            // Each new row gets its own delete handler, which captures that row and removes only
            // it.
            val view = XuanxiangEditLayout(context = context, attrs = null)
            view.findViewById<LinearLayout>(R.id.xuanxiang_item_delete).setOnClickListener {
                findViewById<LinearLayout>(R.id.xuanxiang_layout).removeView(view)
                findViewById<LinearLayout>(R.id.xuanxiang_layout).postInvalidate()
            }
            // The hint number is the row count before this add plus 3 (one for the new row, two
            // for the fixed fields), so the first extra row is numbered 3.
            view.findViewById<EditText>(R.id.xuanxiang_item).setHint("选项${findViewById<LinearLayout>(R.id.xuanxiang_layout).childCount + 3}")

            findViewById<LinearLayout>(R.id.xuanxiang_layout).addView(view)
        }

        initData()
    }

    private fun initData() {

    }

    /**
     * initView runs once per creation, after the superclass's onCreate.
     */
    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
        initView()
    }

    override fun onResume() {
        super.onResume()

        // The listener removes itself on its first callback, so focusing runs once per resume;
        // each resume registers a new listener.
        findViewById<EditText>(R.id.xuanxiang1).viewTreeObserver.addOnGlobalLayoutListener( object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //移除布局树的监听器
                findViewById<EditText>(R.id.xuanxiang1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                findViewById<EditText>(R.id.xuanxiang1).isFocusable = true;
                findViewById<EditText>(R.id.xuanxiang1).isFocusableInTouchMode = true;
                findViewById<EditText>(R.id.xuanxiang1).requestFocus();
                val r = Runnable {
                    showSoft(findViewById(R.id.xuanxiang1))
                }
                // showSoft is posted to run 200 ms later, outside the layout callback.
                findViewById<EditText>(R.id.xuanxiang1).postDelayed(r, 200)
            }
        });
    }

}
