package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


public class FirebasePushTest extends PushThroughStandIn {

    @Test
    public void firebaseServesPhonesWithGoogleServices() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        deliversThrough("fay@mail.example", 9);
        assertTrue("the alarm's notification", notified("The door opened"));
    }
}
