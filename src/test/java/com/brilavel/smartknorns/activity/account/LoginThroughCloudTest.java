/*
 * Logs in through the Cloud host on a phone-sized screen. A registered account reaches
 * MainActivity, and after the home screen has stored the user's info, none of three places that
 * keep login data holds the typed password in plain text. Before each test the account service's
 * singleton is cleared so it picks up the new application.
 */
package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.UserModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Logging in through the cloud's stand-in, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginThroughCloudTest {

    @Before
    public void newProcess() {
        CloudSteps.newProcess();
    }

    @Test
    public void registeredAccountLogsInAndReachesTheHomeScreen() {
        Hosts.account("ann@mail.example", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.user_name)).setText("ann@mail.example");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // CloudSteps.next keeps reading the next started activity until there is one.
        Intent next = CloudSteps.next(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInPhoneKeepsNoPlainPassword() throws Exception {
        // The nickname Bea, kept in Cloud, marks the moment the home screen has stored the user's
        // info on the phone.
        Hosts.account("bea@mail.example", "secret2").info.addProperty("nickname", "Bea");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("bea@mail.example");
        ((EditText) login.findViewById(R.id.password)).setText("secret2");
        DeviceJobs.tap(login.findViewById(R.id.btn_login));
        // The home screen asks the cloud for the user's info and keeps it with the user's record.
        CloudSteps.openNext(login);
        Application app = RuntimeEnvironment.getApplication();
        UserModel[] user = new UserModel[1];
        // The user record is looked up by the userid kept in the userinfo preferences; the
        // condition holds only once the record exists and carries the nickname Bea.
        Hosts.idleUntil("the user's info kept", () -> (user[0] = UserDao.getUserByUserId(app,
                LocalInfoUtil.getValueFromSP(app, "userinfo", "userid"))) != null && "Bea".equals(user[0].getNickname()));
        List<Object> plain = new ArrayList<>();
        // The places checked are the userpwd preference, the saved user_list of logins and the pwd
        // field of the user record; String.valueOf turns a missing value into the text null, which
        // passes.
        for (Object kept : Arrays.asList(LocalInfoUtil.getValueFromSP(app, "userinfo", "userpwd"),
                LocalInfoUtil.getValueFromSP(app, "user_login_info", "user_list"), DeviceJobs.field(user[0], "pwd"))) {
            if (String.valueOf(kept).contains("secret2")) {
                plain.add(kept);
            }
        }
        // An empty list means none held secret2; any that did are shown in the failure message.
        assertEquals(Collections.emptyList(), plain);
    }
}
