/*
 * Runs a Kit Pro door lock through the app against the cloud and a lock node with three users
 * enrolled at its keypad. The lock's screen is opened from its home tile, and its menu leads to
 * the users list, where five rows must be bound and laid out. The list's header button opens the
 * enable screen, whose switch, once confirmed, must set the node's kept enable field to "1". The
 * lock is then opened with user 3's password and, on a fresh screen, that opening must be the
 * lock's only record. Each wait polls until both the node's kept state and the screen agree.
 */
package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.device.lock.control.ZigbeeDoorLockActivity;
import com.brilavel.smartknorns.device.lock.enable.DoorLockEnableActivity;
import com.brilavel.smartknorns.device.lock.manager.LockIDManagerActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesLock;
import hosts.DevicesZigbee;

/**
 * A Kit Pro's door lock: its users listed through the cloud, opening from the phone allowed, the lock opened with a
 * user's password, and the opening in the lock's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DoorLockThroughKitTest {

    private static final String KIT = "ACCF23000232";
    /**
     * The lock's node id is the kit's id, "#", then the lock's own address; kept reads state under
     * this id.
     */
    private static final String NODE = KIT + "#00124B0001F0D2C3";

    @Test
    public void usersListedAndLockOpenedAndRecorded() throws Exception {
        Cloud.User user = Hosts.account("lock@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.addDevice(user, NODE, 232, "Front lock");
        // Users enrolled at the lock's keypad: a fingerprint and two passwords.
        DevicesLock.enrol(NODE, 1, 1, "thumb");
        DevicesLock.enrol(NODE, 2, 2, "246810");
        // User 3's password is the one typed later, which is why the expected record names ID3.
        DevicesLock.enrol(NODE, 3, 2, "135790");
        MainActivity home = Hosts.open(Hosts.login("lock@mail.example", "secret1"));

        ZigbeeDoorLockActivity lock = openFromTile(home);
        lock.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.menuRow(lock, R.string.doorlock_id_mamager_menu);
        LockIDManagerActivity ids = Hosts.open(DeviceJobs.next(lock));
        RecyclerView idList = ids.findViewById(R.id.idListView);
        // A heading for the fingerprints and one for the passwords, and a row for each user.
        DeviceJobs.runUntil("the lock's users listed", () -> idList.getAdapter().getItemCount() == 5 && !idList.isLayoutRequested());
        // Checks laid-out children, not just the adapter's count, so each row really has a view.
        assertEquals("every row laid out", 5, idList.getChildCount());
        assertEquals(List.of(), DeviceJobs.unseenControls(ids.getWindow().getDecorView()));

        ids.findViewById(R.id.commonheaderrightbtn).performClick();
        DoorLockEnableActivity enable = Hosts.open(Shadows.shadowOf(ids).getNextStartedActivity());
        Switch allow = enable.findViewById(R.id.switchView);
        assertEquals(List.of(), DeviceJobs.unseenControls(enable.getWindow().getDecorView()));
        // A tap: pressed while it clicks.
        allow.setPressed(true);
        allow.performClick();
        allow.setPressed(false);
        // The switch asks before allowing; only after the positive button does the node's enable
        // change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the lock allowing opening from the phone", () -> "1".equals(kept("enable")) && allow.isChecked());
        // The three screens close so each later openFromTile starts a fresh lock screen that reads
        // the lock anew.
        enable.finish();
        ids.finish();
        lock.finish();

        ZigbeeDoorLockActivity again = openFromTile(home);
        again.findViewById(R.id.lockBtn).performClick();
        // The lock button's tap shows the password dialog, taken as the latest dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.lockPwdView)).setText("135790");
        ask.findViewById(R.id.lockSureBtn).performClick();
        // Both the node's status and the screen's tip must agree, so a kept open without the tip
        // fails.
        DeviceJobs.runUntil("the lock open", () -> "open".equals(kept("status"))
                && again.getString(R.string.doorlock_open_success).equals(((TextView) again.findViewById(R.id.lockTipsView)).getText().toString()));
        again.finish();

        // The opening is in the lock's records when its screen opens next.
        ZigbeeDoorLockActivity records = openFromTile(home);
        RecyclerView log = records.findViewById(R.id.lockLogListView);
        String opened = "ID3 " + records.getString(R.string.doorlock_open_with_remote);
        // Exactly one item: the password opening is the only entry the lock holds.
        DeviceJobs.runUntil("the opening in the records", () -> log.getAdapter().getItemCount() == 1 && DeviceJobs.text(log, opened) != null);
        assertEquals(List.of(), DeviceJobs.unseenControls(records.getWindow().getDecorView()));
    }

    private static ZigbeeDoorLockActivity openFromTile(MainActivity home) throws Exception {
        return Hosts.open(DeviceJobs.fromTile(home, "Front lock", ZigbeeDoorLockActivity.class));
    }


    /**
     * Returns null while the node is absent or lacks the field, so waits keep polling; values come
     * back as strings, e.g. enable as "1".
     */
    private static String kept(String name) {
        JsonObject node = DevicesZigbee.node(NODE);
        return node == null || !node.has(name) ? null : node.get(name).getAsString();
    }
}
