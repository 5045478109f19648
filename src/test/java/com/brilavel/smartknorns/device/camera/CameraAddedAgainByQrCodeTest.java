package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.activity.config.model.devices.PrivarexCameraDevice;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigFailActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep3Activity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep4Activity;
import com.v3.clsdk.session.LogonSessionProxy;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hosts.CameraCloud;
import hosts.CameraUnit;
import hosts.Cloud;

/** A camera the account has already, added again by QR code, ends the set-up on the fail screen, which hands its MAC to the network check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraAddedAgainByQrCodeTest {

    @Test
    public void cameraTheAccountHasAlreadyEndsOnTheFailScreenWhoseNetworkCheckGetsItsMac() throws Exception {
        String mac = "XXXXS_C0FFEE000052";
        Cloud.User user = Hosts.account("camqr@mail.example", "secret1");
        Hosts.login("camqr@mail.example", "secret1");
        // Set up from another phone before: the camera cloud has it as this account's; this phone's store lacks it.
        CameraCloud.camera(mac).owner = user;

        PrivarexCameraDevice device = new PrivarexCameraDevice();
        device.setConfigMethod(new PrivarexCameraConfig());
        device.setConfigSsid("HomeNet");
        device.setWiFiKey("netkey9");
        KCameraConfigureStep3Activity step3 = Hosts.open(new Intent(RuntimeEnvironment.getApplication(), KCameraConfigureStep3Activity.class).putExtra("device", device));
        DeviceJobs.tap(step3.findViewById(R.id.btn_next));
        KCameraConfigureStep4Activity step4 = Hosts.open(DeviceJobs.next(step3));
        ImageView code = step4.findViewById(R.id.iv_qrcode);
        CameraUnit camera = new CameraUnit(mac);
        Bitmap[] seen = new Bitmap[1];
        DeviceJobs.runUntil("the camera reading the code", () -> {
            Bitmap shown = code.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) code.getDrawable()).getBitmap() : null;
            if (shown != null && shown != seen[0]) {
                seen[0] = shown;
                camera.scan(shown);
            }
            return camera.hasRead();
        });
        DeviceJobs.runUntil("the phone's P2P login", () -> LogonSessionProxy.getInstance().isConnected());
        DeviceJobs.tap(step4.findViewById(R.id.btn_done_bg));
        ConfigProcessingActivity processing = Hosts.open(DeviceJobs.next(step4));

        // The camera registers again; the cloud answers that the account has it already (error 1112), and the set-up
        // screen, finding no such camera in its store, ends its wait at once on the fail screen.
        camera.join();
        ConfigFailActivity fail = Hosts.open(DeviceJobs.next(processing));
        DeviceJobs.tap(fail.rightTextView);
        Intent check = DeviceJobs.next(fail);
        assertEquals(NetworkDetectionActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(mac, check.getStringExtra("mac"));
    }
}
