package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraClipsActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import hosts.CameraCloud;

/**
 * Clips: the cloud playback's clips key, by finger, opens the clip screen at the playback's time; its length is
 * confirmed from the pickers and Save asks the camera cloud for the clip, which it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraClipsTest {

    @Test
    public void clipsKeyOpensTheClipScreenAndSaveAsksForTheClip() throws Exception {
        String mac = "C0FFEE000071";
        CameraCloud.Camera camera = CameraCloud.camera(mac);
        camera.serviceStatus = 1;
        camera.serviceDays = 7;
        Cameras.loginWith("camclips@mail.example", "secret1", mac, "Hall");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The preview playing the cloud's recording from ten minutes ago shows the clips key.
        long start = System.currentTimeMillis() - 600_000L;
        Intent playback = new Intent(RuntimeEnvironment.getApplication(), KCameraLivePreviewActivity.class)
                .putExtra("deviceId", mac).putExtra("startTime", start);
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, playback).setup().get();
        View clipsKey = preview.findViewById(R.id.tv_clips);
        DeviceJobs.runUntil("the clips key", clipsKey::isShown);
        DeviceJobs.tap(clipsKey);
        Intent next = DeviceJobs.next(preview);
        assertEquals(start, next.getLongExtra("startTime", 0));

        KCameraClipsActivity clips = Robolectric.buildActivity(KCameraClipsActivity.class, next).setup().get();
        DeviceJobs.runUntil("the clip screen laid out", () -> clips.getWindow().getDecorView().getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(clips.getWindow().getDecorView()));
        assertTrue(((TextView) clips.findViewById(R.id.tv_clips_start)).getText().length() > 0);

        // The length's pickers open by finger, show whole, and their 0:10 is confirmed.
        View pickers = clips.findViewById(R.id.rl_time_choice);
        DeviceJobs.tap(clips.findViewById(R.id.rl_end));
        assertTrue(pickers.isShown());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(clips.getWindow().getDecorView()));
        DeviceJobs.tap(clips.findViewById(R.id.tv_confirm));
        assertFalse(pickers.isShown());
        assertEquals("00:10", ((TextView) clips.findViewById(R.id.tv_clips_end)).getText().toString());

        // Save asks the cloud for the ten seconds' clip, waiting on its answer; the cloud keeps the clip.
        DeviceJobs.tap(clips.findViewById(R.id.rightTextView));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof SuperProgressDialog && waiting.isShowing());
        DeviceJobs.runUntil("the clip kept", () -> !camera.clips.isEmpty());
        com.google.gson.JsonObject clip = camera.clips.get(0);
        assertEquals(10_000L, clip.get("end_time").getAsLong() - clip.get("start_time").getAsLong());
    }
}
