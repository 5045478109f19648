package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import hosts.CameraCloud;
import hosts.Cloud;
import hosts.CloudHomes;

/** A camera removed from the home's device list: it leaves the home and the camera cloud, and the camera list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraRemovedThroughCloudTest {

    @Test
    public void cameraRemovedFromHomeAndCameraCloud() throws Exception {
        String mac = "XXXXS_C0FFEE000031";
        Cloud.User user = Cameras.loginWith("camremove@mail.example", "secret1", mac, "Attic");

        // A long press puts the list in its edit mode; the tile's delete button, then the dialog's delete.
        DeviceJobs.tile(Cameras.home, "Attic").performLongClick();
        View delete = DeviceJobs.tile(Cameras.home, "Attic").findViewById(R.id.btn_delete);
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Hosts.idleUntil("the camera unregistered", () -> CameraCloud.camera(mac).removed
                && CameraListManager.getInstance().getCameraInfo(mac) == null);
        assertNull(CameraCloud.camera(mac).owner);
        assertFalse(CloudHomes.devices(CloudHomes.homes(user).get(0)).stream().anyMatch(d -> d.mac.equalsIgnoreCase(mac)));
        // The list drops the tile on its next frames: the clock moves, as on a phone.
        DeviceJobs.runUntil("the tile of Attic gone", () -> DeviceJobs.text(Cameras.home, "Attic") == null);
    }
}
