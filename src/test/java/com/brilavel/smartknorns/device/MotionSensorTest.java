package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceInfoActivity;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudLogs;
import hosts.DevicesSensor;

/** A kit's motion sensor: a motion shown on its tile and told to the owner, listed in the sensor's records (each row laid out, its icon beside its words); its header, whole under the status bar, its menu and back button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MotionSensorTest {

    private static final String KIT = "ACCF23000201";
    private static final String SENSOR = KIT + "#00124B0001B0D1E5";

    @Test
    public void motionShownAlarmedAndRecorded() throws Exception {
        Cloud.User user = Hosts.account("motion@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, SENSOR, 201, "Hallway");
        MainActivity home = Hosts.open(Hosts.login("motion@mail.example", "secret1"));
        DeviceJobs.tile(home, "Hallway");
        String motion = home.getString(R.string.kit_pro_motion_status);

        for (int i = 0; i < 3; i++) {
            DevicesSensor.read(SENSOR, "yes");
        }
        DeviceJobs.runUntil("the tile reading a motion", () -> DeviceJobs.text(DeviceJobs.item(DeviceJobs.text(home, "Hallway")), motion) != null);
        SensorScreens.alarmDialog("Hallway: motion");

        BodyInductionActivity screen = SensorScreens.openFromTile(home, "Hallway", BodyInductionActivity.class);
        List<String> rows = new ArrayList<>();
        for (CloudLogs.Record record : CloudLogs.of(SENSOR)) {
            long time = record.time / 1000 * 1000;
            rows.add(TimerUtil.getDateByTime(screen, time) + "\b" + TimeUtil.INSTANCE.longTo12Hour(time, TimeZone.getDefault()));
        }
        RecyclerView logs = screen.findViewById(R.id.logsView);
        DeviceJobs.runUntil("the records listed", () -> logs.getAdapter().getItemCount() == 4 && logs.getChildCount() > 0 && !logs.isLayoutRequested());
        assertEquals(rows, SensorScreens.shownRows(logs));
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        // A record reads as a row: its icon beside its words, left of them and level with them, the words off the edge.
        Rect icon = new Rect();
        Rect words = new Rect();
        logs.getChildAt(0).findViewById(R.id.image).getGlobalVisibleRect(icon);
        logs.getChildAt(0).findViewById(R.id.text).getGlobalVisibleRect(words);
        assertTrue(icon + " " + words, !icon.isEmpty() && icon.right <= words.left && icon.top < words.bottom && words.top < icon.bottom && icon.left > 0);

        // The header's title and buttons sit whole below the status bar's padding.
        ViewGroup bar = screen.findViewById(R.id.commen_top_bar);
        for (int id : new int[] {R.id.commonheadertitle, R.id.commonheaderleftbtn, R.id.commonheaderrightbtn}) {
            Rect shown = new Rect();
            screen.findViewById(id).getDrawingRect(shown);
            bar.offsetDescendantRectToMyCoords(screen.findViewById(id), shown);
            assertTrue(shown.height() > 0 && shown.top >= bar.getPaddingTop() && shown.bottom <= bar.getHeight());
        }

        // Its header: the menu opens the sensor's information, the back button closes the screen.
        DeviceJobs.runUntil("the sensor's version read", () -> ReflectionHelpers.<Boolean>getField(screen, "isGetVersionOk"));
        screen.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.menuRow(screen, R.string.ddinfo_name_title);
        assertEquals(ZigBeeDeviceInfoActivity.class.getName(), DeviceJobs.next(screen).getComponent().getClassName());
        screen.findViewById(R.id.commonheaderleftbtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
