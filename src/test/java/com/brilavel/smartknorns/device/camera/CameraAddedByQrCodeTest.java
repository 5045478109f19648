package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.activity.config.model.devices.PrivarexCameraDevice;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep3Activity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep4Activity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.v3.clsdk.session.LogonSessionProxy;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import hosts.CameraCloud;
import hosts.CameraUnit;

import java.util.Collections;

/** A camera added by QR code: the phone shows the code, the camera reads it and registers, and the app lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraAddedByQrCodeTest {

    @Test
    public void cameraReadsTheShownCodeAndShowsInTheList() throws Exception {
        String mac = "XXXXS_C0FFEE000051";
        Hosts.account("camqr@mail.example", "secret1");
        // The home is not opened: its XMPP client, retrying with no server, moves the looper's clock ahead 5 s a try
        // (SystemClock.sleep under Robolectric), which would end the set-up screen's 100 s wait. The code screen
        // logs in to the camera SDK itself.
        Hosts.login("camqr@mail.example", "secret1");

        // As the Wi-Fi screen hands it on (ConfigChooseWiFiActivity.skip2ScanQRActivity); the Wi-Fi screens need
        // the phone's Wi-Fi, which stays off here.
        PrivarexCameraDevice device = new PrivarexCameraDevice();
        device.setConfigMethod(new PrivarexCameraConfig());
        device.setConfigSsid("HomeNet");
        device.setWiFiKey("netkey9");
        KCameraConfigureStep3Activity step3 = Hosts.open(new Intent(RuntimeEnvironment.getApplication(), KCameraConfigureStep3Activity.class).putExtra("device", device));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step3.getWindow().getDecorView()));
        step3.findViewById(R.id.btn_next).performClick();
        KCameraConfigureStep4Activity step4 = Hosts.open(next(step3, "the code screen"));

        // The code shows (one image, or two in turn); the camera reads each image it sees until it has the whole.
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

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step4.getWindow().getDecorView()));

        // The phone's P2P session (by which the cloud tells it of a new camera) is up.
        DeviceJobs.runUntil("the phone's P2P login", () -> LogonSessionProxy.getInstance().isConnected());

        // The user goes on; the camera joins the Wi-Fi and registers, and the set-up screen learns of it.
        step4.findViewById(R.id.btn_done_bg).performClick();
        ConfigProcessingActivity processing = Hosts.open(next(step4, "the set-up screen"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(processing.getWindow().getDecorView()));
        camera.join();
        // The cloud's notice runs on the main looper; the set-up screen then polls the camera list on a thread of its
        // own, whose SystemClock.sleep(2000) moves Robolectric's clock at once (on a phone it waits 2 s): the looper
        // runs on only when the list (fetched in real time) holds the camera, before that clock ends the 100 s wait.
        ShadowLooper.idleMainLooper();
        long end = System.currentTimeMillis() + 30000;
        while (CameraListManager.getInstance().getCameraInfo(mac) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals("HomeNet", CameraCloud.camera(mac).ssid);
        ConfigSuccessActivity naming = Hosts.open(next(processing, "the naming screen"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(naming.getWindow().getDecorView()));
        ((EditText) naming.findViewById(R.id.edit_device_name)).setText("Nursery");
        naming.commonheaderrightbtn.performClick();
        DeviceJobs.runUntil("the naming screen closing", naming::isFinishing);

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        DeviceJobs.runUntil("the camera in the list", () -> list.getChildCount() == 1
                && "Nursery".equals(((TextView) list.getChildAt(0).findViewById(R.id.cameraNameView)).getText().toString()));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
    }

    private static Intent next(Activity screen, String what) {
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil(what, () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
