// Stand-in for ImagePicker's ImageLoader: how the picker grid draws an image file into a cell.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
