package com.brilavel.smartknorns.device.light.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kit.FoxLampActivity;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.ixnera.utils.smack.SmackUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.PhoneSleep;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.DevicesJoin;
import hosts.DevicesLampModule;

/**
 * A coloured lamp plugged into the older kit: the kit reports it over XMPP, the kit's screen then shows its key, which
 * opens the lamp's screen; the colour bar, wide as the brightness bar, dragged by finger sets the lamp's colour, which the
 * kit keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneSleep.class, qualifiers = "w360dp-h640dp")
public class KitLampColourTest {

    private static final String KIT = "ACCF23000329";

    @Test
    public void colourBarSetsTheLampsColour() throws Exception {
        Cloud.User user = Hosts.account("lamp@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        Intent homeScreen = Hosts.login("lamp@mail.example", "secret1");
        // the phone's XMPP user name, as NodeJoinsOlderKitTest has it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c81d05e7b65");
        MainActivity home = Hosts.open(homeScreen);
        DeviceJobs.runUntil("the phone logged in over XMPP", SmackUtil.INSTANCE::isConnected);
        FoxconnMainActivity kit = openKit(home);

        DevicesJoin.plugIn(KIT, "nl_module");
        DeviceJobs.runUntil("the lamp saved under the kit", () -> DeviceNodeDao.findDeviceNodeByMacAndNodeType(kit, KIT, "nl_module") != null);
        DeviceJobs.tap(kit.findViewById(R.id.commonheaderleftbtn));
        assertTrue(kit.isFinishing());
        // a second on, the home screen takes a tile's tap again (it drops one within a second of the last)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        FoxconnMainActivity again = openKit(home);
        TextView lampKey = again.findViewById(R.id.fox_fast_usb);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
        assertEquals(again.getString(R.string.colored_light_close_1260), lampKey.getText().toString());
        DeviceJobs.tap(lampKey);
        FoxLampActivity lamp = Hosts.open(DeviceJobs.next(again));
        TextView timer = lamp.findViewById(R.id.fox_usb_timer_detail);
        DeviceJobs.runUntil("the lamp's timers read", () -> timer.getText().length() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(lamp.getWindow().getDecorView()));

        SeekBar bar = lamp.findViewById(R.id.fox_color_seekbar);
        Rect at = new Rect();
        bar.getGlobalVisibleRect(at);
        View root = bar.getRootView();
        // the colour and brightness bars lie wide, a good part of the screen, whole in it
        for (SeekBar each : new SeekBar[] {bar, lamp.findViewById(R.id.fox_light_seekbar)}) {
            Rect shown = new Rect();
            assertTrue(each.getGlobalVisibleRect(shown) && shown.width() == each.getWidth() && shown.width() > root.getWidth() / 2);
        }
        DeviceJobs.touch(root, MotionEvent.ACTION_DOWN, at.left + 1, at.centerY());
        DeviceJobs.touch(root, MotionEvent.ACTION_MOVE, at.left + at.width() * 3 / 4f, at.centerY());
        DeviceJobs.touch(root, MotionEvent.ACTION_UP, at.left + at.width() * 3 / 4f, at.centerY());
        ShadowLooper.idleMainLooper();
        DeviceTable.Device device = DeviceTable.get(KIT);
        // the bar let go three quarters along: the kit keeps that place (the screen's own status check, answered late,
        // may set the bar back to the place read before)
        DeviceJobs.runUntil("the lamp's colour kept", () -> DevicesLampModule.lamp(device).has("place"));
        int place = DevicesLampModule.lamp(device).get("place").getAsInt();
        assertTrue(String.valueOf(place), Math.abs(place - 75) <= 1);
    }

    private static FoxconnMainActivity openKit(MainActivity home) throws Exception {
        return Hosts.open(DeviceJobs.fromTile(home, "Kit", FoxconnMainActivity.class));
    }
}
