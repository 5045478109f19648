package com.valvato.smartplugcronus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start on this machine: the stand-in hosts start (stubs/hosts), Robolectric launches the
 * manifest's launcher activity and this prints what its screen shows and the screen it goes on to; then it
 * logs in on the login screen as the stand-in cloud's demo account and prints the home screen. Run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The demo account and its plug are the cloud stand-in's data, as a registration and a set-up leave them.
        hosts.CloudHomes.addDevice(Hosts.account("demo@mail.example", "demo123"), "ACCF23000001", 12, "Desk plug");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + launcher.getName());
        print(activity.getWindow().getDecorView(), "  ");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("-> goes on to " + next.getComponent().getClassName());
        }
        System.out.println("== logging in as demo@mail.example");
        Activity home = Hosts.open(Hosts.login("demo@mail.example", "demo123"));
        Hosts.idleUntil("the home screen's devices", () -> shows(home.getWindow().getDecorView(), "Desk plug"));
        System.out.println("== " + home.getClass().getName());
        print(home.getWindow().getDecorView(), "  ");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
