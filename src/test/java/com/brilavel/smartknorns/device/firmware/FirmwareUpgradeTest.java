package com.brilavel.smartknorns.device.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Firmware;

/**
 * A plug's firmware: its screen prompts for a newer release on the line server (closed, the prompt stays away for that
 * release), the update screen installs it through the relay, and the prompt's Update installs the next release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FirmwareUpgradeTest {

    private static final String MAC = "ACCF23000055";

    @Test
    public void newReleaseIsPromptedAndInstalled() throws Exception {
        CloudHomes.addDevice(Hosts.account("fw@mail.example", "secret1"), MAC, 18, "Lamp plug");
        Firmware.release(18, "2.0.0", "Faster timers");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("fw@mail.example", "secret1"));

        // Left once the version is read, before the prompt's delay is past, the screen shows no prompt and is not
        // greyed; back on it, the release is prompted.
        ActivityController<MiniRootActivity> screen = Robolectric.buildActivity(MiniRootActivity.class, plugIntent(home)).setup();
        MiniRootActivity plugScreen = screen.get();
        DeviceJobs.runUntil("the version checked", () -> ReflectionHelpers.<Boolean>getField(plugScreen, "isGetVersionOk"));
        screen.pause();
        long left = SystemClock.uptimeMillis();
        DeviceJobs.runUntil("the prompt's delay past", () -> SystemClock.uptimeMillis() > left + 1000);
        assertFalse(prompted());
        assertEquals(1.0f, plugScreen.getWindow().getAttributes().alpha, 0f);
        screen.resume();
        View prompt = prompt().getContentView();
        assertEquals("1.0.0", DeviceVersionInfo.getInstance().getSoftVersion());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(prompt));
        reads(prompt.findViewById(R.id.content), "New firmware available");
        reads(prompt.findViewById(R.id.btn_negative), "Close");
        reads(prompt.findViewById(R.id.btn_positive), "Update");
        DeviceJobs.tap(prompt.findViewById(R.id.btn_negative));
        assertFalse(prompted());

        // Reopened, the screen checks the version again and keeps the closed prompt away.
        DeviceJobs.tap(plugScreen.findViewById(R.id.commonheaderleftbtn));
        assertTrue(plugScreen.isFinishing());
        MiniRootActivity again = openPlug(home);
        DeviceJobs.runUntil("the version checked again", () -> ReflectionHelpers.<Boolean>getField(again, "isGetVersionOk"));
        long checked = SystemClock.uptimeMillis();
        DeviceJobs.runUntil("the prompt's delay past", () -> SystemClock.uptimeMillis() > checked + 1000);
        assertFalse(prompted());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));

        // The device's info screen opens the update screen, which installs the release through the relay.
        DeviceJobs.tap(again.findViewById(R.id.commonheaderrightbtn));
        DeviceJobs.menuRow(again, R.string.ddinfo_name_title);
        DeviceDetailInfoNewActivity info = Hosts.open(DeviceJobs.next(again));
        DeviceJobs.tap(info.findViewById(R.id.btn_firmware_update));
        UpdateFirmwareDetailActivity update = Hosts.open(DeviceJobs.next(info));
        assertEquals("2.0.0", ((TextView) update.findViewById(R.id.fire_new_version)).getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(update.getWindow().getDecorView()));
        reads(update.findViewById(R.id.fireware_ignore_btn), "Not now");
        DeviceJobs.tap(update.findViewById(R.id.fireware_update_btn));
        DeviceJobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        DeviceJobs.runUntil("the plug running 2.0.0", () -> "2.0.0".equals(Firmware.version(plug)));
        DeviceJobs.runUntil("the app reading 2.0.0", () -> "2.0.0".equals(DeviceVersionInfo.getInstance().getSoftVersion()));

        // The next release is prompted again, and its Update installs it, its progress in the prompt.
        Firmware.release(18, "2.1.0", "Quicker timers");
        DeviceJobs.tap(again.findViewById(R.id.commonheaderleftbtn));
        openPlug(home);
        prompt = prompt().getContentView();
        DeviceJobs.tap(prompt.findViewById(R.id.btn_positive));
        reads(prompt.findViewById(R.id.content_updating), again.getString(R.string.upgrading_firmware_1215));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(prompt));
        DeviceJobs.runUntil("the plug running 2.1.0", () -> "2.1.0".equals(Firmware.version(plug)));
        DeviceJobs.runUntil("the app reading 2.1.0", () -> "2.1.0".equals(DeviceVersionInfo.getInstance().getSoftVersion()));
        DeviceJobs.runUntil("the prompt closed", () -> !prompted());
    }

    /**
     * Opens the plug's screen by its tile's detail key, tapped again 1 s after a tap that opened nothing (the home
     * lets no tap through within 1 s of opening a device's screen).
     */
    private static MiniRootActivity openPlug(MainActivity home) throws Exception {
        return Hosts.open(plugIntent(home));
    }

    /** The intent of the plug's screen, as openPlug taps it open. */
    private static Intent plugIntent(MainActivity home) {
        Intent[] next = new Intent[1];
        long[] tapped = {0};
        DeviceJobs.runUntil("the plug's screen", () -> {
            next[0] = Shadows.shadowOf(home).getNextStartedActivity();
            if (next[0] == null && SystemClock.uptimeMillis() - tapped[0] >= 1000) {
                DeviceJobs.tap(DeviceJobs.tile(home, "Lamp plug").findViewById(R.id.btn_detail));
                tapped[0] = SystemClock.uptimeMillis();
            }
            return next[0] != null && MiniRootActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** Whether the new-firmware prompt shows. */
    private static boolean prompted() {
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView().findViewById(R.id.btn_positive) != null;
    }

    /** The new-firmware prompt, once the screen shows it. */
    private static PopupWindow prompt() {
        DeviceJobs.runUntil("the update prompt", FirmwareUpgradeTest::prompted);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text shows those words whole: laid out in its box, none cut off. */
    private static void reads(TextView text, String words) {
        assertEquals(words, text.getText().toString());
        Layout layout = text.getLayout();
        assertNotNull(words, layout);
        assertEquals(words, 0, layout.getEllipsisCount(layout.getLineCount() - 1));
        assertTrue(words, layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom()
                && layout.getWidth() <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
    }
}
