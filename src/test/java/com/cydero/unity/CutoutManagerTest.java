/*
 * Tests that CutoutManager.Init copies the safe-area insets of the activity's display cutout into
 * its four static fields, and leaves them alone when there is no activity or no cutout. Before
 * each test the static activity is cleared and the fields are set to 1 through 4, so any field
 * Init does not write keeps a value that can be spotted.
 */
package com.cydero.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutManagerTest {

    @Before
    public void reset() {
        // With no activity set, Init's first call in the second test has nothing to read; launch()
        // sets it again.
        CyderoUnityActivity.activity = null;
        CutoutManager.topSafeInset = 1;
        CutoutManager.bottomSafeInset = 2;
        CutoutManager.leftSafeInset = 3;
        CutoutManager.rightSafeInset = 4;
    }

    private static int[] insets() {
        // The order is top, bottom, left, right, which the expected arrays follow.
        return new int[]{CutoutManager.topSafeInset, CutoutManager.bottomSafeInset,
                CutoutManager.leftSafeInset, CutoutManager.rightSafeInset};
    }

    private static CyderoUnityActivity launch() {
        return Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void initReadsTheCutoutsSafeInsets() {
        // The window manager tells the window of the cutout, as the system does.
        InsetsController controller = launch().getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(controller.getState(), true);
        // Insets.of takes left, top, right, bottom, so (10, 80, 20, 30) gives top 80, bottom 30,
        // left 10, right 20, which is the expected {80, 30, 10, 20}.
        state.setDisplayCutout(new DisplayCutout(Insets.of(10, 80, 20, 30), null, null, null, null));
        // Handing the new state to the controller delivers the cutout to the window, and the idle
        // runs that delivery before Init reads it.
        controller.onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();

        CutoutManager.Init();

        assertArrayEquals(new int[]{80, 30, 10, 20}, insets());
    }

    @Test
    public void withoutCutoutOrActivityTheInsetsKeepTheirValues() {
        // No activity has been launched yet, so the seeded values stay.
        CutoutManager.Init();
        assertArrayEquals(new int[]{1, 2, 3, 4}, insets());

        launch();
        // This time an activity exists but has no cutout, and the values still stay.
        CutoutManager.Init();
        assertArrayEquals(new int[]{1, 2, 3, 4}, insets());
    }
}
