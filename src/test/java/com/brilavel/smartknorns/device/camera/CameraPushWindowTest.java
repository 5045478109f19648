/*
 * Drives one camera's detection settings by finger: the live view, built straight from an intent
 * carrying the camera's id, leads to its settings and then to the detection screen, whose push
 * switch and push-time window come from the line server kept by the test hosts. The test switches
 * push off and checks that the host's camera record holds "close". It then pauses the detection
 * screen, sets a window in the linkage time screen and reads the window the host stored. On
 * resume, the detection screen must show both values again. The helpers check which drawable
 * resource an image came from and send a raw tap.
 */
package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brilavel.smartknorns.activity.SceneLinkageSetActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.NurseSetupActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.ixnera.ui.device.control.camera.privarex.camera_setting.CameraSettingActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hosts.CameraCloud;
import hosts.PushTimers;

import java.util.Collections;

/**
 * The detection settings' push: the switch read from the line server, switched off and read back; the push-time
 * window (the linkage time screen) set on weekdays, kept by the line server, read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraPushWindowTest {

    @Test
    public void aPushWindowIsSavedAndReadBack() throws Exception {
        String mac = "XXXXS_C0FFEE000021";
        Cameras.loginWith("pushwin@mail.example", "secret1", mac, "Porch");

        Intent live = new Intent(RuntimeEnvironment.getApplication(), KCameraLivePreviewActivity.class).putExtra("deviceId", mac);
        KCameraLivePreviewActivity preview = Robolectric.buildActivity(KCameraLivePreviewActivity.class, live).setup().get();
        // The header's right button is pressed only after the shared KPrivarexSupport instance
        // holds the camera's setting params.
        Hosts.idleUntil("the camera's settings", () -> KPrivarexSupport.getInstance().getCameraSettingParams() != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(preview.getWindow().getDecorView()));
        preview.findViewById(R.id.commonheaderrightbtn).performClick();
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        View detection = settings.findViewById(R.id.detectionRootView);
        // Clicking the detection row before it has a listener would do nothing, so the wait is for
        // the listener itself.
        Hosts.idleUntil("the settings screen", detection::hasOnClickListeners);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(settings.getWindow().getDecorView()));
        detection.performClick();

        // The detection settings ask the line server for the window: none yet, all day.
        ActivityController<NurseSetupActivity> nurseScreen = Robolectric.buildActivity(NurseSetupActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        // The controller is kept, not just the activity, so the screen can be paused before the
        // linkage screen opens and resumed after it closes.
        NurseSetupActivity nurse = nurseScreen.get();
        TextView window = nurse.findViewById(R.id.image_overturn);
        String allDay = nurse.getString(R.string.all_day);
        // getText returns a CharSequence, so contentEquals compares it with the string's text.
        Hosts.idleUntil("the window read", () -> allDay.contentEquals(window.getText()));

        // The push switch: read from the line server (on), switched off there and shown off.
        ImageView push = nurse.findViewById(R.id.notificationSwitch);
        Hosts.idleUntil("the push switch read", () -> shows(push, R.drawable.switch2));
        assertFalse("the detection settings stay open with the camera's profile", nurse.isFinishing());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(nurse.getWindow().getDecorView()));
        push.performClick();
        // Both sides must agree: the host's record says "close" and the image now comes from
        // switch1.
        Hosts.idleUntil("the push switch kept off", () -> "close".equals(CameraCloud.camera(mac).pushSwitch) && shows(push, R.drawable.switch1));

        // 08:00 to 09:30, Mondays and Wednesdays.
        nurse.findViewById(R.id.push_layout).performClick();
        // Pausing here mirrors the detection screen going behind the linkage screen; the later
        // resume is what makes it read the window back.
        nurseScreen.pause();
        SceneLinkageSetActivity set = Robolectric.buildActivity(SceneLinkageSetActivity.class, shadowOf(nurse).getNextStartedActivity()).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(set.getWindow().getDecorView()));
        tap(set.findViewById(R.id.timer_sbt));
        TimePicker picker = set.findViewById(R.id.tpPicker);
        // The open layout picks the start time and the OK key keeps it; the close layout below
        // does the same for the end time.
        set.findViewById(R.id.open_layout).performClick();
        picker.setHour(8);
        picker.setMinute(0);
        set.findViewById(R.id.timerset_set_ok).performClick();
        set.findViewById(R.id.close_layout).performClick();
        picker.setHour(9);
        picker.setMinute(30);
        set.findViewById(R.id.timerset_set_ok).performClick();
        // Repeat days 1 and 3 are tapped; they are stored as "2,4".
        set.findViewById(R.id.timer_repeat_date_1).performClick();
        set.findViewById(R.id.timer_repeat_date_3).performClick();
        set.findViewById(R.id.commonheaderrightbtn).performClick();
        Hosts.idleUntil("the window saved", set::isFinishing);
        // The host keeps the window under the camera's source id, taken from the detection
        // screen's CameraInfo extra, and "privarex"; fields are split on '#'.
        String[] kept = PushTimers.window(SystemUtils.formatCameraSrcId(nurse.getIntent().getStringExtra("CameraInfo")), "privarex").split("#");
        // Fields 1 and 2 carry a prefix before the clock time, so the part from index 11 on is
        // compared, e.g. "08:00:00".
        assertEquals("08:00:00", kept[1].substring(11));
        assertEquals("09:30:00", kept[2].substring(11));
        assertEquals("2,4", kept[3]);

        // Back on the detection settings, the window is read back from the line server.
        push.setImageDrawable(null);
        nurseScreen.resume();
        // The window shows as start and end joined by a dash: 08:00 and 09:30 give "08:00-09:30".
        Hosts.idleUntil("the window shown", () -> "08:00-09:30".contentEquals(window.getText()));
        Hosts.idleUntil("the push switch read back off", () -> shows(push, R.drawable.switch1));
    }

    /**
     * A null drawable counts as not showing; otherwise Robolectric's record of the resource that
     * created the drawable is compared.
     */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    /** A finger's tap on the view (down, then up where it went down). */
    private static void tap(View view) {
        // Down and up share one timestamp and the point (1,1) inside the view, so the pair reads
        // as a single tap at one spot.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
