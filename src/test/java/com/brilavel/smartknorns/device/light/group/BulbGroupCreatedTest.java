/*
 * Drives the create-group flow end to end through the app's screens against the test cloud. Two
 * bulbs are registered in the cloud account with the same Wi-Fi value that the phone's emulated
 * connection reports as its BSSID. The user logs in, opens the first bulb's screen, picks Create
 * group from its menu, ticks both listed bulbs and saves. The naming screen that follows is
 * checked for unreachable controls and confirmed. The test then polls the cloud's homes through
 * group() until a device of type 406 appears, and checks its member macs.
 */
package com.brilavel.smartknorns.device.light.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightMainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;

/**
 * From a bulb's screen, Create group lists the bulbs on the phone's Wi-Fi; the two ticked by finger and saved make a
 * bulb group (type 406) that the cloud keeps with their macs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BulbGroupCreatedTest {

    /**
     * Serves both as each bulb's stored Wi-Fi value and as the BSSID the phone reports, so the
     * picker sees both bulbs on the phone's network.
     */
    private static final String WIFI = "11:22:33:44:55:66";

    @Test
    public void twoBulbsTickedMakeAGroupTheCloudKeeps() throws Exception {
        Cloud.User user = Hosts.account("groupmaker@mail.example", "secret1");
        // addDevice returns the cloud's record, and its wifiInfo is set directly to tie the bulb
        // to the network the phone reports.
        CloudHomes.addDevice(user, "ACCF23000175", 65, "Left bulb").wifiInfo = WIFI;
        CloudHomes.addDevice(user, "ACCF23000176", 65, "Right bulb").wifiInfo = WIFI;
        // the phone on the bulbs' Wi-Fi, the app let see it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric's WifiManager shadow hands out this WifiInfo as the current connection, so
        // the app reads WIFI as the BSSID.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(WIFI);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        MainActivity home = Hosts.open(Hosts.login("groupmaker@mail.example", "secret1"));
        DeviceJobs.tap(DeviceJobs.tile(home, "Left bulb").findViewById(R.id.btn_detail));
        K2LightMainActivity bulb = Hosts.open(DeviceJobs.next(home));

        DeviceJobs.tap(bulb.findViewById(R.id.k2_light_close_right));
        DeviceJobs.menuRow(bulb, R.string.menu_create_group);
        CreateOrEditLightGroupActivity pick = Hosts.open(DeviceJobs.next(bulb));
        RecyclerView list = pick.findViewById(R.id.deviceListRV);
        // Rows are bound after the screen starts, so the test waits until both bulbs have child
        // views; the two getChildAt calls below rely on that.
        DeviceJobs.runUntil("the two bulbs listed", () -> list.getChildCount() == 2);
        DeviceJobs.tap(list.getChildAt(0));
        DeviceJobs.tap(list.getChildAt(1));
        // Waiting for both checkboxes to read checked makes sure the save runs with the full
        // selection, not one bulb.
        DeviceJobs.runUntil("both bulbs ticked", () -> ((CheckBox) list.getChildAt(0).findViewById(R.id.selectorIV)).isChecked()
                && ((CheckBox) list.getChildAt(1).findViewById(R.id.selectorIV)).isChecked());
        // The save button has no id of its own; it is the first child the screen adds to the title
        // bar's rightLayout.
        DeviceJobs.tap(((ViewGroup) pick.findViewById(R.id.rightLayout)).getChildAt(0));

        ConfigSuccessActivity naming = Hosts.open(DeviceJobs.next(pick));
        // An empty list means the naming screen has no control out of reach at 360x640 dp.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(naming.getWindow().getDecorView()));
        DeviceJobs.tap(naming.findViewById(R.id.commonheaderrightbtn));
        // A one-element array lets the lambda below hand out the group it finds, since a lambda
        // can only capture effectively final locals.
        CloudHomes.RoomDevice[] group = new CloudHomes.RoomDevice[1];
        // The save reaches the cloud asynchronously, so the lookup is retried until it returns
        // non-null.
        DeviceJobs.runUntil("the group kept by the cloud", () -> (group[0] = group(user)) != null);
        // The cloud keeps the members comma-joined with no spaces, first bulb first.
        assertEquals("ACCF23000175,ACCF23000176", group[0].groupMac);
    }

    /** The user's bulb group that the cloud keeps, or null. */
    private static CloudHomes.RoomDevice group(Cloud.User user) {
        // Holds the CloudHomes class monitor for the whole walk, so other code that locks the same
        // class can't change the homes partway through.
        synchronized (CloudHomes.class) {
            for (CloudHomes.Home h : CloudHomes.homes(user)) {
                for (CloudHomes.Room room : h.rooms) {
                    for (CloudHomes.RoomDevice d : room.devices) {
                        // Returns the first type-406 device in home, room and device order; the
                        // bulbs' own records, added as type 65, are passed over.
                        if (d.type == 406) {
                            return d;
                        }
                    }
                }
            }
        }
        // Null tells the caller's runUntil to keep waiting.
        return null;
    }
}
