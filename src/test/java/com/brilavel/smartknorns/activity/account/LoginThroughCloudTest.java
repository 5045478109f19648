package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Logging in through the cloud's stand-in, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginThroughCloudTest {

    @Test
    public void registeredAccountLogsInAndReachesTheHomeScreen() {
        Hosts.account("ann@mail.example", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.user_name)).setText("ann@mail.example");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = CloudSteps.next(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
