/*
 * Drives the account screens end to end against the Cloud host: login refusals, an accented
 * password, logging out, changing and resetting a password, the nickname and the portrait. Most
 * tests first set up or log in an account through Hosts, then click through activities built by
 * Robolectric and follow each started intent into the next screen with CloudSteps. Results are
 * checked both on screen and in what Cloud keeps for the user, such as the MD5 of the password,
 * the nickname or the uploaded portrait. Before each test the account service's singleton is
 * cleared.
 */
package com.brilavel.smartknorns.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import hosts.Cloud;
import hosts.CloudAccount;

/** The account's jobs after registration, through the cloud's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountThroughCloudTest {

    @Before
    public void newProcess() {
        // KAccountServiceImpl keeps the first context it is given; clearing it lets each test's
        // fresh application be the one it uses.
        CloudSteps.newProcess();
    }

    /** Types into a new login screen and taps login: the next screen's class name, or the screen's alert. */
    private static String tryLogin(String name, String password) {
        // A new login screen is built on each call, so repeated calls in one test start from empty
        // fields and no alert.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TextView alert = login.findViewById(R.id.text_alert);
        // A one-element array lets the lambda below hand its result out, since a lambda can
        // capture only effectively final locals.
        String[] result = new String[1];
        Hosts.idleUntil("the login's answer", () -> {
            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            // A started screen wins over the alert: the class name of the next activity if one was
            // started, otherwise whatever the alert text holds at that moment.
            result[0] = next != null ? next.getComponent().getClassName() : alert.getText().toString();
            // The condition holds once either is non-empty, so an empty alert means no answer yet;
            // a refused login ends with the account_username_incorrect text, an accepted one with
            // MainActivity's class name.
            return !result[0].isEmpty();
        });
        return result[0];
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static CheckOrEditInfoActivity infoScreen(String name, String password) {
        // Hosts.login runs before the activity is built, so the info screen opens for a logged-in
        // account.
        Hosts.login(name, password);
        return Robolectric.buildActivity(CheckOrEditInfoActivity.class).setup().get();
    }

    @Test
    public void wrongPasswordOrUnknownAccountIsRefusedWithItsMessage() {
        Hosts.account("wrong@mail.example", "right11");
        // A wrong password for a known account and an unknown account must get the same
        // account_username_incorrect text, checked by the next line as well.
        assertEquals(string(R.string.account_username_incorrect), tryLogin("wrong@mail.example", "wrong11"));
        assertEquals(string(R.string.account_username_incorrect), tryLogin("nobody@mail.example", "right11"));
    }

    @Test
    public void passwordWithAnAccentedLetterLogsIn() {
        // The é must come through the login unchanged, so the same text registered and typed
        // reaches MainActivity.
        Hosts.account("zoe@mail.example", "Café123");
        assertEquals(MainActivity.class.getName(), tryLogin("zoe@mail.example", "Café123"));
    }

    @Test
    public void logOutReturnsToTheLoginScreenWhichStaysThere() throws Exception {
        CheckOrEditInfoActivity info = infoScreen("out@mail.example", "secret44");
        info.findViewById(R.id.exitLoginTV).performClick();
        // The exit asks for confirmation; CloudSteps.confirmDialog taps the latest dialog's
        // positive button and runs the main looper.
        CloudSteps.confirmDialog();
        Intent next = CloudSteps.next(info);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Hosts.open(next);
        // The condition is true at once, so this only lets the freshly opened login screen settle
        // before it is checked.
        Hosts.idleUntil("the login screen", () -> true);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(login.getWindow().getDecorView()));
        // The login screen must not start any screen by itself once the account has logged out.
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        CheckOrEditInfoActivity info = infoScreen("change@mail.example", "oldpass1");
        info.findViewById(R.id.editUserPdRootViewLL).performClick();
        // The password row opens the edit screen, which CloudSteps.openNext builds from the
        // started intent.
        Activity edit = CloudSteps.openNext(info);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        ((EditText) edit.findViewById(R.id.inputPdFirstET)).setText("newpass2");
        ((EditText) edit.findViewById(R.id.inputPdSecondET)).setText("newpass2");
        edit.findViewById(R.id.finishTV).performClick();
        // Saving sends the user back to the login screen, and the Cloud record then holds the MD5
        // of the new password.
        assertEquals(LoginActivity.class.getName(), CloudSteps.next(edit).getComponent().getClassName());
        assertEquals(MD5Util.MD5("newpass2"), Cloud.user("change@mail.example").passwordMd5);

        // The old password must now be refused with the same message as a wrong one, while the new
        // one reaches MainActivity.
        assertEquals(string(R.string.account_username_incorrect), tryLogin("change@mail.example", "oldpass1"));
        assertEquals(MainActivity.class.getName(), tryLogin("change@mail.example", "newpass2"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        Hosts.account("forgot@mail.example", "lostpw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        Activity step1 = CloudSteps.openNext(login);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step1.getWindow().getDecorView()));
        ((EditText) step1.findViewById(R.id.user_name)).setText("forgot@mail.example");
        step1.findViewById(R.id.btn_next).performClick();
        Activity step2 = CloudSteps.openNext(step1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step2.getWindow().getDecorView()));
        ((EditText) step2.findViewById(R.id.edit_number)).setText(CloudAccount.code("forgot@mail.example"));
        Activity step3 = CloudSteps.openNext(step2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(step3.getWindow().getDecorView()));
        ((EditText) step3.findViewById(R.id.password)).setText("found22");
        ((EditText) step3.findViewById(R.id.password_2)).setText("found22");
        step3.findViewById(R.id.btn_sign_up).performClick();
        // The third step finishing is taken as the new password having been saved; the Cloud
        // record is then checked for its MD5.
        Hosts.idleUntil("the new password saved", step3::isFinishing);

        assertEquals(MD5Util.MD5("found22"), Cloud.user("forgot@mail.example").passwordMd5);
        assertEquals(MainActivity.class.getName(), tryLogin("forgot@mail.example", "found22"));
    }

    @Test
    public void nicknameKeptByTheCloudIsShownAndANewOneSaved() throws Exception {
        // Set on another phone: the cloud keeps it, the me tab shows it after a login.
        Hosts.account("nick@mail.example", "secret55").info.addProperty("nickname", "Cloud Ann");
        // Hosts.login hands back the intent for the home screen, which Hosts.open then builds.
        Intent main = Hosts.login("nick@mail.example", "secret55");
        Activity home = Hosts.open(main);
        TextView shown = home.findViewById(R.id.userNicknameTV);
        // The nickname only appears after the home screen has asked the cloud, so the check is
        // repeated until the text matches.
        Hosts.idleUntil("the kept nickname on the me tab", () -> "Cloud Ann".equals(shown.getText().toString()));

        // The me tab's account row opens the account screen: each of its rows shows its word.
        home.findViewById(R.id.userRootViewLL).performClick();
        CheckOrEditInfoActivity info = CloudSteps.openNext(home);
        // Queued main-thread work runs here so the account screen's rows are filled in before they
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(info.getWindow().getDecorView()));
        for (int word : new int[] {R.string.set_head_photo_1142, R.string.update_nickname_title, R.string.user_info_item_birthday,
                R.string.user_info_item_gender, R.string.update_pwd_title, R.string.user_info_item_sign_out}) {
            // Each row is found by its text; the word is also the assertion message, so a failure
            // names the missing row.
            assertNotNull(string(word), DeviceJobs.text(info, string(word)));
        }
        info.findViewById(R.id.nicknameRootViewLL).performClick();
        // The nickname row opens a dialog with an input line; the new name is typed there and
        // confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputET)).setText("Ann B");
        CloudSteps.confirmDialog();
        TextView nickname = info.findViewById(R.id.userNicknameTV);
        Hosts.idleUntil("the new nickname shown", () -> "Ann B".equals(nickname.getText().toString()));
        // The Cloud record, not only the screen, must hold the new nickname.
        assertEquals("Ann B", Cloud.user("nick@mail.example").info.get("nickname").getAsString());
    }

    @Test
    public void portraitUploadedIsShownOnTheMeTab() throws Exception {
        CheckOrEditInfoActivity info = infoScreen("face@mail.example", "secret88");
        // Both permissions are granted first so the portrait flow does not stop to ask for them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.userIconRootViewLL).performClick();
        // Runs the main looper for 200 ms of clock time before the latest dialog is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // "Choose a local picture": the gallery hands back a photo, the crop writes where the screen asked.
        Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = Shadows.shadowOf(info).getNextStartedActivity();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "me.jpg");
        jpeg(photo);
        // The gallery request is answered with RESULT_OK and the file URI of a 16x16 JPEG written
        // into DCIM, typed image/jpeg.
        Shadows.shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(photo), "image/jpeg"));
        Intent crop = Shadows.shadowOf(info).getNextStartedActivity();
        // The cropped image is written as faceImage.jpg under external storage before the crop's
        // result comes back, as the crop would write where the screen asked.
        jpeg(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once the Cloud record holds a portrait.
        Hosts.idleUntil("the portrait uploaded", () -> Cloud.user("face@mail.example").portrait != null);

        // The me tab asks the cloud for the portrait, keeps it as a file and shows it.
        Application app = RuntimeEnvironment.getApplication();
        // A new home screen asks the cloud for the portrait; the path kept under faceimage_ plus
        // the account name in the userface preferences must be an existing file before the logo is
        // checked for a BitmapDrawable.
        Activity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Hosts.idleUntil("the portrait kept", () -> new File(LocalInfoUtil.getValueFromSP(app, "userface", "faceimage_face@mail.example")).isFile());
        ImageView shown = home.findViewById(R.id.userLogoIV);
        Hosts.idleUntil("the portrait shown", () -> shown.getDrawable() instanceof BitmapDrawable);
    }

    private static void jpeg(File file) throws java.io.IOException {
        // The DCIM or storage folder may not exist yet, and ImageIO.write cannot write into a
        // missing folder.
        file.getParentFile().mkdirs();
        // A blank 16x16 RGB picture with no alpha channel, which the JPEG writer takes.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
