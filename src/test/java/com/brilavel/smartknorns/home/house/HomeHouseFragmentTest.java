package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;

/**
 * The home screen after a login, at a phone's size: the house tab shows the cloud's home, every plug's tile on one
 * page with its state from the listener and no curtain buttons, and the four scene shortcuts with their names; the
 * header leaves the tiles in the window, where a finger opens a plug's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeHouseFragmentTest {

    @Test
    public void houseTabShowsTheCloudsHomeAndThePlugsStateFromTheListener() throws Exception {
        Cloud.User lake = Hosts.account("lake@mail.example", "secret1");
        List<String> plugs = List.of("Kettle plug", "Lamp plug", "Fan plug");
        for (int i = 0; i < plugs.size(); i++) {
            CloudHomes.addDevice(lake, "ACCF2300000" + (i + 1), 12, plugs.get(i));
        }
        DeviceTable.get("ACCF23000001").state.addProperty("status", "open");

        MainActivity activity = Hosts.open(Hosts.login("lake@mail.example", "secret1"));
        List<String> shown = new ArrayList<>();
        String on = activity.getString(R.string.common_on);
        // a grid of two columns: the third plug's tile is laid out only when a row takes less than the list's height
        Hosts.idleUntil("every plug's tile, the kettle on", () -> {
            shown.clear();
            texts(activity.findViewById(R.id.tabViewPager), shown);
            return shown.containsAll(plugs) && shown.contains(on);
        });
        assertTrue(shown.toString(), shown.contains("My Home"));
        // the home refills its tiles' list on a thread of its own at each refresh and lays the tiles out again after it
        DeviceJobs.runUntil("every plug's tile laid out in the list", () -> plugs.stream().map(plug -> DeviceJobs.item(DeviceJobs.text(activity, plug)))
                .allMatch(tile -> tile != null && tile.getHeight() > 0 && tile.getTop() < ((View) tile.getParent()).getHeight()));
        for (String plug : plugs) {
            View tile = DeviceJobs.item(DeviceJobs.text(activity, plug));
            for (int curtain : new int[] {R.id.radio_btn_close, R.id.radio_btn_open, R.id.radio_btn_stop}) {
                assertFalse(plug, tile.findViewById(curtain).isShown());
            }
        }

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        int[] scenes = {R.id.scene1View, R.id.scene2View, R.id.scene3View, R.id.scene4View};
        int[] names = {R.string.scene_default_arrive_home, R.string.scene_default_leave_home,
                R.string.scene_default_sleep, R.string.scene_default_off_all};
        for (int i = 0; i < scenes.length; i++) {
            TextView name = DeviceJobs.text(activity.findViewById(scenes[i]), activity.getString(names[i]));
            assertNotNull(activity.getString(names[i]), name);
            assertTrue(name.getText().toString(), name.getWidth() > 0);
        }
        // below the header a tile shows in the window, and its detail key opens the plug's screen by finger
        View[] lamp = new View[1];
        DeviceJobs.runUntil("the lamp's tile in the window", () -> (lamp[0] = DeviceJobs.item(DeviceJobs.text(activity, "Lamp plug"))) != null
                && lamp[0].getGlobalVisibleRect(new Rect()));
        DeviceJobs.tap(lamp[0].findViewById(R.id.btn_detail));
        assertEquals(EUMiniMainActivity.class.getName(), DeviceJobs.next(activity).getComponent().getClassName());
    }

    /** The view of the home screen's tab of that class. */
    public static View tab(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
