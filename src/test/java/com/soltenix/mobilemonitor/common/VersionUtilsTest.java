package com.soltenix.mobilemonitor.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void onlyAStrictlyNewerWellFormedVersionIsNew() {
        VersionUtils versions = VersionUtils.getInstanceForTest("Android_Gacela_v_1_0_9");
        assertTrue(versions.isNewApplication("Android_Gacela_v_1_0_10"));
        assertTrue(versions.isNewApplication("Android_Gacela_v_1_0_9_1"));
        assertFalse(versions.isNewApplication("Android_Gacela_v_1_0_9_0"));
        assertFalse(versions.isNewApplication("Android_Gacela_v_1_0_8"));
        assertFalse(versions.isNewApplication("Android_Gacela_v_1_1_0-beta"));
    }
}
