package cn.beldarix.diss.widget;

/**
 * Told when the user turns a MyWheelView to another item.
 */
public interface MyOnWheelChangedListener {
    void onChanged(MyWheelView view, int oldIndex, int newIndex);
}
