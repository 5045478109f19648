package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hosts.Cloud;
import hosts.CloudHomes;

/** The loading dialog, which no caller gives a message, at a phone's size, reached from the home screen's arm key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeLoadingDialogTest {

    private static final String KIT = "ACCF23A10003";

    /**
     * With one alarm device and no Arm scene, the arm key offers to set one: Set now shows the loading dialog's word
     * on its ground. The home's host is a hub with no tile here, so no Arm scene is recommended and Set now always
     * downloads the scenes first (with the host's tile, that depends on whether the scenes or the tiles came first).
     */
    @Test
    public void loadingDialogShowsItsWord() throws Exception {
        Cloud.User user = Hosts.account("loading@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 20, "Kit Prime");
        CloudHomes.homes(user).get(0).hostId = "ACCF23A1FFFF";
        MainActivity home = Hosts.open(Hosts.login("loading@mail.example", "secret1"));
        DeviceJobs.runUntil("the alarm's row", () -> home.findViewById(R.id.alarmView).isShown());
        DeviceJobs.tap(home.findViewById(R.id.bgProtectionOrDisarmedView));
        DeviceJobs.runUntil("the offer to set the alarm", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && home.getString(R.string.dialog_msg_home_house_set_alarm).equals(String.valueOf(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        DeviceJobs.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        DeviceJobs.runUntil("the loading dialog", () -> ShadowDialog.getLatestDialog() instanceof SuperProgressDialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView word = loading.findViewById(R.id.content);
        assertEquals(home.getString(R.string.common_loading), word.getText().toString());
        assertTrue(word.getWidth() > 0 && ((View) word.getParent()).getBackground() != null);
    }
}
