package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen-size checks for the player and the purchase screens.
 */
public class TabletChecker {

    /**
     * A tablet is a display whose shorter side is at least 600 dp.
     */
    public static boolean isTablet(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float shortSideDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return shortSideDp >= 600;
    }

    /**
     * A screen is large enough for the big chord diagrams and the chord-name bar when it is at
     * least 640 x 480 dp (Android's "large" screen size).
     */
    public static boolean isLargeScreen(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return Math.max(configuration.screenWidthDp, configuration.screenHeightDp) >= 640
                && Math.min(configuration.screenWidthDp, configuration.screenHeightDp) >= 480;
    }
}
