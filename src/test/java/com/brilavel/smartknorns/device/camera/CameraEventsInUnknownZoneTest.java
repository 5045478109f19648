/*
 * Checks that events from a camera whose zone string the phone does not know are listed at the
 * phone's own time. The phone's zone is set to Tokyo, and the cloud camera gets that zone string,
 * 7 days of service and one event. After login the test goes from the camera list through the live
 * view's events key to the event list, and compares the event row's date with the event time
 * formatted in the default zone. The old default zone is put back in finally.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.eventlist.PrivaRexEventActivity;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hosts.CameraCloud;

import java.util.TimeZone;

/**
 * A camera that reports a zone name unknown here (the set-up screen's own default, "Asia/Beijing"): its events are
 * listed at the phone's time, as for a camera with no zone, not at GMT's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraEventsInUnknownZoneTest {

    @Test
    public void eventsListedAtThePhonesTime() throws Exception {
        // The phone's zone is kept here so that finally can restore it, because
        // TimeZone.setDefault holds for every later test in the same process.
        TimeZone phone = TimeZone.getDefault();
        // Tokyo's +09:00 differs from both GMT and the camera's +08:00, so a date listed in either
        // of those zones shows a different hour than the expected text.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            String mac = "XXXXS_C0FFEE000062";
            CameraCloud.Camera camera = CameraCloud.camera(mac);
            camera.serviceStatus = 1;
            camera.serviceDays = 7;
            // The zone string is set on the camera record and again as the XML value of its
            // profile/general/timeZone setting.
            camera.timezone = "Asia/Beijing +08:00 offset 28800";
            camera.setting("profile/general/timeZone", "<timeZone><value>" + camera.timezone + "</value></timeZone>");
            long time = System.currentTimeMillis() - 600_000L;
            // The event starts ten minutes back and lasts 10 s, well inside the 7 days of service
            // set above.
            camera.events.add(Cameras.record("eventId", "motion-1", time, time + 10_000L));
            Cameras.loginWith("camzone@mail.example", "secret1", mac, "Porch");

            CameraListActivity cameras = Robolectric.buildActivity(CameraListActivity.class).setup().get();
            RecyclerView rows = cameras.findViewById(R.id.cameraListView);
            DeviceJobs.runUntil("the camera's row", () -> rows.getChildCount() == 1);
            rows.getChildAt(0).performClick();
            KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, shadowOf(cameras).getNextStartedActivity()).setup().get();
            Intent[] next = new Intent[1];
            // The events key is clicked on each try until a started activity is recorded; the
            // one-slot array carries the intent out of the lambda.
            DeviceJobs.runUntil("the event screen", () -> {
                preview.findViewById(R.id.tv_care).performClick();
                return (next[0] = shadowOf(preview).getNextStartedActivity()) != null;
            });
            PrivaRexEventActivity events = Robolectric.buildActivity(PrivaRexEventActivity.class, next[0]).setup().get();
            RecyclerView list = events.findViewById(R.id.eventList);
            // The list holds two children and the event is the second, so its date is read from
            // child 1.
            DeviceJobs.runUntil("the day's event", () -> list.getChildCount() == 2);
            // The expected text is the event's start formatted in the default zone, Tokyo.
            assertEquals(TimeUtil.INSTANCE.longTo12Hour(time, TimeZone.getDefault()),
                    ((TextView) list.getChildAt(1).findViewById(R.id.eventDate)).getText().toString());
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
