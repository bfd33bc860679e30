/*
 * A themed dialog that, when shown, moves focus to the given EditText and opens the soft keyboard,
 * unless the emoji toggle view is selected. If the keyboard request is accepted, it waits 200 ms,
 * has StringUtil measure the keyboard height and copies that height into the layout params of
 * viewpagerLayout.
 */
package cn.beldarix.diss.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.beldarix.diss.R;
import cn.beldarix.diss.util.StringUtil;

public class CustomDialog extends Dialog {
    private Context context;
    private EditText editText;
    private View viewpagerLayout;
    private View emoji_keyboard_btn;

    public CustomDialog(Context context, EditText mEt, View viewpagerLayout, View emoji_keyboard_btn) {
        // Uses R.style.quick_option_dialog as the theme.
        this(context, R.style.quick_option_dialog, mEt, viewpagerLayout, emoji_keyboard_btn);
        this.context = context;
        this.editText = mEt;
        this.viewpagerLayout = viewpagerLayout;
        this.emoji_keyboard_btn = emoji_keyboard_btn;
    }

    public CustomDialog(Context context, int theme, EditText mEt, View viewpagerLayout, View emoji_keyboard_btn) {
        super(context, theme);
        this.context = context;
        this.editText = mEt;
        this.viewpagerLayout = viewpagerLayout;
        this.emoji_keyboard_btn = emoji_keyboard_btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        if (!emoji_keyboard_btn.isSelected()) {
            // Posting to the EditText defers the focus and keyboard request until after work
            // already queued on the UI thread, including the dialog's own show.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        // showSoftInput returns false when the request is not accepted, and then
                        // no height is measured.
                        boolean s = imm.showSoftInput(editText, 0);
                        if (s) {
                            // The 200 ms delay lets the keyboard appear before its height is read;
                            // context must be an Activity, or the cast below throws.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    StringUtil.INSTANCE.getSoftKeyboardHeight((Activity) context); //获取软键盘高度
                                    viewpagerLayout.getLayoutParams().height = StringUtil.INSTANCE.getKeyBoardHeight();
                                }
                            }, 200);
                        }
                    }
                }
            });
        }
    }
}
