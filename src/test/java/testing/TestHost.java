package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.EvsadexServer;

/**
 * What the screen tests share with the host: the replacement server on loopback with the app's two
 * addresses pointed at it, the providers Android creates when the app's process starts, and waiting
 * on the main looper for work the screens run on other threads.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the server on a catalogue (a JSON array of videos) and points evsadex.server and evsadex.youtube at it. */
    public static EvsadexServer startServer(Path catalogue, String latestVersion) throws IOException {
        EvsadexServer server = new EvsadexServer(catalogue, latestVersion);
        server.start();
        System.setProperty("evsadex.server", server.getBaseUrl());
        System.setProperty("evsadex.youtube", server.getBaseUrl());
        return server;
    }

    /** Stops the server and points the app back at its own addresses. */
    public static void stopServer(EvsadexServer server) {
        server.stop();
        System.clearProperty("evsadex.server");
        System.clearProperty("evsadex.youtube");
    }

    /** Creates each provider the app's manifest declares, as Android does when the app's process starts. */
    public static void createDeclaredProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Idles the main looper until the condition holds, for at most millis; whether it then holds. */
    public static boolean idleUntil(BooleanSupplier condition, int millis) throws InterruptedException {
        for (int waited = 0; waited < millis && !condition.getAsBoolean(); waited += 25) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
