package com.brilavel.smartknorns.device.camera;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import hosts.CameraCloud;

/** Cloud events: the preview of a camera with cloud recording asks the camera cloud for what the camera recorded. */
@RunWith(RobolectricTestRunner.class)
public class CameraEventsThroughCloudTest {

    @Test
    public void previewGetsTheCamerasRecordedEvents() throws Exception {
        String mac = "C0FFEE000041";
        CameraCloud.Camera camera = CameraCloud.camera(mac);
        camera.serviceStatus = 1;
        camera.serviceDays = 7;
        long now = System.currentTimeMillis();
        camera.events.add(record("eventId", "motion-1", now - 3600_000L, now - 3590_000L));
        camera.events.add(record("eventId", "motion-old", now - 30L * 86400_000L, now - 30L * 86400_000L + 10_000L));
        camera.sections.add(record("sectionId", "section-1", now - 3600_000L, now - 3000_000L));
        Cameras.loginWith("camevents@mail.example", "secret1", mac, "Hall");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        Robolectric.buildActivity(KCameraLivePreviewActivity.class, shadowOf(screen).getNextStartedActivity()).setup();

        // Only the days of the camera's service: the event of an hour ago, not the one of a month ago.
        Hosts.idleUntil("the camera's events", () -> KPrivarexSupport.getInstance().getCloutEventList() != null
                && KPrivarexSupport.getInstance().getCloutEventList().size() == 1
                && "motion-1".equals(KPrivarexSupport.getInstance().getCloutEventList().get(0).getEventId()));
    }

    private static JsonObject record(String idName, String id, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty(idName, id);
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        return o;
    }
}
