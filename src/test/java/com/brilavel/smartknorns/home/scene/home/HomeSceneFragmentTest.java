/*
 * Signs in as a new account, opens the scene tab and moves its pager through every child page,
 * checking that no control is hidden on each page and then on the whole tab. It then taps the add
 * view and reaches the menu's popup through two private fields. The menu's Add Scene row must
 * start AddOrEditSceneActivity.
 */
package com.brilavel.smartknorns.home.scene.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.google.android.material.tabs.TabLayout;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The scene tab after a login: every control it makes tappable shows, and its add menu opens the scene editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeSceneFragmentTest {

    @Test
    public void theSceneTabsControlsShowAndItsAddMenuOpensANewScene() throws Exception {
        Hosts.account("reed@mail.example", "secret1");
        MainActivity main = Hosts.open(Hosts.login("reed@mail.example", "secret1"));
        ((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(1).select();
        Fragment scenes = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSceneFragment).findFirst().get();
        View tab = scenes.getView();
        // Height stays zero until layout, so waiting on it keeps the checks below off a tab that
        // has not been measured.
        DeviceJobs.runUntil("the scene tab laid out", () -> tab.getHeight() > 0);
        // each page as the user swipes to it, then the whole tab with the last page shown
        ViewPager pages = tab.findViewById(R.id.tabPager);
        List<Fragment> shown = scenes.getChildFragmentManager().getFragments();
        for (int page = 0; page < shown.size(); page++) {
            // Passing false skips the smooth scroll, and idling the main looper lets the chosen
            // page lay out before its controls are checked.
            pages.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(shown.get(page).getView()));
        }
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(tab));

        DeviceJobs.tap(tab.findViewById(R.id.addSceneView));
        // The menu and its popup are private, so mIMenu on the fragment and popupWindow on
        // CustomMenu are read by reflection; renaming either field breaks this test.
        Field menu = HomeSceneFragment.class.getDeclaredField("mIMenu");
        menu.setAccessible(true);
        Field popup = CustomMenu.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        View options = ((PopupWindow) popup.get(menu.get(scenes))).getContentView();
        // A one-slot array lets the runUntil lambda keep the row it finds, which a plain local
        // variable could not be assigned from inside it.
        View[] add = new View[1];
        DeviceJobs.runUntil("the menu's Add Scene", () -> (add[0] = DeviceJobs.item(DeviceJobs.text(options, main.getString(R.string.home_scene_menu_add_scene)))) != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(options));
        add[0].performClick();
        // The row's click must start the scene editor, read from the next intent the main screen
        // started.
        assertEquals(AddOrEditSceneActivity.class.getName(), DeviceJobs.next(main).getComponent().getClassName());
    }
}
