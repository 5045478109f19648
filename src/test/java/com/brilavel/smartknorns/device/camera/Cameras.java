package com.brilavel.smartknorns.device.camera;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.google.gson.JsonObject;
import com.v2.clsdk.model.CameraInfo;
import com.valvato.smartplugcronus.Hosts;

import org.robolectric.RuntimeEnvironment;

import hosts.CameraCloud;
import hosts.Cloud;
import hosts.CloudHomes;

/** Camera tests' start: an account whose home holds cameras (in the cloud's stand-in), logged in to the home screen. */
final class Cameras {

    /** The home screen the last loginWith opened. */
    static MainActivity home;

    private Cameras() {
    }

    /**
     * Puts the cameras (id, name pairs; an id as the SDK reads it, "xxxxS_" and the MAC, upper-cased as the homes keep
     * it) in the account's home, logs in and waits for the SDK's camera list and the shortcut rows.
     */
    static Cloud.User loginWith(String name, String password, String... macsAndNames) throws Exception {
        Cloud.User user = Hosts.account(name, password);
        // A fresh start of the app: the SDK session of an earlier test in this JVM is not this one's.
        KPrivarexSupport.getInstance().setIsLogin(false);
        for (int i = 0; i < macsAndNames.length; i += 2) {
            CloudHomes.addDevice(user, macsAndNames[i], CameraCloud.CAMERA_TYPE, macsAndNames[i + 1]);
        }
        home = Hosts.open(Hosts.login(name, password));
        int count = macsAndNames.length / 2;
        Hosts.idleUntil("the camera list", () -> CameraListManager.getInstance().getCameraList().size() == count
                && ShortcutDao.getCameraShortcut(RuntimeEnvironment.getApplication()).size() == count);
        return user;
    }

    static CameraInfo camera(String mac) {
        return CameraListManager.getInstance().getCameraInfo(mac);
    }

    /** An event or a recorded section as the camera cloud keeps it: its id under that name, its start and end (ms). */
    static JsonObject record(String idName, String id, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty(idName, id);
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        return o;
    }
}
