/*
 * Checks that the face list shows each face the camera cloud keeps exactly once, and that a
 * deleted face leaves it. Two faces are added in the cloud, and the list opens with the camera's
 * id. The first row opens its info screen, where the face is deleted through the confirm dialog.
 * The list is then read again once it changes. face() builds each cloud record, and names() reads
 * the rows' names in order.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraFaceInfoActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraFaceListActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hosts.CameraCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A camera's faces: the list shows each face the camera cloud keeps once, and a face deleted leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraFacesTest {

    @Test
    public void aDeletedFaceLeavesTheListAndNoFaceShowsTwice() throws Exception {
        String mac = "XXXXS_C0FFEE000061";
        Cameras.loginWith("faces@mail.example", "secret1", mac, "Porch");
        // The faces are added before the list opens, so its first load sees both.
        CameraCloud.camera(mac).faces.add(face("p1", "Ann"));
        CameraCloud.camera(mac).faces.add(face("p2", "Bob"));

        KCameraFaceListActivity list = Hosts.open(new Intent(RuntimeEnvironment.getApplication(), KCameraFaceListActivity.class)
                .putExtra("deviceId", mac));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Comparing with exactly [Ann, Bob] checks the order and also that no name shows twice.
        DeviceJobs.runUntil("the faces", () -> names(rows).equals(Arrays.asList("Ann", "Bob")));

        // Ann's face is opened and deleted; the list loads again.
        DeviceJobs.tap(rows.getChildAt(0));
        KCameraFaceInfoActivity ann = Hosts.open(DeviceJobs.next(list));
        DeviceJobs.tap(ann.findViewById(R.id.rl_delete));
        DeviceJobs.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The test waits both for the info screen to finish and for the cloud to hold one face, so
        // the list's reload can follow the deletion.
        DeviceJobs.runUntil("the face deleted", () -> ann.isFinishing() && CameraCloud.camera(mac).faces.size() == 1);
        // The wait is for any change from the old names, not for [Bob], so a wrong result fails
        // the assertion below instead of timing out.
        DeviceJobs.runUntil("the list loaded again", () -> !names(rows).equals(Arrays.asList("Ann", "Bob")));
        assertEquals(Arrays.asList("Bob"), names(rows));
    }

    /** A face as the camera cloud keeps it. */
    private static JsonObject face(String personId, String name) {
        JsonObject face = new JsonObject();
        // These keys are the fields of the cloud's face record; status is the string "1", not a
        // number.
        face.addProperty("personid", personId);
        face.addProperty("facename", name);
        face.addProperty("picurl", "https://camera-cloud.example/face/" + personId + ".jpg");
        face.addProperty("status", "1");
        return face;
    }

    /** The names the list's rows show, in order. */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Only the rows the recycler has laid out are counted.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
