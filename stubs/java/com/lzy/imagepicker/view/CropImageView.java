// Stand-in for ImagePicker's CropImageView: only its crop-frame Style, which App gives the picker.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style { RECTANGLE }

    private CropImageView() {
    }
}
