/*
 * Checks that the camera screen lists the cloud's two cameras, each with its online state.
 * Garage's device table entry is marked offline before login. Once both rows show, each row's name
 * is mapped to its status text. A hidden status view counts as online.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.device.camera.list.CameraListActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import hosts.DeviceTable;

/** The camera list: the cloud's cameras, each with its online state, on the camera screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraListThroughCloudTest {

    @Test
    public void camerasListedWithTheirOnlineState() throws Exception {
        // The entry is marked offline before login, so the list's first load already sees that
        // state.
        DeviceTable.getOrAdd("XXXXS_C0FFEE000002", 500).online = false;
        Cameras.loginWith("cam@mail.example", "secret1", "XXXXS_C0FFEE000001", "Porch", "XXXXS_C0FFEE000002", "Garage");

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cameraListView);
        DeviceJobs.runUntil("the two rows", () -> list.getChildCount() == 2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        // The rows are keyed by name because their order on screen is not checked.
        Map<String, String> status = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView state = row.findViewById(R.id.cameraStatusView);
            status.put(((TextView) row.findViewById(R.id.cameraNameView)).getText().toString(),
                    state.getVisibility() == View.VISIBLE ? state.getText().toString() : "online");
        }
        assertEquals("online", status.get("Porch"));
        // The expected text comes from the app's own string, so the check holds in any locale.
        assertEquals(screen.getString(R.string.camera_status_offline), status.get("Garage"));
    }
}
