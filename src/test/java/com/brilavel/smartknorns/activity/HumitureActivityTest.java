package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A plug's temperature, humidity and light module: one status reply colours the temperature and the humidity and names the light. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class HumitureActivityTest {

    @Test
    public void statusReplyColoursEachReading() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        ActivityController<HumitureActivity> controller = Robolectric.buildActivity(HumitureActivity.class,
                new Intent(app, HumitureActivity.class).putExtra("mac", "f0e1d2c3b4a6").putExtra("pwd", "pwd")).setup();
        HumitureActivity activity = controller.get();

        // The module's answer as the XMPP connection hands it on (the codec's stand-in passes the text itself):
        // 31.5 degrees (out of 0-29, red), 45.2 % (within 21-79, blue), light level 2.
        XMPPUtil.getInstance(app).onMessageCallback(
                "encryption:wan_device%f0e1d2c3b4a6%pwd%check#3032#status#temp#31.5#hum#45.2#lum#2%uack");
        shadowOf(Looper.getMainLooper()).idle();

        TextView temp = activity.findViewById(R.id.humiture_temp);
        TextView humidity = activity.findViewById(R.id.humiture_humidity);
        assertEquals("45", humidity.getText().toString());
        assertEquals(app.getResources().getColor(R.color.red), temp.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.blue), humidity.getCurrentTextColor());
        assertEquals(app.getString(R.string.lum3), ((TextView) activity.findViewById(R.id.humiture_lum)).getText().toString());
        controller.pause().stop().destroy();
    }
}
