package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;

/**
 * The home screen's tiles at a phone's size, from the login: each a card holding the tile's words, two rows whole
 * in the window above the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTilesTest {

    /** Four plugs, one on: every tile lies whole above the tab bar, the on tile's words read on its card (WCAG's 4.5:1), which an off tile's card tells apart. */
    @Test
    public void fourTilesShowWholeAndTheOnTilesWordsReadOnItsCard() throws Exception {
        Cloud.User user = Hosts.account("tiles@mail.example", "secret1");
        String[] plugs = {"Kettle plug", "Lamp plug", "Fan plug", "Heater plug"};
        for (int i = 0; i < plugs.length; i++) {
            CloudHomes.addDevice(user, "ACCF2400000" + (i + 1), 12, plugs[i]);
        }
        DeviceTable.get("ACCF24000001").state.addProperty("status", "open");
        MainActivity home = Hosts.open(Hosts.login("tiles@mail.example", "secret1"));
        String on = home.getString(R.string.common_on);
        DeviceJobs.runUntil("the kettle's tile on", () -> DeviceJobs.text(DeviceJobs.tile(home, "Kettle plug"), on) != null);

        Rect bar = new Rect();
        home.findViewById(R.id.navigationBNV).getGlobalVisibleRect(bar);
        // The home refills its tiles' list on a thread of its own at each refresh and lays the tiles out again after it.
        DeviceJobs.runUntil("every tile whole above the tab bar", () -> Arrays.stream(plugs).allMatch(plug -> whole(DeviceJobs.item(DeviceJobs.text(home, plug)), bar)));
        View last = null;
        for (String plug : plugs) {
            View tile = DeviceJobs.item(DeviceJobs.text(home, plug));
            last = last == null || tile.getTop() > last.getTop() ? tile : last;
        }
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(home.getWindow().getDecorView()));
        CardView card = DeviceJobs.item(DeviceJobs.text(home, "Kettle plug")).findViewById(R.id.itemBgView);
        int onCard = card.getCardBackgroundColor().getDefaultColor();
        for (String word : new String[] {"Kettle plug", on}) {
            TextView text = DeviceJobs.text(card, word);
            assertNotNull(word, text);
            double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), onCard);
            assertTrue(word + " at " + contrast + ":1", contrast >= 4.5);
        }
        CardView offCard = DeviceJobs.item(DeviceJobs.text(home, "Lamp plug")).findViewById(R.id.itemBgView);
        assertNotEquals(onCard, offCard.getCardBackgroundColor().getDefaultColor());

        // the second row's detail key opens its plug's screen
        DeviceJobs.tap(last.findViewById(R.id.btn_detail));
        assertEquals(EUMiniMainActivity.class.getName(), DeviceJobs.next(home).getComponent().getClassName());
    }

    /** Whether the tile lies whole in the window, above the tab bar. */
    private static boolean whole(View tile, Rect bar) {
        Rect shown = new Rect();
        return tile != null && tile.getGlobalVisibleRect(shown) && shown.height() == tile.getHeight() && shown.bottom <= bar.top;
    }
}
