/*
 * Tests the gesture lock with Robolectric. button searches a view tree depth first for a Button
 * whose text matches, and tap clicks the buttons with the given texts in order. The first case
 * saves 1-2-3, which leaves the editor open, then adds 5 and saves again, which closes it.
 * LoginPresenter then asks for a gesture: the order 1-2-5-3 starts nothing, while 1-2-3-5 starts
 * MainActivity. The second case starts with the lock on, turns it off by touch, and expects no
 * gesture check and no new screen.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.presenter.LoginPresenter;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The gesture lock: set from the settings (four points at least), then asked for at auto-login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class GestureLockTest {

    /**
     * contentEquals compares a CharSequence, so styled button text still matches; the first match
     * in child order wins.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Activity activity, String... texts) {
        for (String text : texts) {
            // A text with no button gives null here, and the click then throws, failing the test.
            button(activity.getWindow().getDecorView(), text).performClick();
        }
    }

    @Test
    public void patternSetInSettingsUnlocksTheAutoLogin() {
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        String save = edit.getString(R.string.common_save);
        // Three points fall short of the four needed, so saving leaves the editor open.
        tap(edit, "1", "2", "3", save);
        assertFalse(edit.isFinishing());
        // The earlier points are kept, so adding 5 makes the four-point pattern 1-2-3-5.
        tap(edit, "5", save);
        assertTrue(edit.isFinishing());
        // The presenter is built with nulls only to ask whether auto-login needs the gesture.
        assertTrue(new LoginPresenter(null, null).isNeedGestureVerify(RuntimeEnvironment.getApplication()));

        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(verify.getWindow().getDecorView()));
        // The right points in the wrong order start nothing.
        tap(verify, "1", "2", "5", "3");
        assertNull(Shadows.shadowOf(verify).getNextStartedActivity());
        tap(verify, "1", "2", "3", "5");
        Intent next = Shadows.shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lockTurnedOffInSettingsIsNoLongerAsked() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // The stored flag makes the settings screen open with its lock switch on.
        LocalInfoUtil.saveValue(app, "KSmartLoginInfo", "hasPwd", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(settings.getWindow().getDecorView()));
        SwitchButton lock = settings.findViewById(R.id.set_pwd_sbt);
        assertTrue(lock.getChecked());

        // The switch is driven by a down and an up event at (1,1) with the same timestamp, rather
        // than by performClick.
        long now = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertFalse(new LoginPresenter(null, null).isNeedGestureVerify(app));
        // Turning the lock off opens no other screen.
        assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
    }
}
