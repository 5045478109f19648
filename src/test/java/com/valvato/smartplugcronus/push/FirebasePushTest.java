/*
 * Tests Firebase push delivery by installing a Google services package before login, then expects
 * a registration of type 9, the shared share and alarm checks, and a notification for an alarm
 * sent without title or content.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.Hosts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import hosts.Events;


public class FirebasePushTest extends PushThroughStandIn {

    @Test
    public void firebaseServesPhonesWithGoogleServices() throws Exception {
        // Registering this package with Robolectric's package manager makes Google services look
        // installed to the app.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        deliversThrough("fay@mail.example", 9);
        assertTrue("the alarm's notification", notified("The door opened"));

        // An alarm sent as data alone, without a title or content, is shown too.
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmId", 8);
        alarm.addProperty("mac", "ACCF23000001");
        Events.emit("fay@mail.example", alarm);
        // The data-only alarm has no content, so its notification is expected to have an empty
        // text.
        Hosts.idleUntil("the data-only alarm's notification", () -> notified(""));
    }
}
