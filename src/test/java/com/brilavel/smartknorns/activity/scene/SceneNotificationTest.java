package com.brilavel.smartknorns.activity.scene;

import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.frame;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.nameDialog;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.next;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.seen;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.texts;
import static com.valvato.smartplugcronus.DeviceJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.Picked;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;

/** A scene made on the scene editor with a notification and a plug action: the cloud is asked to notify. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SceneNotificationTest {

    private ActivityController<MainActivity> home;

    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aNotificationFollowedByAPlugActionIsSentAsNotify() throws Exception {
        Cloud.User user = Hosts.account("nell@mail.example", "secret1");
        CloudHomes.addDevice(user, "ACCF23000002", 12, "Desk plug");
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("nell@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        Hosts.idleUntil("the plug's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Desk plug"));
        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        Picked editor = next(main);
        Picked triggers = pick(editor, R.id.btn_add_trigger, R.id.trigger_normal_list);
        triggers.returnTo(editor);
        Picked notify = pick(editor, R.id.btn_add_action, R.id.action_normal_list);
        notify.returnTo(editor);
        Picked actions = pick(editor, R.id.btn_add_action, R.id.action_device_list);
        Picked choice = next(actions.activity);
        seen(choice.activity, R.id.sceneConditionListView);
        DeviceJobs.tap(((RecyclerView) choice.activity.findViewById(R.id.sceneConditionListView)).getChildAt(0));
        DeviceJobs.tap((View) field(choice.activity, "mSaveView"));
        choice.returnTo(actions);
        actions.returnTo(editor);
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        nameDialog("Leaving");
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());
        assertEquals(2, CloudScenes.scenes(user).get(0).getAsJsonArray("actionList").size());
        assertTrue(CloudScenes.scenes(user).get(0).get("isNotify").getAsBoolean());
    }

    /** Taps the editor's add button by finger, then the first row of the list on the picker it opens. */
    private static Picked pick(Picked editor, int button, int list) throws Exception {
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(editor.activity.findViewById(button));
        Picked picker = next(editor.activity);
        seen(picker.activity, list);
        DeviceJobs.tap(((RecyclerView) picker.activity.findViewById(list)).getChildAt(0));
        return picker;
    }
}
