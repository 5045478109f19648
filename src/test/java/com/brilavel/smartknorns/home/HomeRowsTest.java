/*
 * Opens screens reached from the home at a 360 by 640 dp phone size with native graphics, and
 * checks their layout and their taps. It checks that no control is left out of view, that headers
 * sit below the status bar, and that section rows, tab pages, the Me tab's rows and a brand
 * search's empty result come out right. Each test logs in through home(), which waits for the
 * house tab's add-device text, then follows taps through RemoteScreens, whose next() and open()
 * bring up the started activities. close() on that instance runs after each test. tab() draws
 * frames and uses scrolling() to wait until a tab's page is at rest.
 */
package com.brilavel.smartknorns.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwaresActivity;
import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.device.remote.RemoteScreens;
import com.brilavel.smartknorns.home.house.HomeHouseFragmentTest;
import com.brilavel.smartknorns.home.me.HomeMeFragment;
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.brilavel.smartknorns.home.scene.home.HomeSceneFragment;
import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.google.android.material.tabs.TabLayout;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import hosts.CloudHomes;

/**
 * Headers and rows of the screens the home leads to, by finger at a phone's size, words measured as a phone does:
 * Environment Sensors, Add Device, the scene tab's Multi-Control, the Me tab's rows, Shared Devices, the brand search
 * (past the brand list's first-time hint, closed by finger).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeRowsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own RemoteScreens.
     */
    private final RemoteScreens screens = new RemoteScreens();

    /** A new process for each test: the account service takes the new application's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    @After
    public void close() {
        // An @After method runs even when the test fails, so screens a failed test opened are
        // closed before the next one.
        screens.close();
    }

    @Test
    public void environmentSensorsShowWholeBelowTheStatusBarAndTheirAddKeyOpensAddDevice() throws Exception {
        MainActivity main = home("rows-env@mail.example");
        DeviceJobs.tap(main.findViewById(R.id.tempRootView));
        Activity sensors = screens.next(main);
        assertEquals(List.of(), DeviceJobs.unseenControls(sensors.getWindow().getDecorView()));
        int[] title = new int[2];
        sensors.findViewById(R.id.commonheadertitle).getLocationInWindow(title);
        // title[1] is the header title's top in window pixels; it must be at or below the status
        // bar's height, so the title is not under the bar.
        assertTrue(title[1] >= StatusBarUtil.getStatusBarHeight(sensors));
        DeviceJobs.tap(sensors.findViewById(R.id.btn_add_device));
        // Only the started intent's target is checked; Add Device itself is not opened.
        assertEquals(AddNewDevicesActivity.class.getName(), DeviceJobs.next(sensors).getComponent().getClassName());
    }

    @Test
    public void addDeviceShowsWholeEachTileInARowOfItsOwnSectionBelowTheSectionsHeader() throws Exception {
        MainActivity main = home("rows-add@mail.example");
        DeviceJobs.tap(main.findViewById(R.id.addDeviceView));
        Activity add = screens.next(main);
        RecyclerView tiles = add.findViewById(R.id.recycler_view_device_list);
        // The tiles arrive after the screen opens, so at least one is awaited before any check.
        DeviceJobs.runUntil("the tiles", () -> tiles.getChildCount() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        // The sub-title picks out a product's tile, and the title is the name every tile in that
        // row must bear.
        sectionRow(tiles, "(Mini K)", add.getString(R.string.device_default_name_smart_plug));
        sectionRow(tiles, "(Kit Pro)", add.getString(R.string.device_default_name_smart_gateway_hub));
    }

    /**
     * The row of the tile with that sub-title starts a section: its shown tiles all bear that title, stand level, and
     * leave above them the section header's 32 dp, where before a tile's first line lay under the header.
     */
    private static void sectionRow(RecyclerView tiles, String sub, String title) {
        // The tile holding the sub-title text is the reference; every other visible child is
        // compared with it.
        View tile = DeviceJobs.item(DeviceJobs.text(tiles, sub));
        int above = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View other = tiles.getChildAt(i);
            // Hidden children are ignored both for the row and for the space above it.
            if (other.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Two children share a row when their vertical spans overlap. Example: a tile spanning
            // 200 to 300 overlaps another at 250 to 350, while another at 100 to 200 does not and
            // counts as above.
            if (other.getTop() < tile.getBottom() && other.getBottom() > tile.getTop()) {
                TextView name = other.findViewById(R.id.new_device_title);
                // A tile without a title view yields null, which fails against the expected title;
                // the sub-title labels the failure.
                assertEquals(sub, title, name == null ? null : name.getText().toString());
                assertEquals(sub, tile.getTop(), other.getTop());
            } else if (other.getBottom() <= tile.getTop()) {
                // above ends as the lowest bottom among children wholly above the tile, or 0 when
                // there are none.
                above = Math.max(above, other.getBottom());
            }
        }
        // At density 3 the gap must be at least 96 px; with nothing above, the tile's own top is
        // the gap.
        assertTrue(sub, tile.getTop() - above >= 32 * tiles.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theMultiControlTabOpensItsPageByFinger() throws Exception {
        MainActivity main = home("rows-scene@mail.example");
        // Index 1 of the bottom navigation is the scene tab, whose page is found by its fragment
        // type.
        View scenes = tab(main, 1, HomeSceneFragment.class);
        assertEquals(List.of(), DeviceJobs.unseenControls(scenes));
        DeviceJobs.tap(DeviceJobs.text(scenes, main.getString(R.string.home_scene_multi_control)));
        // Tapping the Multi-Control label must move the scene pager to page 2.
        assertEquals(2, ((ViewPager) scenes.findViewById(R.id.tabPager)).getCurrentItem());
    }

    @Test
    public void eachMeRowSpansThePageOpensItsPageByFingerAndSharedDevicesGoesBack() throws Exception {
        MainActivity main = home("rows-me@mail.example");
        View me = tab(main, 2, HomeMeFragment.class);
        assertEquals(List.of(), DeviceJobs.unseenControls(me));
        // rows and pages are parallel arrays, so the row at each index must start the page at the
        // same index; two of the rows lead to WebActivity.
        int[] rows = {R.id.userRootViewLL, R.id.voiceServiceLL, R.id.firmwareLL, R.id.helpLL, R.id.shareLL, R.id.suggestedFeedbackLL};
        Class<?>[] pages = {CheckOrEditInfoActivity.class, WebActivity.class, UpdateFirmwaresActivity.class, WebActivity.class,
                UnallocatedDeviceListActivity.class, AddSuggestedFeedbackActivity.class};
        Intent shared = null;
        for (int i = 0; i < rows.length; i++) {
            View row = me.findViewById(rows[i]);
            // Each row must span the page's full width and be at least 48 dp tall, which is 144 px
            // at density 3; a failure is labelled with the expected page.
            assertTrue(pages[i].getSimpleName(), row.getWidth() == me.getWidth() && row.getHeight() >= 48 * me.getResources().getDisplayMetrics().density);
            DeviceJobs.tap(row);
            // The tap only starts an intent and the page is not opened, so the loop stays on the
            // Me tab.
            Intent page = DeviceJobs.next(main);
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            // Keeps the Shared Devices intent, the only one opened after the loop.
            shared = rows[i] == R.id.shareLL ? page : shared;
        }
        UnallocatedDeviceListActivity devices = screens.open(shared);
        // getMResponse stays null until the cloud's answer arrives, so the layout check waits for
        // it.
        DeviceJobs.runUntil("the cloud's shared devices", () -> devices.getMResponse() != null);
        assertEquals(List.of(), DeviceJobs.unseenControls(devices.getWindow().getDecorView()));
        DeviceJobs.tap(devices.findViewById(R.id.backIV));
        // The back button must finish the screen.
        assertTrue(devices.isFinishing());
    }

    @Test
    public void aBrandSearchWithNoMatchShowsItsWord() throws Exception {
        // The hub is added to the account before the login so that the home shows its tile.
        CloudHomes.addDevice(Hosts.account("rows-brand@mail.example", "secret1"), "ACCF23000045", 13, "Hall hub");
        MainActivity main = home("rows-brand@mail.example");
        Activity hub = screens.open(DeviceJobs.fromTile(main, "Hall hub", HubRCMainActivity.class));
        DeviceJobs.tap(hub.findViewById(R.id.btn_add));
        Activity add = screens.next(hub);
        RecyclerView kinds = add.findViewById(R.id.ir_grid);
        // Waits for a first kind with a laid-out width, so the tap lands on a measured view.
        DeviceJobs.runUntil("the remote kinds", () -> kinds.getChildCount() > 0 && kinds.getChildAt(0).getWidth() > 0);
        DeviceJobs.tap(kinds.getChildAt(0));
        Activity brands = screens.next(add);
        RecyclerView list = brands.findViewById(R.id.brand_list_view);
        DeviceJobs.runUntil("the library's brands", () -> list.getChildCount() > 0);
        // The first-time hint over the brands: its word reads, and Got it closes it by finger.
        DeviceJobs.closePopup("the brands' first-time hint", R.id.button_got_it);
        DeviceJobs.tap(brands.findViewById(R.id.brand_search_input));
        ((EditText) brands.findViewById(R.id.brand_search_edit)).setText("zzzz");
        // Runs the main looper's queued work after the text change, before the empty-result view
        // is read.
        ShadowLooper.idleMainLooper();
        TextView none = brands.findViewById(R.id.brand_search_no_res);
        // isShown needs the view and every ancestor visible, and a positive width shows it was
        // laid out.
        assertTrue(none.isShown() && none.getWidth() > 0);
        assertEquals(brands.getString(R.string.list_search_no_result), none.getText().toString());
        assertEquals(List.of(), DeviceJobs.unseenControls(brands.getWindow().getDecorView()));
    }

    /**
     * The home screen's tab chosen by finger, once its page is in the window and at rest: frames drawn as a phone draws
     * them (a scroller moves only as frames are drawn, and a scrolling bar takes a finger's touch as a drag).
     */
    private static View tab(MainActivity main, int index, Class<?> type) {
        // Selects the tab by tapping its view, so the selection goes through touch.
        DeviceJobs.tap(((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(index).view);
        View page = HomeHouseFragmentTest.tab(main, type);
        View root = page.getRootView();
        // One ARGB bitmap the size of the root view is reused for every frame drawn during the
        // poll.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        DeviceJobs.runUntil("the tab's page at rest in the window", () -> {
            root.draw(new Canvas(frame));
            page.getLocationInWindow(at);
            // The page is at rest when it is laid out, its left edge is at window x 0, and no
            // horizontal scroller beneath it still moves.
            return page.getWidth() > 0 && at[0] == 0 && !scrolling(page);
        });
        return page;
    }

    /** Whether a horizontal scrolling bar under the view still scrolls. */
    private static boolean scrolling(View view) {
        // Reads the private mScroller field by reflection; a reflection failure becomes an
        // assertion error, so the test fails instead of waiting.
        if (view instanceof HorizontalScrollView) {
            try {
                Field scroller = HorizontalScrollView.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                return !((OverScroller) scroller.get(view)).isFinished();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Searches children depth-first and returns as soon as any descendant still scrolls; a
        // view that is neither a group nor a horizontal scroll view gives false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scrolling(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The home screen after a login through the cloud's stand-in, its house tab in. */
    private MainActivity home(String name) throws Exception {
        Hosts.account(name, "secret1");
        // Logs in with the same password the account was made with.
        MainActivity main = screens.home(name, "secret1");
        String add = main.getString(R.string.add_device_title);
        // The add-device title text appears once the house tab is in, so its presence is the
        // signal to return.
        DeviceJobs.runUntil("the house tab", () -> DeviceJobs.text(main, add) != null);
        return main;
    }
}
