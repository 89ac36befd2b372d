/*
 * Opens the main menu on the device from DeviceSongs, taps its search button and builds the
 * AllMusicSearch activity from the intent that tap started. It then checks that typed words narrow
 * the listed device songs by title.
 */
package com.rendavio.evsadex.activity;

import static com.rendavio.evsadex.activity.DeviceSongs.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * A tall screen lets the RecyclerView attach every row as a child, which titles needs because it
 * reads only attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AllMusicSearchTest {

    @Test
    public void theHomeSearchFindsTheDevicesSongsByTitle() throws Exception {
        MenuFragmentActivity menu = DeviceSongs.startMenu();
        menu.findViewById(R.id.ib_search).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the test builds
        // AllMusicSearch itself from the captured intent.
        AllMusicSearch search = Robolectric.buildActivity(AllMusicSearch.class, intent).setup().get();
        RecyclerView found = search.findViewById(R.id.music_recycler_view);
        // The list fills in the background, so the test waits until four rows are attached rather
        // than idling once.
        DeviceSongs.await(() -> found.getChildCount() == 4);

        EditText word = search.findViewById(R.id.edt_search);
        word.setText("sun");
        DeviceSongs.idle();
        assertEquals(Collections.singletonList("Evening Sun"), titles(found));
        // "ing" occurs inside "Morning" and "Evening" but not in "Harbour Lights", and the matches
        // keep their listing order.
        word.setText("ing");
        DeviceSongs.idle();
        assertEquals(Arrays.asList("Morning Rain", "Evening Sun"), titles(found));
    }
}
