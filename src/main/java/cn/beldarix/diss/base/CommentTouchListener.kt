/*
 * When a touch ends on the watched view while the viewpage_layout_comment panel is showing, the
 * panel is hidden and focus and the soft keyboard go to the pinglun_text_fabu field, all wrapped
 * in the activity's lock and unlock of content height.
 */
package cn.beldarix.diss.base

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import cn.beldarix.diss.R

class CommentTouchListener(private val rootView: View, private val activity: BaseActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_UP acts; a null event and down or move events pass straight through.
        if (event != null&&event.action == MotionEvent.ACTION_UP) {
            //表情面板显示时切换回键盘
            val layout = rootView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment)
            if (layout.isShown) {
                // The focus request, keyboard request and panel hiding all sit between
                // lockContentViewHeight and unLockContentViewHeight, so new steps belong inside
                // that pair.
                activity.lockContentViewHeight()
                rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusable = true
                rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusableInTouchMode = true;
                rootView.findViewById<EditText>(R.id.pinglun_text_fabu).requestFocus()
                var inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(rootView.findViewById<EditText>(R.id.pinglun_text_fabu), 0)
                rootView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment).visibility = View.GONE
                activity.unLockContentViewHeight()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
