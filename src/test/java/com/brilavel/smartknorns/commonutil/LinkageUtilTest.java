/*
 * Checks that LinkageUtil builds linkage conditions and reads trigger numbers back through
 * LinkageDetailDao when the scene and device ids contain single quotes.
 */
package com.brilavel.smartknorns.commonutil;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.LinkageDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Linkage conditions are found again by their scene and their device, whatever characters these hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkageUtilTest {

    @Test
    public void aStoredConditionIsJoinedByItsSceneAndItsNumberIsNotGivenAgain() {
        Context ctx = RuntimeEnvironment.getApplication();
        // This stores condition "0" for scene "7'1" on device "ab'cd".
        LinkageDetailDao.saveLinkage(ctx, LinkageUtil.setLinkageDetailModel(ctx, "0", "7'1", "ab'cd", "25", "", ""));

        // A second condition for the same scene and device gets the stored number joined with its
        // own: "0" then "4" gives "0,4".
        assertEquals("0,4", LinkageUtil.setLinkageDetailModel(ctx, "4", "7'1", "ab'cd", "30", "", "").getTrigNum());
        // The device "ab'cd" already holds number 0, so the next one offered is "1". "ef" holds
        // none, so it gets "0".
        assertEquals("1", LinkageUtil.getTrigNum(ctx, 2, true, true, "ab'cd"));
        assertEquals("0", LinkageUtil.getTrigNum(ctx, 2, true, true, "ef"));
    }
}
