package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeCurtainActivity;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorResetLimitedPoint;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesZigbee;

/**
 * A kit's curtain: moved to an opening from its screen, shut, opened and stopped from its tile, the kit keeping it;
 * its limit points reset and its motor reversed from the screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CurtainThroughKitTest {

    private static final String KIT = "ACCF23000208";
    private static final String NODE = KIT + "#00124B0001C0A1B2";

    @Test
    public void curtainMovedFromItsScreenAndTile() throws Exception {
        Cloud.User user = Hosts.account("curtain@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, NODE, 208, "Bedroom curtain");
        MainActivity home = Hosts.open(Hosts.login("curtain@mail.example", "secret1"));

        ZigBeeCurtainActivity screen = openFromTile(home);
        // A new curtain opens shut (0 %), its limit points held set: the bar moves it.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        IndicatorSeekBar bar = screen.findViewById(R.id.device_vol_progress);
        // The user lets go of the bar at 60 %.
        bar.setProgress(60);
        bar.getOnSeekChangeListener().onStopTrackingTouch(bar);
        DeviceJobs.runUntil("the kit keeping the curtain at 60 %", () -> "60".equals(kept("progress")));
        assertEquals("60%", ((TextView) screen.findViewById(R.id.text_open_progress_num)).getText().toString());
        screen.finish();

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(tile(home)));
        tile(home).findViewById(R.id.radio_btn_close).performClick();
        DeviceJobs.runUntil("the kit keeping the curtain shut", () -> "0".equals(kept("progress")));
        tile(home).findViewById(R.id.radio_btn_open).performClick();
        DeviceJobs.runUntil("the kit keeping the curtain open", () -> "100".equals(kept("progress")));
        tile(home).findViewById(R.id.radio_btn_stop).performClick();
        DeviceJobs.runUntil("the kit keeping the curtain stopped", () -> "pause".equals(kept("motion")));
        assertEquals("curtain_zigbee", kept("type"));

        // The listener brings the kit's state back: the screen opens at 100 %.
        DeviceJobs.runUntil("the tile told of the opening", () -> Integer.valueOf(100).equals(tileStatus(home)));
        ZigBeeCurtainActivity again = openFromTile(home);
        TextView opening = again.findViewById(R.id.text_open_progress_num);
        assertEquals("100%", opening.getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));

        // Limit points reset from the menu: the kit clears them, the screen waits until the curtain is moved by hand.
        fromMenu(again, R.string.menu_reset_limited_point);
        DeviceJobs.runUntil("the kit clearing the limit points", () -> "103".equals(kept("progress")));
        DevicesZigbee.movedByHand(NODE, 0);
        DeviceJobs.runUntil("the screen at 0 %", () -> "0%".equals(opening.getText().toString()));
        assertEquals(new MotorResetLimitedPoint().getControlSuccessToast(again), ShadowToast.getTextOfLatestToast());

        // The motor reversed from the menu: turned round, its limit points cleared again.
        fromMenu(again, R.string.menu_motion_reserve);
        DeviceJobs.runUntil("the kit reversing the motor", () -> "true".equals(kept("reversed")) && "103".equals(kept("progress")));
        assertEquals(again.getString(R.string.zigbee_curtain_setting_limit_point_manual),
                ((TextView) again.findViewById(R.id.text_current_status)).getText().toString());
    }

    /** The screen's menu option with that title tapped, and its question answered yes. */
    private static void fromMenu(Activity screen, int title) {
        DeviceJobs.tap(screen.findViewById(R.id.commonheaderrightbtn));
        Object before = ShadowAlertDialog.getLatestDialog();
        DeviceJobs.menuRow(screen, title);
        DeviceJobs.runUntil("the question", () -> ShadowAlertDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View tile(Activity home) {
        return DeviceJobs.tile(home, "Bedroom curtain");
    }

    /** The curtain's opening as the home screen's shortcut holds it. */
    private static Integer tileStatus(Activity home) {
        for (DeviceShortCutVO vo : ShortCutManager.getInstance().getShortCutList()) {
            if (vo.getDeviceStatus() instanceof MotorStatus) {
                return ((MotorStatus) vo.getDeviceStatus()).getProgress();
            }
        }
        return null;
    }

    private static ZigBeeCurtainActivity openFromTile(MainActivity home) throws Exception {
        return Hosts.open(DeviceJobs.fromTile(home, "Bedroom curtain", ZigBeeCurtainActivity.class));
    }

    private static String kept(String name) {
        JsonObject node = DevicesZigbee.node(NODE);
        return node == null || !node.has(name) ? null : node.get(name).getAsString();
    }
}
