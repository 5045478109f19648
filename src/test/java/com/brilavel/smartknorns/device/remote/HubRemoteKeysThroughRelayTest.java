package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.RCCloudTVActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A hub's TV remote of the older form (brand and type from the hub code library): found in the hub's remote list,
 * its keys lit from the library's codes for its type, a key sent through the command relay to the hub's IR module;
 * its number keys' panel shows every key, and a number is sent the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class HubRemoteKeysThroughRelayTest {

    private static final String HUB = "ACCF23000113";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theRemoteListedUnderTheHubSendsItsLibraryKeyToTheHub() throws Exception {
        Cloud.User user = Hosts.account("hubtv@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Den hub");
        CloudCodeKeys.addModuleRemote(user, HUB, true, "tv_7", 304, "tv", "Den TV", "201", "2011");
        MainActivity main = screens.home("hubtv@mail.example", "secret1");

        // The hub's screen -> its added remotes -> the TV.
        DeviceJobs.tile(main, "Den hub").performClick();
        Activity hub = screens.next(main);
        hub.findViewById(R.id.btn_added).performClick();
        Activity list = screens.next(hub);
        ListView rows = list.findViewById(R.id.rc_list);
        DeviceJobs.runUntil("the TV listed", () -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        RCCloudTVActivity tv = (RCCloudTVActivity) screens.next(list);

        // Its type's codes light its keys; "mute" has one, the signal key (not in the library) stays dark.
        View mute = tv.findViewById(R.id.btn_rc_mute);
        DeviceJobs.runUntil("the library's keys", mute::isActivated);
        assertEquals(false, tv.findViewById(R.id.btn_rc_signal).isActivated());
        mute.performClick();
        DeviceJobs.runUntil("the key at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2011#tv_mute"));

        // The number keys' panel: each key shows, and a number goes to the hub as the others do.
        tv.findViewById(R.id.btn_rc_num).performClick();
        Field panel = RCCloudTVActivity.class.getDeclaredField("numberButtonPopupWindow");
        panel.setAccessible(true);
        View keys = ((PopupWindow) panel.get(tv)).getContentView();
        DeviceJobs.runUntil("the number keys laid out", () -> keys.getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(keys));
        keys.findViewById(R.id.btn_rc_num_1).performClick();
        DeviceJobs.runUntil("the number at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2011#dvd_1"));
    }
}
