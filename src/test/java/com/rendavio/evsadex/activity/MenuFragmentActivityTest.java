/*
 * Checks that the bottom navigation of MenuFragmentActivity changes which fragment is visible.
 * Home shows HistoryFragment, the local item shows AlbumFragment, the YouTube item shows
 * YouTubeFragment, and returning home shows HistoryFragment again. Lookups search everything the
 * fragment manager holds and skip hidden fragments, so a tab counts as gone whether its fragment
 * is hidden or removed.
 */
package com.rendavio.evsadex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.fragment.youtube.YouTubeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import album.AlbumFragment;
import app.history.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentActivityTest {

    private MenuFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new activity on the fake device, opened on its home tab.
        activity = DeviceSongs.startMenu();
    }

    /**
     * Returns the first visible fragment of the given type, or null when every instance is hidden
     * or none is held.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void theTabsSwitchBetweenHomeMyAlbumAndYouTube() {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        assertTrue(shown(HistoryFragment.class) != null);
        nav.setSelectedItemId(R.id.item_local_fragment);
        // Fragment transactions committed by the selection run later on the main looper, so the
        // test idles before looking.
        DeviceSongs.idle();
        assertTrue(shown(AlbumFragment.class) != null);
        assertFalse(shown(HistoryFragment.class) != null);
        nav.setSelectedItemId(R.id.item_youtube_fragment);
        DeviceSongs.idle();
        assertTrue(shown(YouTubeFragment.class) != null);
        assertFalse(shown(AlbumFragment.class) != null);
        nav.setSelectedItemId(R.id.item_home_fragment);
        DeviceSongs.idle();
        assertTrue(shown(HistoryFragment.class) != null);
        assertFalse(shown(YouTubeFragment.class) != null);
    }
}
