package com.brilavel.smartknorns.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvato.smartplugcronus.Hosts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import hosts.StandIns;

/** Steps the account tests share: the stand-ins without an account, the screen a screen opens, a dialog's button. */
final class CloudSteps {

    private CloudSteps() {
    }

    /** What a new process starts without: the account service's singleton, which keeps the first context it is given. */
    static void newProcess() {
        com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl.clear();
    }

    /** The stand-ins running, on a phone with an ANDROID_ID, and no account added. */
    static void start() {
        StandIns.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
    }

    /** The intent of the next screen the activity starts, once it starts one. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Hosts.idleUntil("the screen after " + activity.getClass().getSimpleName(),
                () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T openNext(Activity activity) throws ClassNotFoundException {
        return Hosts.open(next(activity));
    }

    /** Taps a button of the dialog shown last. */
    static void tapDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown input lines under the view that show neither a word nor a hint of what they take, named by id. */
    static List<String> blankFields(View view) {
        List<String> blank = new ArrayList<>();
        if (view.isShown() && view instanceof EditText && ((EditText) view).length() == 0
                && (((EditText) view).getHint() == null || ((EditText) view).getHint().length() == 0)) {
            blank.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            blank.addAll(blankFields(((ViewGroup) view).getChildAt(i)));
        }
        return blank;
    }

    static void confirmDialog() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
