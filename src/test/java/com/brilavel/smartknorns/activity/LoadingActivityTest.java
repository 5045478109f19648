/*
 * Robolectric tests that start the loading screen under three stored advert states and check which
 * screen follows. The @Before method sets a fixed device ID. The cachedAdvert helper saves an
 * advert record through FinalDb and writes a small PNG. The opened helper reports the next screen
 * the activity started, or null. The daily counter lives in LocalInfoUtil under "advertiseCount"
 * and is keyed by today's date as yyyy-MM-dd, so the tests build the same key. Advert data must be
 * saved before the activity is built, because setup() runs the screen's start-up right away.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.model.UpdateAppModel;
import com.valvato.smartplugcronus.DeviceJobs;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The loading screen: the start-up advert, shown up to its daily count, then the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class LoadingActivityTest {

    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so code that reads the device ID during setup gets a
        // fixed value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
    }

    /** Stores the advert settings and its downloaded image, as a previous start leaves them. */
    private void cachedAdvert(String maxCount) throws Exception {
        // The advert's maximum daily count is passed as text, for example "3".
        UpdateAppModel advert = new UpdateAppModel();
        advert.setDownurl("https://ads.example.com/ad.png");
        advert.setIsShow("true");
        advert.setMaxcount(maxCount);
        FinalDb.create(app, false).save(advert);
        File image = new File(Environment.getExternalStorageDirectory().getPath() + "/norvoro/temp/active_loadindd.png");
        // ImageIO.write does not create missing folders, so the directory chain is made first.
        image.getParentFile().mkdirs();
        // A 4x4 RGB image is enough to give a real PNG file at that path.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    private static String opened(LoadingActivity activity) {
        // Robolectric removes the intent it returns, so a second call yields the following start,
        // or null.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutAdvertSettingsLoginOpensAtOnce() {
        // No advert record is saved here, so the login screen is expected to have been started
        // during setup, with the loading screen finishing.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedAdvertIsCountedAndLoginFollowsTwoSecondsLater() throws Exception {
        cachedAdvert("3");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        String today = DateUtil.getNowDate("yyyy-MM-dd");
        // The counter for today goes from unset to 1 after one start, since the maximum here is 3.
        assertEquals(1, LocalInfoUtil.getIntValueFromSP(app, "advertiseCount", today));
        assertNull(opened(activity));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));

        // runUntil keeps polling until the loading screen has started the login screen.
        DeviceJobs.runUntil("the login screen", () -> LoginActivity.class.getName().equals(opened(activity)));
    }

    @Test
    public void advertShownItsDailyCountIsSkipped() throws Exception {
        cachedAdvert("3");
        String today = DateUtil.getNowDate("yyyy-MM-dd");
        // A count already at the maximum (3 of 3) means the advert is not shown and the counter is
        // left unchanged.
        LocalInfoUtil.saveValue(app, "advertiseCount", today, 3);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertEquals(3, LocalInfoUtil.getIntValueFromSP(app, "advertiseCount", today));
    }
}
