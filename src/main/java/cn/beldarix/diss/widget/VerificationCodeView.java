/*
 * Places a transparent, cursorless numeric EditText over a row of six TextViews of the same
 * height, so touches and typing go to the EditText while only the boxes show. Each text change
 * runs the TextWatcher. It copies the text into inputContent, redraws the boxes from it through
 * showDigits, and compares the new length with the old one to choose which listener method, if
 * any, to call.
 */
package cn.beldarix.diss.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Entry of a 6-digit code: one invisible EditText takes the typing and six boxes show the digits,
 * the next box to fill outlined. The listener hears when all six are in and when one is deleted.
 */
public class VerificationCodeView extends RelativeLayout {
    private static final int COUNT = 6;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int FOCUS_COLOR = 0xFF333333;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    /**
     * Added after the row, so it lies on top of the boxes and takes all input; getEditText exposes
     * it to callers.
     */
    private final EditText editText;
    private final TextView[] boxes = new TextView[COUNT];
    private InputCompleteListener inputCompleteListener;
    /**
     * The last text seen by the watcher; it starts empty, so the first box is outlined before any
     * typing.
     */
    private String inputContent = "";

    public VerificationCodeView(@NonNull Context context) {
        this(context, null);
    }

    public VerificationCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.BLACK);
            // Width 0 with weight 1 gives the six boxes equal shares of the row; each is 48 dp
            // high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.leftMargin = lp.rightMargin = (int) (5 * density);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted text is cut at six characters, so inputContent never exceeds COUNT.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density));
        addView(editText, lp);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept before overwriting, so the new length can be compared with the previous
                // one.
                String old = inputContent;
                inputContent = s.toString();
                showDigits();
                if (inputCompleteListener == null) return;
                // Any shortening counts as one delete, even when several digits are cleared at
                // once.
                if (inputContent.length() < old.length()) {
                    inputCompleteListener.deleteContent();
                } else if (inputContent.length() == COUNT && !inputContent.equals(old)) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        showDigits();
    }

    private void showDigits() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            boxes[i].setText(i < inputContent.length() ? String.valueOf(inputContent.charAt(i)) : "");
            // A fresh drawable for each box on each change, since each box needs its own stroke
            // colour.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density);
            // Outlines the next box to fill: with 3 digits the fourth box is dark. With all 6, the
            // last box stays dark because the index is capped at COUNT - 1.
            bg.setStroke((int) density, i == Math.min(inputContent.length(), COUNT - 1) ? FOCUS_COLOR : LINE_COLOR);
            boxes[i].setBackground(bg);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /** The digits entered so far. */
    public String getInputContent() {
        return inputContent;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }
}
