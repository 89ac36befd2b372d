package testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.EvsadexServer;

/**
 * What the screen tests share with the host: the replacement server on loopback with the app's two
 * addresses pointed at it, the providers Android creates when the app's process starts, Google Play's
 * billing service, and waiting on the main looper for work the screens run on other threads.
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

    /**
     * Does a phone's part for Play Billing: the Play Store's billing service (the stand-in, with the
     * products of its file and nothing owned) resolves for the library's bind intent, and binding it
     * hands over that Binder.
     */
    public static void startPlayBilling() throws IOException, JSONException {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, store);
        ComponentName name = new ComponentName(store.serviceInfo.packageName, store.serviceInfo.name);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(name), name, new InAppBillingService(Paths.get(InAppBillingService.PRODUCTS)));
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

    /**
     * Waits until the screen's chords are being extracted, then closes it as the user would: the
     * whole song's extraction takes seconds, and closing waits only for the window under way.
     */
    public static void assertClosingStopsTheExtraction(ActivityController<?> screen) throws InterruptedException {
        idleUntil(TestHost::extractingChords, 15000);
        assertTrue(extractingChords());
        long start = System.nanoTime();
        screen.pause().stop().destroy();
        long millis = (System.nanoTime() - start) / 1_000_000;
        assertTrue(millis + " ms", millis < 2000);
        assertFalse(extractingChords());
    }

    /** Whether a thread is extracting chords now (SoundFile.extractChords is on its stack). */
    private static boolean extractingChords() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().equals("extractChords")));
    }
}
