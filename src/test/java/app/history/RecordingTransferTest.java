/*
 * Tests LoadingDialog on its own, hosted in a plain AppCompatActivity. The "btnCase" argument
 * chooses export or import, and awaitClose polls until the dialog has dismissed itself. Export
 * copies takes with colons changed to dots and records "OK" in preferences. Import copies only
 * recording files, and only into an empty app folder.
 */
package app.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.dialog.LoadingDialog;

/**
 * Recordings move between the app folder files/EvsaDex and the shared Music/Evsadex/Recording
 * folder through the LoadingDialog that the recordings menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTransferTest {

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private File appFolder;
    private File sharedFolder;

    @Before
    public void setUp() {
        // A bare activity is enough: the dialog needs only a fragment manager and the app's files.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        appFolder = new File(activity.getFilesDir(), "EvsaDex");
        sharedFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Evsadex/Recording");
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The dialog is shown under the tag "FileLoadingDialog", the same tag FileDialogFragmentTest
     * waits on. The idle lets the show take effect.
     */
    private LoadingDialog run(String btnCase) {
        Bundle bundle = new Bundle();
        bundle.putString("btnCase", btnCase);
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "FileLoadingDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The dialog closes a second after the last file and tells the lists to reload. */
    private void awaitClose(LoadingDialog dialog) throws InterruptedException {
        // This polls at most 40 times at 100 ms, about 4 s. Each pass idles the main looper so the
        // dialog's delayed dismiss can run.
        for (int i = 0; i < 40 && dialog.getDialog() != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dialog.getDialog());
    }

    @Test
    public void exportCopiesRecordingsToTheMusicFolder() throws Exception {
        write(new File(appFolder, "EvsaDex 2024.01.02 10:20:30.m4a"), "first take");

        awaitClose(run("export"));

        // Colons are not allowed in shared-storage names, so they become dots.
        File exported = new File(sharedFolder, "EvsaDex 2024.01.02 10.20.30.m4a");
        assertArrayEquals("first take".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(exported.toPath()));
        // Export leaves "OK" under "HomeRecord" in the "recording" preferences.
        assertEquals("OK", activity.getSharedPreferences("recording", Context.MODE_PRIVATE).getString("HomeRecord", null));
    }

    @Test
    public void importTakesOnlyRecordingsAndOnlyIntoAnEmptyAppFolder() throws Exception {
        write(new File(sharedFolder, "EvsaDex 2024.01.02 10.20.30.m4a"), "first take");
        // holiday.mp3 lacks the recording name, so import must skip it.
        write(new File(sharedFolder, "holiday.mp3"), "not a recording");

        awaitClose(run("import"));

        assertTrue(new File(appFolder, "EvsaDex 2024.01.02 10.20.30.m4a").isFile());
        assertFalse(new File(appFolder, "holiday.mp3").exists());

        // A second import would mix with what is there now: it is refused with a message.
        write(new File(sharedFolder, "EvsaDex 2024.02.03 11.00.00.m4a"), "second take");
        awaitClose(run("import"));
        assertFalse(new File(appFolder, "EvsaDex 2024.02.03 11.00.00.m4a").exists());
        // The refusal shows an alert dialog, and the new take stays out of the app folder.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
