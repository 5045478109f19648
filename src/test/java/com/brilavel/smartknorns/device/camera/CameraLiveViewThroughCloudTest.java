package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.widget.LiveView;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.cmmf.MediaPlayer.CMMFMediaPlayer;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.player.CLXPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Live view: a camera row tapped on the camera screen opens the preview, which starts the player on the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewThroughCloudTest {

    @Test
    public void rowOpensThePreviewAndThePlayerStarts() throws Exception {
        String mac = "C0FFEE000031";
        Cameras.loginWith("camlive@mail.example", "secret1", mac, "Door");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();

        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(mac, live.getStringExtra("deviceId"));
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        LiveView video = preview.findViewById(R.id.video);
        Hosts.idleUntil("the player started", () -> video.getPlayerController().getPlayStatus() == CLXPlayer.STATE_PLAYING
                && !CMMFMediaPlayer.PLAYING.isEmpty());
    }
}
