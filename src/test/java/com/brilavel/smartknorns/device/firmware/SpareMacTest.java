package com.brilavel.smartknorns.device.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwareDetailActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import hosts.CloudHomes;
import hosts.Firmware;

/** A plug's MAC replaced from the firmware screen: the spare-MAC pool hands out a MAC of the plug's type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SpareMacTest {

    private static final String MAC = "ACCF23000056";

    @Test
    public void poolHandsOutAMacForThePlug() throws Exception {
        CloudHomes.addDevice(Hosts.account("mac@mail.example", "secret1"), MAC, 3, "Hall plug");
        Firmware.release(3, "2.0.0", "Safer relay");
        MainActivity home = Hosts.open(Hosts.login("mac@mail.example", "secret1"));

        DeviceJobs.tap(DeviceJobs.tile(home, "Hall plug").findViewById(R.id.btn_detail));
        MiniRootActivity plug = Hosts.open(DeviceJobs.next(home));
        DeviceJobs.runUntil("the version check", () -> "2.0.0".equals(DeviceVersionInfo.getInstance().getSoftVersionNew()));
        // The screen prompts for the new release; its Close puts the prompt away.
        DeviceJobs.closePopup("the update prompt", R.id.btn_negative);

        // The header's menu opens under its button. A tap on the page below the menu closes it (its window, focusable
        // and touch-modal, takes the touches around it, as on a phone); opened again, a row opens the device's info.
        View more = plug.findViewById(R.id.commonheaderrightbtn);
        DeviceJobs.tap(more);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        DeviceJobs.runUntil("the menu", () -> menu.isShowing() && menu.getContentView().getHeight() > 0);
        int[] button = new int[2], top = new int[2];
        more.getLocationOnScreen(button);
        menu.getContentView().getLocationOnScreen(top);
        assertTrue("the menu at " + top[1] + ", over its button", top[1] >= button[1] + more.getHeight());
        View page = plug.getWindow().getDecorView();
        int below = (top[1] + menu.getContentView().getHeight() + page.getHeight()) / 2;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            InstrumentationRegistry.getInstrumentation().getUiAutomation().injectInputEvent(MotionEvent.obtain(now, now, action, page.getWidth() / 2, below, 0), true);
        }
        assertFalse("the menu still shows after a tap below it", menu.isShowing());
        DeviceJobs.tap(more);
        DeviceJobs.menuRow(plug, R.string.ddinfo_name_title);
        DeviceDetailInfoNewActivity info = Hosts.open(DeviceJobs.next(plug));
        assertEquals("1.0.0", ((TextView) info.findViewById(R.id.text_firmware_version)).getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(info.getWindow().getDecorView()));
        DeviceJobs.tap(info.findViewById(R.id.btn_firmware_update));
        Intent next = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(UpdateFirmwareDetailActivity.class.getName(), next.getComponent().getClassName());
        UpdateFirmwareDetailActivity update = Hosts.open(next);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(update.getWindow().getDecorView()));

        // The sixth tap on the title offers the MAC replace.
        View title = update.findViewById(R.id.fireware_title);
        for (int i = 0; i < 6; i++) {
            DeviceJobs.tap(title);
        }
        DeviceJobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        DeviceJobs.runUntil("a MAC from the pool", () -> !Firmware.handedOut("sparemac.example").isEmpty());
        assertEquals(Map.of("28-d9-8a-00-00-01", "mini"), Firmware.handedOut("sparemac.example"));
        // The screen then hands it to the plug by UDP at the plug's LAN address (Smart1Thread, port 27431), which
        // answers "%mack" before the screen gives the MAC back to the pool (deleteMac): no LAN here.
    }
}
