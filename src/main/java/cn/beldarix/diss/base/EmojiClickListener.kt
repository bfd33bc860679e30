/*
 * Connects an emoji grid to the comment input field. A picked emoji is inserted at the cursor
 * position, and the grid's back key deletes text the way a hardware delete key would. The field is
 * looked up by id in the given view on every call.
 */
package cn.beldarix.diss.base

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import cn.beldarix.diss.R
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

class EmojiClickListener internal constructor(private val view: View) :
    BaseRecyclerAdapter.OnEmojiClickListener {
    override fun onEmojiClick(emoji: String) {
        view.findViewById<EditText>(R.id.pinglun_text_fabu).editableText.insert(
            view.findViewById<EditText>(R.id.pinglun_text_fabu).selectionStart,
            emoji + ""
        )
        view.findViewById<EditText>(R.id.pinglun_text_fabu)
            .setSelection(view.findViewById<EditText>(R.id.pinglun_text_fabu).selectionStart)
    }

    override fun onEmojiBack() {
        // An up event and then a down event for KEYCODE_DEL are sent to the field, and the down
        // event deletes the character before the cursor.
        val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        val downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        view.findViewById<EditText>(R.id.pinglun_text_fabu).onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
        view.findViewById<EditText>(R.id.pinglun_text_fabu).onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
    }
}
