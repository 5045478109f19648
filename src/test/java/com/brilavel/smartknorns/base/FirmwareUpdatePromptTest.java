/*
 * Robolectric tests for the firmware update prompt on SettingActivity. Setup sets a secure Android
 * id, lists the app's process as foreground, and saves a home with host "host01" as the current
 * userinfo homeId. Each case calls settingsInFront, which resumes the screen, posts an UPDATING
 * UpdateFirmwareEvent on the greenrobot bus and idles the main looper. One case checks that the
 * prompt's negative button starts UpdateFirmwareDetailActivity with is_coercion true. The other
 * stores "host01_is_update" as false first and checks that no dialog appears.
 */
package com.brilavel.smartknorns.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.brilavel.smartknorns.activity.SettingActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwareDetailActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.event.UpdateFirmwareEvent;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The firmware update prompt: a newer host firmware raises it on the screen in front, until the host is marked up to date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirmwareUpdatePromptTest {

    private Application app;
    private ActivityController<SettingActivity> screen;

    @Before
    public void currentHomeWithAHost() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // The activity service is given a one-entry process list with this package at
        // IMPORTANCE_FOREGROUND, so getRunningAppProcesses reports the app as in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        HomeModel home = new HomeModel();
        home.setName("Home");
        home.setHostId("host01");
        // The next line reads home.getId() after this save, so it gets the id the save gave the
        // row.
        FinalDb.create(app, false).saveBindId(home);
        // Makes this home the current one, whose host id "host01" is the prefix of the preference
        // key the second case sets.
        LocalInfoUtil.saveValue(app, "userinfo", "homeId", home.getId());
    }

    @After
    public void close() {
        // screen is assigned only in settingsInFront, which both cases call, so it is non-null
        // here.
        screen.pause().stop().destroy();
    }

    private SettingActivity settingsInFront() {
        // setup() takes the activity through create, start and resume before the event is posted.
        screen = Robolectric.buildActivity(SettingActivity.class).setup();
        EventBus.getDefault().post(new UpdateFirmwareEvent(UpdateFirmwareEvent.UPDATING));
        // Runs the main-thread work queued by the event, so the dialog exists before the
        // assertions read it.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    @Test
    public void promptOpensTheForcedUpdateScreen() {
        SettingActivity activity = settingsInFront();

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative button, not the positive one, is expected to lead to the update screen.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateFirmwareDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_coercion", false));
    }

    @Test
    public void hostMarkedUpToDateRaisesNoPrompt() {
        // Saved before the screen is built, so the value is in place when the event arrives.
        SharedPreferencesUtil.INSTANCE.saveBoolean(app, "userinfo", "host01_is_update", false);
        settingsInFront();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
