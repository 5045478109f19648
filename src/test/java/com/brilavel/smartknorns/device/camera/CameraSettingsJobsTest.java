/*
 * Walks one camera's settings by finger, from its tile, against a fake camera cloud whose record
 * for the camera is both seeded up front and checked afterward. Each job opens a screen from the
 * intent the previous one started, acts on it, waits for the fake camera's state or the view to
 * change, and closes the screen by its back key. Results from screens built on their own are
 * handed back by hand with receiveResult, and the settings screen is paused and resumed so it
 * reads the new playback source. The camera is finally removed from the home and the camera cloud,
 * so the rename and the sleep toggle must fail. The helpers find dialogs, list rows and views, and
 * check that the sleep reminder's words show in full.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kcloselicamera.GeneralSetupActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraMotionDetectionActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraPlaybackSourceActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraSDCardStorageActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraWiFiListActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.TimeZoneActivity;
import com.ixnera.ui.device.control.camera.privarex.camera_setting.CameraSettingActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import hosts.CameraCloud;
import hosts.Cloud;
import hosts.CloudHomes;

/**
 * Camera settings' jobs by finger, from the camera's tile: the firmware update the cloud holds, offered on the live view
 * and taken by the camera; device information; playback source; time zone; motion sensitivity; the SD card's sizes and
 * format; the Wi-Fi list and a switch; sleep mode, with its reminder on the first toggle; a rename and a sleep toggle
 * refused once the camera is gone. Each screen shows no unseen control and closes by its back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraSettingsJobsTest {

    /**
     * One gibibyte: 2^30 = 1073741824 bytes.
     */
    private static final long GB = 1L << 30;

    @Test
    public void settingsJobsReachTheCamera() throws Exception {
        String id = "XXXXS_C0FFEE000071";
        CameraCloud.Camera camera = CameraCloud.camera(id);
        camera.onP2P = true;
        // The card holds 32 GB with 20 GB free, so 12 GB are used, which the storage screen later
        // shows as "12.0G/32.0G".
        camera.insertCard(32 * GB, 20 * GB);
        camera.ssid = "HomeNet";
        // The camera reports two networks, and the Wi-Fi list later waits for exactly two rows.
        camera.sees("HomeNet", 3, "WPA2");
        camera.sees("Attic", 2, "WPA2");
        // A release for the camera's model at 1.2.0; its URL must be the only update the camera
        // gets.
        CameraCloud.Release newer = CameraCloud.release(camera.model, "1.2.0");
        Cloud.User user = Cameras.loginWith("camjobs@mail.example", "secret1", id, "Hall");

        // The tile opens the live view, which offers the newer firmware; Update opens device information, which sends
        // it to the camera: the camera takes it, restarts and then runs it, and the screen shows it.
        KCameraLivePreviewActivity preview = Hosts.open(DeviceJobs.fromTile(Cameras.home, "Hall", KCameraLivePreviewActivity.class));
        // A one-element array lets the lambda hand the found dialog out of the wait.
        AlertDialog[] offer = new AlertDialog[1];
        // alert() is polled on each step until the live view shows its update offer.
        DeviceJobs.runUntil("the update offered", () -> (offer[0] = alert()) != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(preview.getWindow().getDecorView()));
        // The offer's message is update_ts alone, so it reads as a whole sentence.
        String message = ((TextView) offer[0].findViewById(android.R.id.message)).getText().toString();
        assertEquals(preview.getString(R.string.update_ts), message);
        assertTrue(message, message.trim().endsWith("."));
        DeviceJobs.tap(offer[0].getButton(DialogInterface.BUTTON_POSITIVE));
        // Device information is built from the intent the live view started when Update was
        // tapped.
        KCameraDeviceInfoActivity info = open(preview, KCameraDeviceInfoActivity.class);
        TextView firmware = info.findViewById(R.id.sv_txt);
        DeviceJobs.runUntil("the new firmware shown", () -> "1.2.0".equals(firmware.getText().toString()));
        // Exactly one update was sent, and it was the release's URL, so the firmware went out
        // once.
        assertEquals(Collections.singletonList(newer.url), camera.updates);
        assertEquals("1.2.0", camera.firmware);
        assertEquals("1.0.0", ((TextView) info.findViewById(R.id.hv_txt)).getText().toString());
        // The MAC is the id's last twelve characters in pairs: C0FFEE000071 gives
        // C0:FF:EE:00:00:71.
        assertEquals("C0:FF:EE:00:00:71", ((TextView) info.findViewById(R.id.mac_txt)).getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(info.getWindow().getDecorView()));
        closes(info, R.id.commonheaderleftbtn);

        DeviceJobs.tap(preview.findViewById(R.id.tv_settings));
        // The controller is kept so the settings screen can be paused and resumed after each
        // source choice.
        ActivityController<CameraSettingActivity> settingsScreen = Robolectric.buildActivity(CameraSettingActivity.class, DeviceJobs.next(preview)).setup();
        CameraSettingActivity settings = settingsScreen.get();
        View general = settings.findViewById(R.id.generalRootView);
        // The general row gets its listener once the settings have been read, so tapping before
        // then would do nothing.
        DeviceJobs.runUntil("the settings read", general::hasOnClickListeners);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(settings.getWindow().getDecorView()));

        // Playback source: Cloud, then SD card (the camera reports its card), each shown on the settings screen.
        TextView source = settings.findViewById(R.id.playbackSourceText);
        // Cloud, then SD card. Each choice is made on a fresh source screen, which closes itself;
        // the pause and resume then make the settings screen read the source again.
        for (int choice : new int[] {R.id.btn_cloud, R.id.btn_sd}) {
            DeviceJobs.tap(settings.findViewById(R.id.sourceSwitchRootView));
            Activity sources = open(settings, KCameraPlaybackSourceActivity.class);
            assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(sources.getWindow().getDecorView()));
            DeviceJobs.tap(sources.findViewById(choice));
            DeviceJobs.runUntil("the source chosen", sources::isFinishing);
            settingsScreen.pause().resume();
        }
        // After the loop only the last choice, SD card, is on the label.
        assertEquals(settings.getString(R.string.camera_record_sdcard), source.getText().toString());
        DeviceJobs.tap(settings.findViewById(R.id.sourceSwitchRootView));
        // Opened once more, only to check that its back key closes it.
        closes(open(settings, KCameraPlaybackSourceActivity.class), R.id.commonheaderleftbtn);

        // Time zone: the rows show their offsets; Asia/Tokyo is sent with its offset.
        DeviceJobs.tap(general);
        GeneralSetupActivity common = open(settings, GeneralSetupActivity.class);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(common.getWindow().getDecorView()));
        DeviceJobs.tap(common.findViewById(R.id.time_zone_layout));
        // The intent is kept because the picked zone's result is handed from the zone screen to
        // the general screen by hand with receiveResult.
        Intent zones = DeviceJobs.next(common);
        TimeZoneActivity zone = Robolectric.buildActivity(TimeZoneActivity.class, zones).setup().get();
        ListView rows = zone.findViewById(R.id.list_timezone);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(zone.getWindow().getDecorView()));
        TextView tokyo = row(rows, "Asia/Tokyo");
        // The name's TextView may sit deep in the row, so the climb stops at the list's direct
        // child, which is the tappable row.
        View tokyoRow = (View) tokyo.getParent();
        while (tokyoRow.getParent() != rows) {
            tokyoRow = (View) tokyoRow.getParent();
        }
        // The row's offset cell must show a real offset, not bare "GMT".
        assertNotEquals("GMT", ((TextView) tokyoRow.findViewById(R.id.timezone_gmt)).getText().toString());
        DeviceJobs.tap(tokyoRow);
        DeviceJobs.runUntil("the zone picked", zone::isFinishing);
        shadowOf(common).receiveResult(zones, shadowOf(zone).getResultCode(), shadowOf(zone).getResultIntent());
        DeviceJobs.runUntil("the zone kept", () -> camera.setting("profile/general/timeZone").contains("Asia/Tokyo"));
        // Tokyo's offset is stored in seconds: 9 hours × 3600 = 32400.
        assertTrue(camera.setting("profile/general/timeZone"), camera.setting("profile/general/timeZone")
                .contains("<value>Asia/Tokyo GMT+9:00 offset 32400</value>"));
        DeviceJobs.tap(common.findViewById(R.id.time_zone_layout));
        // The zone list is opened again only to check its back key.
        closes(Robolectric.buildActivity(TimeZoneActivity.class, DeviceJobs.next(common)).setup().get(), R.id.commonheaderleftbtn);

        // Motion sensitivity: Low is sent as 50.
        DeviceJobs.tap(common.findViewById(R.id.motion_detection));
        KCameraMotionDetectionActivity motion = open(common, KCameraMotionDetectionActivity.class);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(motion.getWindow().getDecorView()));
        DeviceJobs.tap(motion.findViewById(R.id.low_lay));
        DeviceJobs.runUntil("Low kept", () -> camera.setting("profile/general/motionSensitivity").contains("<value>50</value>"));
        // This screen's back key has its own id, commonHeader_leftBtn, unlike the other screens.
        closes(motion, R.id.commonHeader_leftBtn);

        // SD card: its sizes (12 GB used of 32), and a format the camera does.
        DeviceJobs.tap(common.findViewById(R.id.sd_card));
        KCameraSDCardStorageActivity storage = open(common, KCameraSDCardStorageActivity.class);
        TextView sizes = storage.findViewById(R.id.camera_sdcard_local_storage_data);
        // Used size, then total, one decimal each: (32 − 20) GB used of 32 gives "12.0G/32.0G".
        DeviceJobs.runUntil("the sizes shown", () -> "12.0G/32.0G".equals(sizes.getText().toString()));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(storage.getWindow().getDecorView()));
        closes(storage, R.id.commonheaderleftbtn);
        // The storage screen was closed, so a new one is opened for the format.
        DeviceJobs.tap(common.findViewById(R.id.sd_card));
        KCameraSDCardStorageActivity format = open(common, KCameraSDCardStorageActivity.class);
        DeviceJobs.tap(format.findViewById(R.id.btn_format));
        // The format's confirmation is the last showing platform alert, and its positive key
        // starts the format.
        DeviceJobs.tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        DeviceJobs.runUntil("the card formatted", format::isFinishing);
        assertEquals(format.getString(R.string.camera_sdcard_format_success), ShadowToast.getTextOfLatestToast());
        // After the format, the fake card is wholly free.
        assertEquals(camera.cardTotal, camera.cardFree);
        closes(common, R.id.commonheaderleftbtn);

        // Wi-Fi: the two networks the camera sees; Attic picked with its key, kept by the camera and shown.
        DeviceJobs.tap(settings.findViewById(R.id.networkRootView));
        // Kept so the Wi-Fi screen's result can be handed to the settings screen after it closes.
        Intent network = DeviceJobs.next(settings);
        KCameraWiFiListActivity wifi = Robolectric.buildActivity(KCameraWiFiListActivity.class, network).setup().get();
        androidx.recyclerview.widget.RecyclerView list = wifi.findViewById(R.id.recycler);
        DeviceJobs.runUntil("the two networks", () -> list.getChildCount() == 2 && DeviceJobs.text(wifi, "Attic") != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(wifi.getWindow().getDecorView()));
        // The tap goes to the list item that holds the "Attic" text, not to the text view.
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(list, "Attic")));
        Dialog key = ShadowDialog.getLatestDialog();
        // The key dialog's field has no id used here; first() finds its first EditText
        // depth-first.
        first(key.getWindow().getDecorView(), EditText.class).setText("atticKey9");
        DeviceJobs.tap(((androidx.appcompat.app.AlertDialog) key).getButton(DialogInterface.BUTTON_POSITIVE));
        TextView joined = wifi.findViewById(R.id.wifi_ssid_tv);
        DeviceJobs.runUntil("Attic joined", () -> "Attic".equals(joined.getText().toString()));
        assertEquals("Attic", camera.ssid);
        assertEquals("atticKey9", camera.wifiKey);
        closes(wifi, R.id.backIV);
        // With the Wi-Fi screen's result handed back, the settings screen shows the joined
        // network's name.
        shadowOf(settings).receiveResult(network, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        assertEquals("Attic", ((TextView) settings.findViewById(R.id.deviceConnectedWiFiNameText)).getText().toString());

        // Sleep Mode: the first toggle shows the reminder; Cancel puts the switch back and sends nothing. Toggled again,
        // OK puts the camera to sleep; the next toggle wakes it with no reminder.
        CompoundButton sleep = settings.findViewById(R.id.sleepSwitchBtn);
        // The status before any toggle, to prove that Cancel sends nothing.
        String awake = camera.setting("profile/general/status");
        DeviceJobs.tap(sleep);
        androidx.appcompat.app.AlertDialog reminder = reminder(settings);
        DeviceJobs.tap(reminder.getButton(DialogInterface.BUTTON_NEGATIVE));
        DeviceJobs.runUntil("the reminder closed", () -> !reminder.isShowing());
        assertFalse(sleep.isChecked());
        // No dialog came after the reminder, so Cancel opened nothing else.
        assertEquals(reminder, ShadowDialog.getLatestDialog());
        assertEquals(awake, camera.setting("profile/general/status"));
        DeviceJobs.tap(sleep);
        androidx.appcompat.app.AlertDialog again = reminder(settings);
        // The second toggle shows a new reminder rather than the one that was cancelled.
        assertNotEquals(reminder, again);
        DeviceJobs.tap(again.getButton(DialogInterface.BUTTON_POSITIVE));
        // OK sends "OffByManual", and only then does the switch show on.
        DeviceJobs.runUntil("the camera asleep", () -> camera.setting("profile/general/status").contains("<value>OffByManual</value>"));
        DeviceJobs.runUntil("the switch on", sleep::isChecked);
        DeviceJobs.tap(sleep);
        DeviceJobs.runUntil("the camera awake", () -> camera.setting("profile/general/status").contains("<value>On</value>"));
        DeviceJobs.runUntil("the switch off", () -> !sleep.isChecked());
        // The wake toggle shows no reminder: the last dialog shown is not an appcompat alert like
        // the reminder.
        assertFalse(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        // The camera taken out of the home and the camera cloud on another phone while the name is edited: the rename
        // and then the sleep toggle are refused, and the screen says so and keeps the name and the switch as they are.
        DeviceJobs.tap(settings.findViewById(R.id.deviceNameRootView));
        Dialog rename = ShadowDialog.getLatestDialog();
        // The room's device list is changed while holding the CloudHomes class lock, so the change
        // is one step for any code that synchronizes on the same class.
        synchronized (CloudHomes.class) {
            CloudHomes.RoomDevice hall = CloudHomes.devices(CloudHomes.homes(user).get(0)).stream()
                    .filter(d -> d.mac.equalsIgnoreCase(id)).findFirst().get();
            CloudHomes.roomOf(user, hall.id).devices.remove(hall);
        }
        // The camera cloud's record is marked removed as well, so both the home and the camera
        // cloud refuse.
        camera.removed = true;
        ((EditText) rename.findViewById(R.id.dialogEditText)).setText("Porch");
        // The toast count before the rename, so each refusal is seen as one more toast: one for
        // the rename, two for the sleep toggle.
        int toasts = ShadowToast.shownToastCount();
        DeviceJobs.tap(rename.findViewById(R.id.btn_save));
        DeviceJobs.runUntil("the rename refused", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(settings.getString(R.string.dh_operation_failure), ShadowToast.getTextOfLatestToast());
        // The name stays the one given at login.
        assertEquals("Hall", ((TextView) settings.findViewById(R.id.deviceNameText)).getText().toString());
        DeviceJobs.tap(sleep);
        DeviceJobs.runUntil("the sleep refused", () -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals(settings.getString(R.string.dh_operation_failure), ShadowToast.getTextOfLatestToast());
        // The refused toggle leaves the switch off.
        assertFalse(sleep.isChecked());
        closes(settings, R.id.backBtn);
    }

    /** The alert dialog showing last, or null. */
    private static AlertDialog alert() {
        // Shown dialogs are walked in order and each showing platform alert replaces the previous
        // one, so the last one wins; appcompat alerts are not counted, and null comes back if none
        // is showing.
        AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : shown;
        }
        return shown;
    }

    /** The sleep reminder showing over the settings, its words whole and its keys within reach. */
    private static androidx.appcompat.app.AlertDialog reminder(Activity settings) {
        // The reminder must be the latest dialog, an appcompat alert, and still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing());
        for (int[] shown : new int[][] {{androidx.appcompat.R.id.alertTitle, R.string.dh_camera_dormancy},
                {android.R.id.message, R.string.camera_stop_detecting}}) {
            TextView words = dialog.findViewById(shown[0]);
            assertEquals(settings.getString(shown[1]), words.getText().toString());
            Rect seen = new Rect();
            // The text is not clipped: its visible rectangle is as tall as the view.
            assertTrue(words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight());
            // The laid-out lines fit inside the view's height less its top and bottom padding.
            assertTrue(words.getLayout().getHeight() <= words.getHeight() - words.getTotalPaddingTop() - words.getTotalPaddingBottom());
            // The last line has no ellipsis, so no words were cut off.
            assertEquals(0, words.getLayout().getEllipsisCount(words.getLineCount() - 1));
        }
        // The dialog's keys are within reach, with no unseen control.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(dialog.getWindow().getDecorView()));
        return (androidx.appcompat.app.AlertDialog) dialog;
    }

    /** The screen the last one started, set up. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Builds the screen from the intent the given screen started last and runs it through
        // setup.
        return Robolectric.buildActivity(screen, DeviceJobs.next(from)).setup().get();
    }

    /** The screen's back key, tapped, closes it. */
    private static void closes(Activity screen, int back) {
        DeviceJobs.tap(screen.findViewById(back));
        // A screen counts as closed once it is finishing; frames run until then.
        DeviceJobs.runUntil("the back key closing " + screen.getClass().getSimpleName(), screen::isFinishing);
    }

    /** The time zone list's row naming the zone, scrolled into the window. */
    private static TextView row(ListView rows, String id) {
        int at = 0;
        // Linear search of the adapter's items from the first for the zone id; the index is then
        // used to scroll.
        while (!id.equals(rows.getAdapter().getItem(at))) {
            at++;
        }
        // setSelection brings the row into the window, but its view exists only after the list
        // lays out, hence the wait.
        rows.setSelection(at);
        TextView[] name = new TextView[1];
        DeviceJobs.runUntil("the row of " + id, () -> {
            // Only the visible rows exist as views, and they are reused, so each one's timezone_id
            // tag is matched against the id.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView shown = rows.getChildAt(i).findViewById(R.id.timezone_id);
                if (id.equals(shown.getTag())) {
                    name[0] = shown;
                }
            }
            return name[0] != null;
        });
        return name[0];
    }

    /**
     * Depth-first, parent before children; null if nothing in the tree is of the type.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop runs only when the view is a ViewGroup; a leaf that is not of the type falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
