/*
 * A ScrollView holding one vertical LinearLayout whose children are text fields and image frames,
 * each frame tagged with its image path. insertImage splits the last focused field around a new
 * frame, and removeImage joins the fields on both sides. Together they keep the children
 * alternating text, image, text, beginning and ending with a field. lastFocusEdit follows focus,
 * insertions and joins, and marks where the next image goes. buildEditData walks the children in
 * order into EditData blocks.
 */
package cn.beldarix.diss.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Article editor: a column of text fields with images inserted at the cursor between them. An
 * image's × removes it, as does backspace at the start of the text below it, and the two texts
 * around it join. buildEditData reads it back in order as HTML text blocks and image paths.
 */
public class MyRichTextEditor extends ScrollView {

    public interface OnRtImageDeleteListener {
        /**
         * Called with the removed image's path after its frame has left the layout.
         */
        void onRtImageDelete(String imagePath);
    }

    public interface OnImageClickListener {
        /**
         * position counts only images, from 0 for the first.
         */
        void onImageClick(int position, ImageView imageView);
    }

    /** One block: inputStr holds a text block as HTML, imagePath an image's local path. */
    public static class EditData {
        /**
         * Each block sets exactly one of the two fields; the other stays null.
         */
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout allLayout;
    /**
     * The field insertImage splits; it starts as the first field.
     */
    private EditText lastFocusEdit;
    private OnRtImageDeleteListener onRtImageDeleteListener;
    private OnImageClickListener onImageClickListener;

    public MyRichTextEditor(@NonNull Context context) {
        this(context, null);
    }

    public MyRichTextEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setPadding(pad, pad, pad, pad);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The first field carries the body hint; later fields get none.
        lastFocusEdit = createEditText("请输入正文");
        allLayout.addView(lastFocusEdit);
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener listener) {
        this.onRtImageDeleteListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 6dp at density 1.75 is 10.5 and becomes 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private EditText createEditText(String hint) {
        final EditText edit = new EditText(getContext());
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setTextSize(16);
        edit.setPadding(0, dp(6), 0, dp(6));
        edit.setHint(hint);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) lastFocusEdit = edit;
            }
        });
        edit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace with the cursor at the very start and no selection removes an image
                // directly above. The first field has nothing before it, since getChildAt(-1) is
                // null, so there the key passes on.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    View before = allLayout.getChildAt(allLayout.indexOfChild(edit) - 1);
                    if (before != null && !(before instanceof EditText)) {
                        removeImage(before);
                        return true;
                    }
                }
                return false;
            }
        });
        return edit;
    }

    /**
     * Inserts the image at the cursor of the last focused text: the text after the cursor moves
     * to a new field below the image. The image is [width] wide (or the editor's width if wider),
     * its height kept to the picture's proportions.
     */
    public void insertImage(String imagePath, int width) {
        EditText edit = lastFocusEdit;
        String text = edit.getText().toString();
        // getSelectionStart is -1 without a selection, so it is clamped to 0.
        int cursor = Math.max(0, edit.getSelectionStart());
        int index = allLayout.indexOfChild(edit);
        // For example, "abcdef" with the cursor at 2 leaves "ab" here, puts the image below it and
        // moves "cdef" into the new field under the image.
        edit.setText(text.substring(0, cursor));
        // The frame always spans the editor; this width only sets the image height and the decode
        // sampling.
        allLayout.addView(createImageView(imagePath, Math.max(width, getWidth()) - allLayout.getPaddingLeft() - allLayout.getPaddingRight()), index + 1);
        EditText next = createEditText("");
        next.setText(text.substring(cursor));
        allLayout.addView(next, index + 2);
        lastFocusEdit = next;
        next.requestFocus();
        next.setSelection(0);
    }

    private View createImageView(String imagePath, int width) {
        FrameLayout frame = new FrameLayout(getContext());
        // The tag carries the path that removeImage passes to its listener and that buildEditData
        // reads back.
        frame.setTag(imagePath);
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are read; no bitmap is made.
        BitmapFactory.decodeFile(imagePath, options);
        int w = width > 0 ? width : dp(300);
        // Keeps proportions: w 1000 and a 2000×1500 picture give 750; when the bounds cannot be
        // read it falls back to 3:2, giving 666.
        int h = options.outWidth > 0 ? w * options.outHeight / options.outWidth : w * 2 / 3;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= w) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // A failed decode leaves the frame blank at the computed height.
        if (bitmap != null) imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener == null) return;
                int position = 0;
                // Counts the image frames above this one, which gives its position.
                for (int i = 0; i < allLayout.indexOfChild((View) v.getParent()); i++) {
                    if (!(allLayout.getChildAt(i) instanceof EditText)) position++;
                }
                onImageClickListener.onImageClick(position, imageView);
            }
        });
        // The height is fixed to h, and FIT_XY stretches the bitmap to fill it.
        frame.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextSize(18);
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(0x88000000);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage((View) v.getParent());
            }
        });
        frame.addView(delete, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.END));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = lp.bottomMargin = dp(6);
        frame.setLayoutParams(lp);
        return frame;
    }

    /** Removes an image and joins the text below it onto the text above. */
    private void removeImage(View imageFrame) {
        // The neighbours are read before removal, since removal shifts the indices.
        int index = allLayout.indexOfChild(imageFrame);
        View above = allLayout.getChildAt(index - 1);
        View below = allLayout.getChildAt(index + 1);
        allLayout.removeView(imageFrame);
        if (above instanceof EditText && below instanceof EditText) {
            EditText top = (EditText) above;
            // The cursor goes at the seam, the old end of the upper text.
            int join = top.getText().length();
            top.append(((EditText) below).getText());
            allLayout.removeView(below);
            lastFocusEdit = top;
            top.requestFocus();
            top.setSelection(join);
        }
        // The listener runs after the layout and focus are updated.
        if (onRtImageDeleteListener != null) onRtImageDeleteListener.onRtImageDelete((String) imageFrame.getTag());
    }

    /**
     * The blocks in order. A text block is HTML (escaped, line breaks as br); a blank one is "".
     */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Whitespace-only text becomes ""; other text is escaped, so "a<b\nc" becomes
                // "a&lt;b<br/>c".
                data.inputStr = text.trim().isEmpty() ? "" : TextUtils.htmlEncode(text).replace("\n", "<br/>");
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }
}
