package com.brilavel.smartknorns.device.camera;

import com.brilavel.smartknorns.base.BaseApplication;

import java.io.File;

/**
 * The app as a phone starts it: the application has a native library folder (nativeLibraryDir),
 * which Robolectric leaves unset, so the camera SDK's SoLoader finds one. Tests that start the
 * camera SDK run with this application (robolectric.properties names it for every test).
 */
public class PhoneApplication extends BaseApplication {

    @Override
    public void onCreate() {
        File lib = new File(getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }
}
