/*
 * Creates two accounts in the test cloud, a plug owned by the first and a share of it to the
 * second. It logs in as the second account, waits for an AlertDialog whose message names the
 * owner, and declines it. It expects the share to be marked shown while its state stays false.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudShare;

/** Sharing: the account a device is shared to is shown the share at its start, and marks it shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceShareNoticeTest {

    @Test
    public void secondAccountIsShownTheShareAtItsStart() throws Exception {
        Cloud.User cat = Hosts.account("cat@mail.example", "secret3");
        Hosts.account("dan@mail.example", "secret4");
        CloudHomes.RoomDevice plug = CloudHomes.addDevice(cat, "ACCF23000004", 12, "Porch plug");
        CloudShare.Share share = CloudShare.share(cat, plug, Cloud.user("dan@mail.example"));

        Hosts.open(Hosts.login("dan@mail.example", "secret4"));
        Dialog[] prompt = new Dialog[1];
        // A lambda cannot assign a local variable, so the one-element array keeps the dialog that
        // met the condition for the checks that follow.
        Hosts.idleUntil("the share prompt", () -> (prompt[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(prompt[0].getWindow().getDecorView()));
        TextView message = prompt[0].findViewById(android.R.id.message);
        // The assertion message is the dialog text itself, so a failure shows what the dialog
        // actually said.
        assertTrue(message.getText().toString(), message.getText().toString().contains("cat@mail.example"));
        ((AlertDialog) prompt[0]).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining still marks the share as shown; the wait ends only once the cloud has recorded
        // this.
        Hosts.idleUntil("the share marked shown", () -> share.show);
        assertEquals(false, share.state);
    }
}
