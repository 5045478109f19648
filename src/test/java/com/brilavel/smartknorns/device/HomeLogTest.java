/*
 * End-to-end Robolectric cases for the home log screen. Each case registers a hub and its nodes,
 * sets the hub as the home's host id, and gives nodes readings or a kept log entry. The home's log
 * button then opens HomeLogActivity, whose list inside the view pager is read as text through
 * SensorScreens.rows. The cases check, in turn, which readings appear and in what order, the water
 * leak icon, and the time shown in a summer zone.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.device.kitpro.log.home.HomeLogActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudLogs;
import hosts.DevicesSensor;

/** The home's log: what the nodes of the home's hub reported, newest first, the temperature readings left out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeLogTest {

    /**
     * Each case uses its own hub mac and account.
     */
    private static final String HUB = "ACCF23000019";
    private static final String LEAK_HUB = "ACCF23001019";
    private static final String SUMMER_HUB = "ACCF23002019";

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    @Test
    public void homeLogListsTheNodesReadings() throws Exception {
        Cloud.User user = Hosts.account("homelog@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 19, "Hub");
        CloudHomes.addDevice(user, HUB + "#00124B0001000201", 201, "Hallway");
        CloudHomes.addDevice(user, HUB + "#00124B0001000203", 203, "Nursery");
        // Three readings: "yes" on 201, "22,45" on 203 and "1" on 219, the last read most
        // recently.
        CloudHomes.addDevice(user, HUB + "#00124B0001000219", 219, "Kitchen");
        // Makes this hub the home's host, whose nodes the log lists.
        CloudHomes.homes(user).get(0).hostId = HUB;
        DevicesSensor.read(HUB + "#00124B0001000201", "yes");
        DevicesSensor.read(HUB + "#00124B0001000203", "22,45");
        DevicesSensor.read(HUB + "#00124B0001000219", "1");
        MainActivity home = Hosts.open(Hosts.login("homelog@mail.example", "secret1"));
        // Waits for the home list to show a node before the log button is tapped.
        DeviceJobs.tile(home, "Kitchen");

        home.findViewById(R.id.logListView).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // The started intent is checked before being launched.
        assertEquals(HomeLogActivity.class.getName(), next.getComponent().getClassName());
        HomeLogActivity log = Hosts.open(next);
        // The log's own list sits inside the view pager and shares its id with the home's log
        // button, so it is looked up within viewPager.
        RecyclerView all = log.findViewById(R.id.viewPager).findViewById(R.id.logListView);
        DeviceJobs.runUntil("the log's rows", () -> !SensorScreens.rows(all, R.id.logMsgView).isEmpty());
        List<String> rows = SensorScreens.rows(all, R.id.logMsgView);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(log.getWindow().getDecorView()));
        // Three readings give two rows: the "22,45" reading on node 203 has none. Newest first
        // means 219's smoke tip comes before 201's body tip.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(log.getString(R.string.home_log_all_alarm_smoke_tips)));
        assertTrue(rows.get(1), rows.get(1).endsWith(log.getString(R.string.home_log_all_body_tips)));
        DeviceJobs.tap(log.findViewById(R.id.backIV));
        // The back arrow finishes the log screen.
        assertTrue(log.isFinishing());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void homeLogShowsAWaterLeakInRed() throws Exception {
        Cloud.User user = Hosts.account("leaklog@mail.example", "secret1");
        CloudHomes.addDevice(user, LEAK_HUB, 19, "Hub");
        CloudHomes.addDevice(user, LEAK_HUB + "#00124B0001000218", 218, "Bathroom");
        CloudHomes.homes(user).get(0).hostId = LEAK_HUB;
        // Reading "1" on node 218 is expected to give the water leak row.
        DevicesSensor.read(LEAK_HUB + "#00124B0001000218", "1");
        MainActivity home = Hosts.open(Hosts.login("leaklog@mail.example", "secret1"));
        DeviceJobs.tile(home, "Bathroom");

        home.findViewById(R.id.logListView).performClick();
        HomeLogActivity log = Hosts.open(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView all = log.findViewById(R.id.viewPager).findViewById(R.id.logListView);
        DeviceJobs.runUntil("the log's rows", () -> !SensorScreens.rows(all, R.id.logMsgView).isEmpty());
        List<String> rows = SensorScreens.rows(all, R.id.logMsgView);
        assertTrue(rows.toString(), rows.get(0).endsWith(log.getString(R.string.home_log_all_water_leak_tips)));
        RecyclerView.Adapter adapter = all.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(all, adapter.getItemViewType(0));
        // Row 0 is bound into a fresh holder off screen, so its icon can be read whether or not it
        // is on screen.
        adapter.bindViewHolder(row, 0);
        ImageView icon = row.itemView.findViewById(R.id.iconView);
        // Compares the resource the drawable was created from, not the pixels.
        assertEquals(R.mipmap.ic_wateralarm_red, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeLogShowsASummerReadingAtItsLocalTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is switched for the case and restored in finally, so other tests keep the JVM
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            Cloud.User user = Hosts.account("summerlog@mail.example", "secret1");
            CloudHomes.addDevice(user, SUMMER_HUB, 19, "Hub");
            CloudHomes.addDevice(user, SUMMER_HUB + "#00124B0001000201", 201, "Hallway");
            CloudHomes.homes(user).get(0).hostId = SUMMER_HUB;
            // 1 July 2024, 08:30 UTC: 10:30 in Paris, on summer time.
            CloudLogs.keep(SUMMER_HUB + "#00124B0001000201", 201, "yes", 1719822600000L, true);
            MainActivity home = Hosts.open(Hosts.login("summerlog@mail.example", "secret1"));
            DeviceJobs.tile(home, "Hallway");

            home.findViewById(R.id.logListView).performClick();
            HomeLogActivity log = Hosts.open(Shadows.shadowOf(home).getNextStartedActivity());
            RecyclerView all = log.findViewById(R.id.viewPager).findViewById(R.id.logListView);
            // Waits on the date column, which the assertion reads.
            DeviceJobs.runUntil("the log's rows", () -> !SensorScreens.rows(all, R.id.dateView).isEmpty());
            String shown = SensorScreens.rows(all, R.id.dateView).get(0);
            // 08:30 UTC plus two hours of Paris summer time, shown in a 12-hour clock with an AM
            // marker.
            assertTrue(shown, shown.endsWith("10:30:00 AM"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
