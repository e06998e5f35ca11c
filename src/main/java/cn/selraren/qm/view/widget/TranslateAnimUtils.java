package cn.selraren.qm.view.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import cn.selraren.qm.framework.utils.SystemInfo;

/**
 * Slides a tab cursor under tabs that share the screen width equally. The cursor's own layout
 * position is tab 0.
 */
public class TranslateAnimUtils {

    private static final long DURATION = 300;

    private final int tabWidth;
    private int currentIndex;

    public TranslateAnimUtils(Context context, int tabCount) {
        tabWidth = SystemInfo.getDeviceDisplayMetrics(context).widthPixels / tabCount;
    }

    /**
     * Moves the cursor from the current tab to the tab at position and keeps it there.
     */
    public void onSelectedListener(View cursor, int position) {
        TranslateAnimation animation = new TranslateAnimation(
                currentIndex * tabWidth, position * tabWidth, 0, 0);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        cursor.startAnimation(animation);
        currentIndex = position;
    }
}
