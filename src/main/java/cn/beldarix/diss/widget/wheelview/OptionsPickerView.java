/*
 * Builds a Dialog holding a button bar and three MyWheelView columns, configured from a Builder
 * that holds the styling, the start indexes and the submit listener. setPicker stores the lists,
 * hides column 2 or 3 when its list is null, fills column 1 and cascades through fillColumn2 and
 * fillColumn3. With linkage on, those two methods take the nested list at the indexes chosen in
 * the earlier columns. Turning column 1 refills columns 2 and 3 from index 0, and turning column 2
 * refills column 3, so the children shown follow their parents. The wheels stay empty until
 * setPicker is called.
 */
package cn.beldarix.diss.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.beldarix.diss.bean.Area;
import cn.beldarix.diss.widget.MyWheelView;

/**
 * Picks one item in each of up to three columns (e.g. province, city, district). With linkage the
 * lists of columns 2 and 3 are the children of the item chosen before them: options2Items.get(i)
 * belongs to options1Items.get(i). Shown as a panel at the bottom (or a centred dialog) with
 * cancel and submit; submit reports the chosen indexes (0 for a column not in use).
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Kept after construction, because fillColumn2 and fillColumn3 read its linkage flag and
     * setPicker reads its start indexes.
     */
    private final Builder b;
    private final Dialog mDialog;
    /**
     * Holds columns 1 to 3 in order; a column hidden as GONE reports 0 on submit.
     */
    private final MyWheelView[] wheels = new MyWheelView[3];
    /**
     * items2 is a list of lists, one per column-1 item, and items3 is a list of lists of lists.
     * child() steps into them and treats any level that is not a List as empty.
     */
    private List<?> items1;
    private List<?> items2;
    private List<?> items3;

    private OptionsPickerView(final Builder b) {
        this.b = b;
        Context context = b.context;
        mDialog = new Dialog(context);
        TextView cancel = button(context, b.cancelText, b.cancelColor, b.buttonSize);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView submit = button(context, b.submitText, b.submitColor, b.buttonSize);
        // Dismisses first, then reports the indexes the wheels have settled on; an unfinished drag
        // has not changed any index yet.
        submit.setOnClickListener(v -> {
            mDialog.dismiss();
            // The listener given to the Builder is called directly, so it must be non-null.
            b.listener.onOptionsSelect(wheels[0].getCurrentIndex(),
                    wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getCurrentIndex() : 0,
                    wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getCurrentIndex() : 0, v);
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.addView(cancel);
        // A zero-width view with weight 1 takes the spare width, pushing cancel to the left edge
        // and submit to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            MyWheelView wheel = new MyWheelView(context);
            wheel.setSelectedColor(b.textColorCenter);
            wheel.setUnselectedColor(b.textColorOut);
            wheel.setTextSize(b.contentTextSize);
            wheel.setLineSpacingMultiplier(b.lineSpacingMultiplier);
            // Width 0 with weight 1 splits the row evenly among the visible wheels; a GONE wheel
            // takes no share, so two columns each get half.
            columns.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        // A turn of column 1 resets columns 2 and 3 to their first items, since the old indexes
        // belonged to another parent's lists.
        wheels[0].setOnWheelChangedListener((view, oldIndex, newIndex) -> fillColumn2(0, 0));
        wheels[1].setOnWheelChangedListener((view, oldIndex, newIndex) -> fillColumn3(0));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(columns);

        // The title feature has to be requested before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width in both modes: bottom gravity gives a panel, centre gravity a dialog.
            window.setGravity(b.dialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private static TextView button(Context context, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        // 12 dp of padding on every side of each button.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<?> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Each list item shows an Area's name, other items as text. Starts at setSelectOptions. */
    public void setPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        // A null list hides its column, so setPicker(a) shows one wheel and setPicker(a, b) shows
        // two.
        wheels[1].setVisibility(items2 != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(items3 != null ? View.VISIBLE : View.GONE);
        wheels[0].setEntries(texts(items1));
        // Start indexes are clamped by setCurrentIndex, so an out-of-range value lands on the
        // nearest end.
        wheels[0].setCurrentIndex(b.option1);
        // Column 1's index is set before fillColumn2 reads it, so column 2 starts with the
        // children of the chosen start item.
        fillColumn2(b.option2, b.option3);
    }

    private void fillColumn2(int index2, int index3) {
        // With linkage on, choosing item 2 in column 1 makes column 2 list items2.get(2); with
        // linkage off it always lists items2.get(0).
        wheels[1].setEntries(texts(child(items2, b.linkage ? wheels[0].getCurrentIndex() : 0)));
        wheels[1].setCurrentIndex(index2);
        // Column 3 is refilled after column 2 has its index, because fillColumn3 reads that index.
        fillColumn3(index3);
    }

    private void fillColumn3(int index3) {
        int i1 = b.linkage ? wheels[0].getCurrentIndex() : 0;
        int i2 = b.linkage ? wheels[1].getCurrentIndex() : 0;
        // With column 1 at 1 and column 2 at 3, column 3 shows items3.get(1).get(3); a missing or
        // non-List level gives an empty column.
        wheels[2].setEntries(texts(child(child(items3, i1), i2)));
        wheels[2].setCurrentIndex(index3);
    }

    private static List<?> child(List<?> list, int index) {
        // A null list, an out-of-range index or a non-List element all give null. texts() turns
        // that into an empty list, so ragged data leaves a column empty instead of failing.
        if (list == null || index < 0 || index >= list.size()) return null;
        Object item = list.get(index);
        return item instanceof List ? (List<?>) item : null;
    }

    private static List<String> texts(List<?> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                // Non-Area items go through String.valueOf, so a null element shows as "null".
                texts.add(item instanceof Area ? ((Area) item).getName() : String.valueOf(item));
            }
        }
        return texts;
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消";
        private int buttonSize = 17, submitColor = Color.BLUE, cancelColor = Color.BLUE, titleBgColor = Color.LTGRAY;
        private int textColorCenter = 0xFF333333, textColorOut = 0xFF999999, contentTextSize = 18;
        private float lineSpacingMultiplier = 2f;
        /**
         * Linkage is on by default, and dialog is false by default, which gives the bottom panel.
         */
        private boolean linkage = true, outSideCancelable = true, dialog;
        /**
         * Start indexes applied by setPicker; they default to 0.
         */
        private int option1, option2, option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        /** Text size (sp) of the cancel and submit buttons. */
        public Builder setSubCalSize(int size) {
            buttonSize = size;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        /** Item text size in sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        /** Row height as a multiple of the item text size. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        /** false: columns 2 and 3 show the first lists whatever is chosen before them. */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            // The two-argument form starts column 3 at 0.
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** true: a centred dialog; false: a panel at the bottom of the screen. */
        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        // The panel has no title text and no labels, and the wheels stop at their ends, so these
        // have nothing to apply to.
        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
