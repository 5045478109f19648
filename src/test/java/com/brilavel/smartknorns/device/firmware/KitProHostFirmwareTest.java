package com.brilavel.smartknorns.device.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwareDetailActivity;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Firmware;

/**
 * A Kit Pro, the home's host, on firmware older than the app needs: the home screen prompts for the hub's update, whose
 * Update installs the release; the check then finds the hub current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KitProHostFirmwareTest {

    private static final String KIT = "ACCF23000190";
    private static final String RELEASE = "kit-pro_sv2.0.0_0.0";

    @Test
    public void oldHubPromptedAndUpdated() throws Exception {
        Cloud.User user = Hosts.account("hubfw@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.homes(user).get(0).hostId = KIT;
        Firmware.release(19, RELEASE, "Hub firmware");
        MainActivity home = Hosts.open(Hosts.login("hubfw@mail.example", "secret1"));

        // The hub runs kit-pro_sv1.0.0_0.0: the prompt, which no back key closes, tells of the hub's firmware.
        DeviceJobs.runUntil("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.dialog_update_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        DeviceJobs.tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));

        Intent update = DeviceJobs.next(home);
        assertTrue(update.getBooleanExtra("is_coercion", false));
        UpdateFirmwareDetailActivity screen = Hosts.open(update);
        DeviceJobs.runUntil("the hub running the release, the update saved", () -> RELEASE.equals(Firmware.version(DeviceTable.get(KIT)))
                && !SharedPreferencesUtil.INSTANCE.readBoolean(home, "userinfo", KIT + "_is_update", true) && screen.isFinishing());
        assertFalse(prompt.isShowing());

        // With the saved flag cleared, the check asks the hub again and finds it current.
        SharedPreferencesUtil.INSTANCE.saveBoolean(home, "userinfo", KIT + "_is_update", true);
        ShortCutManager.getInstance().checkHostVersion(home);
        DeviceJobs.runUntil("the check finding the hub current", () -> !SharedPreferencesUtil.INSTANCE.readBoolean(home, "userinfo", KIT + "_is_update", true));
        assertFalse(prompt.isShowing());
    }
}
