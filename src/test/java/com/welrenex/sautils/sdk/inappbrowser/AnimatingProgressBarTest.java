/*
 * Checks that AnimatingProgressBar moves to a raised progress value within a second of looper time
 * and never goes back. Setting 60 and then 20 leaves it at 60.
 */
package com.welrenex.sautils.sdk.inappbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimatingProgressBarTest {

    @Test
    public void movesToSetProgressAndNeverBack() {
        AnimatingProgressBar bar = new AnimatingProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);

        bar.setProgress(60);
        // Advancing the main looper by a second lets the animation towards 60 run to its end
        // before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(60, bar.getProgress());

        bar.setProgress(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(60, bar.getProgress());
    }
}
