/*
 * Signs in, grants camera and storage permissions, and opens the add-feedback screen to check its
 * layout: no hidden control, a full-width content box, both hints and an add-photo tile. A JPEG
 * written to the DCIM folder is returned as the gallery's result, and the report is committed. The
 * test then follows it to the success screen, to the REPORTS and PICTURES lists of CloudFeedback,
 * and to the first row of FeedbackListActivity.
 */
package com.brilavel.smartknorns.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.module.user.feedback_list.FeedbackListActivity;
import com.brilavel.smartknorns.module.user.feedback_success.FeedbackSuccessfulActivity;
import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import hosts.CloudFeedback;

/** Feedback through the cloud's stand-in: a report sent with a picture from the gallery, then the reports listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeedbackThroughCloudTest {

    @Test
    public void reportSentWithAPictureIsListed() throws Exception {
        com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl.clear();
        Hosts.login("fb@mail.example", "secret66");
        // The permissions are granted on the application before the feedback screen is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddSuggestedFeedbackActivity add = Robolectric.buildActivity(AddSuggestedFeedbackActivity.class).setup().get();

        // The "add photo" tile shows and is tapped, then "choose a local picture": the gallery hands back a photo.
        RecyclerView photos = add.findViewById(R.id.photoListView);
        // Idling the main looper runs posted work, so the photo list holds its tile before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        EditText box = add.findViewById(R.id.contentInputView);
        // The content box must be exactly as wide as its parent.
        assertEquals(((View) box.getParent()).getWidth(), box.getWidth());
        assertEquals(add.getString(R.string.home_me_feedback), String.valueOf(box.getHint()));
        assertEquals(add.getString(R.string.imput_phone_number_1279), String.valueOf(((EditText) add.findViewById(R.id.contactInputView)).getHint()));
        // The "add photo" tile shows its plus and no delete icon.
        View tile = photos.getChildAt(0);
        // A missing tile or one with zero height fails with this message instead of throwing on
        // the lookups that follow.
        assertTrue("the add-photo tile", tile != null && tile.getHeight() > 0 && tile.findViewById(R.id.addPhotoView).isShown()
                && !tile.findViewById(R.id.deletePhotoView).isShown());
        tile.performClick();
        // Letting 200 ms of main-looper time pass lets the chooser dialog show; clickOnItem(1)
        // then picks its second entry.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The intent the screen just started is the request the gallery result answers.
        Intent gallery = Shadows.shadowOf(add).getNextStartedActivity();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "kitchen.jpg");
        picture.getParentFile().mkdirs();
        // A 16 by 16 JPEG is written so a real file exists behind the returned Uri.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Shadows.shadowOf(add).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(picture), "image/jpeg"));
        // The picked photo's tile comes first, with its delete icon.
        DeviceJobs.runUntil("the photo's tile", () -> photos.getChildCount() == 2);
        assertTrue("the photo's delete icon", photos.getChildAt(0).findViewById(R.id.deletePhotoView).isShown());

        ((EditText) add.findViewById(R.id.contentInputView)).setText("The kettle plug drops off the Wi-Fi");
        add.findViewById(R.id.commitBtn).performClick();
        Intent[] next = new Intent[1];
        // The wait ends once commit has started another screen, which must be the success screen.
        Hosts.idleUntil("the report sent", () -> (next[0] = Shadows.shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(FeedbackSuccessfulActivity.class.getName(), next[0].getComponent().getClassName());
        Activity sent = Hosts.open(next[0]);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(sent.getWindow().getDecorView()));

        // The last entry in REPORTS is the report just sent; PICTURES must hold exactly one
        // upload, and the adjunct path must contain the pictures folder.
        JsonObject report = CloudFeedback.REPORTS.get(CloudFeedback.REPORTS.size() - 1);
        assertEquals("The kettle plug drops off the Wi-Fi", report.get("content").getAsString());
        assertEquals(1, CloudFeedback.PICTURES.size());
        String adjunct = report.get("adjunct").getAsString();
        assertTrue(adjunct, adjunct.contains("/kuser/pictures/"));

        Activity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.feedbackListView);
        // The adapter must hold more than one item before the rows are laid out and read.
        Hosts.idleUntil("the report listed", () -> rows.getAdapter().getItemCount() > 1);
        // The list lays out its rows: the report shows in the first.
        DeviceJobs.runUntil("the list's rows laid out", () -> rows.getChildCount() > 0);
        TextView shown = DeviceJobs.text(rows.getChildAt(0), "The kettle plug drops off the Wi-Fi");
        // The report's text must be found in the first row and have a non-zero width and height.
        assertTrue(shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(list.getWindow().getDecorView()));
    }
}
