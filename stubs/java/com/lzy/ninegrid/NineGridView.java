// Stand-in for NineGridView's NineGridView: lays out up to maxSize images of its adapter in a grid (3 columns, 2 for four images) and loads each with the static ImageLoader.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    private final int spacing;
    private int maxSize = 9;
    private int columns, rows, cellSize;
    private NineGridViewAdapter adapter;
    private final List<ImageView> cache = new ArrayList<>();

    public NineGridView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are passed to the superclass but never read here, so spacing stays 3dp,
     * maxSize stays 9 and a lone image is always two cells wide; the library takes its spacing,
     * size limit, single-image size and mode from attributes.
     */
    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    protected int getMaxSize() {
        return maxSize;
    }

    public NineGridViewAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's images (at most maxSize); with none the view is gone. */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> info = adapter.getImageInfo();
        // Images beyond maxSize are simply dropped; the library marks the last shown cell with the
        // count of the hidden ones.
        int count = info == null ? 0 : Math.min(info.size(), maxSize);
        setVisibility(count == 0 ? GONE : VISIBLE);
        if (count == 0) return;
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            if (cache.size() <= i) cache.add(adapter.generateImageView(getContext()));
            ImageView view = cache.get(i);
            final int index = i;
            view.setOnClickListener(v -> this.adapter.onImageItemClick(getContext(), this, index, this.adapter.getImageInfo()));
            addView(view);
            displayImage(getContext(), view, info.get(i).thumbnailUrl);
        }
        requestLayout();
    }

    protected void displayImage(Context context, ImageView imageView, String url) {
        if (imageLoader != null) imageLoader.onDisplayImage(context, imageView, url);
    }

    /** A lone image is drawn larger (two cells wide) unless this says no. */
    protected boolean singleImageLarge() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            int inner = width - getPaddingLeft() - getPaddingRight();
            cellSize = (inner - 2 * spacing) / 3;
            if (count == 1 && singleImageLarge()) cellSize = cellSize * 2 + spacing;
            for (int i = 0; i < count; i++) {
                int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
                getChildAt(i).measure(spec, spec);
            }
            height = rows * cellSize + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
