package com.brilavel.smartknorns.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraClipsActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.eventlist.PrivaRexEventActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hosts.CameraCloud;

/**
 * Clips, by finger from the camera's tile: the live view's events key, an event played from the cloud, and its clips
 * key open the clip screen at the event's time. A length of 0:00 is refused; Save makes a clip of 0:30, then of 1:30:
 * the camera cloud keeps each, lists it, and serves its file, which is saved in the record directory; the clip screen,
 * opened again, deletes them from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraClipsTest {

    @Test
    public void saveMakesEachClipAndDownloadsIt() throws Exception {
        String mac = "C0FFEE000071";
        CameraCloud.Camera camera = CameraCloud.camera(mac);
        camera.serviceStatus = 1;
        camera.serviceDays = 7;
        long start = System.currentTimeMillis() - 600_000L;
        camera.events.add(Cameras.record("eventId", "motion-1", start, start + 10_000L));
        camera.sections.add(Cameras.record("sectionId", "section-1", start - 60_000L, start + 60_000L));
        Cameras.loginWith("camclips@mail.example", "secret1", mac, "Hall");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The tile opens the live view; its events key, once the cloud's events are in, the event list; the event plays
        // from the cloud, and the playback's clips key opens the clip screen at the event's time.
        KCameraLivePreviewActivity live = Hosts.open(DeviceJobs.fromTile(Cameras.home, "Hall", KCameraLivePreviewActivity.class));
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil("the event screen", () -> {
            DeviceJobs.tap(live.findViewById(R.id.tv_care));
            return (next[0] = shadowOf(live).getNextStartedActivity()) != null;
        });
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(live.getWindow().getDecorView()));
        PrivaRexEventActivity events = Hosts.open(next[0]);
        RecyclerView rows = events.findViewById(R.id.eventList);
        DeviceJobs.runUntil("the event's row", () -> rows.getChildCount() == 2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(events.getWindow().getDecorView()));
        DeviceJobs.tap(rows.getChildAt(1));
        KCameraLivePreviewActivity playback = Hosts.open(DeviceJobs.next(events));
        View clipsKey = playback.findViewById(R.id.tv_clips);
        DeviceJobs.runUntil("the clips key", clipsKey::isShown);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(playback.getWindow().getDecorView()));
        DeviceJobs.tap(clipsKey);
        Intent clipScreen = DeviceJobs.next(playback);
        assertEquals(start, clipScreen.getLongExtra("startTime", 0));
        KCameraClipsActivity clips = Hosts.open(clipScreen);
        View screen = clips.getWindow().getDecorView();
        DeviceJobs.runUntil("the clip screen laid out", () -> screen.getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen));

        // 0:00 is refused: Confirm leaves the pickers open, and Save asks the cloud for nothing.
        DeviceJobs.tap(clips.findViewById(R.id.rl_end));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen));
        NumberPicker minutes = clips.findViewById(R.id.tpPickerMin);
        NumberPicker seconds = clips.findViewById(R.id.tpPickerSec);
        turn(seconds, -10);
        DeviceJobs.tap(clips.findViewById(R.id.tv_confirm));
        assertTrue(clips.findViewById(R.id.rl_time_choice).isShown());
        DeviceJobs.tap(clips.findViewById(R.id.rightTextView));
        assertEquals(clips.getString(R.string.camera_select_end_time), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.clips.isEmpty());

        // 0:30, then 1:30: each is made, found in the cloud's list and saved with the bytes the cloud serves.
        File directory = new File(SystemUtils.getRecordDirectory(clips));
        turn(seconds, 30);
        JsonObject first = save(clips, camera, "00:30", 30_000L);
        assertEquals(Collections.singletonList(text(CameraCloud.video(first))), files(directory));
        DeviceJobs.tap(clips.findViewById(R.id.rl_end));
        turn(minutes, 1);
        JsonObject second = save(clips, camera, "01:30", 90_000L);
        assertEquals(Arrays.asList(text(CameraCloud.video(first)), text(CameraCloud.video(second))), files(directory));

        // Opened again, the clip screen deletes the cloud's clips, which it has downloaded; their files stay.
        DeviceJobs.tap(clipsKey);
        Hosts.open(DeviceJobs.next(playback));
        DeviceJobs.runUntil("the cloud's clips deleted", camera.clips::isEmpty);
        assertEquals(2, files(directory).size());
    }

    /**
     * Turns a picker by finger: a tap on the number below the shown one for each step up, above it for each down, each
     * once the wheel is at rest. Frames are drawn as a phone draws them: the wheel moves only as they are drawn.
     */
    private static void turn(NumberPicker picker, int steps) throws ReflectiveOperationException {
        int[] at = new int[2];
        picker.getLocationInWindow(at);
        float x = at[0] + picker.getWidth() / 2f;
        float y = at[1] + picker.getHeight() * (steps > 0 ? 5 : 1) / 6f;
        View root = picker.getRootView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Field fling = NumberPicker.class.getDeclaredField("mFlingScroller");
        Field adjust = NumberPicker.class.getDeclaredField("mAdjustScroller");
        fling.setAccessible(true);
        adjust.setAccessible(true);
        for (int i = 0; i < Math.abs(steps); i++) {
            int value = picker.getValue() + Integer.signum(steps);
            DeviceJobs.touch(root, MotionEvent.ACTION_DOWN, x, y);
            DeviceJobs.touch(root, MotionEvent.ACTION_UP, x, y);
            DeviceJobs.runUntil("the picker at rest at " + value, () -> {
                root.draw(new Canvas(frame));
                try {
                    return picker.getValue() == value && ((Scroller) fling.get(picker)).isFinished() && ((Scroller) adjust.get(picker)).isFinished();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    /**
     * Confirms the length, which the screen shows, and taps Save: the cloud keeps a clip that long, is asked for its
     * clip list, and the screen says the download is done. Its word is tapped away; returns the clip.
     */
    private static JsonObject save(KCameraClipsActivity clips, CameraCloud.Camera camera, String length, long ms) {
        DeviceJobs.tap(clips.findViewById(R.id.tv_confirm));
        assertEquals(length, ((TextView) clips.findViewById(R.id.tv_clips_end)).getText().toString());
        int made = camera.clips.size();
        int asked = camera.clipLists.size();
        DeviceJobs.tap(clips.findViewById(R.id.rightTextView));
        String done = clips.getString(R.string.common_download_success);
        Dialog[] word = new Dialog[1];
        DeviceJobs.runUntil("the download's word", () -> (word[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog
                && word[0].isShowing() && DeviceJobs.text(word[0].getWindow().getDecorView(), done) != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(word[0].getWindow().getDecorView()));
        assertEquals(made + 1, camera.clips.size());
        assertTrue(camera.clipLists.size() > asked);
        JsonObject clip = camera.clips.get(made);
        assertEquals(ms, clip.get("end_time").getAsLong() - clip.get("start_time").getAsLong());
        DeviceJobs.tap(((AlertDialog) word[0]).getButton(DialogInterface.BUTTON_POSITIVE));
        return clip;
    }

    /** The record directory's files' contents, in order. */
    private static List<String> files(File directory) throws IOException {
        List<String> texts = new ArrayList<>();
        for (File file : directory.listFiles()) {
            texts.add(text(Files.readAllBytes(file.toPath())));
        }
        Collections.sort(texts);
        return texts;
    }

    private static String text(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
