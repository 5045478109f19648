/*
 * Adds a hub, opens it from its home tile, goes to Add, taps row 3 of the IR grid and opens the
 * brand list after closing its hint. Drawing the index bar onto a canvas that records each
 * drawText call gives every letter's vertical centre. A touch there must put that letter in
 * index_text.
 */
package com.brilavel.smartknorns.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.brilavel.smartknorns.device.remote.RemoteScreens;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hosts.CloudHomes;

/** The light's brand list from a hub's Add Remote Control, once its brands are in: its index bar draws each letter on itself, and a finger on a letter shows that letter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrandIndexBarTest {

    /**
     * Shared by the test and close(), which runs after it.
     */
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theIndexBarShowsEachLetterWhereAFingerFindsIt() throws Exception {
        CloudHomes.addDevice(Hosts.account("index@mail.example", "secret1"), "ACCF23000039", 13, "Attic hub");
        MainActivity main = screens.home("index@mail.example", "secret1");
        Activity hub = screens.open(DeviceJobs.fromTile(main, "Attic hub", HubRCMainActivity.class));
        DeviceJobs.tap(hub.findViewById(R.id.btn_add));
        Activity add = screens.next(hub);
        DeviceJobs.tap(RemoteKindsFromCodeLibraryTest.row(add.findViewById(R.id.ir_grid), 3));
        Activity brands = screens.next(add);
        DeviceJobs.closePopup("the first-match hint", R.id.button_got_it);
        RemoteKindsFromCodeLibraryTest.row(brands.findViewById(R.id.brand_list_view), 4);

        // Each letter where the bar draws it: the middle of its glyph, in the bar.
        IndexBar bar = brands.findViewById(R.id.index_bar);
        Map<String, Float> letters = new LinkedHashMap<>();
        // Only drawText is overridden and super is never called, so the bar's letters are
        // recorded, not drawn; the 1 by 1 bitmap is there only to back the Canvas.
        bar.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Ascent is negative and descent positive, so half their sum moves the baseline up
                // to the glyph's middle: baseline 100, ascent -30 and descent 8 give 100 + (-22 /
                // 2) = 89.
                letters.put(text, y + (paint.ascent() + paint.descent()) / 2);
            }
        });
        // The LinkedHashMap keeps draw order, so the bar must draw exactly G then L; a repeated
        // letter would keep its first place but its last y.
        assertEquals(List.of("G", "L"), new ArrayList<>(letters.keySet()));
        int[] at = new int[2];
        // The touch point is the bar's horizontal middle and its top in window coordinates plus
        // the letter's centre.
        bar.getLocationInWindow(at);
        for (Map.Entry<String, Float> letter : letters.entrySet()) {
            // Each centre must lie strictly inside the bar's height.
            assertTrue(letter.getKey() + " drawn at " + letter.getValue() + " on a bar " + bar.getHeight() + " px high",
                    letter.getValue() > 0 && letter.getValue() < bar.getHeight());
            DeviceJobs.touch(bar, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 2f, at[1] + letter.getValue());
            assertEquals(letter.getKey(), ((TextView) brands.findViewById(R.id.index_text)).getText().toString());
            // Lifting after each letter ends the touch, so the next letter starts a new down.
            DeviceJobs.touch(bar, MotionEvent.ACTION_UP, at[0] + bar.getWidth() / 2f, at[1] + letter.getValue());
        }
    }
}
