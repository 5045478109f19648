package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The splash, as the guide's skip opens it: it opens the login once and closes; brought to the front again, it only
 * closes. After an upgrade it brings the tables of the version before up to date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class SplashActivityTest {

    @Test
    public void opensTheLoginOnceAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class)).setup();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        ShadowApplication shadow = Shadows.shadowOf(app);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull("a second login screen", shadow.getNextStartedActivity());
    }

    @Test
    public void broughtToTheFrontOnlyCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        assertNull("a login screen", Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUpgradeAddsTheColumnsTheVersionBeforeLacked() {
        Application app = RuntimeEnvironment.getApplication();
        // What the version before left: its scene table without the removal flag, and no remote-control tables
        // for a user who never added a remote.
        LocalInfoUtil.saveValue(app, "initInfo", "isDataInit", "yes");
        LocalInfoUtil.saveValue(app, "initInfo", "version", "0");
        FinalDb.create(app).exeSql("CREATE TABLE norvoro_tb_scene (id INTEGER PRIMARY KEY AUTOINCREMENT, title)");
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        assertTrue(FinalDb.create(app).checkColumnExist("norvoro_tb_scene", "isRemove"));
    }
}
