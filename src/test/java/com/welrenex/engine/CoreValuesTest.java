/*
 * Checks that CoreValues reads its CV value and environment when initValues runs. Setting
 * debug.welrenex.environment to "dev" makes isDevEnvironment true, and a null environment counts
 * as not dev. After each test the shadow properties are reset and initValues runs again, so later
 * tests read the defaults.
 */
package com.welrenex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class CoreValuesTest {

    @After
    public void readDefaults() {
        ShadowSystemProperties.reset();
        CoreValues.initValues();
    }

    @Test
    public void readsEnvironment() {
        assertEquals("2177", CoreValues.getCV());
        assertFalse(CoreValues.isDevEnvironment());

        // The override only takes effect once initValues runs again, since values are read at that
        // call.
        ShadowSystemProperties.override("debug.welrenex.environment", "dev");
        CoreValues.initValues();
        assertTrue(CoreValues.isDevEnvironment());
    }

    @Test
    public void notDevWhenSdkCheckLeftEnvironmentUnset() {
        // Class load leaves the environment null when the SDK check fails.
        CoreValues.environment = null;
        assertFalse(CoreValues.isDevEnvironment());
    }
}
