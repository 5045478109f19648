package com.brilavel.smartknorns.home.scene.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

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

import java.lang.reflect.Field;
import java.util.Collections;

/** The scene tab after a login: every control it makes tappable shows, and its add menu opens the scene editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneFragmentTest {

    @Test
    public void theSceneTabsControlsShowAndItsAddMenuOpensANewScene() throws Exception {
        Hosts.account("reed@mail.example", "secret1");
        MainActivity main = Hosts.open(Hosts.login("reed@mail.example", "secret1"));
        ((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(1).select();
        Fragment scenes = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSceneFragment).findFirst().get();
        View tab = scenes.getView();
        DeviceJobs.runUntil("the scene tab laid out", () -> tab.getHeight() > 0);
        // the header and the Other and Multi-Control pages: none unseen (the Recommended page's rows are the adapters' layouts)
        View recommended = scenes.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendSceneFragment).findFirst().get().getView();
        assertEquals(DeviceJobs.unseenControls(recommended), DeviceJobs.unseenControls(tab));

        tab.findViewById(R.id.addSceneView).performClick();
        Field menu = HomeSceneFragment.class.getDeclaredField("mIMenu");
        menu.setAccessible(true);
        Field popup = CustomMenu.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        View options = ((PopupWindow) popup.get(menu.get(scenes))).getContentView();
        View[] add = new View[1];
        DeviceJobs.runUntil("the menu's Add Scene", () -> (add[0] = DeviceJobs.item(DeviceJobs.text(options, main.getString(R.string.home_scene_menu_add_scene)))) != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(options));
        add[0].performClick();
        assertEquals(AddOrEditSceneActivity.class.getName(), DeviceJobs.next(main).getComponent().getClassName());
    }
}
