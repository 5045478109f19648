/*
 * Seeds a kit and a smart-lock node under it, writes the lock's state straight into the kit's
 * device table under "nodes", then logs in and opens the kit's screen. Its header menu is checked
 * row by row for visibility and wording before it is dismissed. The node grid is searched for the
 * lock's node type, the tapped node's screen is caught as a started intent and opened, and the
 * state, battery and two records it shows are compared with what was seeded. The records come back
 * newest first, each status turned into words.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kit.FoxSmartLockActivity;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;

/** The kit's older smart lock: its node tapped on the kit's screen (whose menu rows show their words), the lock's state, battery and records shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KitSmartLockTest {

    private static final String KIT = "ACCF23000017";
    private static final String ADDRESS = "00124B0001D4E5F6";

    @Test
    public void lockShowsWhatItKeeps() throws Exception {
        Cloud.User user = Hosts.account("kitlock@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        // The lock's device id pairs the kit's id with ADDRESS, the same key its node state is
        // stored under below.
        CloudHomes.addDevice(user, KIT + "#" + ADDRESS, 207, "Front door");
        JsonObject lock = new JsonObject();
        lock.addProperty("status", "close");
        lock.addProperty("battery", 80);
        JsonArray records = new JsonArray();
        // Records are added oldest first; the screen lists them the other way round, so the 09:00
        // record becomes item 0.
        records.add(record("2026-12-14 08:00:00", "on&2"));
        records.add(record("2026-12-14 09:00:00", "password_error"));
        lock.add("records", records);
        JsonObject nodes = new JsonObject();
        nodes.add(ADDRESS, lock);
        // The lock's state is placed in the kit's device table before the app logs in.
        DeviceTable.get(KIT).state.add("nodes", nodes);
        MainActivity home = Hosts.open(Hosts.login("kitlock@mail.example", "secret1"));

        FoxconnMainActivity kit = Hosts.open(DeviceJobs.fromTile(home, "Kit", FoxconnMainActivity.class));

        // The kit's menu: each row shows its word, and none that takes a tap is unseen.
        kit.findViewById(R.id.commonheaderrightbtn).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup has no height until it is laid out; the unseen-controls and row checks wait
        // for that.
        DeviceJobs.runUntil("the kit's menu laid out", () -> menu.getContentView().getHeight() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(menu.getContentView()));
        // Each pair is a row's view id and the string resource it must show.
        for (int[] row : new int[][] {{R.id.scene_control_menu_edit, R.string.add_child_device_233}, {R.id.device_share, R.string.device_share_title},
                {R.id.pop_six, R.string.ddinfo_name_title}, {R.id.pop_addshortcut, R.string.desktop_shortcut_502}, {R.id.pop_updatename, R.string.menu_modify_the_name}}) {
            TextView shown = menu.getContentView().findViewById(row[0]);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(kit.getString(row[1]), shown.getText().toString());
        }
        menu.dismiss();

        GridView grid = kit.findViewById(R.id.gridview);
        ListAdapter nodeList = grid.getAdapter();
        assertEquals(List.of(), DeviceJobs.unseenControls(kit.getWindow().getDecorView()));
        // The loop keeps the last matching node; if none matches, at stays -1 and the click goes
        // to position -1.
        int at = -1;
        for (int i = 0; i < nodeList.getCount(); i++) {
            if ("smartlock_zigbee".equals(((Map<?, ?>) nodeList.getItem(i)).get("fox_nodeType"))) {
                at = i;
            }
        }
        grid.performItemClick(null, at, at);
        // A one-element array lets the lambda hand the intent out, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil("the lock's screen", () -> (next[0] = Shadows.shadowOf(kit).getNextStartedActivity()) != null);
        FoxSmartLockActivity screen = Hosts.open(next[0]);
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        assertEquals("close", ((TextView) screen.findViewById(R.id.lock_state)).getText().toString());
        assertEquals("80", ((TextView) screen.findViewById(R.id.lock_battery)).getText().toString());
        ListAdapter shown = ((android.widget.ListView) screen.findViewById(R.id.lock_records)).getAdapter();
        assertEquals(2, shown.getCount());
        Map<?, ?> newest = (Map<?, ?>) shown.getItem(0);
        assertEquals("2026-12-14 09:00:00", newest.get("time"));
        // The status "password_error" is shown as the password_error_781 string.
        assertEquals(screen.getString(R.string.password_error_781), newest.get("action"));
        // The status "on&2" is shown as 2, a backspace character, then the common_on word.
        assertEquals("2\b" + screen.getString(R.string.common_on), ((Map<?, ?>) shown.getItem(1)).get("action"));
    }

    private static JsonObject record(String time, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("time", time);
        record.addProperty("status", status);
        return record;
    }
}
