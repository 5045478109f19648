/*
 * Walks a Kit Pro's menu to its volume settings and taps the doorbell volume row to open the
 * ringtone list. It then picks the third of the five listed tones by tap. The pick is confirmed on
 * the hub side through the kept ringtone value and on screen by that row's check mark. Each screen
 * opened on the way is first checked to leave no control out of view.
 */
package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.RingtoneActivity;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.device.kitpro.volume.KitProVolumeSettingActivity;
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
import hosts.DevicesKitPro;

/** A Kit Pro's doorbell ringtone picked by finger from its volume settings, kept by the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RingtonePickedThroughKitProTest {

    private static final String KIT = "ACCF23000191";

    @Test
    public void ringtonePicked() throws Exception {
        Cloud.User user = Hosts.account("ringtone@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        MainActivity home = Hosts.open(Hosts.login("ringtone@mail.example", "secret1"));

        KitProControlActivity hub = Hosts.open(DeviceJobs.fromTile(home, "Kit Pro", KitProControlActivity.class));
        DeviceJobs.tap(hub.findViewById(R.id.commonheaderrightbtn));
        DeviceJobs.menuRow(hub, R.string.menu_volume_setting);
        KitProVolumeSettingActivity volume = Hosts.open(DeviceJobs.next(hub));
        assertEquals(List.of(), DeviceJobs.unseenControls(volume.getWindow().getDecorView()));
        // The doorbell volume row is what leads to the ringtone list, taken from the next started
        // intent.
        DeviceJobs.tap(volume.findViewById(R.id.mDoorBellVolumeView));

        RingtoneActivity ringtones = Hosts.open(DeviceJobs.next(volume));
        ListView list = ringtones.findViewById(R.id.list_system_ringtone);
        // The list is filled after the screen opens, so the test polls for five rows before
        // checking controls or tapping.
        DeviceJobs.runUntil("the ringtones listed", () -> list.getChildCount() == 5);
        assertEquals(List.of(), DeviceJobs.unseenControls(ringtones.getWindow().getDecorView()));
        DeviceJobs.tap(list.getChildAt(2));
        // The tapped row is at index 2 and the awaited hub value is 2, while the row's label reads
        // Ringtone 3.
        DeviceJobs.runUntil("the hub keeping ringtone 3", () -> Integer.valueOf(2).equals(DevicesKitPro.volume(KIT, "ringtone")));
        // The list marks the one picked.
        assertEquals("Ringtone 3", ((TextView) list.getChildAt(2).findViewById(R.id.text_name)).getText().toString());
        // The check mark is read only after the hub value matched, and it must be visible on that
        // same row.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.img_check).getVisibility());
    }
}
