package com.valvato.smartplugcronus;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.commonutil.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import hosts.Cloud;
import hosts.StandIns;

/** Test frame for the jobs that reach a host: the stand-ins started, an account, the login screen. */
public final class Hosts {

    private Hosts() {
    }

    /** Runs the main looper until the condition holds, as the phone's would while replies arrive. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The stand-ins running and an account registered with the cloud's stand-in. */
    public static Cloud.User account(String name, String password) {
        StandIns.start();
        // A phone has an ANDROID_ID, which the app takes as its phone id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        Cloud.User user = Cloud.user(name);
        return user != null ? user : Cloud.addUser(name, MD5Util.MD5(password), "kk10");
    }

    /** Logs in on the login screen; returns the screen the app opens next (the home screen). */
    public static Intent login(String name, String password) {
        account(name, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        idleUntil("the screen after the login", () -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
