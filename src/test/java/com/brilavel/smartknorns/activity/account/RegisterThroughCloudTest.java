/*
 * Registers accounts through the Cloud host with the three register screens, using the code
 * CloudAccount holds for the address, and checks the account Cloud keeps. The shared register
 * helper optionally tries a wrong code first and returns the intent started after the last step.
 * The other tests cover logging in after a logout, registering in the region chosen on the server
 * screen, a one-letter address, and the server list under UTC.
 */
package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.ServerSelectedActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import hosts.Cloud;
import hosts.CloudAccount;

/** Registering through the cloud's stand-in: the code it mails, the account it keeps, the server region chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RegisterThroughCloudTest {

    @Before
    public void newProcess() {
        CloudSteps.newProcess();
    }

    /** From the login screen through the three register steps; a wrong code first when asked. */
    private static Intent register(String name, String password, boolean wrongCodeFirst) throws Exception {
        // Registration starts at the login screen's sign-up button, so each call also exercises
        // that entry.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_up).performClick();
        RegisterStep1Activity step1 = CloudSteps.openNext(login);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step1.getWindow().getDecorView()));
        ((EditText) step1.findViewById(R.id.user_name)).setText(name);
        step1.findViewById(R.id.btn_next).performClick();
        RegisterStep2Activity step2 = CloudSteps.openNext(step1);
        // The code is read after step 1 has sent the address, when CloudAccount holds the one
        // mailed for this name.
        String code = CloudAccount.code(name);
        // Step 2 shows a resend countdown; its text being non-empty shows the screen has finished
        // starting.
        Hosts.idleUntil("the resend countdown", () -> ((TextView) step2.findViewById(R.id.resend)).length() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step2.getWindow().getDecorView()));
        EditText number = step2.findViewById(R.id.edit_number);
        if (wrongCodeFirst) {
            // The wrong code always differs from the real one: 654321 if the real code is 123456,
            // otherwise 123456.
            number.setText(code.equals("123456") ? "654321" : "123456");
            TextView alert = step2.findViewById(R.id.text_alert);
            String refused = step2.getString(R.string.account_authentication_code_error);
            Hosts.idleUntil("the wrong code refused", () -> refused.equals(alert.getText().toString()));
            // The wrong code must show account_authentication_code_error and leave step 2 without
            // starting the next screen.
            assertTrue(Shadows.shadowOf(step2).getNextStartedActivity() == null);
        }
        // Typing the right code alone moves on; no button is clicked before step 3 is opened.
        number.setText(code);
        RegisterStep3Activity step3 = CloudSteps.openNext(step2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step3.getWindow().getDecorView()));
        // Every shown input line on step 3 must hold text or a hint, so no field is left
        // unexplained.
        assertEquals(Collections.emptyList(), CloudSteps.blankFields(step3.getWindow().getDecorView()));
        ((EditText) step3.findViewById(R.id.password)).setText(password);
        ((EditText) step3.findViewById(R.id.password_2)).setText(password);
        step3.findViewById(R.id.btn_sign_up).performClick();
        // The intent started after the last step is returned for the caller to check.
        return CloudSteps.next(step3);
    }

    @Test
    public void accountRegistersWithTheMailedCodeOnlyThenLogsIn() throws Exception {
        // Starts the hosts with no account, so this account exists only through registering.
        CloudSteps.start();
        Intent next = register("new@mail.example", "secret22", true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MD5Util.MD5("secret22"), Cloud.user("new@mail.example").passwordMd5);

        // Logged out, as the info screen's exit does, the new account logs in through the stand-in.
        com.brilavel.smartknorns.activity.account.model.AccountInfo.getInstance().logout(org.robolectric.RuntimeEnvironment.getApplication());
        next = Hosts.login("new@mail.example", "secret22");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverRegionChosenIsWhereTheAccountRegisters() throws Exception {
        CloudSteps.start();
        ServerSelectedActivity servers = Robolectric.buildActivity(ServerSelectedActivity.class).setup().get();
        ListView list = servers.findViewById(R.id.list_servers);
        // The choice is confirmed in a dialog; it is then kept under config/region, and
        // CommonMap.URL_CLOUD_KUSER must point at the European host, which the assertion message
        // prints.
        Shadows.shadowOf(list).performItemClick(1); // Europe
        CloudSteps.confirmDialog();
        assertEquals("Europe", LocalInfoUtil.getValueFromSP(servers, "config", "region"));
        assertTrue(CommonMap.URL_CLOUD_KUSER, CommonMap.URL_CLOUD_KUSER.contains("cloud-eu.example"));

        register("eu@mail.example", "secret33", false);
        // Cloud records the host each account registered through, which must be the European one
        // chosen above.
        assertEquals("cloud-eu.example", Cloud.user("eu@mail.example").server);
    }

    @Test
    public void oneLetterAddressRegistersThenLogsIn() throws Exception {
        CloudSteps.start();
        // An address with a single letter before the @ must register and log in like any other.
        Intent next = register("a@mail.example", "secret44", false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MD5Util.MD5("secret44"), Cloud.user("a@mail.example").passwordMd5);

        com.brilavel.smartknorns.activity.account.model.AccountInfo.getInstance().logout(org.robolectric.RuntimeEnvironment.getApplication());
        next = Hosts.login("a@mail.example", "secret44");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverListShowsOnAPhoneInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is switched to UTC and restored in finally, so later tests keep
        // the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            CloudSteps.start();
            ServerSelectedActivity servers = Robolectric.buildActivity(ServerSelectedActivity.class).setup().get();
            ListView list = servers.findViewById(R.id.list_servers);
            String[] shown = new String[list.getAdapter().getCount()];
            for (int i = 0; i < shown.length; i++) {
                // Each row's view is built from the adapter with no recycled view, and its text
                // read.
                shown[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            }
            // The rows must equal arr_servers in order, so no region is missing or altered on a
            // phone set to UTC.
            assertEquals(Arrays.asList(servers.getResources().getStringArray(R.array.arr_servers)), Arrays.asList(shown));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
