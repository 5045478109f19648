/*
 * Drives a door lock under a Kit Pro through its screens by taps. The lock's menu opens the ID
 * manager, and the second row of its ID list opens the bind screen. There a suggested name is
 * picked into the nickname field and saved with the header's right button. The account, its two
 * devices and the lock's enrolment are set up before the login that opens the home screen. The
 * test then polls the node record until the user entry holds that name as its remark and the bind
 * screen is finishing.
 */
package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.device.lock.control.ZigbeeDoorLockActivity;
import com.brilavel.smartknorns.device.lock.manager.LockIDManagerActivity;
import com.brilavel.smartknorns.device.lock.modify.ModifyLockIDBindActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesLock;
import hosts.DevicesZigbee;

/** A Kit Pro's door lock: a user's ID bound to a name from the lock's ID manager, by finger, the cloud keeping it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockIdBoundThroughKitTest {

    private static final String KIT = "ACCF23000233";
    private static final String NODE = KIT + "#00124B0001F0D2C4";

    @Test
    public void lockIdBoundToAName() throws Exception {
        Cloud.User user = Hosts.account("lockid@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.addDevice(user, NODE, 232, "Back lock");
        // The enrolment is made before the lock's screens open, since the ID list below is waited
        // on for its rows.
        DevicesLock.enrol(NODE, 2, 2, "246810");
        MainActivity home = Hosts.open(Hosts.login("lockid@mail.example", "secret1"));

        ZigbeeDoorLockActivity lock = Hosts.open(DeviceJobs.fromTile(home, "Back lock", ZigbeeDoorLockActivity.class));
        DeviceJobs.tap(lock.findViewById(R.id.commonheaderrightbtn));
        DeviceJobs.menuRow(lock, R.string.doorlock_id_mamager_menu);
        LockIDManagerActivity ids = Hosts.open(DeviceJobs.next(lock));
        RecyclerView idList = ids.findViewById(R.id.idListView);
        // Rows are filled after the screen opens, so the test polls until two children exist and
        // then taps the second one.
        DeviceJobs.runUntil("the lock's user listed", () -> idList.getChildCount() == 2);
        DeviceJobs.tap(idList.getChildAt(1));

        ModifyLockIDBindActivity bind = Hosts.open(DeviceJobs.next(ids));
        RecyclerView names = bind.findViewById(R.id.nickListView);
        // The unseen-controls check runs only after all nine suggested names are in, so it covers
        // the filled list.
        DeviceJobs.runUntil("the suggested names", () -> names.getChildCount() == 9);
        assertEquals(List.of(), DeviceJobs.unseenControls(bind.getWindow().getDecorView()));
        // The row is found by the suggested-name string resource, so it follows the app's locale;
        // tapping it fills the nickname field the next line reads.
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(names, bind.getString(R.string.doorlock_recommend_father))));
        assertEquals("Father", ((EditText) bind.findViewById(R.id.nicknameView)).getText().toString());
        DeviceJobs.tap(bind.findViewById(R.id.commonheaderrightbtn));
        // Both conditions must hold together: the remark alone does not show the screen closed,
        // and the screen closing alone does not prove the name was kept.
        DeviceJobs.runUntil("the cloud keeping the ID's name", () -> "Father".equals(remark()) && bind.isFinishing());
    }

    /**
     * Reads the remark of the user entry keyed "2" under the node's users, returning null while
     * that entry has no remark, so the poll above keeps waiting instead of failing.
     */
    private static String remark() {
        JsonObject node = DevicesZigbee.node(NODE);
        JsonObject user = node.getAsJsonObject("users").getAsJsonObject("2");
        return user.has("remark") ? user.get("remark").getAsString() : null;
    }
}
