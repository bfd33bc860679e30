/*
 * Caller text passes through setText into fullText, and onMeasure then reshapes it for the
 * measured width: text past the limit is cut and ends in the expand toggle, and expanded text ends
 * in the collapse toggle. Text the view sets on itself goes through setOwnText, whose flag keeps
 * setText from taking it as new caller text. A tap on the toggle flips expanded and sets the full
 * text again, so the next measure reshapes it.
 */
package cn.beldarix.diss.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that shows at most COLLAPSED_LINES lines of a longer text, ending in "…展开"; a tap
 * on 展开 shows all of it with "收起", which collapses it again. Other taps go to the parent.
 */
public class MyExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 5;
    private static final String EXPAND = "展开";
    private static final String COLLAPSE = " 收起";
    private static final int TOGGLE_COLOR = 0xFF3F7FD9;

    private CharSequence fullText;
    private boolean expanded;
    private boolean settingOwnText;
    private boolean shaped;
    private int shapedWidth;
    // The toggle's range in the text shown, -1 when there is none.
    private int toggleStart = -1;
    private int toggleEnd = -1;

    public MyExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public MyExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingOwnText) {
            fullText = text == null ? "" : text;
            expanded = false;
            shaped = false;
            toggleStart = toggleEnd = -1;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Nothing is done without text or width, or when the shown text was already shaped for
        // this width.
        if (fullText == null || width <= 0 || (shaped && width == shapedWidth)) return;
        // At a new width the shaped text is replaced by the full text and measured again, so line
        // counts come from the full text.
        if (shaped) {
            // Measured at another width: shape the full text again.
            setOwnText(fullText);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        Layout layout = getLayout();
        if (layout == null) return;
        shaped = true;
        shapedWidth = width;
        toggleStart = toggleEnd = -1;
        SpannableStringBuilder shown;
        if (expanded) {
            shown = new SpannableStringBuilder(fullText).append(COLLAPSE);
        } else if (layout.getLineCount() > COLLAPSED_LINES) {
            // Starts at the end of the fifth line and drops one character at a time until the text
            // plus "…展开" fits in five lines; if the fifth line ends at 120, then 120, 119 and so
            // on are tried.
            int cut = layout.getLineEnd(COLLAPSED_LINES - 1);
            shown = collapsed(cut);
            while (cut > 0 && lines(shown, width) > COLLAPSED_LINES) {
                shown = collapsed(--cut);
            }
        } else {
            // Text that fits is shown unchanged, with no toggle.
            return;
        }
        toggleEnd = shown.length();
        // The toggle is the tail: when collapsed, the last two characters; when expanded, the last
        // three, counting the space before 收起.
        toggleStart = toggleEnd - (expanded ? COLLAPSE.length() : EXPAND.length());
        shown.setSpan(new ForegroundColorSpan(TOGGLE_COLOR), toggleStart, toggleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setOwnText(shown);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setOwnText(CharSequence text) {
        settingOwnText = true;
        super.setText(text, BufferType.SPANNABLE);
        settingOwnText = false;
    }

    private SpannableStringBuilder collapsed(int cut) {
        CharSequence head = fullText.subSequence(0, cut);
        int end = head.length();
        while (end > 0 && Character.isWhitespace(head.charAt(end - 1))) end--;
        return new SpannableStringBuilder(head.subSequence(0, end)).append("…").append(EXPAND);
    }

    private int lines(CharSequence text, int width) {
        // Counts lines with the view's own paint and spacing, so the count matches how the view
        // would wrap the text.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (toggleStart >= 0 && getLayout() != null) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = getLayout().getLineForVertical(y);
            int offset = getLayout().getOffsetForHorizontal(line, x);
            // An x past the line's right end is excluded, since getOffsetForHorizontal gives the
            // line's last offset there.
            if (offset >= toggleStart && offset <= toggleEnd && x <= getLayout().getLineRight(line)) {
                // Only UP toggles, but every event over the toggle is consumed, so the view
                // receives the whole gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    expanded = !expanded;
                    shaped = false;
                    toggleStart = toggleEnd = -1;
                    setOwnText(fullText);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
