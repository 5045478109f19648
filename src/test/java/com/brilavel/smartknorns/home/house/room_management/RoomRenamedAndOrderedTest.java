/*
 * Adds Kitchen and Study and renames Kitchen to Pantry from its setting screen. A rebuilt manager
 * then toggles its edit key around a drag that moves the first row onto the second. The drag goes
 * through the screen's own ItemTouchHelper callback, read by reflection, and the test waits until
 * the cloud's pos fields put Study before the renamed room. name forces a measure and layout
 * before each read, so rows reflect the adapter's latest order. Room fields are read under the
 * CloudHomes class lock.
 */
package com.brilavel.smartknorns.home.house.room_management;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;

/** The room manager: a room renamed on its setting screen, then the rooms put in another order, each kept by the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoomRenamedAndOrderedTest {

    @Test
    public void roomRenamedAndRoomsOrdered() throws Exception {
        Cloud.User user = Hosts.account("gil@mail.example", "secret1");
        CloudHomes.Room kitchen = CloudHomes.addRoom(user, "Kitchen");
        CloudHomes.Room study = CloudHomes.addRoom(user, "Study");
        Hosts.open(Hosts.login("gil@mail.example", "secret1"));

        HomeRoomManagementActivity rooms = Robolectric.buildActivity(HomeRoomManagementActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.myRoomListRV);
        // The rooms are listed in the order they were added.
        Hosts.idleUntil("the rooms listed", () -> "Kitchen".equals(name(list, 0)) && "Study".equals(name(list, 1)));

        list.getChildAt(0).performClick();
        HomeSelectDeviceAfterCreateRoomActivity setting = Hosts.open(Shadows.shadowOf(rooms).getNextStartedActivity());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(setting.getWindow().getDecorView()));
        setting.findViewById(R.id.roomNameTV).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputET)).setText("Pantry");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // kitchen is the same cloud object after the rename, so its name field shows the change.
        Hosts.idleUntil("the room renamed", () -> "Pantry".equals(cloudName(kitchen))
                && "Pantry".equals(((TextView) setting.findViewById(R.id.roomNameTV)).getText().toString()));

        HomeRoomManagementActivity again = Robolectric.buildActivity(HomeRoomManagementActivity.class).setup().get();
        RecyclerView ordered = again.findViewById(R.id.myRoomListRV);
        Hosts.idleUntil("the renamed room listed", () -> "Pantry".equals(name(ordered, 0)) && "Study".equals(name(ordered, 1)));
        // The right layout's first child is clicked before and after the drag; the wait after the
        // second click expects the new order in the cloud.
        View edit = ((LinearLayout) again.findViewById(R.id.rightLayout)).getChildAt(0);
        edit.performClick();
        dragBelow(again, ordered, 0, 1);
        // The list shows the new order right after the callback, before the cloud is checked.
        assertEquals("Study", name(ordered, 0));
        edit.performClick();
        Hosts.idleUntil("the order kept", () -> {
            synchronized (CloudHomes.class) {
                return study.pos < kitchen.pos;
            }
        });
        synchronized (CloudHomes.class) {
            // Study at index 1 of the home's rooms shows the cloud's list itself was reordered,
            // not only the pos fields.
            assertEquals(study, CloudHomes.homes(user).get(0).rooms.get(1));
        }
        assertEquals("Study", name(ordered, 0));
    }

    /** A row dragged onto the next, as the list's touch helper hands the move to the screen's drag callback. */
    private static void dragBelow(HomeRoomManagementActivity screen, RecyclerView list, int from, int to) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the screen's field is renamed.
        Field field = HomeRoomManagementActivity.class.getDeclaredField("mItemMoveCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(screen);
        // Called for its layout side effect, so the children at both positions exist before their
        // view holders are read.
        name(list, from);
        // The move is handed straight to onMove, without any touch events.
        drag.onMove(list, list.getChildViewHolder(list.getChildAt(from)), list.getChildViewHolder(list.getChildAt(to)));
    }

    private static String name(RecyclerView list, int position) {
        // A fixed 1080 by 1920 measure and layout makes the list bind its rows even when no layout
        // pass has run. Returns null when the list has no child at that position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() > position
                ? ((TextView) list.getChildAt(position).findViewById(R.id.roomNameTV)).getText().toString() : null;
    }

    /**
     * Reads the name under the same lock as the tests' other CloudHomes reads.
     */
    private static String cloudName(CloudHomes.Room room) {
        synchronized (CloudHomes.class) {
            return room.name;
        }
    }
}
