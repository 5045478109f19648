package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.google.gson.Gson;
import com.ixnera.model.network.response.GetHomeListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The home screen after a login: the house tab shows the home kept from the last sync, with a tab for each of its rooms. */
@RunWith(RobolectricTestRunner.class)
public class HomeHouseFragmentTest {

    private static final String HOME = "{\"code\":0,\"content\":{\"isOldUser\":\"0\","
            + "\"homeList\":[{\"id\":7,\"homeName\":\"Lake house\",\"isDefault\":true,\"roomNum\":1}],"
            + "\"home\":{\"id\":7,\"homeRooms\":[{\"id\":31,\"homeId\":7,\"roomName\":\"Kitchen\",\"roomPos\":1,"
            + "\"roomType\":1,\"isDefault\":false,\"homeRoomDevices\":[{\"id\":501,\"roomId\":31,\"deviceId\":9,"
            + "\"deviceMac\":\"ACCF23000001\",\"roomPos\":0,\"allPos\":0,\"state\":1,\"icon\":\"\","
            + "\"device\":{\"id\":9,\"devicemac\":\"ACCF23000001\",\"devicename\":\"Kettle plug\",\"devpassswd\":\"pw\","
            + "\"devtype\":\"12\",\"wifiinfo\":\"\",\"state\":1,\"encodeType\":\"0\",\"isDefault\":false,\"groupMac\":\"\"}}]}]}}}";

    @Test
    public void houseTabShowsTheSavedHomeAndItsRooms() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // What a login leaves: the session in "userinfo", the auto-login flag, and the home list synced to the local store.
        LocalInfoUtil.saveValue(app, "KSmartLoginInfo", "AUTO_ISCHECK", true);
        LocalInfoUtil.saveValue(app, "userinfo", "token", "t0k3n");
        LocalInfoUtil.saveValue(app, "userinfo", "userid", "1001");
        LocalInfoUtil.saveValue(app, "userinfo", "username", "alice@example.com");
        LocalInfoUtil.saveValue(app, "userinfo", "homeId", 7);
        new Gson().fromJson(HOME, GetHomeListResponse.class).saveData2Local(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isLogin", true)).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 50 && !shown.contains("Kettle plug"); i++) {
            SystemClock.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            shown.clear();
            texts(activity.findViewById(com.valvato.smartplugcronus.R.id.tabViewPager), shown);
        }

        assertTrue(shown.toString(), shown.contains("Lake house"));
        assertTrue(shown.toString(), shown.contains("Kitchen"));
        assertTrue(shown.toString(), shown.contains("Kettle plug"));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
