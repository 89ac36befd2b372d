/*
 * Stand-in for security.guard.AppInitializer, an outside start-up hook that no registry serves and
 * that MenuFragmentActivity calls before super.onCreate. It only notes, once per process, that the
 * main screen has started, so that the screen can start; it makes no key and passes no check.
 */
package security.guard;

import android.app.Activity;
import android.util.Log;

public final class AppInitializer {
    private static boolean started;

    private AppInitializer() {
    }

    public static synchronized void init(Activity activity) {
        if (!started) {
            started = true;
            Log.i("AppInitializer", "start-up of " + activity.getClass().getSimpleName());
        }
    }
}
