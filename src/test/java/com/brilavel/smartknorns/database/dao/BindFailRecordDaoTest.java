/*
 * Checks BindFailRecordDao by mac: two records are saved, one found, that one deleted, and the
 * other found again. The first mac holds quotes and an or clause, so the test passes only when the
 * mac is matched as a whole value.
 */
package com.brilavel.smartknorns.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brilavel.smartknorns.database.model.BindFailRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A failed binding is kept by the device's mac until its retry succeeds, whatever characters the mac holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindFailRecordDaoTest {

    /**
     * The flag "main" is fixed, so the two records differ only by mac.
     */
    private static BindFailRecordModel record(String mac) {
        BindFailRecordModel model = new BindFailRecordModel();
        model.setMac(mac);
        model.setFlag("main");
        return model;
    }

    @Test
    public void recordWithAQuoteIsFoundAndClearedByItsMac() {
        Context ctx = RuntimeEnvironment.getApplication();
        BindFailRecordDao.saveDevice(ctx, record("ab' or '1'='1"));
        // A second record shows that the delete removes only the matching mac.
        BindFailRecordDao.saveDevice(ctx, record("cd"));

        assertEquals("ab' or '1'='1", BindFailRecordDao.findByMac(ctx, "ab' or '1'='1").getMac());
        BindFailRecordDao.deleteDeviceByMac(ctx, "ab' or '1'='1");
        assertNull(BindFailRecordDao.findByMac(ctx, "ab' or '1'='1"));
        // The other record stays after the delete.
        assertEquals("cd", BindFailRecordDao.findByMac(ctx, "cd").getMac());
    }
}
