/*
 * Toggles the comment popup between the emoji panel and the soft keyboard. The selected flag of
 * emoji_keyboard_btn holds the mode: when it is selected, the emoji panel is shown and the
 * keyboard is hidden; when it is unselected, the panel is hidden and the keyboard is shown. Each
 * switch is wrapped in the activity's lockContentViewHeight and unLockContentViewHeight pair. In
 * both branches the input field is made focusable and focused, so it keeps the cursor.
 */
package cn.beldarix.diss.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.beldarix.diss.R

class EmojiKeyboardListener(private val rootView: View, private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The mode is flipped first, so the branch below acts on the new state. For example, a
        // first tap with the button unselected shows the emoji panel.
        rootView.findViewById<ImageView>(R.id.emoji_keyboard_btn).isSelected = !(rootView.findViewById<ImageView>(R.id.emoji_keyboard_btn).isSelected)
        if (rootView.findViewById<ImageView>(R.id.emoji_keyboard_btn).isSelected) {
            //显示表情
            activity.lockContentViewHeight()
            rootView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment).visibility = View.VISIBLE
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusable = true
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusableInTouchMode = true;
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).requestFocus()
            var inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The panel stays visible while only the keyboard goes away; flags 0 asks for no extra
            // hide options.
            inputMethodManager.hideSoftInputFromWindow(rootView.findViewById<EditText>(R.id.pinglun_text_fabu).windowToken, 0)


            activity.unLockContentViewHeight()
        } else {
            //隐藏表情
            activity.lockContentViewHeight()
            rootView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment).visibility = View.GONE
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusable = true
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).isFocusableInTouchMode = true;
            rootView.findViewById<EditText>(R.id.pinglun_text_fabu).requestFocus()
            var inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(rootView.findViewById<EditText>(R.id.pinglun_text_fabu), 0)
            activity.unLockContentViewHeight()
        }
    }
}
