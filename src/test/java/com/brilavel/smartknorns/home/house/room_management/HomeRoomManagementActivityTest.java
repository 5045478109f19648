/*
 * Holds two cases on the room screens. The first creates a room with HomeCreateRoomActivity, moves
 * a plug into it with HomeSelectDeviceAfterCreateRoomActivity, then deletes the room from a fresh
 * manager and checks that the plug's roomId is the default room's id again. The second moves one
 * plug into a room directly in the cloud. It then takes the other plug out of the home's default
 * room between listing and saving, so the save is refused and its error message is shown as a
 * toast; a second save without that plug goes through. Every read or write of CloudHomes objects
 * holds the CloudHomes class lock, and newProcess clears the account service before each case.
 */
package com.brilavel.smartknorns.home.house.room_management;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.biz.model.dto.error.DataNotExistError;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;

/** The room manager after a login: a room added, a device moved into it, the room deleted, each kept by the cloud; a save the cloud refuses told, then made again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeRoomManagementActivityTest {

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        // Clearing the service keeps a case's login from reusing what the previous case left in
        // it.
        KAccountServiceImpl.clear();
    }

    @Test
    public void roomAddedDeviceMovedInAndRoomDeleted() throws Exception {
        Cloud.User user = Hosts.account("dale@mail.example", "secret1");
        CloudHomes.RoomDevice plug = CloudHomes.addDevice(user, "ACCF23000002", 12, "Desk plug");
        MainActivity main = Hosts.open(Hosts.login("dale@mail.example", "secret1"));
        // One shortcut stands for the one plug added, so the screens below start from synced data.
        Hosts.idleUntil("the plug synced", () -> ShortCutManager.getInstance().getShortCutList().size() == 1);

        HomeRoomManagementActivity rooms = Robolectric.buildActivity(HomeRoomManagementActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(rooms.getWindow().getDecorView()));
        rooms.findViewById(R.id.createRoomLL).performClick();
        HomeCreateRoomActivity create = Hosts.open(Shadows.shadowOf(rooms).getNextStartedActivity());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(create.getWindow().getDecorView()));
        ((EditText) create.findViewById(R.id.inputRoomNameET)).setText("Study");
        ((LinearLayout) create.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        // Both are awaited so the next line's getNextStartedActivity has the picker's intent to
        // return.
        Hosts.idleUntil("the room in the cloud and the device picker", () -> cloudRoom(user, "Study") != null
                && Shadows.shadowOf(create).peekNextStartedActivity() != null);

        HomeSelectDeviceAfterCreateRoomActivity pick = Hosts.open(Shadows.shadowOf(create).getNextStartedActivity());
        RecyclerView others = pick.findViewById(R.id.otherRoomDeviceListRV);
        // The only device outside the new room is the plug, so one row is expected.
        Hosts.idleUntil("the plug offered", () -> others.getChildCount() == 1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(pick.getWindow().getDecorView()));
        others.getChildAt(0).findViewById(R.id.addOrSubIV).performClick();
        ((LinearLayout) pick.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        // the screen closes once it has written the cloud's answer: the room's count of devices asks for the delete's dialog
        DeviceJobs.runUntil("the plug in the room", () -> cloudRoom(user, "Study").devices.contains(plug) && pick.isFinishing());

        // A new manager is built so its list is loaded again after the move.
        HomeRoomManagementActivity again = Robolectric.buildActivity(HomeRoomManagementActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.myRoomListRV);
        // One row, although the home also has a default room: only Study is listed here.
        Hosts.idleUntil("the room listed", () -> list.getChildCount() == 1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
        assertEquals("Study", ((TextView) list.getChildAt(0).findViewById(R.id.roomNameTV)).getText().toString());
        list.getChildAt(0).findViewById(R.id.deleteRoomIV).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers both the cloud room being gone and the list emptying.
        Hosts.idleUntil("the room deleted", () -> cloudRoom(user, "Study") == null && list.getChildCount() == 0);
        synchronized (CloudHomes.class) {
            // Deleting a room that holds a device leaves the device's roomId pointing at the
            // home's default room.
            assertEquals(plug.roomId, CloudHomes.homes(user).get(0).defaultRoom().id);
        }
    }

    @Test
    public void refusedRoomSaveToldAndSavedAgain() throws Exception {
        Cloud.User user = Hosts.account("fay@mail.example", "secret1");
        CloudHomes.RoomDevice desk = CloudHomes.addDevice(user, "ACCF23000003", 12, "Desk plug");
        CloudHomes.RoomDevice lamp = CloudHomes.addDevice(user, "ACCF23000004", 12, "Lamp plug");
        // Study starts empty, and the next block moves the desk plug into it.
        CloudHomes.Room study = CloudHomes.addRoom(user, "Study");
        CloudHomes.Room defaultRoom;
        // The room lists and the device's roomId change together under the lock, so they agree
        // when the app reads them.
        synchronized (CloudHomes.class) {
            defaultRoom = CloudHomes.roomOf(user, desk.id);
            defaultRoom.devices.remove(desk);
            study.devices.add(desk);
            desk.roomId = study.id;
        }
        Hosts.open(Hosts.login("fay@mail.example", "secret1"));
        // Two shortcuts, one per plug.
        Hosts.idleUntil("the plugs synced", () -> ShortCutManager.getInstance().getShortCutList().size() == 2);

        HomeRoomManagementActivity rooms = Robolectric.buildActivity(HomeRoomManagementActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.myRoomListRV);
        Hosts.idleUntil("the room listed", () -> list.getChildCount() == 1);
        // The picker opened for Study lists the desk in current and the lamp in others, as the
        // next wait checks.
        DeviceJobs.tap(list.getChildAt(0));
        HomeSelectDeviceAfterCreateRoomActivity pick = Hosts.open(DeviceJobs.next(rooms));
        RecyclerView current = pick.findViewById(R.id.currentRoomDeviceListRV);
        RecyclerView others = pick.findViewById(R.id.otherRoomDeviceListRV);
        Hosts.idleUntil("the plugs listed", () -> current.getChildCount() == 1 && others.getChildCount() == 1);
        // another phone takes the lamp out of the home meanwhile
        synchronized (CloudHomes.class) {
            // The lamp leaves the default room's device list, so the cloud no longer has it in the
            // home when the save below names it.
            defaultRoom.devices.remove(lamp);
        }
        // Takes the desk out of the room; the next tap adds the lamp, so the save includes the
        // removed lamp.
        DeviceJobs.tap(current.getChildAt(0).findViewById(R.id.addOrSubIV));
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(others, "Lamp plug")).findViewById(R.id.addOrSubIV));
        View save = ((LinearLayout) pick.findViewById(R.id.rightLayout)).getChildAt(0);
        DeviceJobs.tap(save);
        // The expected text comes from DataNotExistError with the picker as context, so it matches
        // the toast's wording.
        String refused = new DataNotExistError().getErrorMessage(pick);
        DeviceJobs.runUntil("the refusal told", () -> ShadowToast.showedToast(refused));

        // The current list's first row is tapped again, and the wait below expects only the desk
        // back in the default room with the picker closing.
        DeviceJobs.tap(current.getChildAt(0).findViewById(R.id.addOrSubIV));
        DeviceJobs.tap(save);
        DeviceJobs.runUntil("the desk plug out of the room", () -> {
            synchronized (CloudHomes.class) {
                return defaultRoom.devices.contains(desk) && pick.isFinishing();
            }
        });
    }

    /**
     * Looks only in the user's first home, and returns null when no room there has this exact
     * name.
     */
    private static CloudHomes.Room cloudRoom(Cloud.User user, String name) {
        synchronized (CloudHomes.class) {
            for (CloudHomes.Room room : CloudHomes.homes(user).get(0).rooms) {
                if (room.name.equals(name)) {
                    return room;
                }
            }
            return null;
        }
    }
}
