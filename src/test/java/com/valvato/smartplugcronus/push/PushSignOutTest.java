/*
 * Logs in, waits until the account has a push registration, then signs out through the account
 * info screen's exit control and its confirmation dialog. It checks that the app moves to the
 * login screen and that the account's registrations are gone.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;
import com.valvato.smartplugcronus.R;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.DeviceJobs;

import org.robolectric.Robolectric;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import hosts.Push;

public class PushSignOutTest extends PushThroughStandIn {

    @Test
    public void signingOutRemovesTheRegistration() throws Exception {
        String name = "otto@mail.example";
        Hosts.<MainActivity>open(Hosts.login(name, "secret1"));
        // Waiting for a registration first means the empty list at the end shows a removal, not a
        // registration that was never made.
        Hosts.idleUntil("the push token registered", () -> !Push.registrations(name).isEmpty());

        CheckOrEditInfoActivity info = Robolectric.buildActivity(CheckOrEditInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The info screen must report no controls from DeviceJobs.unseenControls before the exit
        // control is used.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(info.getWindow().getDecorView()));
        info.findViewById(R.id.exitLoginTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals; getNextStartedActivity consumes the intent, so it is kept from
        // the poll that found it.
        Intent[] next = new Intent[1];
        Hosts.idleUntil("the login screen", () -> (next[0] = Shadows.shadowOf(info).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Checked only once the login screen has been started, so the removal is expected to be
        // done by then.
        assertTrue(Push.registrations(name).isEmpty());
    }
}
