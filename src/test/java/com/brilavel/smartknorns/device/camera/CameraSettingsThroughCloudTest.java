/*
 * Logs an account with one camera in, opens its live preview and waits until the camera's settings
 * profile is loaded into the KPrivarexSupport singleton. It then walks through settings, alert
 * setup, the push time window, SD card storage and general setup, asserting on each screen that
 * DeviceJobs.unseenControls finds nothing. Each screen after the preview is built from the intent
 * the previous click recorded, because Robolectric records started activities but does not start
 * them. In general setup two switches are tapped and the test waits for the camera cloud's kept
 * values. The preview is rebuilt so the profile is read again, and general setup must then show HD
 * off.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.SceneLinkageSetActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.GeneralSetupActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraSDCardStorageActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.NurseSetupActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.ixnera.ui.device.control.camera.privarex.camera_setting.CameraSettingActivity;
import com.v2.settings.bean.Profile;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import hosts.CameraCloud;

/**
 * Camera settings: read from the camera cloud on the preview, the status light and HD video switched off in the
 * general settings, kept there and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraSettingsThroughCloudTest {

    @Test
    public void statusLightSwitchedOffIsKept() throws Exception {
        // The same id serves as the login's camera, the preview's "deviceId", the SD card screen's
        // "CameraInfo" and the CameraCloud key, so all four must match.
        String mac = "XXXXS_C0FFEE000011";
        Cameras.loginWith("camset@mail.example", "secret1", mac, "Hall");

        Intent live = new Intent(RuntimeEnvironment.getApplication(), KCameraLivePreviewActivity.class).putExtra("deviceId", mac);
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        // The header is clicked only once the profile has been read from the cloud.
        Hosts.idleUntil("the camera's settings", () -> KPrivarexSupport.getInstance().getCameraSettingParams() != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(preview.getWindow().getDecorView()));
        preview.findViewById(R.id.commonheaderrightbtn).performClick();

        // getNextStartedActivity takes the intent the header click recorded, and the test builds
        // the settings screen from it.
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        View general = settings.findViewById(R.id.generalRootView);
        // The general row is clicked much later, and a click listener on it shows the screen has
        // wired its rows.
        Hosts.idleUntil("the settings screen", general::hasOnClickListeners);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(settings.getWindow().getDecorView()));

        // Alert Settings' push time opens the time window screen: its keys (the days among them) show with their words,
        // but for the header's (scene_linkage_set.xml, a scene layout).
        settings.findViewById(R.id.detectionRootView).performClick();
        // This takes the alert row's intent off the settings screen's recorded intents, so the
        // general click's intent is the next one read from it.
        NurseSetupActivity alerts = Robolectric.buildActivity(NurseSetupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView window = alerts.findViewById(R.id.image_overturn);
        Hosts.idleUntil("the window read", () -> window.getText().length() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(alerts.getWindow().getDecorView()));
        alerts.findViewById(R.id.push_layout).performClick();
        Activity pushTime = Robolectric.buildActivity(SceneLinkageSetActivity.class, shadowOf(alerts).getNextStartedActivity()).setup().get();
        // A decor height above zero means layout has run, so the visibility check sees measured
        // views.
        Hosts.idleUntil("the time window laid out", () -> pushTime.getWindow().getDecorView().getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(pushTime.getWindow().getDecorView()));
        // The SD card screen (a card the camera reports) shows its format key with its word.
        Intent sdCard = new Intent(RuntimeEnvironment.getApplication(), KCameraSDCardStorageActivity.class).putExtra("CameraInfo", mac);
        // This screen is built from a plain intent rather than a click, so it adds nothing to the
        // settings screen's recorded intents.
        Activity storage = Robolectric.buildActivity(KCameraSDCardStorageActivity.class, sdCard).setup().get();
        Hosts.idleUntil("the SD card screen laid out", () -> storage.getWindow().getDecorView().getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(storage.getWindow().getDecorView()));
        general.performClick();

        // Kept because general setup is built from it twice: now, and again after the profile is
        // reloaded.
        Intent generalScreen = shadowOf(settings).getNextStartedActivity();
        GeneralSetupActivity common = Robolectric.buildActivity(GeneralSetupActivity.class, generalScreen).setup().get();
        Hosts.idleUntil("the status light shown", () -> !common.isFinishing());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(common.getWindow().getDecorView()));
        common.findViewById(R.id.switchBnt1).performClick();
        Hosts.idleUntil("the status light kept off", () -> CameraCloud.camera(mac).setting("profile/general/statusLight").contains("Off"));
        // The wait above matches any "Off", while this assertion needs the exact value element.
        assertTrue(CameraCloud.camera(mac).setting("profile/general/statusLight").contains("<value>Off</value>"));

        // HD video switched off is kept under the app's one name, and read back off when the preview reads the settings again.
        common.findViewById(R.id.switchBnt3).performClick();
        Hosts.idleUntil("HD kept off", () -> CameraCloud.camera(mac).setting("profile/general/HDVideo").contains("<value>Off</value>"));
        // Kept by reference: the wait below passes once the singleton holds a different Profile
        // object, whatever its contents.
        Profile before = KPrivarexSupport.getInstance().getCameraSettingParams();
        Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup();
        Hosts.idleUntil("the settings read again", () -> KPrivarexSupport.getInstance().getCameraSettingParams() != before);
        GeneralSetupActivity again = Robolectric.buildActivity(GeneralSetupActivity.class, generalScreen).setup().get();
        ImageView hd = again.findViewById(R.id.switchBnt3);
        // Passes once the HD switch's drawable was made from R.drawable.switch1, which the test
        // takes as the off state.
        Hosts.idleUntil("HD shown off", () -> shadowOf(hd.getDrawable()).getCreatedFromResId() == R.drawable.switch1);
    }
}
