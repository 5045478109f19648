/*
 * Checks the login screen on a plain Application: an account name that is neither an email nor a
 * phone number is refused with account_username_error before any request, so no waiting dialog
 * appears. It also checks that every control shows its word and both fields their hints.
 */
package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The login screen: its buttons' words and fields' hints, and the account checked on the phone before it asks the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class LoginActivityTest {

    @Before
    public void phoneWithAnId() {
        // Sets ANDROID_ID before each test, so the screen finds a phone id whenever it reads one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
    }

    @Test
    public void accountThatIsNeitherEmailNorPhoneIsRefusedWithItsMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("not-an-account");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        // The button is enabled with both fields filled, so the refusal below comes from the
        // account check, not from a disabled button.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());

        activity.findViewById(R.id.btn_login).performClick();

        assertEquals(activity.getString(R.string.account_username_error),
                ((TextView) activity.findViewById(R.id.text_alert)).getText().toString());
        assertNull("no request is sent, so no waiting dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyButtonShowsItsWordAndEachFieldWhatItTakes() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // DeviceJobs.unseenControls must report nothing for the whole view tree.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        // The name field's hint asks for a phone number and the password field's hint for a
        // password, taken from the app's strings.
        assertEquals(activity.getString(R.string.imput_phone_number_1279), ((EditText) activity.findViewById(R.id.user_name)).getHint().toString());
        assertEquals(activity.getString(R.string.enter_password_96), ((EditText) activity.findViewById(R.id.password)).getHint().toString());
    }
}
