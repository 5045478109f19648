/*
 * Signs in, waits for the house tab, switches the bottom bar to its third tab and checks the Me
 * tab there. It expects no hidden control, all six row titles, and a tap on the user-info row
 * starting CheckOrEditInfoActivity. Each check first waits on a runUntil condition, so the view it
 * reads already has text or a size.
 */
package com.brilavel.smartknorns.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;


import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.home.house.HomeHouseFragment;
import com.brilavel.smartknorns.home.house.HomeHouseFragmentTest;
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;
import com.google.android.material.tabs.TabLayout;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The Me tab after a login, at a phone's size: each row shows its word, and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeMeFragmentTest {

    @Test
    public void meTabRowsShowTheirWordsAndOpenTheirScreens() throws Exception {
        MainActivity main = Hosts.open(Hosts.login("may@mail.example", "secret1"));
        // The house tab of a home with no device offers its add-device tile.
        String add = main.getString(R.string.add_device_title);
        // A home with no device shows the add-device title, so this text is awaited before the
        // house tab's controls are checked.
        DeviceJobs.runUntil("the add-device tile", () -> DeviceJobs.text(main, add) != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(HomeHouseFragmentTest.tab(main, HomeHouseFragment.class)));
        ((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(2).select();
        View tab = HomeHouseFragmentTest.tab(main, HomeMeFragment.class);
        // Width stays zero until the tab is laid out, so waiting for it keeps the visibility
        // checks off an unlaid view.
        DeviceJobs.runUntil("the Me tab laid out", () -> tab.getWidth() > 0);

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(tab));
        int[] words = {R.string.user_info_title, R.string.home_me_item_voice_service, R.string.updatefireware_tite,
                R.string.common_help, R.string.home_me_item_share_device, R.string.home_me_feedback};
        for (int word : words) {
            // The word itself is the failure message, so a missing row names its own title.
            assertNotNull(main.getString(word), DeviceJobs.text(tab, main.getString(word)));
        }
        ((View) DeviceJobs.text(tab, main.getString(R.string.user_info_title)).getParent()).performClick();
        assertEquals(CheckOrEditInfoActivity.class.getName(), DeviceJobs.next(main).getComponent().getClassName());
    }
}
