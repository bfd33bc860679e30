/*
 * Draws a vertical list of text rows centred on currentIndex and turns it by touch. offsetY holds
 * the drag distance in pixels since the last settle. onDraw places row i at centreY + (i -
 * currentIndex) * row height + offsetY, so a positive offset moves rows down and brings earlier
 * items to the centre. On release onTouchEvent rounds the offset to a whole index, and changeTo
 * commits it through setCurrentIndex, which zeroes the offset and then tells the listener only if
 * the index changed. The measured size and the row height both follow the paint's text size.
 */
package cn.beldarix.diss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: five rows show, the middle one is the current item. Dragging turns it
 * and it settles on the nearest item; a tap on an outer row turns to that row.
 */
public class MyWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<String> entries = new ArrayList<>();
    private int currentIndex;
    private int selectedColor = 0xFF333333;
    private int unselectedColor = 0xFF999999;
    private float lineSpacingMultiplier = 2f;
    /**
     * Pixels the rows are shifted from their settled place; it is zero whenever no drag is under
     * way.
     */
    private float offsetY;
    private float lastY;
    /**
     * downY is where the touch began and is used for the slop test; lastY is the previous event's
     * y and is used for per-move deltas.
     */
    private float downY;
    /**
     * Becomes true once the finger has moved more than touchSlop from downY, and stays true until
     * the next down.
     */
    private boolean dragging;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MyOnWheelChangedListener listener;

    public MyWheelView(@NonNull Context context) {
        this(context, null);
    }

    public MyWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setEntries(List<String> list) {
        entries.clear();
        if (list != null) entries.addAll(list);
        // Keeps the old index if it is still in range and clamps it otherwise: index 7 with 3
        // entries becomes 2. With an empty list, min gives -1 and max brings it back to 0.
        currentIndex = Math.max(0, Math.min(currentIndex, entries.size() - 1));
        offsetY = 0;
        // The width depends on the widest entry, so new entries need a new measure.
        requestLayout();
        invalidate();
    }

    /** Moves to the item without telling the listener. */
    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, entries.size() - 1));
        // Resetting the offset drops any drag under way, so the rows sit exactly on the new index.
        offsetY = 0;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The current item's text, "" when the wheel is empty. */
    public String getCurrentItem() {
        return entries.isEmpty() ? "" : entries.get(currentIndex);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    /** Item text size in sp. */
    public void setTextSize(float sp) {
        // Converts sp to pixels, for example 18 sp at a scaled density of 2 gives 36 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangedListener(MyOnWheelChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Row height in pixels: 36 px text with multiplier 2 gives 72 px rows.
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String s : entries) textWidth = Math.max(textWidth, paint.measureText(s));
        // The widest entry plus one text size of margin on each side, plus padding.
        int w = (int) (textWidth + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // Fits exactly VISIBLE_ITEMS rows, for example 5 rows of 72 px give 360 px before padding.
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // The row nearest the centre during a drag: offset 100 px with 72 px rows from index 4
        // gives round(4 - 1.39) = 3, so item 3 is highlighted.
        int centerIndex = Math.round(currentIndex - offsetY / itemH);
        paint.setColor(selectedColor);
        // Makes the divider lines one density-independent pixel thick.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // span is 3 for five rows. The loop reaches span + 1 rows on each side of centerIndex, so
        // rows partly scrolled in at the edges are drawn too.
        int span = VISIBLE_ITEMS / 2 + 1;
        for (int i = centerIndex - span - 1; i <= centerIndex + span + 1; i++) {
            if (i < 0 || i >= entries.size()) continue;
            float y = centerY + (i - currentIndex) * itemH + offsetY;
            paint.setColor(i == centerIndex ? selectedColor : unselectedColor);
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y,
            // because ascent is negative.
            canvas.drawText(entries.get(i), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel declines the gesture, so no index is ever computed against an empty list.
        if (entries.isEmpty()) return false;
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking over vertical drags on the wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Motion within the slop is never added to offsetY, because lastY keeps advancing
                // while dragging is still false.
                if (Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    // Adds each move's delta rather than the distance from downY, so after the
                    // clamp holds the wheel at an end, moving back turns it at once. With index 2
                    // of 5 and 72 px rows, the offset stays between -144 and 144.
                    offsetY += event.getY() - lastY;
                    // The wheel stops at its first and last item.
                    offsetY = Math.max((currentIndex - (entries.size() - 1)) * itemH, Math.min(currentIndex * itemH, offsetY));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (dragging) {
                    // Rounds to the nearest row: offset -100 with 72 px rows from index 4 gives
                    // round(4 + 1.39) = 5.
                    target = Math.round(currentIndex - offsetY / itemH);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger: y 300 in a 360 px view with 72 px rows
                    // gives round(120 / 72) = 2 rows below the centre. setCurrentIndex clamps taps
                    // beyond either end.
                    target = currentIndex + Math.round((event.getY() - getHeight() / 2f) / itemH);
                    performClick();
                } else {
                    target = currentIndex;
                }
                changeTo(target);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeTo(int index) {
        // The comparison is made against the clamped index, so a gesture that ends on the same
        // item, or is clamped back to it, fires no callback.
        int old = currentIndex;
        setCurrentIndex(index);
        if (old != currentIndex && listener != null) listener.onChanged(this, old, currentIndex);
    }
}
