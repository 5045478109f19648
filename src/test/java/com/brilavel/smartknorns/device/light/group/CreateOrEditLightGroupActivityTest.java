/*
 * Tests the group picker screen on its own, without login or cloud: bulbs are written straight
 * into the app's local database, and the screen is started with the extras the bulb screen passes.
 * Three of the four bulbs share the phone's reported BSSID, and only those three are listed. Rows
 * 0 and 2 are clicked before the save. The saved group is then found among the local devices by
 * its version, 406, and checked for its members, its Wi-Fi and the screen started next.
 */
package com.brilavel.smartknorns.device.light.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;


/** A bulb group made from the bulbs on the phone's Wi-Fi: the two ticked become the new group's members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class CreateOrEditLightGroupActivityTest {

    /**
     * Writes a device record (version 65, the given Wi-Fi value) and a device shortcut with auth
     * set for the same mac to the local database.
     */
    private static void bulb(Application app, String mac, String wifi) {
        DeviceModel bulb = new DeviceModel();
        bulb.setMac(mac);
        bulb.setName("Bulb " + mac);
        bulb.setVersion(65);
        bulb.setWifi(wifi);
        DeviceDao.saveDevice(app, bulb);
        ShortcutModel shortcut = new ShortcutModel();
        shortcut.setShortcutType("device");
        shortcut.setDeviceMac(mac);
        shortcut.setDeviceType(65);
        shortcut.setHasAuth(true);
        ShortcutDao.saveShortcut(app, shortcut);
    }

    /**
     * Clicks the row at an adapter position. The list is scrolled, measured and laid out at
     * 1080x1920 px so a view holder is bound for that position; without the layout pass
     * findViewHolderForAdapterPosition can return null.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tickedBulbsBecomeTheNewGroup() throws Exception {
        // The connection's BSSID is the Wi-Fi value the first three bulbs carry.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("11:22:33:44:55:66");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        bulb(app, "b0b0b0000001", "11:22:33:44:55:66");
        bulb(app, "b0b0b0000002", "11:22:33:44:55:66");
        bulb(app, "b0b0b0000003", "11:22:33:44:55:66");
        // This bulb is on another network and must not be listed, which is why the expected count
        // is 3, not 4.
        bulb(app, "b0b0b0000004", "99:88:77:66:55:44");

        // As the bulb screen's "create group" opens it.
        Intent intent = new Intent(app, CreateOrEditLightGroupActivity.class).putExtra("is_create", true).putExtra("group_type", 406);
        // setup() runs create, start, postCreate, resume and visible, so the list is attached to a
        // window before the rows are clicked.
        CreateOrEditLightGroupActivity activity = Robolectric.buildActivity(CreateOrEditLightGroupActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.deviceListRV);
        // Rows fill in after startup; the test waits only for a non-empty adapter, then asserts
        // the exact count.
        DeviceJobs.runUntil("the bulbs listed", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        // Positions 0 and 2 are clicked and position 1 is skipped; the expected groupMac of the
        // first and third bulbs ties the list's order to the saved order.
        tap(list, 0);
        tap(list, 2);

        // The save button the screen puts in its title bar.
        ((ViewGroup) activity.findViewById(R.id.rightLayout)).getChildAt(0).performClick();

        // If several devices had version 406, the last one in getAllDevice order would win; if
        // none had it, group would stay null and the first assertion would fail with a
        // NullPointerException.
        DeviceModel group = null;
        for (DeviceModel device : DeviceDao.getAllDevice(app)) {
            if (device.getVersion() == 406) group = device;
        }
        assertEquals("b0b0b0000001,b0b0b0000003", group.getGroupMac());
        // The group takes the Wi-Fi value that its members share.
        assertEquals("11:22:33:44:55:66", group.getWifi());
        // The save starts the success screen; Robolectric records the started intent rather than
        // opening the screen.
        assertEquals(ConfigSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
