/*
 * A reusable search-field helper and a set of static UI and utility routines. An AppUtil instance
 * wires one EditText with a text watcher, a focus listener and a touch listener. Those listeners
 * share the instance's drawable flags, resource ids, listener and layout fields, and those fields
 * are read each time an event fires. They swap the compound drawables, clear the text when the
 * right edge is tapped, and report focus, emptiness and the current keyword to an optional
 * callback. The static methods hide the soft keyboard, read device values, build preconfigured
 * pickers, serialize objects through Base64 and turn HTML links into spans that open an in-app web
 * page.
 */
package cn.beldarix.diss.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldarix.diss.R;
import cn.beldarix.diss.base.App;
import cn.beldarix.diss.base.BaseActivity;
import cn.beldarix.diss.bean.Area;
import cn.beldarix.diss.module.main.activity.WebViewActivity;
import cn.beldarix.diss.widget.wheelview.OptionsPickerView;

import com.bigkoo.pickerview.TimePickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * An instance holds the state for a single EditText passed to setEditText; sharing one instance
 * across several fields makes them share the same flags, drawables, callback and layout.
 */
public class AppUtil {
    /**
     * When true, the left icon is shown in every state; when false, only the right icon can
     * appear.
     */
    private boolean isDrawableL = false;
    /**
     * Read on each redraw, so changing it takes effect at the next text or focus change.
     */
    private int leftResource = R.drawable.ic_search;
    /**
     * Shown on the right only while the field has text; setRect clears the text on touches in the
     * right-hand 48dp band.
     */
    private int rightResource = R.drawable.ic_delete;
    /**
     * Optional callback; every call site checks it for null, so leaving it unset just skips the
     * notifications.
     */
    private onHasFocusListener listener;
    /**
     * Optional view to invalidate after text changes and touches, so a parent that draws around
     * the field repaints.
     */
    private View layout;

