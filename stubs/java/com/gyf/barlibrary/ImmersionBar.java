// Stand-in for ImmersionBar's ImmersionBar: collects status/navigation bar settings for an Activity and applies them to its window on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarColor = Color.BLACK, mNavigationBarColor = Color.BLACK;
    private boolean mTransparentStatus, mTransparentNavigation, mDarkFont, mFits, mKeyboard;
    private float mDarkAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** A colour resource; the content is laid out below the bar. */
    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        mTransparentStatus = false;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, colorRes);
        mTransparentNavigation = false;
        return this;
    }

    /** Status bar transparent, the content drawn under it. */
    public ImmersionBar transparentStatusBar() {
        mTransparentStatus = true;
        return this;
    }

    /** Status and navigation bars transparent. */
    public ImmersionBar transparentBar() {
        mTransparentStatus = true;
        mTransparentNavigation = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return statusBarDarkFont(darkFont, 0f);
    }

    /** Dark status bar icons; where they cannot be dark, the bar colour is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        mDarkFont = darkFont;
        mDarkAlpha = darkFont ? alpha : 0f;
        return this;
    }

    /** Whether the content view keeps clear of the system bars. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    /** Resize the window for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboard = enable;
        return this;
    }

    public void init() {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int status = mTransparentStatus ? Color.TRANSPARENT : mStatusBarColor;
        boolean lightIcons = android.os.Build.VERSION.SDK_INT >= 23;
        if (mDarkFont && !lightIcons) status = ColorUtils.blendARGB(status, Color.BLACK, mDarkAlpha);
        window.setStatusBarColor(status);
        window.setNavigationBarColor(mTransparentNavigation ? Color.TRANSPARENT : mNavigationBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mTransparentStatus) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mTransparentNavigation) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (mDarkFont && lightIcons) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        if (mKeyboard) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewGroup content = window.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(mFits);
            root.requestApplyInsets();
        }
    }

    /** Releases the Activity; later calls do nothing. */
    public void destroy() {
        mActivity = null;
    }
}
