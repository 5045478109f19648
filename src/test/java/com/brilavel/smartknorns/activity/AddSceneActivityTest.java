/*
 * Opens AddSceneActivity on a 360×640 dp screen and waits for layout. It checks that imageLayout
 * has five children and that DeviceJobs.unseenControls reports nothing. It then taps each child
 * and checks that sceneImage takes that child's 1-based number as its content description and the
 * matching scene_image drawable.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** A new scene's screen on a small phone: each of its five scene images shows and a finger picks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class AddSceneActivityTest {

    @Test
    public void eachSceneImageIsPickedByFinger() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so any read of the device id during setup finds a
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        AddSceneActivity screen = Robolectric.buildActivity(AddSceneActivity.class, new Intent(app, AddSceneActivity.class)).setup().get();
        LinearLayout images = screen.findViewById(R.id.imageLayout);
        // Height stays 0 and a layout stays requested until a layout pass has run, so checks made
        // earlier would see unplaced views.
        DeviceJobs.runUntil("the screen laid out", () -> images.getHeight() > 0 && !images.isLayoutRequested());
        assertEquals(5, images.getChildCount());
        assertEquals(List.of(), DeviceJobs.unseenControls(images));

        ImageView picked = screen.findViewById(R.id.sceneImage);
        int[] art = {R.drawable.scene_image_1, R.drawable.scene_image_2, R.drawable.scene_image_3,
                R.drawable.scene_image_4, R.drawable.scene_image_5};
        // For example, tapping child 0 must give the description "1" and scene_image_1. The
        // visibility check after each tap makes sure no tap hides a control.
        for (int i = 0; i < 5; i++) {
            DeviceJobs.tap(images.getChildAt(i));
            // The index the save keeps, and the image shown as the scene's.
            assertEquals("" + (i + 1), picked.getContentDescription().toString());
            // The Robolectric shadow gives the resource a drawable was loaded from, so the image
            // is compared by resource, not by pixels.
            assertEquals(art[i], Shadows.shadowOf(picked.getDrawable()).getCreatedFromResId());
            assertEquals(List.of(), DeviceJobs.unseenControls(images));
        }
    }
}
