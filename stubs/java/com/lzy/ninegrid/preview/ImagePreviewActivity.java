// Stand-in for NineGridView's ImagePreviewActivity: pages through the big images of IMAGE_INFO from CURRENT_ITEM, zoomable, tap to close.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends Activity {
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    protected List<ImageInfo> imageInfo;
    protected int currentItem;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(IMAGE_INFO);
        imageInfo = extra instanceof List ? (List<ImageInfo>) extra : new ArrayList<ImageInfo>();
        currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);

        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override public int getCount() { return imageInfo.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(ImagePreviewActivity.this);
                // A tap closes the preview at once; the library first shrinks the image back to
                // its thumbnail before it closes.
                photo.setOnViewTapListener((view, x, y) -> finish());
                container.addView(photo);
                NineGridView.ImageLoader loader = NineGridView.getImageLoader();
                if (loader != null) loader.onDisplayImage(ImagePreviewActivity.this, photo, imageInfo.get(position).bigImageUrl);
                return photo;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                currentItem = position;
                indicator.setText((position + 1) + "/" + imageInfo.size());
            }
        });
        if (currentItem < imageInfo.size()) pager.setCurrentItem(currentItem, false);
        indicator.setText((currentItem + 1) + "/" + imageInfo.size());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        zoomFromThumbnail(pager);
    }

    /** Grows the pager out of the rectangle of the tapped thumbnail, when the caller gave one. */
    private void zoomFromThumbnail(final View pager) {
        if (currentItem >= imageInfo.size()) return;
        final ImageInfo info = imageInfo.get(currentItem);
        if (info.imageViewWidth <= 0 || info.imageViewHeight <= 0) return;
        pager.post(() -> {
            if (pager.getWidth() == 0 || pager.getHeight() == 0) return;
            pager.setPivotX(0);
            pager.setPivotY(0);
            pager.setScaleX((float) info.imageViewWidth / pager.getWidth());
            pager.setScaleY((float) info.imageViewHeight / pager.getHeight());
            pager.setTranslationX(info.imageViewX);
            pager.setTranslationY(info.imageViewY);
            pager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(200).start();
        });
    }
}
