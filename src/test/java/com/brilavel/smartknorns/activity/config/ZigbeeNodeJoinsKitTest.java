package com.brilavel.smartknorns.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigPrepareActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSelectActivity;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesJoin;
import hosts.DevicesZigbee;

/**
 * Add Device lists each add flow once, and its ZigBee row, with the kit in the home, starts the ZigBee flow. A new
 * Zigbee node joins a Kit Pro: the kit's join window opened from its add screen, the node's button pressed,
 * the node found, named after its icon on its edit screen and saved, and its tile in the home; a node pressed once
 * the window is shut does not join.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZigbeeNodeJoinsKitTest {

    private static final String KIT = "ACCF23000219";
    private static final String LONG = "00124B0001D1E2F3";

    @Test
    public void nodeJoinsTheKitAndShowsInTheHome() throws Exception {
        Cloud.User user = Hosts.account("join@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.homes(user).get(0).hostId = KIT;
        MainActivity home = Hosts.open(Hosts.login("join@mail.example", "secret1"));

        // Add Device, from the home's add key: each add flow once, under its section's title; a plug, the ZigBee row
        // (with the kit in the home) and a camera each start their flow.
        DeviceJobs.tile(home, "Kit Pro");
        DeviceJobs.tap(home.findViewById(R.id.addDeviceView));
        AddNewDevicesActivity devices = Hosts.open(DeviceJobs.next(home));
        RecyclerView flows = devices.findViewById(R.id.recycler_view_device_list);
        DeviceJobs.runUntil("the add flows", () -> flows.getChildCount() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(devices.getWindow().getDecorView()));
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(flows, "(Mini K)")));
        assertEquals(ConfigSelectActivity.class.getName(), DeviceJobs.next(devices).getComponent().getClassName());
        Map<Integer, String> rows = new TreeMap<>();
        int last = flows.getAdapter().getItemCount() - 1;
        // At each place the list is dragged to, down to its end, no section's title is drawn over by the next's header:
        // the pinned title is pushed up by the header of the row below it where that row starts another section.
        List<String> covered = new ArrayList<>();
        DeviceJobs.runUntil("the last add flow", () -> {
            shownRows(flows, rows);
            covered.addAll(coveredTitles(flows));
            if (!rows.containsKey(last)) {
                drag(flows);
            }
            return rows.containsKey(last);
        });
        assertEquals(List.of("Smart Plugs: Smart Plug (Mini EU)", "Smart Plugs: Smart Plug (Mini BR)", "Smart Plugs: Smart Plug (Mini KR)",
                "Smart Plugs: Smart Plug (Mini K)", "Lights: Smart Zapper", "Lights: Smart LED Bulb", "Lights: Smart LED Light",
                "Hubs: Smart Gateway Hub (Kit Prime)", "Hubs: Smart Gateway Hub (Kit Pro)", "ZigBee Devices: Add ZigBee Device Help",
                "Hubs and Cameras: Smart Home Hub (Hub RC)", "Hubs and Cameras: Camera S13", "Hubs and Cameras: Camera S15",
                "Hubs and Cameras: Camera Y5H", "Hubs and Cameras: Smart Home Hub (Hub RCL)"), new ArrayList<>(rows.values()));
        assertEquals(List.of(), covered);
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(flows, devices.getString(R.string.config_zigbee_title))));
        assertEquals(AddZigBeeDeviceActivity.class.getName(), DeviceJobs.next(devices).getComponent().getClassName());
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(flows, "Camera S13")));
        Intent camera = DeviceJobs.next(devices);
        assertEquals(ConfigPrepareActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(500, ((IDeviceConfig) camera.getSerializableExtra("device")).getDeviceType());

        KitProControlActivity kit = Hosts.open(DeviceJobs.fromTile(home, "Kit Pro", KitProControlActivity.class));
        kit.findViewById(R.id.mAddZigBeeBtn).performClick();
        AddZigBeeDeviceActivity add = Hosts.open(DeviceJobs.next(kit));
        assertEquals(List.of(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window open", () -> DevicesJoin.isOpen(KIT));
        assertTrue(DevicesJoin.waitToJoin(KIT, LONG, "wall-switch1g_zigbee"));

        // The poll finds the node: its row in the list that pops up, added from there.
        View[] row = new View[1];
        DeviceJobs.runUntil("the node found", () -> {
            View list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                    : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            return list != null && (row[0] = DeviceJobs.item(DeviceJobs.text(list,
                    add.getString(R.string.config_zigbee_device_mac) + LONG))) != null;
        });
        row[0].findViewById(R.id.btn_add_device).performClick();
        // The node's edit screen: named after its icon, saved from the header.
        ZigbeeConfigSuccessAndControlActivity edit = Hosts.open(DeviceJobs.next(add));
        assertEquals(List.of(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        // The icon picker shows several icons side by side, not one icon a screen.
        assertTrue(((RecyclerView) edit.findViewById(R.id.iconListView)).getChildCount() > 1);
        String name = ((TextView) edit.findViewById(R.id.deviceNameView)).getText().toString();
        edit.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.runUntil("the node saved", edit::isFinishing);

        DeviceJobs.tile(home, name);
        assertEquals("wall-switch1g_zigbee", DevicesZigbee.node(KIT + "#" + LONG).get("type").getAsString());

        // Stopped: the window shuts, and a node pressed now stays out of the kit.
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window shut", () -> !DevicesJoin.isOpen(KIT));
        assertFalse(DevicesJoin.waitToJoin(KIT, "00124B0001D1E2F4", "wall-switch1g_zigbee"));
        assertEquals(null, DevicesZigbee.node(KIT + "#00124B0001D1E2F4"));
    }

    /**
     * Puts the rows that Add Device shows whole below its pinned header by their place in the list, each as the title of
     * the section header drawn above it and its words.
     */
    private static void shownRows(RecyclerView flows, Map<Integer, String> rows) {
        TreeMap<Float, String> headers = new TreeMap<>();
        flows.getItemDecorationAt(0).onDrawOver(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                headers.put(y, text);
            }
        }, flows, null);
        for (int i = 0; i < flows.getChildCount(); i++) {
            View row = flows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.getTop() >= 32 * row.getResources().getDisplayMetrics().density
                    && row.getBottom() <= flows.getHeight()) {
                Map.Entry<Float, String> header = headers.lowerEntry((float) row.getTop());
                rows.put(flows.getChildAdapterPosition(row), (header == null ? "" : header.getValue()) + ": " + words(row));
            }
        }
    }

    /** The section titles whose header's ground Add Device's decoration draws and then draws another header's ground over. */
    private static List<String> coveredTitles(RecyclerView flows) {
        List<RectF> grounds = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<String> covered = new ArrayList<>();
        flows.getItemDecorationAt(0).onDrawOver(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                for (int i = 0; i < grounds.size(); i++) {
                    if (grounds.get(i).intersects(left, top, right, bottom)) {
                        covered.add(titles.get(i));
                    }
                }
                grounds.add(new RectF(left, top, right, bottom));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                titles.add(text);
            }
        }, flows, null);
        return covered;
    }

    /** The view's words, in order. */
    private static String words(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String word = words(((ViewGroup) view).getChildAt(i));
            words.append(words.length() > 0 && !word.isEmpty() ? " " : "").append(word);
        }
        return words.toString();
    }

    /**
     * A finger drags the list up by a twentieth of its height (less than a section header), and holds still before it
     * lifts, so that it doesn't fling.
     */
    private static void drag(RecyclerView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() * 3 / 4f;
        DeviceJobs.touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 5; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            DeviceJobs.touch(list, MotionEvent.ACTION_MOVE, x, y - list.getHeight() / 100f * step);
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        DeviceJobs.touch(list, MotionEvent.ACTION_MOVE, x, y - list.getHeight() / 20f);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        DeviceJobs.touch(list, MotionEvent.ACTION_UP, x, y - list.getHeight() / 20f);
    }
}
