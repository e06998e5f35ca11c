package cn.selraren.qm.framework.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * Milliseconds as a play time: "mm:ss", or "h:mm:ss" from one hour up. 83000 gives "01:23".
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
