/*
 * Tests the Wi-Fi step of device set-up under Robolectric, using a plain Application.
 * phoneOnHomeWiFi fakes a phone joined to HomeNet with location on and loads the supported devices
 * from the config.json asset. Each test then builds ConfigChooseWiFiActivity for one device, types
 * a key and taps next, and checks where the started intent goes and what device it carries. An
 * AP-configured bulb goes on to ConfigSwitch2APActivity. A screen reused through a new intent for
 * a camera goes on to KCameraConfigureStep3Activity with the camera. In both cases the SSID comes
 * from the faked Wi-Fi info and the key from the text field.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KBulbDevice;
import com.brilavel.smartknorns.activity.config.model.devices.PrivarexCameraDevice;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep3Activity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/** Device set-up: the Wi-Fi step hands the home network and its key, with the device it was opened for, to the next step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class ConfigChooseWiFiActivityTest {

    @Test
    public void apSetUpGoesOnToSwitchToTheDeviceWithTheHomeWiFiAndKey() throws Exception {
        Context app = phoneOnHomeWiFi();
        // As the set-up help screen sends a bulb for AP set-up.
        IDeviceConfig device = new KBulbDevice();
        device.setConfigMethod(new APConfig());

        ConfigChooseWiFiActivity activity = Robolectric.buildActivity(ConfigChooseWiFiActivity.class,
                new Intent(app, ConfigChooseWiFiActivity.class).putExtra("device", device)).setup().get();
        // Idling 100 ms of main-looper time lets any work the screen posted during setup run
        // before its controls are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        EditText key = activity.findViewById(R.id.edit_key);
        // The key field must span its parent's full width; the w360dp-h640dp qualifier gives both
        // views real measured widths.
        assertEquals(((View) key.getParent()).getWidth(), key.getWidth());
        assertEquals(activity.getString(R.string.dh_edit_wifi_password_hint), String.valueOf(key.getHint()));
        key.setText("secret1");
        activity.findViewById(R.id.btn_next).performClick();

        // getNextStartedActivity returns the intent the click started, or null if nothing was
        // started, so a missing start fails on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigSwitch2APActivity.class.getName(), next.getComponent().getClassName());
        IDeviceConfig sent = (IDeviceConfig) next.getSerializableExtra("device");
        // HomeNet is never typed into the screen; it has to come from the WifiInfo installed in
        // phoneOnHomeWiFi.
        assertEquals("HomeNet", sent.getConfigSSID());
        assertEquals("secret1", sent.getConfigSSIDKey());
    }

    @Test
    public void theScreenBroughtBackForACameraGoesOnWithTheCamera() throws Exception {
        Context app = phoneOnHomeWiFi();
        IDeviceConfig bulb = new KBulbDevice();
        bulb.setConfigMethod(new APConfig());
        ActivityController<ConfigChooseWiFiActivity> screen = Robolectric.buildActivity(ConfigChooseWiFiActivity.class,
                new Intent(app, ConfigChooseWiFiActivity.class).putExtra("device", bulb)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The open screen is brought back for a camera: the instance is reused and gets the new intent.
        IDeviceConfig camera = new PrivarexCameraDevice();
        camera.setConfigMethod(new PrivarexCameraConfig());
        // newIntent delivers the camera intent to the already created instance instead of building
        // a new one, so the screen has to switch from the bulb it was set up for to this device.
        screen.newIntent(new Intent(app, ConfigChooseWiFiActivity.class).putExtra("device", camera));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ConfigChooseWiFiActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.edit_key)).setText("netkey9");
        DeviceJobs.tap(activity.findViewById(R.id.btn_next));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KCameraConfigureStep3Activity.class.getName(), next.getComponent().getClassName());
        IDeviceConfig sent = (IDeviceConfig) next.getSerializableExtra("device");
        // The class check proves that the device handed on is the camera from the new intent, not
        // the bulb from the first one.
        assertEquals(PrivarexCameraDevice.class, sent.getClass());
        assertEquals("HomeNet", sent.getConfigSSID());
        assertEquals("netkey9", sent.getConfigSSIDKey());
    }

    /** The phone on the home Wi-Fi (HomeNet) with location on, and the supported devices read as at the app's start. */
    private static Context phoneOnHomeWiFi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives any code that reads the phone's identifier a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // The supported devices, as the application reads them at its start.
        try (InputStream config = app.getAssets().open("config.json")) {
            // The asset is read whole as UTF-8, trimmed, parsed and stored on BaseApplication. The
            // test runs with a plain Application, so this load happens here instead.
            BaseApplication.getInstance().setConfig(MsgParseUtil.parseConfigInstance(
                    new String(config.readAllBytes(), StandardCharsets.UTF_8).trim()));
        }
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // Installs the WifiInfo as the WifiManager's connection info, so getConnectionInfo reports
        // HomeNet.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The connectivity shadow reports a connected network of type Wi-Fi, so checks on the
        // Wi-Fi network's state see it as up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Enabling the GPS provider makes location read as on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }
}
