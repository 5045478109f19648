package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brilavel.smartknorns.activity.kcloselicamera.GeneralSetupActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.ixnera.ui.device.control.camera.privarex.camera_setting.CameraSettingActivity;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hosts.CameraCloud;

/** Camera settings: read from the camera cloud on the preview, the status light switched off in the general settings and kept there. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsThroughCloudTest {

    @Test
    public void statusLightSwitchedOffIsKept() throws Exception {
        String mac = "C0FFEE000011";
        Cameras.loginWith("camset@mail.example", "secret1", mac, "Hall");

        Intent live = new Intent(RuntimeEnvironment.getApplication(), KCameraLivePreviewActivity.class).putExtra("deviceId", mac);
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        Hosts.idleUntil("the camera's settings", () -> KPrivarexSupport.getInstance().getCameraSettingParams() != null);
        preview.findViewById(R.id.commonheaderrightbtn).performClick();

        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        View general = settings.findViewById(R.id.generalRootView);
        Hosts.idleUntil("the settings screen", general::hasOnClickListeners);
        general.performClick();

        GeneralSetupActivity common = Robolectric.buildActivity(GeneralSetupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Hosts.idleUntil("the status light shown", () -> !common.isFinishing());
        common.findViewById(R.id.switchBnt1).performClick();
        Hosts.idleUntil("the status light kept off", () -> CameraCloud.camera(mac).setting("profile/general/statusLight").contains("Off"));
        assertTrue(CameraCloud.camera(mac).setting("profile/general/statusLight").contains("<value>Off</value>"));
    }
}
