/*
 * Base class for the push tests, run under Robolectric on a 360x640 dp screen. A subclass does any
 * device setup, then calls deliversThrough, which logs in, checks the single push registration's
 * type, emits a share and an alarm for the account, and waits for their effects on screen.
 * notified then checks the posted notifications. The Shares counter is registered with the default
 * EventBus partway through deliversThrough and unregistered after each test.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;
import com.valvato.smartplugcronus.R;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.DeviceJobs;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import hosts.Events;
import hosts.Push;

/** Push: the SDK stand-ins' tokens are registered with the push stand-in, and its messages reach the screen. */
/** The push jobs' frame; each job is a class of its own (each run of the app its own process). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class PushThroughStandIn {

    /** Counts the shares refreshes the receivers ask for. */
    public static class Shares {
        /**
         * Raised by the subscriber and read by the poll in deliversThrough; it starts at 0 for
         * each test because JUnit makes a new test instance per test method.
         */
        int refreshes;

        @Subscribe
        public void on(MainActivityEvent event) {
            // Only share-data requests count; every other MainActivityEvent code is ignored.
            if (event.getCode() == MainActivityEvent.GET_SHARE_DATA) {
                refreshes++;
            }
        }
    }

    private final Shares shares = new Shares();

    @After
    public void stopWatching() {
        // Runs after every test, even one that failed before the counter was registered, so the
        // default EventBus does not keep the counter into a later test.
        EventBus.getDefault().unregister(shares);
    }

    /** Logs in and opens the home screen; the SDK's token is registered, a share and an alarm reach the screen. */
    void deliversThrough(String name, int typeId) throws Exception {
        Hosts.<MainActivity>open(Hosts.login(name, "secret1"));
        Hosts.idleUntil("the push token registered", () -> !Push.registrations(name).isEmpty());
        // Exactly one registration is expected, and its typeId shows which push service the
        // subclass's setup selected, for example 10 after the brand is set to HUAWEI.
        List<Push.Registration> registered = Push.registrations(name);
        assertEquals(1, registered.size());
        assertEquals(typeId, registered.get(0).typeId);

        // Registered only after login, so refreshes caused by logging in are not counted; the
        // share message must bring the count to exactly 1.
        EventBus.getDefault().register(shares);
        JsonObject share = new JsonObject();
        // Sent with a messageId and without alarm fields, this message is expected to cause a
        // shares refresh rather than an alarm.
        share.addProperty("messageId", "share");
        share.addProperty("title", "Shared with you");
        share.addProperty("content", "bob shared a plug");
        Events.emit(name, share);
        Hosts.idleUntil("the shares refreshed", () -> shares.refreshes == 1);

        JsonObject alarm = new JsonObject();
        // An alarmId and a device mac with a title and content are expected to show an alarm
        // dialog and a notification with that content.
        alarm.addProperty("alarmId", 7);
        alarm.addProperty("mac", "ACCF23000001");
        alarm.addProperty("title", "Door sensor");
        alarm.addProperty("content", "The door opened");
        Events.emit(name, alarm);
        Hosts.idleUntil("the alarm dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The poll can run before any dialog exists or before the message view is laid out, so
            // each step checks for null.
            TextView message = dialog == null ? null : dialog.findViewById(com.v2.clsdk.R.id.message);
            // endsWith accepts any text before the alarm content, so a message such as a device
            // prefix followed by The door opened still matches.
            return dialog != null && dialog.isShowing() && message != null && message.getText().toString().endsWith("The door opened");
        });
        // The alarm dialog must report no controls from DeviceJobs.unseenControls either.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * Scans every notification posted to Robolectric's notification manager and returns true at
     * the first whose text equals the argument exactly, so notified("door") does not match The
     * door opened.
     */
    static boolean notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into the string null, so notified("") matches
            // only a notification whose text is really empty.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }
}
