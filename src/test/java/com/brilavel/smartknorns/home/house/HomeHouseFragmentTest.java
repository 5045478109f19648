package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** The home screen after a login: the house tab shows the cloud's home list, and each tile's state from the listener. */
@RunWith(RobolectricTestRunner.class)
public class HomeHouseFragmentTest {

    @Test
    public void houseTabShowsTheCloudsHomeAndThePlugsStateFromTheListener() throws Exception {
        CloudHomes.addDevice(Hosts.account("lake@mail.example", "secret1"), "ACCF23000001", 12, "Kettle plug");
        DeviceTable.get("ACCF23000001").state.addProperty("status", "open");

        MainActivity activity = Hosts.open(Hosts.login("lake@mail.example", "secret1"));
        List<String> shown = new ArrayList<>();
        String on = activity.getString(R.string.common_on);
        Hosts.idleUntil("the plug's tile, on", () -> {
            shown.clear();
            texts(activity.findViewById(R.id.tabViewPager), shown);
            return shown.contains("Kettle plug") && shown.contains(on);
        });
        assertTrue(shown.toString(), shown.contains("My Home"));
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
