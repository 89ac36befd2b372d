/*
 * Drives the recordings menu from end to end. It starts the menu activity, taps the mic to open
 * RecordDialog, then opens its settings to reach FileDialogFragment. From there one take is
 * exported to the shared Music folder, the app copy is deleted, and the take is imported back.
 * Each step waits until the dialog that does the work has closed.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.DeviceSongs;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileDialogFragmentTest {

    private MenuFragmentActivity menu;

    /** Taps a button of the recordings menu, confirms when asked, and waits for the loading dialog to close. */
    private void choose(int button, boolean confirm, String tag) throws Exception {
        // The lookup uses the tag "RecordDialog"; the cast holds only once the settings tap has
        // shown the file menu under that tag.
        FileDialogFragment files = (FileDialogFragment) menu.getSupportFragmentManager().findFragmentByTag("RecordDialog");
        files.requireView().findViewById(button).performClick();
        if (confirm) {
            // Only steps that ask for confirmation press the positive button of the latest alert
            // dialog. Delete is run without it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        DeviceSongs.idle();
        // The work is taken as finished once the fragment with the given tag has left the fragment
        // manager.
        DeviceSongs.await(() -> menu.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    @Test
    public void theRecordingsMenuExportsTheRecordingsAndImportsThemBack() throws Exception {
        menu = DeviceSongs.startMenu();
        // The app-folder name uses colons in the time part, the form the recorder writes.
        File take = new File(menu.getFilesDir(), "EvsaDex/EvsaDex 2024.01.02 10:20:30.m4a");
        take.getParentFile().mkdirs();
        Files.write(take.toPath(), "first take".getBytes(StandardCharsets.UTF_8));
        // RECORD_AUDIO is granted before the mic tap, so the recorder opens instead of asking for
        // permission.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        menu.findViewById(R.id.cons_mic).performClick();
        DeviceSongs.idle();
        RecordDialog recorder = (RecordDialog) menu.getSupportFragmentManager().findFragmentByTag("RecordDialog");
        recorder.requireView().findViewById(R.id.cons_setting).performClick();
        DeviceSongs.idle();

        choose(R.id.cons_exported, true, "FileLoadingDialog");
        // The exported copy has the colons turned into dots and keeps the same bytes.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "Evsadex/Recording/EvsaDex 2024.01.02 10.20.30.m4a");
        assertArrayEquals("first take".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(exported.toPath()));

        choose(R.id.cons_delete_record, false, "FileClearDialog");
        // The delete step must leave the app folder empty.
        assertEquals(0, take.getParentFile().list().length);

        choose(R.id.cons_import, true, "FileImportDialog");
        // Import brings the take back under the dotted name, not the original colon form.
        File imported = new File(take.getParentFile(), "EvsaDex 2024.01.02 10.20.30.m4a");
        assertArrayEquals("first take".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(imported.toPath()));
    }
}
