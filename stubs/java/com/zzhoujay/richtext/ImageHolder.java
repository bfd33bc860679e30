// Stand-in for RichText's ImageHolder: the size and scale type of an image in rich text.
package com.zzhoujay.richtext;

public class ImageHolder {
    private int width, height, scaleType;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
