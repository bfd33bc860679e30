/*
 * Supplies inline images for Html-rendered text. getDrawable picks a path from whichever view the
 * constructor stored, and returns a UrlDrawable placeholder at once while Glide loads the bitmap
 * in the background. When the load finishes, the bitmap goes straight into the PhotoView, or it is
 * scaled to mWidth, round-cropped and stored in the placeholder. In the second case the
 * placeholder's bounds are set and the TextView's text is set again so the layout is measured
 * anew. mWidth is fixed at construction and is the shared target width for scaling, bounds and
 * drawing. The static scaleBitmap and the private zoomImg are separate helpers that getDrawable
 * does not call.
 */
package cn.beldarix.diss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldarix.diss.R;
import cn.beldarix.diss.widget.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoView;

/**
 * Description：ImageGetter--说明
 */
public class MyImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;
    private TextView textView2;
    private ImageView imageView;
    private PhotoView photoView;
    private boolean isFirst;
    /**
     * Target width in pixels: the screen width less dp2px(24f); e.g. a 1080-pixel screen where
     * that call returns 72 gives 1008.
     */
    private int mWidth;


    /**
     * Only the argument order tells this constructor from the next one; each constructor sets just
     * one view field, and getDrawable branches on whichever is non-null.
     */
    public MyImageGetter(Context mContext, TextView tvTitle) {
        this.context = mContext;
        this.textView = tvTitle;
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels - StringUtil.INSTANCE.dp2px(24f);
    }

    public MyImageGetter(TextView mTvDescription, Context mContext) {
        this.context = mContext;
        this.textView2 = mTvDescription;
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels - StringUtil.INSTANCE.dp2px(24f);
    }

    public MyImageGetter(PhotoView photoView, Context context) {
        this.context = context;
        this.photoView = photoView;
        mWidth = context.getResources().getDisplayMetrics().widthPixels - StringUtil.INSTANCE.dp2px(24f);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (photoView != null) {
            drawable = showAll(source);
        } else if (textView != null) {
            drawable = showAll(source);
        } else if (textView2 != null) {
            // No load is started for this UrlDrawable, so its bitmap stays null and draw paints
            // nothing.
            drawable = new UrlDrawable();
        } else {
            showFirst(source);
        }
        return drawable;
    }


    /**
     * 展示第一张
     */
    private void showFirst(String source) {
        if (isFirst) {
            isFirst = false;
            imageView.getLayoutParams().height = StringUtil.INSTANCE.dp2px(140);
            Glide.with(context)
                    .load(source)
                    .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder))
                    .into(imageView);
        }
    }

    /**
     * Placeholder handed to the text layout before the image exists; the callback in showAll fills
     * bitmap later.
     */
    class UrlDrawable extends BitmapDrawable {
        private Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                // First draws a fresh transparent bitmap mWidth wide and as tall as the image,
                // then the image centred on it; e.g. mWidth 1008 with a 1008x500 image gives
                // offsets 0 and 0.
                int w = mWidth;
                int h = bitmap.getHeight();
                Bitmap srcBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas.drawBitmap(srcBitmap, 0, 0, getPaint());
                canvas.drawBitmap(bitmap, w / 2 - bitmap.getWidth() / 2, h / 2 - bitmap.getHeight() / 2, getPaint());
            }
        }
    }

    private Drawable showAll(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        LogUtil.INSTANCE.show("===================" + source);
        // The load runs asynchronously, so urlDrawable is returned before onResourceReady runs and
        // keeps empty bounds until then.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(source).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (photoView != null) {
                            // The PhotoView path sets the view's height to three screen heights,
                            // turns zoom off and leaves urlDrawable without a bitmap.
                            photoView.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels * 3;
                            photoView.setZoomable(false);
                            photoView.setImageBitmap(bitmap);
                        } else {
                            // The image is scaled to mWidth before round-cropping, so the bounds
                            // set below match the cropped height.
                            Bitmap bitmap2 = scaleBitmap2(bitmap);
                            bitmap2 = GlideRoundTransform.roundCrop(bitmap2);
                            urlDrawable.bitmap = bitmap2;
                            LogUtil.INSTANCE.show("===========" + bitmap2.getHeight() + "================in" + new BitmapDrawable(bitmap2).getIntrinsicHeight() + "======zhuanhuan" + StringUtil.INSTANCE.dp2px(new BitmapDrawable(bitmap2).getIntrinsicHeight()));
                            //自适应屏幕大小
                            urlDrawable.setBounds(0, 0, mWidth, bitmap2.getHeight());
                            // Setting the same text again makes the TextView lay out anew, so it
                            // picks up the bounds just set on urlDrawable.
                            textView.setText(textView.getText());
                        }
                    }
                }
        );

        return urlDrawable;
    }


    /**
     * 按新的宽高缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Both axes take the smaller ratio, so the result fits inside newWidth by newHeight and
        // keeps its aspect; e.g. 400x200 into 200x200 gives ratios 0.5 and 1.0, so 0.5 for both
        // and a 200x100 result.
        if (scaleHeight > scaleWidth) {
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = scaleHeight;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // 得到新的图片
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }
    private Bitmap scaleBitmap2(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) mWidth) / width;
        Matrix matrix = new Matrix();
        // 得到新的图片
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }
    /**
     * 按目标宽高比居中裁剪
     */
    private Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        // 获得图片的宽高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 定义预转换成的图片的宽高
        int newWidth = width;
        int newHeight = height;

        double widthHegithPercent = (double) bitmapWidth / bitmapHeight;
        double newWidthHegithPercent = (double) newWidth / newHeight;//宽高比

        int retX;
        int retY;
        // A source wider than the target ratio keeps its full height and trims the width;
        // otherwise it keeps the full width and trims the height. E.g. 400x200 to a 100x100 target
        // gives a 200x200 region.
        if (widthHegithPercent > newWidthHegithPercent) {
            retX = bitmapHeight * newWidth / newHeight;
            retY = bitmapHeight;
        } else {
            retX = bitmapWidth;
            retY = bitmapWidth * newHeight / newWidth;
        }

        int startX = 0;
        // The offsets centre the region; in that example startX is (400-200)/2 = 100 and startY is
        // 0. No scaling is done, so the crop keeps the source's pixel size.
        if (bitmapWidth > retX) {
            startX = (bitmapWidth - retX) / 2;
        }
        int startY = 0;
        if (bitmapHeight > retY) {
            startY = (bitmapHeight - retY) / 2;
        }
        // 按照计算出的区域裁剪图片
        Bitmap bm = Bitmap.createBitmap(bitmap, startX, startY, retX, retY, null, false);

        return bm;
    }
}
