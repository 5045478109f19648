package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import hosts.CameraCloud;

/**
 * Live view: a camera row tapped on the camera screen (of two) opens the preview, which starts that camera's
 * stream session and hands its URL to the player; its keys show with their words.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewThroughCloudTest {

    @Test
    public void rowOpensThePreviewAndThePlayerStarts() throws Exception {
        Cameras.loginWith("camlive@mail.example", "secret1", "C0FFEE000031", "Door", "C0FFEE000032", "Yard");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).performClick();

        Intent live = shadowOf(screen).getNextStartedActivity();
        String shown = live.getStringExtra("deviceId");
        assertTrue(shown, shown.equals("C0FFEE000031") || shown.equals("C0FFEE000032"));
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

        // The preview's keys show with their words; the full-screen keys wait for landscape.
        List<String> unseen = DeviceJobs.unseenControls(preview.getWindow().getDecorView());
        for (int key : new int[] {R.id.btn_record_type_switch, R.id.btn_date_switch, R.id.tv_record, R.id.tv_screen_cut, R.id.tv_talk,
                R.id.tv_care, R.id.tv_settings, R.id.lockBtn, R.id.tv_ifttt}) {
            String name = preview.getResources().getResourceEntryName(key);
            assertTrue(name + " in " + unseen, preview.findViewById(key).isShown() && !unseen.contains(name));
        }
        assertFalse(preview.findViewById(R.id.btn_exit_full).isShown());
    }
}
