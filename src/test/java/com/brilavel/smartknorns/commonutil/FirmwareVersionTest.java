package com.brilavel.smartknorns.commonutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Whether a kit host's reported firmware is offered the update: only when it is older than the host baseline. */
public class FirmwareVersionTest {

    private static final String HOST_BASELINE = "kit-pro_sv2.0.0_0.0";

    @Test
    public void onlyAHostOlderThanTheBaselineIsOfferedTheUpdate() {
        assertTrue(DataUtil.compareVersion(HOST_BASELINE, "kit-pro_sv1.9.9_0.0", 1));
        assertFalse(DataUtil.compareVersion(HOST_BASELINE, "kit-pro_sv2.0.0_0.0", 1));
        assertFalse(DataUtil.compareVersion(HOST_BASELINE, "kit-pro_sv2.0.10_0.0", 1));
    }
}
