/*
 * These tests check that PostitialActivity looks up the session whose id, as returned by
 * PostitialSessionManager.addSession, arrives in the LOADED_AD extra. The activity shows that
 * session and passes its lifecycle on: pauses and resumes are counted, destroy marks it destroyed,
 * and its listener hears an impression and then a dismissal. With no extra, or with an id no
 * session has, the activity finishes at once. A back key also finishes it.
 */
package com.welrenex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.welrenex.PostitialSession;
import com.welrenex.PostitialSessionManager;
import com.welrenex.android.AdEventsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostitialActivityTest {

    private static ActivityController<PostitialActivity> open(Intent intent) {
        ActivityController<PostitialActivity> controller = Robolectric.buildActivity(PostitialActivity.class, intent).setup();
        // open runs ten milliseconds of main-looper time after setup, so work the activity posts
        // while starting, including anything delayed by up to that much, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return controller;
    }

    @Test
    public void showsSessionAndTellsItOfResumeAndDestroy() {
        final List<String> events = new ArrayList<>();
        PostitialSession session = new PostitialSession(new AdEventsListener() {
            @Override
            public void adImpression() {
                events.add("impression");
            }

            @Override
            public void adDismissed() {
                events.add("dismissed");
            }
        });
        int id = PostitialSessionManager.addSession(session);

        ActivityController<PostitialActivity> controller = open(new Intent().putExtra("LOADED_AD", id));
        PostitialActivity activity = controller.get();
        assertSame(session, activity.session);
        assertSame(activity, session.getShownIn());
        assertFalse(activity.isFinishing());

        // One pause-resume cycle after showing must leave both counts at 1.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, session.getPauses());
        assertEquals(1, session.getResumes());

        controller.pause().stop().destroy();
        assertTrue(session.isDestroyed());
        // The listener must have heard the impression before the dismissal, and nothing else.
        assertEquals(List.of("impression", "dismissed"), events);
    }

    @Test
    public void finishesWithoutSessionAndOnBack() {
        assertTrue(open(new Intent()).get().isFinishing());
        // Integer.MAX_VALUE is used as an id that no added session has, so the activity finishes
        // just as it does with no extra.
        assertTrue(open(new Intent().putExtra("LOADED_AD", Integer.MAX_VALUE)).get().isFinishing());

        // A session with a null listener is enough to keep the activity open.
        PostitialActivity shown = open(new Intent().putExtra("LOADED_AD", PostitialSessionManager.addSession(new PostitialSession(null)))).get();
        assertFalse(shown.isFinishing());
        // A key-down back event by itself must finish the activity.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing());
    }
}
