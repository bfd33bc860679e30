/*
 * Resets the comment view's emoji panel when a dialog closes: it unselects emoji_keyboard_btn and
 * hides viewpage_layout_comment. EmojiKeyboardListener reads that selected state, so the next tap
 * of the toggle opens the emoji panel again.
 */
package cn.beldarix.diss.base

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.beldarix.diss.R

internal class CommentDismissListener(private val commentView: View) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(p0: DialogInterface?) {
        commentView.findViewById<ImageView>(R.id.emoji_keyboard_btn).isSelected =
            false
        commentView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment).visibility = View.GONE
    }
}
