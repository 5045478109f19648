/*
 * Checks that a camera row's inline player, once stopped, does not start again when its camera
 * restarts after a firmware update. The camera is put on P2P, and firmware 1.2.0 is released for
 * its model before login, so the live view offers the update. Tapping the row stops its player and
 * opens the live view. Accepting the update opens the device info screen. The test waits there for
 * the firmware to read 1.2.0, then checks the row's player.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.player.CLXPlayer;
import com.v2.clsdk.player.CLXPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import hosts.CameraCloud;

/** A camera row's player on the camera screen, once stopped, stays stopped when the camera comes back online. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraListRowPlayerTest {

    @Test
    public void stoppedRowStaysStoppedWhenItsCameraRestarts() throws Exception {
        CameraCloud.Camera camera = CameraCloud.camera("XXXXS_C0FFEE000003");
        camera.onP2P = true;
        // A newer firmware for the camera's model is what makes the live view offer the update
        // dialog.
        CameraCloud.release(camera.model, "1.2.0");
        Cameras.loginWith("camrow@mail.example", "secret1", "XXXXS_C0FFEE000003", "Porch");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        DeviceJobs.runUntil("the row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        DeviceJobs.tap(row.findViewById(R.id.playButton));
        // The player view is held here so its state can still be read after the row has left the
        // screen.
        CLXPlayerView player = (CLXPlayerView) ((ViewGroup) row.findViewById(R.id.playerRootView)).getChildAt(0);
        DeviceJobs.runUntil("the row playing", () -> player.getPlayerController().getPlayStatus() == CLXPlayer.STATE_PLAYING);

        // The row, tapped, stops its player and opens the live view; the update taken there restarts the camera.
        DeviceJobs.tap(row);
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, DeviceJobs.next(screen)).setup().get();
        DeviceJobs.runUntil("the update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button accepts the update, and the live view then opens the device info
        // screen.
        DeviceJobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        KCameraDeviceInfoActivity info = Robolectric.buildActivity(KCameraDeviceInfoActivity.class, DeviceJobs.next(preview)).setup().get();
        TextView firmware = info.findViewById(R.id.sv_txt);
        // The label showing 1.2.0 marks the camera as back online after its restart; only then is
        // the player's state checked.
        DeviceJobs.runUntil("the camera back on its new firmware", () -> "1.2.0".equals(firmware.getText().toString()));
        // Any state but playing passes.
        assertNotEquals(CLXPlayer.STATE_PLAYING, player.getPlayerController().getPlayStatus());
    }
}
