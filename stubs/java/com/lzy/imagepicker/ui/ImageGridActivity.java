// Stand-in for ImagePicker's ImageGridActivity: lists the gallery's images (MediaStore), optionally a camera cell, and returns the chosen ones.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tapping an image returns it at once in single mode; in multi mode it toggles the selection (up to
 * selectLimit) and "完成" returns the selection. The result is RESULT_CODE_ITEMS with the items under
 * EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {
    /**
     * The selection lives only in this activity and starts empty each time it opens; the library
     * keeps the selection in the ImagePicker instance instead.
     */
    private static final int REQUEST_CAMERA = 1001;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView doneText;
    private BaseAdapter adapter;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", pad);
        back.setOnClickListener(v -> finish());
        TextView title = barText("图片", pad);
        title.setGravity(Gravity.CENTER);
        doneText = barText("", pad);
        doneText.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        doneText.setOnClickListener(v -> {
            if (!selected.isEmpty()) returnItems(selected);
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneText);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new BaseAdapter() {
            @Override public int getCount() { return images.size() + offset(); }
            @Override public Object getItem(int position) { return position < offset() ? null : images.get(position - offset()); }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                return cellView(position, cell);
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadImages();
        updateDone();
    }

    private TextView barText(String text, int pad) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    private int offset() {
        return picker.isShowCamera() ? 1 : 0;
    }

    private View cellView(int position, int size) {
        FrameLayout frame = new FrameLayout(this);
        frame.setLayoutParams(new AbsListView.LayoutParams(size, size));
        if (position < offset()) {
            TextView camera = new TextView(this);
            camera.setText("拍照");
            camera.setTextColor(Color.WHITE);
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            frame.addView(camera, new FrameLayout.LayoutParams(size, size));
            return frame;
        }
        ImageItem item = images.get(position - offset());
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        if (picker.getImageLoader() != null) {
            picker.getImageLoader().displayImage(this, item.path, image, size, size);
        }
        int order = selected.indexOf(item);
        if (order >= 0) {
            image.setAlpha(0.6f);
            TextView mark = new TextView(this);
            mark.setText(String.valueOf(order + 1));
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            mark.setBackgroundColor(Color.rgb(0x1A, 0xAD, 0x19));
            frame.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    private void onCellClick(int position) {
        boolean full = picker.isMultiMode() && selected.size() >= picker.getSelectLimit();
        if (position < offset()) {
            if (full) limitToast(); else takePhoto();
            return;
        }
        ImageItem item = images.get(position - offset());
        // In single mode the tapped image is returned at once even when crop was turned on in the
        // picker; the library would open its crop screen first.
        if (!picker.isMultiMode()) {
            returnItems(Collections.singletonList(item));
        } else if (!selected.remove(item)) {
            if (full) {
                limitToast();
                return;
            }
            selected.add(item);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void limitToast() {
        Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张", Toast.LENGTH_SHORT).show();
    }

    private void updateDone() {
        doneText.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    /** Newest first; rows whose file is gone are left out. */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // All gallery images go into one list; the library also groups them by folder and lets the
        // user switch between folders.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) images.add(item(path));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    /** The photo goes to a new MediaStore row, so the camera needs no file URI of ours. */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            if (cameraUri == null) throw new ActivityNotFoundException();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (cameraUri != null) getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) return;
        String path = null;
        if (resultCode == RESULT_OK) {
            try (Cursor c = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            }
        }
        if (path == null) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        List<ImageItem> result = new ArrayList<>(selected);
        result.add(item(path));
        returnItems(result);
    }

    private void returnItems(List<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