    /**
     * Installs three listeners on editText. Each one replaces any text-change-independent focus or
     * touch listener the field already had, while the TextWatcher is added alongside existing
     * watchers. The setters can be called before or after this, because the listeners read the
     * fields when events arrive.
     */
    public void setEditText(final Context context, final EditText editText) {

        TextWatcher mTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the callback so the clear icon appears or disappears as soon as the
                // text goes from empty to non-empty or back.
                setDrawable(editText, context);
                if (layout != null) {
                    layout.postInvalidate();
                }
                if (listener != null) {
                    // The keyword is reported on every edit, including the edit that empties the
                    // field, which reports an empty string and then isHasText(false).
                    listener.keyword(s.toString());
                    if (s.length() == 0) {
                        listener.isHasText(false);
                    } else {
                        listener.isHasText(true);
                    }
                }
            }
        };
        editText.addTextChangedListener(mTextWatcher);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cast is safe because this listener is only attached to editText.
                setHasFocusDrawable(hasFocus, (EditText) v, context);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap in the clear zone empties the field, which in turn fires afterTextChanged
                // and hides the right icon.
                setRect((EditText) v, event);
                if (layout != null) {
                    layout.postInvalidate();
                }
                // Returning false leaves the event to the EditText, so cursor placement and focus
                // still work after a clear.
                return false;
            }
        });

    }

    /**
     * Only the flag is changed; the drawables are not refreshed until the next text or focus
     * event.
     */
    public void setIsDrawableLeft(boolean isDrawableLeft) {
        isDrawableL = isDrawableLeft;
    }

    /**
     * Choosing a left icon also turns left-icon display on, so setIsDrawableLeft(true) is not
     * needed afterwards.
     */
    public void setLeftResource(int resource) {
        this.isDrawableL = true;
        leftResource = resource;
    }

    /**
     * Pass null to stop the extra invalidation.
     */
    public void setEditTextLayout(View layout) {
        this.layout = layout;
    }

    /**
     * The new icon is used from the next redraw.
     */
    public void setRightResource(int resource) {
        rightResource = resource;
    }

    /**
     * Picks among four drawable layouts: an empty field shows only the optional left icon, and a
     * non-empty field adds the right icon.
     */
    private void setDrawable(EditText editText, Context mContext) {
        if (editText.length() < 1) {
            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(leftResource), null, null, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(leftResource), null, mContext.getResources().getDrawable(rightResource), null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(rightResource), null);
            }
            // Padding is set only on the non-empty branch, so the empty state keeps whatever
            // padding the field already had.
            editText.setCompoundDrawablePadding(StringUtil.INSTANCE.dp2px(6));
        }
    }

    /**
     * 控制图片的点击事件
     *
     * @param editText
     * @param event
     */
    private void setRect(EditText editText, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Uses local visible coordinates, which match MotionEvent.getX/getY for a view that is not
        // scrolled.
        Rect rect = new Rect();
        editText.getLocalVisibleRect(rect);
        // For a field whose visible rect starts at 0, the zone becomes the right 48dp. For
        // example, with right = 600 and dp2px(48) = 144, left becomes 456, so touches with x in
        // [456, 600) hit the zone.
        rect.left = rect.right - rect.left - StringUtil.INSTANCE.dp2px(48);
        if (rect.contains(x, y)) {
            // Clears on any touch action inside the zone, such as down or move, whether or not the
            // right icon is currently drawn.
            editText.setText("");
        }
    }

    /**
     * On losing focus, the right icon is always removed even if text remains; on gaining focus,
     * the layout follows the text state again.
     */
    private void setHasFocusDrawable(boolean hasFocus, EditText editText, Context context) {
        if (!hasFocus) {
            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(leftResource), null, null, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (listener != null) {
                listener.isFocus(false);
            }
        } else {
            setDrawable(editText, context);
            if (listener != null) {
                listener.isFocus(true);
            }
        }
    }

    /**
     * Replaces any earlier listener; only one callback is kept.
     */
    public void setOnHasFocusLis(onHasFocusListener lis) {
        this.listener = lis;
    }

    /**
     * isFocus receives focus changes, isHasText receives the empty-or-not state after each edit,
     * and keyword receives the full text after each edit.
     */
    public interface onHasFocusListener {
        void isFocus(boolean isFocus);

        void isHasText(boolean isText);

        void keyword(String keyword);
    }

    /**
     * Walks the whole view tree depth-first. Every view except EditText, ViewGroups included, gets
     * a touch listener that hides the keyboard, so tapping outside input fields dismisses it.
     */
    public static void updateUI(View view, final Activity activity) {
        // 响应软键盘以外的点击事件
        if (!(view instanceof EditText)) {
            // This overwrites any touch listener the view already had; returning false still lets
            // clicks and scrolling proceed.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });
        }
        // EditText children are still visited, which matters only for their descendants, since
        // EditText itself is skipped above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                updateUI(innerView, activity);
            }
        }
    }

    /**
     * 隐藏输入法
     *
     * @param activity
     */
    public static void hideInput(Activity activity) {
        // Hides only when there is a focused view whose window token can be used; otherwise it
        // does nothing.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度的像素值
     */
    public static int getStatusBar(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name at runtime, since it is not exposed as a
        // public constant.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, in which case the method returns 0
        // pixels.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 生成随机数字串作为标识
     *
     * @return
     */
    public static String getIMEI() {
        // Returns a decimal string from 0 to 999999 and differs between calls, so it is not a
        // stable device id.
        return "" + new Random().nextInt(1000000);
    }


    /**
     * 获取手机IMEI
     *
     * @return
     */
    public static String getPhoneIMEI() {
        // Three cases fall back to the current time in milliseconds as a string: no telephony
        // service, no READ_PHONE_STATE permission, or an empty device id. Callers therefore always
        // get a non-empty string that may not be stable across calls.
        String imei = "";
        //IMEI（唯一标识）
        final TelephonyManager tm = (TelephonyManager) App.Companion.instance().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            imei += System.currentTimeMillis();
        } else {
            // 检查权限
            if (ActivityCompat.checkSelfPermission(App.Companion.instance(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {   //若没有获取权限，则采用时间戳作为imei
                imei += System.currentTimeMillis();
            } else {
                // Only reached once the permission check passes, which getDeviceId requires.
                imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "" + System.currentTimeMillis();
                }
            }
        }
        return imei;
    }


    /**
     * 改变字符串的颜色
     *
     * @param context
     * @param keyword
     * @param strtext
     * @return
     */
    public SpannableStringBuilder putstr(Context context, String keyword, String strtext) {
        // Highlights every non-overlapping, case-sensitive occurrence of keyword in strtext with
        // R.color.main_color, scanning left to right.
        int tempkeywordTempIndex;
        String docInfo = strtext;
        // A null strtext or keyword throws here.
        int keywordIndex = docInfo.indexOf(keyword);
        SpannableStringBuilder style = new SpannableStringBuilder(docInfo);//建立SpannableStringBuilder的对象
        // 空关键字不做高亮，避免死循环
        while (keywordIndex != -1 && keyword.length() > 0) {
            //只需要把相应位置的span的换一下,效果即可达到
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), keywordIndex, keywordIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so overlapping matches are skipped:
            // with keyword "aa" in "aaa", only [0,2) is colored.
            tempkeywordTempIndex = keywordIndex + keyword.length();
            // The index from the substring is relative to the resume point, so it is shifted back
            // below. For example, with keyword "ab" and text "xabyab", the first match is at 1,
            // the resume point is 3, "yab" gives 1 and 4 follows, producing spans [1,3) and [4,6).
            keywordIndex = docInfo.substring(tempkeywordTempIndex, docInfo.length()).indexOf(keyword);
            if (keywordIndex != -1) keywordIndex += tempkeywordTempIndex;
        }

        return style;
    }


    /**
     * 初始化带三个三联动的 PickerView
     *
     * @param options1Items
     * @param options2Items
     * @param options3Items
     * @param listener
     */
    public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3, List<Area> options1Items, List<List<Area>> options2Items, List<List<List<Area>>> options3Items, OptionsPickerView.OnOptionsSelectListener listener) {
        // Three-level linked picker. option1 to option3 preselect indices in the level lists, and
        // options2Items and options3Items are indexed by the selection of the level above.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2) // 设置两横线之间的间隔倍数
                .setSubmitColor(context.getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_3))//设置没被选中项的颜色
                .setContentTextSize(16)
                .setTitleBgColor(context.getResources().getColor(R.color.gray_fa))//标题背景颜色
                .setLinkage(true)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(option1, option2, option3)
                .setOutSideCancelable(true)//点击背外部关闭，默认true
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Data is set after build, so the preselected indices apply to these lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        return pvOptions;
    }


    /**
     * 初始化二级联动的 PickerView
     *
     * @param options1Items
     * @param options2Items
     * @param listener
     */
    public static OptionsPickerView initCityPickView2(Context context, int option1, int option2, List<Area> options1Items, List<List<Area>> options2Items, OptionsPickerView.OnOptionsSelectListener listener) {
        // Same styling as the three-level picker, but with two linked levels and two preselected
        // indices.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2) // 设置两横线之间的间隔倍数
                .setSubmitColor(context.getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_3))//设置没被选中项的颜色
                .setContentTextSize(16)
                .setTitleBgColor(context.getResources().getColor(R.color.gray_fa))//标题背景颜色
                .setLinkage(true)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(option1, option2)
                .setOutSideCancelable(true)//点击背外部关闭，默认true
                .isDialog(false)//是否显示为对话框样式
                .build();

        // options2Items.get(i) supplies the second column for first-column index i.
        pvOptions.setPicker(options1Items, options2Items);
        return pvOptions;
    }


    /**
     * 初始化年月日选择的 TimePickerView
     */
    public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate) {
        // Lower bound of the selectable range is 1 January 1970; set() changes only year, month
        // and day, so the time of day stays at the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1970, 0, 1);
        // The type array enables year, month and day columns and hides hour, minute and second.
        // The upper bound is the moment of the call, so future dates cannot be picked, and
        // selectedDate is shown first.
        TimePickerView pvOptions = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2) // 设置两横线之间的间隔倍数
                .setSubmitColor(context.getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_3))//设置没被选中项的颜色
                .setTitleBgColor(context.getResources().getColor(R.color.gray_fa))//标题背景颜色
                .setOutSideCancelable(true)//点击背外部关闭，默认true
                .isCyclic(true)//循环与否
                .setDate(selectedDate)
                .setRangDate(calendar, Calendar.getInstance())
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        return pvOptions;
    }

    /**
     * 初始化单列字符串的 PickerView
     *
     * @param listener
     */
    public static OptionsPickerView initStringPickerView(Context context, List<String> datas, OptionsPickerView.OnOptionsSelectListener listener) {
        // Single-column picker over plain strings, starting at the first item.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2) // 设置两横线之间的间隔倍数
                .setSubmitColor(context.getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_3))//设置没被选中项的颜色
                .setTitleBgColor(context.getResources().getColor(R.color.gray_fa))//标题背景颜色
                .setLinkage(true)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)//点击背外部关闭，默认true
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Only one list is supplied, so only the first of the three selection indices matters.
        pvOptions.setPicker(datas);
        return pvOptions;
    }

    /**
     * 将对象转换成字符串
     *
     * @param object
     * @return
     */
    public static String object2string(Object object) {
        // The object and everything it references must be Serializable, otherwise writeObject
        // throws and the method returns an empty string.
        ObjectOutputStream objectOutputStream = null;
        String result = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // DEFAULT mode inserts line breaks every 76 characters, and string2object decodes with
            // the same mode.
            bytes = Base64.encode(bytes, Base64.DEFAULT);
            result = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string means serialization failed.
        return result;
    }

    /**
     * 将字符串转换成对象
     *
     * @param string
     * @return
     */
    public static Object string2object(String string) {
        Object result = null;
        // Empty or null input returns null without decoding.
        if (TextUtils.isEmpty(string)) return result;
        ObjectInputStream objectInputStream = null;
        try {
            // Any failure, such as bad Base64, a missing class or a corrupt stream, is caught by
            // the broad catch and yields null.
            byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The caller must cast the result and check it for null.
        return result;
    }

    /**
     * 隐藏状态栏和导航栏（沉浸式全屏）
     *
     * @param mActivity
     */
    public static void NavigationBarStatusBar(Activity mActivity) {
        //隐藏状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, hides both bars and lays content out under them. The sticky
            // immersive flag brings the bars back temporarily on a swipe and hides them again,
            // without clearing these flags.
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }


    /**
     * 文本中的链接用webview打开。
     *
     * @param answerString
     * @param content_text
     * @return
     */
    public static SpannableStringBuilder setTextLinkOpenByWebView(final BaseActivity context, final String answerString, TextView content_text) {
        //过滤html标签入口
        SpannableStringBuilder htmlSpannable = null;
        if (!TextUtils.isEmpty(answerString)) {
            // Parses the HTML with custom image and tag handling bound to content_text.
            Spanned htmlString = Html.fromHtml(answerString, new MyImageGetter(context, content_text) {
            }, new MyTagHandler(context, content_text));
            // Link rewriting happens only when the parser returns a SpannableStringBuilder; any
            // other Spanned falls through to the plain-text return below.
            if (htmlString instanceof SpannableStringBuilder) {
                htmlSpannable = (SpannableStringBuilder) htmlString;
                // Collects every link span over the whole text so each can be swapped in place.
                URLSpan spans[] = htmlSpannable.getSpans(0, htmlSpannable.length(),
                        URLSpan.class);
                if (spans != null && spans.length != 0) {
                    for (Object span : spans) {
                        int start = htmlSpannable.getSpanStart(span);
                        int end = htmlSpannable.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // The original span is removed so the default browser handling of
                            // URLSpan does not also fire.
                            htmlSpannable.removeSpan(span);
                            // The replacement covers the same start and end range and keeps the
                            // URL captured above.
                            htmlSpannable.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    LogUtil.INSTANCE.show(url, "url");
                                    // Opens the link inside the app by passing the URL under
                                    // WebViewActivity's key.
                                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra(WebViewActivity.Companion.getKEY_URL(), url));
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Returned with links rewritten, or unchanged when there were no links.
                return htmlSpannable;
            }
        }
        // Reached for empty input or a non-builder parse result; the raw string is wrapped as is,
        // so any HTML markup shows up as literal text, and null becomes an empty builder.
        htmlSpannable = new SpannableStringBuilder(answerString == null ? "" : answerString);
        return htmlSpannable;
    }

}
