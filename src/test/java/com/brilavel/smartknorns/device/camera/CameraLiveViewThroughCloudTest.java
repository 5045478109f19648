package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.widget.LiveView;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.cmmf.MediaPlayer.CMMFMediaPlayer;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.player.CLXPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.CameraCloud;

/**
 * Live view: a camera row tapped on the camera screen (of two) opens the preview, which starts that camera's
 * stream session and hands its URL to the player; its keys show with their words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraLiveViewThroughCloudTest {

    @Test
    public void rowOpensThePreviewAndThePlayerStarts() throws Exception {
        Cameras.loginWith("camlive@mail.example", "secret1", "XXXXS_C0FFEE000031", "Door", "XXXXS_C0FFEE000032", "Yard");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        DeviceJobs.runUntil("the two rows", () -> list.getChildCount() == 2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        list.getChildAt(1).performClick();

        Intent live = shadowOf(screen).getNextStartedActivity();
        String shown = live.getStringExtra("deviceId");
        assertTrue(shown, shown.equals("XXXXS_C0FFEE000031") || shown.equals("XXXXS_C0FFEE000032"));
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        LiveView video = preview.findViewById(R.id.video);
        Hosts.idleUntil("the player started", () -> video.getPlayerController().getPlayStatus() == CLXPlayer.STATE_PLAYING
                && !CMMFMediaPlayer.PLAYING.isEmpty());

        // The player plays that camera's stream session, which the relay the cloud assigned that camera serves.
        String url = CMMFMediaPlayer.PLAYING.get(0).getDataSource();
        assertTrue(url, url.startsWith("tcpliveview://tcphandle="));
        TCPBufferProxy.Stream stream = TCPBufferProxy.STREAMS.get(Long.parseLong(url.substring("tcpliveview://tcphandle=".length())));
        assertEquals(shown, stream.deviceId);
        Hosts.idleUntil("the camera's relay", () -> CameraCloud.camera(shown).relay != null && CameraCloud.camera(shown).relay.equals(stream.relay));

        // The video shows at the top of the page, as tall as the box the code sizes for it.
        Rect seen = new Rect();
        assertTrue(video.getGlobalVisibleRect(seen));
        assertEquals(preview.findViewById(R.id.rl_video).getHeight(), seen.height());
        assertTrue(seen.toString(), seen.top < preview.getWindow().getDecorView().getHeight() / 4);

        // The preview's video and keys show, none unseen; the full-screen keys wait for landscape.
        for (int key : new int[] {R.id.video, R.id.btn_sound_switch, R.id.btn_full_screen, R.id.btn_record_type_switch, R.id.btn_date_switch,
                R.id.tv_record, R.id.tv_screen_cut, R.id.tv_talk, R.id.tv_care, R.id.tv_settings, R.id.lockBtn, R.id.tv_ifttt}) {
            assertTrue(preview.getResources().getResourceEntryName(key), preview.findViewById(key).isShown());
        }
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(preview.getWindow().getDecorView()));
        assertFalse(preview.findViewById(R.id.btn_exit_full).isShown());
    }
}
