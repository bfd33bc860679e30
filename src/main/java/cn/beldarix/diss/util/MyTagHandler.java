/*
 * Puts a ClickableImage span over each image reported through the Html tag callback. A click opens
 * MyImagePreviewActivity with every image URL collected so far and the index of the clicked one.
 * The two-argument constructor records the raw screen point of the latest touch on the TextView.
 * Every span reads that shared point as the preview's start position; with the one-argument
 * constructor the point stays 0,0.
 */
package cn.beldarix.diss.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.beldarix.diss.widget.MyImagePreviewActivity;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {
    private Activity mContext;
    private TextView textView;
    private int X;
    private int Y;
    /**
     * URLs in the order their spans were created; all spans share this list, so each click sends
     * the full list.
     */
    private List<String> mList = new ArrayList<>();

    public MyTagHandler(Activity mContext) {
        this.mContext = mContext;
    }


    public MyTagHandler(Activity mContext, TextView textView) {
        this.mContext = mContext;
        this.textView = textView;
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    X = (int) event.getRawX();
                    Y = (int) event.getRawY();
                    LogUtil.INSTANCE.show(X + "=============" + Y, "point");
                }
                // Returning false leaves the event to the TextView, so its own touch and click
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        //自定义标签template 匹配到种标签就是处理
        LogUtil.INSTANCE.show(tag + "------tag----", "taghandler");

        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            //将标签的开始和结束设置成自定义的Span
            int len = output.length();
            // Precondition: an ImageSpan must cover the last character of output, or indexing [0]
            // throws; 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
            output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, 0x21);
            LogUtil.INSTANCE.show(imgURL + "------img----", "taghandler");
        }
    }

    private class ClickableImage extends ClickableSpan {
        private Activity context;
        private String url;

        private ClickableImage(Activity mContext, String imgUrl) {
            this.context = mContext;
            this.url = imgUrl;
            mList.add(url);
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                List<ImageInfo> infoList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    String imageUrl = mList.get(i);
                    imageInfo.bigImageUrl = imageUrl;
                    imageInfo.thumbnailUrl = imageUrl;
                    imageInfo.imageViewX = X;
                    // Y is a raw screen coordinate, and the value returned by AppUtil.getStatusBar
                    // is subtracted from it.
                    imageInfo.imageViewY = Y - AppUtil.getStatusBar(context);
                    infoList.add(imageInfo);
                }
                Intent it = new Intent(context, MyImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) infoList);
                // indexOf returns the first match, so a URL that appears twice opens at its first
                // position.
                bundle.putInt("CURRENT_ITEM", mList.indexOf(url));
                it.putExtras(bundle);
                context.startActivity(it);
                // Passing zero for both resources turns off the activity switch animation.
                context.overridePendingTransition(0, 0);
            }
        }
    }
}
