package android.databinding;

import android.os.Build;
import android.view.View;

/**
 * Resource look-ups for binding expressions that name a resource whose value is only known at run
 * time.
 */
public class DynamicUtil {

    /**
     * Resolves a color resource through the root view's context, so the theme of that context
     * applies from API 23 on.
     */
    @SuppressWarnings("deprecation")
    public static int getColorFromResource(View root, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return root.getContext().getColor(resourceId);
        }
        return root.getResources().getColor(resourceId);
    }
}
