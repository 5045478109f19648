package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.eventlist.PrivaRexEventActivity;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.brilavel.smartknorns.util.TimeUtil;
import com.cmmf.MediaPlayer.CMMFMediaPlayer;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import hosts.CameraCloud;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/**
 * Cloud playback: the preview's events button lists the camera's recorded events of its days of service by day;
 * an event tapped opens the preview at its time, which hands the recorded section (from its region's server) to the
 * player, at the event's time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPlaybackThroughCloudTest {

    @Test
    public void eventsListedByDayAndAnEventPlaysItsSection() throws Exception {
        String mac = "XXXXS_C0FFEE000061";
        CameraCloud.Camera camera = CameraCloud.camera(mac);
        camera.serviceStatus = 1;
        camera.serviceDays = 7;
        // Two events of one day (an hour earlier if ten minutes ago was just past midnight), in one recorded section.
        long later = System.currentTimeMillis() - 600_000L;
        if (!day(later).equals(day(later - 60_000L))) {
            later -= 3600_000L;
        }
        long earlier = later - 60_000L;
        camera.events.add(Cameras.record("eventId", "motion-1", earlier, earlier + 10_000L));
        camera.events.add(Cameras.record("eventId", "motion-2", later, later + 10_000L));
        camera.sections.add(Cameras.record("sectionId", "section-1", earlier - 60_000L, later + 60_000L));
        // A month old, past the camera's seven days of service: not asked for, so not listed.
        camera.events.add(Cameras.record("eventId", "motion-old", earlier - 30L * 86400_000L, earlier - 30L * 86400_000L + 10_000L));
        Cameras.loginWith("camplay@mail.example", "secret1", mac, "Hall");

        CameraListActivity cameras = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView rows = cameras.findViewById(R.id.cameraListView);
        DeviceJobs.runUntil("the camera's row", () -> rows.getChildCount() == 1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(cameras.getWindow().getDecorView()));
        rows.getChildAt(0).performClick();
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, shadowOf(cameras).getNextStartedActivity()).setup().get();

        // The events button opens the event screen once the camera's events and sections have come.
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil("the event screen", () -> {
            preview.findViewById(R.id.tv_care).performClick();
            return (next[0] = shadowOf(preview).getNextStartedActivity()) != null;
        });
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(preview.getWindow().getDecorView()));
        PrivaRexEventActivity events = Robolectric.buildActivity(PrivaRexEventActivity.class, next[0]).setup().get();
        RecyclerView list = events.findViewById(R.id.eventList);
        DeviceJobs.runUntil("the day's events", () -> list.getChildCount() == 3);
        assertEquals(day(later), ((TextView) list.getChildAt(0).findViewById(R.id.eventDate)).getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(events.getWindow().getDecorView()));
        // The filter tabs' words (two lines at this width) show whole: no tab reaches below the tab group.
        View group = events.findViewById(R.id.eventGroup);
        for (int id : new int[] {R.id.allEvent, R.id.moveEvent, R.id.soundEvent}) {
            View tab = events.findViewById(id);
            assertTrue(tab.getBottom() + " px below " + group.getHeight(), tab.getBottom() <= group.getHeight());
        }

        // The later event, newest first, played from the cloud: the player is handed the camera's recorded section.
        list.getChildAt(1).performClick();
        Intent playback = shadowOf(events).getNextStartedActivity();
        long eventTime = playback.getLongExtra("startTime", 0);
        assertEquals(later, eventTime);
        CMMFMediaPlayer.PLAYING.clear();
        // The section page (and its server) comes only after the player was prepared without it, the order that
        // played from no server: the playback starts again from the page's server.
        CameraCloud.sectionsHeld = new CountDownLatch(1);
        Robolectric.buildActivity(KCameraLivePreviewActivity.class, playback).setup();
        Hosts.idleUntil("the player prepared with no server", () -> CMMFMediaPlayer.PLAYING.stream()
                .anyMatch(p -> p.getDataSource() != null && p.getDataSource().startsWith("ipcamera://null/")));
        CameraCloud.sectionsHeld.countDown();
        // The section's URL names the server of its region, and the player plays from the event's time.
        Hosts.idleUntil("the section played", () -> CMMFMediaPlayer.PLAYING.stream().anyMatch(p -> p.getDataSource() != null
                && p.getDataSource().startsWith("ipcamera://camera-cloud.example/lecam/v6/section/download?")
                && p.getDataSource().contains("device_id=" + mac) && p.getCurrentPosition() == eventTime));
    }

    private static String day(long time) {
        return TimeUtil.INSTANCE.long2String(time, "MM/dd/yyyy");
    }
}
