package com.valvato.smartplugcronus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.home.house.HomeHouseFragment;
import com.brilavel.smartknorns.home.me.HomeMeFragment;
import com.brilavel.smartknorns.home.scene.home.HomeSceneFragment;
import com.brilavel.smartknorns.widget.ListDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start, by finger, on a small phone: from the launcher's first screen to the login screen, the login,
 * the home switcher and each tab of the home screen. On each screen no control is 0 px, off the screen, covered or
 * blank, and each tap reaches what it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFromStartTest {

    @Test
    public void aNewUserReachesEachTabByFingerAndSeesEveryControl() throws Exception {
        hosts.CloudHomes.addDevice(Hosts.account("walk@mail.example", "secret1"), "ACCF23006701", 12, "Hall plug");
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Hosts.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each screen on the way hands over to the next, as the app does, until the login screen shows.
        for (int hop = 0; !(screen instanceof LoginActivity); hop++) {
            assertTrue("no login screen after " + screen.getClass().getSimpleName(), hop < 3);
            assertEquals(screen.getClass().getSimpleName(), List.of(), DeviceJobs.unseenControls(settled(screen)));
            screen = Hosts.open(DeviceJobs.next(screen));
        }
        LoginActivity login = (LoginActivity) screen;
        assertEquals("the login screen", List.of(), DeviceJobs.unseenControls(settled(login)));
        type(login.findViewById(R.id.user_name), "walk@mail.example");
        type(login.findViewById(R.id.password), "secret1");
        assertEquals("the login screen filled in", List.of(), DeviceJobs.unseenControls(settled(login)));
        DeviceJobs.tap(login.findViewById(R.id.btn_login));
        MainActivity main = Hosts.open(DeviceJobs.next(login));

        DeviceJobs.tile(main, "Hall plug");
        assertEquals("the home tab", List.of(), unseenOn(main, HomeHouseFragment.class));
        DeviceJobs.tap(main.findViewById(R.id.houseNameView));
        Dialog[] homes = new Dialog[1];
        DeviceJobs.runUntil("the home switcher laid out", () -> (homes[0] = ShadowDialog.getLatestDialog()) instanceof ListDialog
                && homes[0].isShowing() && homes[0].findViewById(R.id.listView).getHeight() > 0);
        assertEquals("the home switcher", List.of(), DeviceJobs.unseenControls(homes[0].getWindow().getDecorView()));
        DeviceJobs.tap(homes[0].findViewById(R.id.signView));
        assertFalse("the home switcher still shows", homes[0].isShowing());
        tapTab(main, 1);
        assertEquals("the scene tab", List.of(), unseenOn(main, HomeSceneFragment.class));
        tapTab(main, 2);
        assertEquals("the me tab", List.of(), unseenOn(main, HomeMeFragment.class));
        tapTab(main, 0);
        assertEquals("the home tab again", List.of(), unseenOn(main, HomeHouseFragment.class));
    }

    /** The screen's decor once it is laid out and no dialog (a loading one) covers it. */
    private static View settled(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        DeviceJobs.runUntil(screen.getClass().getSimpleName() + " laid out, no dialog over it", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return decor.getHeight() > 0 && !decor.isLayoutRequested() && (dialog == null || !dialog.isShowing());
        });
        return decor;
    }

    /** A finger taps the field, then the keyboard types the text. */
    private static void type(EditText field, String text) {
        DeviceJobs.tap(field);
        assertTrue("the tap gave " + field + " no focus", field.hasFocus());
        field.setText(text);
    }

    /** A finger taps the tab bar's tab, once no dialog covers the screen. */
    private static void tapTab(MainActivity main, int tab) {
        settled(main);
        DeviceJobs.tap(((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(tab).view);
    }

    /** Once the tab's page shows whole and no dialog covers it, what is unseen on the page and on the tab bar. */
    private static List<String> unseenOn(MainActivity main, Class<?> page) {
        View shown = main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
        Rect at = new Rect();
        DeviceJobs.runUntil(page.getSimpleName() + " shown", () -> shown.getGlobalVisibleRect(at) && at.left == 0 && at.width() == shown.getWidth());
        settled(main);
        List<String> unseen = new ArrayList<>(DeviceJobs.unseenControls(shown));
        unseen.addAll(DeviceJobs.unseenControls(main.findViewById(R.id.navigationBNV)));
        return unseen;
    }
}
