/*
 * Makes a second account, logs the owner in with one camera and opens its share screen, whose
 * header opens the add-share screen. The friend's email is typed and confirmed, and once that
 * screen finishes, the camera cloud's first share must name the friend. Delivering RESULT_OK for
 * the add intent makes the share screen list one row. That row's remove key, confirmed in the
 * dialog, must empty both the cloud's shares and the list's adapter.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraAddShapeActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraShareActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import hosts.CameraCloud;

import java.util.Collections;

/** Camera sharing: the owner shares a camera to a second account, sees it listed and cancels it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraSharingThroughCloudTest {

    @Test
    public void cameraSharedListedAndCancelled() throws Exception {
        String mac = "XXXXS_C0FFEE000021";
        // Created before the owner logs in, so the account the share names exists in the cloud.
        Hosts.account("friend@mail.example", "secret2");
        Cameras.loginWith("camshare@mail.example", "secret1", mac, "Yard");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KCameraShareActivity.class).putExtra("CameraInfo", mac);
        KCameraShareActivity shares = Robolectric.buildActivity(KCameraShareActivity.class, intent).setup().get();
        RecyclerView list = shares.findViewById(R.id.authlist);
        // The header is clicked only after the list has an adapter, which the final item count
        // reads.
        Hosts.idleUntil("the share list", () -> list.getAdapter() != null);
        shares.findViewById(R.id.commonheaderrightbtn).performClick();

        Intent add = shadowOf(shares).getNextStartedActivity();
        KCameraAddShapeActivity addShare = Robolectric.buildActivity(KCameraAddShapeActivity.class, add).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(addShare.getWindow().getDecorView()));
        ((EditText) addShare.findViewById(R.id.telephone_tv)).setText("friend@mail.example");
        addShare.findViewById(R.id.rightTextView).performClick();
        // The add screen finishing is the signal that the share was sent; the next line reads it
        // back from the cloud.
        Hosts.idleUntil("the share made", addShare::isFinishing);
        assertEquals("friend@mail.example", CameraCloud.camera(mac).shares.get(0).get("account").getAsString());

        // Handing back RESULT_OK for the same add intent runs the share screen's result handling,
        // after which the list is expected to show the new row.
        shadowOf(shares).receiveResult(add, Activity.RESULT_OK, null);
        DeviceJobs.runUntil("the share listed", () -> list.getChildCount() == 1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(shares.getWindow().getDecorView()));
        assertEquals("friend@mail.example", ((TextView) list.getChildAt(0).findViewById(R.id.subaaccount)).getText().toString());

        list.getChildAt(0).findViewById(R.id.relieve_relation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both must hold: the cloud entry gone and the adapter holding zero items.
        Hosts.idleUntil("the share cancelled", () -> CameraCloud.camera(mac).shares.isEmpty() && list.getAdapter().getItemCount() == 0);
    }
}
