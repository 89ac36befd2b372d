/*
 * Records through RecordDialog with a fake microphone and checks the saved files. setUp installs a
 * synthetic tone source, grants the audio permission, starts the menu and opens the recorder.
 * record() taps record, waits 1.5 s, taps again, then polls until the expected number of files
 * exists and the timer has reset. The tests check the file name pattern, a minimum size, the
 * listing on the home screen, and how a clashing name is resolved.
 */
package app.dialog;

import static com.rendavio.evsadex.activity.DeviceSongs.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.DeviceSongs;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class RecordDialogTest {

    private MenuFragmentActivity menu;
    private RecordDialog recorder;
    private File folder;

    /** The microphone hears a 440 Hz tone, delivered in real time. */
    @Before
    public void setUp() throws Exception {
        // The source sleeps for as long as the samples would take at 44100 Hz, so 4410 samples
        // cost 100 ms and recording runs in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // sample keeps counting across reads, so the 440 Hz sine, at amplitude 8000 of the
                // 32767 short range, stays continuous between buffers.
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100));
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        menu = DeviceSongs.startMenu();
        folder = new File(menu.getFilesDir(), "EvsaDex");
        menu.findViewById(R.id.cons_mic).performClick();
        DeviceSongs.idle();
        recorder = (RecordDialog) menu.getSupportFragmentManager().findFragmentByTag("RecordDialog");
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private View view(int id) {
        return recorder.requireView().findViewById(id);
    }

    /** Taps the microphone, lets it hear a second and a half, taps again and waits for the file. */
    private String[] record(int takes) throws Exception {
        view(R.id.img_btn_record).performClick();
        Thread.sleep(1500);
        view(R.id.img_btn_record).performClick();
        // Both conditions are needed: the file may appear before the timer resets, and the test
        // must not read it until the recorder has finished.
        DeviceSongs.await(() -> folder.list() != null && folder.list().length == takes
                && ((TextView) view(R.id.tv_timer)).getText().toString().equals("0:00:00"));
        String[] names = folder.list();
        // File.list gives no set order, so the names are sorted to make indexing stable.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void aRecordingIsSavedAndListedOnTheHomeScreen() throws Exception {
        String name = record(1)[0];
        // The name is "EvsaDex " plus a dotted date and a colon time, saved as either m4a or wav.
        assertTrue(name, name.matches("EvsaDex \\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\.(m4a|wav)"));
        // Requiring more than 44100 bytes rejects a file that is empty or almost empty after 1.5 s
        // of tone.
        assertTrue(new File(folder, name).length() > 44100);

        view(R.id.img_btn_x).performClick();
        RecyclerView strip = menu.findViewById(R.id.recycler_album);
        // With one recording the home strip shows four entries, one more than the three in
        // RecordingListFragmentTest. Entry 1 then lists the take.
        DeviceSongs.await(() -> strip.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.getChildAt(1).performClick();
        DeviceSongs.idle();
        RecyclerView songs = menu.findViewById(R.id.home_detail_recyclerview);
        // The listed title is the file name without its extension.
        assertEquals(Arrays.asList(name.substring(0, name.lastIndexOf('.'))), titles(songs));
    }

    /** Earlier takes hold the names of this second and the next half minute: the new take gets the next free one. */
    @Test
    public void aRecordingInTheSameSecondAsAnotherGetsTheNextFreeName() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        folder.mkdirs();
        Set<String> taken = new HashSet<>();
        // This writes 31 one-byte placeholders covering this second and the next 30, so the new
        // take cannot pick a plain timestamp within that half minute.
        for (long t = System.currentTimeMillis(), i = 0; i <= 30; i++) {
            String stem = "EvsaDex " + format.format(new Date(t + i * 1000));
            Files.write(new File(folder, stem + ".m4a").toPath(), new byte[]{1});
            taken.add(stem);
        }
        // 31 placeholders plus the new take make 32 files. Removing the placeholders leaves only
        // the new name.
        Set<String> names = new HashSet<>(Arrays.asList(record(32)));
        names.removeAll(taken.stream().map(stem -> stem + ".m4a").collect(Collectors.toSet()));
        String name = names.iterator().next();
        // The new name is a taken stem with "1" added before ".m4a". For example, "EvsaDex
        // 2024.01.02 10:20:30" becomes "EvsaDex 2024.01.02 10:20:301.m4a". Dropping the last five
        // characters gives back the taken stem.
        assertTrue(name, name.endsWith("1.m4a") && taken.contains(name.substring(0, name.length() - 5)));
    }
}
