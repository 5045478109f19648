package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The screens of a remote-control job: the home screen after a login, the screens opened over it as the system opens them. */
public final class RemoteScreens {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<Activity> paused = new HashSet<>();

    /** Logs in through the cloud's stand-in and shows the home screen. */
    public MainActivity home(String name, String password) throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, Hosts.login(name, password)).setup();
        screens.add(home);
        return home.get();
    }

    /** The screen the given one starts next, opened. */
    public Activity next(Activity from) throws Exception {
        return open(DeviceJobs.next(from));
    }

    /** A screen opened on top: those under it paused, the finished ones closed. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            Activity a = screen.get();
            if (a.isDestroyed()) {
                continue;
            }
            if (!paused.contains(a)) {
                screen.pause();
                paused.add(a);
            }
            if (a.isFinishing()) {
                screen.stop().destroy();
            }
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** After the top screens close (back), the closed ones gone and the one under them shown again, as the system does; returns it. */
    public Activity back() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            Activity a = screen.get();
            if (a.isDestroyed()) {
                continue;
            }
            if (a.isFinishing()) {
                (paused.remove(a) ? screen : screen.pause()).stop().destroy();
                continue;
            }
            if (paused.remove(a)) {
                screen.resume();
            }
            return a;
        }
        return null;
    }

    /** Every screen closed, as on leaving the app, so none takes events after the test. */
    public void close() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                (paused.contains(screen.get()) ? screen : screen.pause()).stop().destroy();
            }
        }
    }

    /**
     * Back by finger on a match screen shows its question, whose words and keys read whole and lie within reach; the second
     * key's words read on the dialog's ground (WCAG's 4.5:1) in a colour told apart from the first key's (CIE76 15 or more).
     */
    public static AlertDialog leave(Activity match) {
        DeviceJobs.tap(match.findViewById(R.id.commonheaderleftbtn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Save this remote before leaving?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE), no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Yes", yes.getText().toString());
        assertEquals("Don't save", no.getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(dialog.getWindow().getDecorView()));
        int ground = ((GradientDrawable) ((InsetDrawable) dialog.getWindow().getDecorView().getBackground()).getDrawable()).getColor().getDefaultColor();
        double contrast = ColorUtils.calculateContrast(no.getCurrentTextColor(), ground);
        assertTrue("Don't save at " + contrast + ":1", contrast >= 4.5);
        double[] yesLab = new double[3], noLab = new double[3];
        ColorUtils.colorToLAB(yes.getCurrentTextColor(), yesLab);
        ColorUtils.colorToLAB(no.getCurrentTextColor(), noLab);
        double apart = ColorUtils.distanceEuclidean(yesLab, noLab);
        assertTrue("Don't save's colour at " + apart + " from Yes's", apart >= 15);
        return dialog;
    }
}
