/*
 * Starts the splash screen and advances its main looper by three seconds of virtual time. It then
 * checks that the splash opened the login screen, is finishing, and has copied the demo song into
 * the app's files folder.
 */
package com.rendavio.evsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rendavio.evsadex.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startCopiesDemoSongsAndOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        File demo = new File(splash.get().getFilesDir(), "EvsaDexDemoSong");
        // A length above zero shows the file was written with content, not only created.
        assertTrue(new File(demo, "Thinking about.mp3").length() > 0);
    }
}
