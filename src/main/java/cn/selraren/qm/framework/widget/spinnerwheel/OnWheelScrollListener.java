package cn.selraren.qm.framework.widget.spinnerwheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel scrolling is started
 * by touch gesture.
 * <p>The onScrollingFinished() method is called when the wheel scrolling was just
 * finished or justified.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(AbstractWheel wheel);
    /**
     * Callback method to be invoked when scrolling ended
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(AbstractWheel wheel);
}
