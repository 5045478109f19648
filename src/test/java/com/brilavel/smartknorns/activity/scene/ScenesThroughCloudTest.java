package com.brilavel.smartknorns.activity.scene;

import static com.valvato.smartplugcronus.DeviceJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.activity.scene.ui.activity.TimerActiveSettingActivity;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.HomePageVO;
import com.brilavel.smartknorns.home.scene.home.OtherSceneFragment;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;
import hosts.DeviceTable;

/** Scenes kept by the cloud: made on the scene editor, renamed, run (the plug turns on), read in the log, removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
// Words measured as a phone measures them, so that a word the schedule wraps or cuts shows.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenesThroughCloudTest {

    private static final String PLUG = "ACCF23000002";

    private ActivityController<MainActivity> home;

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    /** The home screen closed, as on leaving the app, so its pages stop taking events. */
    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aSceneIsMadeRenamedRunLoggedAndRemoved() throws Exception {
        Cloud.User user = Hosts.account("dale@mail.example", "secret1");
        CloudHomes.addDevice(user, PLUG, 12, "Desk plug");
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("dale@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        Hosts.idleUntil("the plug's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Desk plug"));

        // A new scene: run by hand, turning the plug on.
        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        Picked editor = next(main);
        frame(editor.activity.getWindow().getDecorView());
        assertEquals(List.of(), DeviceJobs.unseenControls(editor.activity.getWindow().getDecorView()));
        editor.activity.findViewById(R.id.btn_active_duration_setting).performClick();
        Picked duration = next(editor.activity);
        assertEquals(List.of(), DeviceJobs.unseenControls(duration.activity.getWindow().getDecorView()));
        assertNotNull(DeviceJobs.text(duration.activity, duration.activity.getString(R.string.common_sun)));
        // Each day's word reads whole, the seven in one row.
        for (int day : new int[]{R.id.week_day_0, R.id.week_day_1, R.id.week_day_2, R.id.week_day_3, R.id.week_day_4, R.id.week_day_5, R.id.week_day_6}) {
            TextView word = duration.activity.findViewById(day);
            assertEquals(word.getText().toString(), 1, word.getLineCount());
            assertTrue(word.getText().toString(), word.getLayout().getLineWidth(0) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
            assertEquals(((View) duration.activity.findViewById(R.id.week_day_0)).getTop(), word.getTop());
        }
        duration.activity.finish();
        editor.activity.findViewById(R.id.btn_add_trigger).performClick();
        Picked triggers = next(editor.activity);
        seen(triggers.activity, R.id.trigger_normal_list);
        tap(triggers.activity.findViewById(R.id.trigger_normal_list), 0);
        triggers.returnTo(editor);
        editor.activity.findViewById(R.id.btn_add_action).performClick();
        Picked actions = next(editor.activity);
        seen(actions.activity, R.id.action_device_list);
        tap(actions.activity.findViewById(R.id.action_device_list), 0);
        Picked choice = next(actions.activity);
        seen(choice.activity, R.id.sceneConditionListView);
        tap(choice.activity.findViewById(R.id.sceneConditionListView), 0);
        ((View) field(choice.activity, "mSaveView")).performClick();
        choice.returnTo(actions);
        actions.returnTo(editor);
        ((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn.performClick();
        // A blank name keeps Save off: a scene without a name would break the scene list.
        Dialog naming = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The dialog lays its words on a ground of its own, not on the dimmed page, and nothing on it is unseen.
        assertEquals(PixelFormat.OPAQUE, naming.findViewById(R.id.dialogEditRoot).getBackground().getOpacity());
        assertEquals(List.of(), DeviceJobs.unseenControls(naming.getWindow().getDecorView()));
        ((EditText) naming.findViewById(R.id.dialogEditText)).setText(" ");
        assertFalse(naming.findViewById(R.id.btn_save).isEnabled());
        nameDialog("Morning");
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());
        JsonObject action = CloudScenes.scenes(user).get(0).getAsJsonArray("actionList").get(0).getAsJsonObject();
        assertEquals(PLUG, action.get("deviceMac").getAsString());
        assertEquals(100, action.get("cmd").getAsInt());

        // The scene tab lists it; rename it there.
        RecyclerView list = main.findViewById(R.id.sceneListView);
        Hosts.idleUntil("the scene listed", () -> frame(list) && texts(list).contains("Morning"));
        OtherSceneFragment scenes = otherScenes(main);
        row(list, "Morning").performLongClick();
        ((ListPopupWindow) field(scenes, "mPopupWindowList")).performItemClick(0);
        nameDialog("Wake up");
        Hosts.idleUntil("the rename kept", () -> "Wake up".equals(CloudScenes.scenes(user).get(0).get("sceneName").getAsString()));

        // Run it: the cloud turns the plug on.
        assertEquals("close", DeviceTable.get(PLUG).status());
        Hosts.idleUntil("the renamed row", () -> frame(list) && texts(list).contains("Wake up"));
        row(list, "Wake up").findViewById(R.id.actionView).performClick();
        Hosts.idleUntil("the plug on", () -> "open".equals(DeviceTable.get(PLUG).status()));

        // The log shows the run.
        ActivitySkipUtil.skipSceneLogsActivity(main);
        Activity logs = next(main).activity;
        Hosts.idleUntil("the run in the log", () -> frame(logs.findViewById(R.id.log_list)) && texts(logs.findViewById(R.id.log_list)).contains("Wake up"));
        assertEquals(List.of(), DeviceJobs.unseenControls(logs.getWindow().getDecorView()));

        // Run on a schedule instead: opened from its row, the hand trigger removed, Schedule added on Monday and
        // Friday only and saved by finger; the cloud keeps the two days.
        row(list, "Wake up").performClick();
        Picked edit = next(main);
        RecyclerView when = edit.activity.findViewById(R.id.list_triggers);
        Hosts.idleUntil("the hand trigger", () -> frame(when) && when.getChildCount() == 1);
        when.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.activity.findViewById(R.id.btn_add_trigger).performClick();
        Picked kinds = next(edit.activity);
        tap(kinds.activity.findViewById(R.id.trigger_normal_list), 1);
        Picked schedule = next(kinds.activity);
        frame(schedule.activity.getWindow().getDecorView());
        assertEquals(List.of(), DeviceJobs.unseenControls(schedule.activity.getWindow().getDecorView()));
        // The time wheel, opened by finger from the time's row: its title and chosen values read (WCAG's 4.5:1) on the
        // ground drawn behind them, the page dimmed under the dialog's clear window and then the dialog; Confirm closes it.
        DeviceJobs.tap(schedule.activity.findViewById(R.id.timerRL));
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel instanceof WheelDialog && wheel.isShowing());
        assertEquals(List.of(), DeviceJobs.unseenControls(wheel.getWindow().getDecorView()));
        for (int id : new int[]{R.id.titleTV, R.id.timerAMOrPMWP, R.id.timerHourWP, R.id.timerMinuteWP}) {
            View shown = wheel.findViewById(id);
            TextView word = (TextView) (shown instanceof TextView ? shown : ((ViewGroup) shown).getChildAt(0));
            double contrast = ColorUtils.calculateContrast(word.getCurrentTextColor(), drawnBehind(schedule.activity, wheel, word));
            assertTrue(word.getText() + " at " + contrast + ":1", contrast >= 4.5);
        }
        DeviceJobs.tap(wheel.findViewById(R.id.confirmBT));
        assertFalse(wheel.isShowing());
        for (int day : new int[]{R.id.sunTV, R.id.tueTV, R.id.wedTV, R.id.thuTV, R.id.satTV}) {
            DeviceJobs.tap(schedule.activity.findViewById(day));
        }
        DeviceJobs.tap(schedule.activity.findViewById(R.id.saveTV));
        schedule.returnTo(kinds);
        kinds.returnTo(edit);
        DeviceJobs.tap(((AddOrEditSceneActivity) edit.activity).commonheaderrightbtn);
        nameDialog("Wake up");
        Hosts.idleUntil("the schedule kept", () -> CloudScenes.scenes(user).get(0).has("triggerTime") && edit.activity.isFinishing());
        JsonObject time = CloudScenes.scenes(user).get(0).getAsJsonObject("triggerTime");
        assertTrue(time.get("state").getAsBoolean());
        assertEquals("0100010", time.get("sun").getAsString() + time.get("mon").getAsString() + time.get("tue").getAsString()
                + time.get("wed").getAsString() + time.get("thu").getAsString() + time.get("fri").getAsString() + time.get("sat").getAsString());
        Hosts.idleUntil("the row switched by its schedule", () -> frame(list) && texts(list).contains("Wake up")
                && row(list, "Wake up").findViewById(R.id.switchView).isShown());

        // Remove it.
        row(list, "Wake up").performLongClick();
        ((ListPopupWindow) field(scenes, "mPopupWindowList")).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idleUntil("the scene gone from the cloud", () -> CloudScenes.scenes(user).isEmpty());
        Hosts.idleUntil("the scene gone from the list", () -> frame(list) && !(list.isShown() && texts(list).contains("Wake up")));
    }

    /**
     * A scene run on a schedule, the home screen's listener answered while it lists the scene, then a second scene made:
     * the first one opens with its one schedule.
     */
    @Test
    public void aScheduledSceneOpensWithOneScheduleAfterTheListenerListsIt() throws Exception {
        Cloud.User user = Hosts.account("rhea@mail.example", "secret1");
        CloudHomes.addDevice(user, PLUG, 12, "Desk plug");
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("rhea@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        Hosts.idleUntil("the plug's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Desk plug"));
        RecyclerView list = ownScenes(main);

        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        Picked editor = next(main);
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(editor.activity.findViewById(R.id.btn_add_trigger));
        Picked kinds = next(editor.activity);
        seen(kinds.activity, R.id.trigger_normal_list);
        DeviceJobs.tap(((RecyclerView) kinds.activity.findViewById(R.id.trigger_normal_list)).getChildAt(1));
        Picked schedule = next(kinds.activity);
        frame(schedule.activity.getWindow().getDecorView());
        DeviceJobs.tap(schedule.activity.findViewById(R.id.saveTV));
        schedule.returnTo(kinds);
        kinds.returnTo(editor);
        plugAction(editor);
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        nameDialog("Evening");
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());
        assertTrue(CloudScenes.scenes(user).get(0).getAsJsonObject("triggerTime").get("state").getAsBoolean());

        listenerAnswered(2);
        handScene(main, user, "Night");
        Picked edit = openScene(main, list, "Evening");
        RecyclerView when = edit.activity.findViewById(R.id.list_triggers);
        Hosts.idleUntil("the scene's triggers", () -> frame(when) && when.getChildCount() > 0);
        assertEquals(1, when.getChildCount());
    }

    /** The scene tab (which fetches the scenes) and its page of the user's own scenes, each tapped by finger: its list. */
    static RecyclerView ownScenes(MainActivity main) {
        DeviceJobs.tap(((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(1).view);
        View pages = main.findViewById(R.id.tabPager);
        atRest(pages, () -> true);
        DeviceJobs.tap(DeviceJobs.text(main, main.getString(R.string.home_scene_other)));
        return main.findViewById(R.id.sceneListView);
    }

    /** The scene's row on the list, tapped by finger once the list shows it at rest: the editor it opens. */
    static Picked openScene(MainActivity main, RecyclerView list, String name) throws Exception {
        atRest(list, () -> texts(list).contains(name));
        DeviceJobs.tap(row(list, name));
        return next(main);
    }

    /** Draws the window frame by frame until the view stands at the window's left edge and the condition holds. */
    private static void atRest(View view, BooleanSupplier condition) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        DeviceJobs.runUntil("the page at rest", () -> {
            root.draw(new Canvas(shot));
            view.getLocationInWindow(at);
            return at[0] == 0 && condition.getAsBoolean();
        });
    }

    /** A scene run by hand that turns the plug on, made on the scene editor by finger and saved under the name. */
    static void handScene(MainActivity main, Cloud.User user, String name) throws Exception {
        int before = CloudScenes.scenes(user).size();
        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        Picked editor = next(main);
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(editor.activity.findViewById(R.id.btn_add_trigger));
        Picked hand = next(editor.activity);
        seen(hand.activity, R.id.trigger_normal_list);
        DeviceJobs.tap(((RecyclerView) hand.activity.findViewById(R.id.trigger_normal_list)).getChildAt(0));
        hand.returnTo(editor);
        plugAction(editor);
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        nameDialog(name);
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == before + 1 && editor.activity.isFinishing());
    }

    /** Adds the plug's first action on the scene editor by finger. */
    static void plugAction(Picked editor) throws Exception {
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(editor.activity.findViewById(R.id.btn_add_action));
        Picked actions = next(editor.activity);
        seen(actions.activity, R.id.action_device_list);
        DeviceJobs.tap(((RecyclerView) actions.activity.findViewById(R.id.action_device_list)).getChildAt(0));
        Picked choice = next(actions.activity);
        seen(choice.activity, R.id.sceneConditionListView);
        DeviceJobs.tap(((RecyclerView) choice.activity.findViewById(R.id.sceneConditionListView)).getChildAt(0));
        DeviceJobs.tap((View) field(choice.activity, "mSaveView"));
        choice.returnTo(actions);
        actions.returnTo(editor);
        frame(editor.activity.getWindow().getDecorView());
    }

    /** Waits until the home screen's listener has been answered and its answer handled that many times more. */
    static void listenerAnswered(int times) {
        for (int i = 0; i < times; i++) {
            HomePageVO before = ShortCutManager.getInstance().getHomePageInfo();
            Hosts.idleUntil("the listener answered", () -> ShortCutManager.getInstance().getHomePageInfo() != before);
        }
    }

    /** A scene's schedule, a day added to it and the back key pressed: the screen asks whether to save it and stays. */
    @Test
    public void theBackKeyOnAnEditedScheduleAsksToSaveIt() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        ScheduleCore schedule = new ScheduleCore();
        schedule.setEnable(true);
        schedule.setRepeat(new int[]{0, 1, 0, 0, 0, 0, 0});
        Activity duration = Robolectric.buildActivity(TimerActiveSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimerActiveSettingActivity.class).putExtra("object", schedule)).setup().get();
        DeviceJobs.tap(duration.findViewById(R.id.week_day_5));
        duration.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        duration.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(duration.isFinishing());
    }

    /** A screen opened for a result, with the intent that opened it. */
    static final class Picked {
        final Intent intent;
        final Activity activity;

        Picked(Intent intent, Activity activity) {
            this.intent = intent;
            this.activity = activity;
        }

        /** Hands the screen's result back to the one that opened it, as the system would. */
        void returnTo(Picked opener) {
            assertTrue(activity.isFinishing());
            Shadows.shadowOf(opener.activity).receiveResult(intent, Shadows.shadowOf(activity).getResultCode(),
                    Shadows.shadowOf(activity).getResultIntent());
        }
    }

    static Picked next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return new Picked(intent, Hosts.open(intent));
    }

    static void tap(RecyclerView list, int position) {
        Hosts.idleUntil("a row to tap", () -> frame(list) && list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** A frame, as a phone draws one: the screen that holds the view is measured and laid out. */
    static boolean frame(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return true;
    }

    /**
     * The colour drawn at the top left corner of the view, in a dialog that lies at the foot of the page: the page, the
     * dialog's dim over it, then the dialog's window.
     */
    private static int drawnBehind(Activity page, Dialog dialog, View view) {
        View under = page.getWindow().getDecorView();
        View decor = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.translate(0, decor.getHeight() - under.getHeight());
        under.draw(canvas);
        canvas.translate(0, under.getHeight() - decor.getHeight());
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        canvas.drawColor(Color.argb((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0 ? window.dimAmount : 0f, 0f, 0f, 0f));
        decor.draw(canvas);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0], at[1]);
    }

    static void nameDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(name);
        ShadowLooper.idleMainLooper();
        DeviceJobs.tap(dialog.findViewById(R.id.btn_save));
    }

    /** The picker screen once its list shows rows: nothing on it unseen. */
    static void seen(Activity screen, int list) {
        Hosts.idleUntil("the rows of the list", () -> frame(screen.findViewById(list)) && ((RecyclerView) screen.findViewById(list)).getChildCount() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    static OtherSceneFragment otherScenes(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof OtherSceneFragment) {
                    return (OtherSceneFragment) page;
                }
            }
        }
        throw new AssertionError("no scene list page");
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
