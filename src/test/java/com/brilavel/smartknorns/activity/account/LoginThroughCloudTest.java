package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in through the cloud's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginThroughCloudTest {

    @Test
    public void registeredAccountLogsInAndReachesTheHomeScreen() {
        Intent next = Hosts.login("ann@mail.example", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
