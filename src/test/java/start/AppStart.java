/*
 * Builds each activity from the intent in hand, idles it, then prints its visible texts and saves
 * a PNG. It then waits up to five seconds of looper time for the screen to start another activity.
 * The run ends when a screen starts none, and the server is stopped after that.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.EvsadexServer;
import testing.TestHost;

/**
 * The README's start command: the replacement server on loopback, the providers the app declares,
 * Google Play's billing service, then the app from its launcher intent, following the screens it
 * opens by itself; each screen's class and texts are printed and its picture written to
 * target/app-start/. Left out of the test suite (pom).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        EvsadexServer server = new EvsadexServer(Paths.get(EvsadexServer.DEFAULT_CATALOGUE), EvsadexServer.DEFAULT_LATEST_VERSION);
        server.start();
        // Both addresses point at the same loopback base URL.
        System.setProperty("evsadex.server", server.getBaseUrl());
        System.setProperty("evsadex.youtube", server.getBaseUrl());
        System.out.println("server: " + server.getBaseUrl());
        // Providers are created before any activity, in the order the process start uses.
        TestHost.createDeclaredProviders();
        TestHost.startPlayBilling();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // An explicit component, so the loop can read the class name from each intent, including
        // this first one.
        intent.setClassName(launcher.packageName, launcher.name);
        File pictures = new File("target/app-start");
        pictures.mkdirs();
        // step numbers the picture files in the order the screens appear.
        for (int step = 1; intent != null; step++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs what onCreate and onResume posted before the screen is captured.
            shadowOf(Looper.getMainLooper()).idle();
            show(screen, new File(pictures, step + "-" + screen.getClass().getSimpleName() + ".png"));
            intent = null;
            // Up to ten 500 ms advances of the looper clock let delayed posts fire;
            // getNextStartedActivity takes the next intent the screen started.
            for (int waited = 0; intent == null && waited < 10; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void show(Activity screen, File picture) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(screen.getClass().getName() + " " + texts);
        // The qualifiers give 360x640 dp at xhdpi, so the window is 720x1280 pixels; NATIVE
        // graphics makes draw fill real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + picture.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
