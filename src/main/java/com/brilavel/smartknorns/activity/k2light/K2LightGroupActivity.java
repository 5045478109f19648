package com.brilavel.smartknorns.activity.k2light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.device.KBulbGroup;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.CommonUtil;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;

/**
 * Control screen of a bulb group (type 406). Its tile opens it with "deviceId", the home list's older caller with
 * "groupId" and the "status", "ctp" and "lum" the bulbs answered; either id is the group's mac in the device table.
 * It finds the group's bulbs as the tile's switch does (GroupDevicesShortCutVO.switchDevice), shows the group's
 * on/off, colour temperature and brightness, and sends each change to the bulbs as that switch does:
 * "lan_phone%<macs>%nopassword%<open|close|set#ctp#<K>|set#lum#<%>>%kbulb" by UDP broadcast (UdpUtil), keeping the
 * state where the switch keeps it ("<id>_status_info": "<open|close>#<ctp>,<lum>,<mode>").
 * On activity_klight: the group's name in klightheadertitle, open_close switches it, klight_tv shows its state,
 * klight_sun and klight_color make it warmer and cooler, klight_sleep and klight_music dimmer and brighter.
 */
public class K2LightGroupActivity extends RootActivity implements View.OnClickListener {

    private static final int CTP_MIN = 2700;
    private static final int CTP_MAX = 6500;
    private static final int CTP_STEP = 500;
    private static final int LUM_STEP = 10;

    private String groupId;
    private String groupMacs;
    private String status;
    private int ctp;
    private int lum;
    private String mode;
    /** The last command sent to the bulbs. */
    private String command;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klight);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("deviceId") != null ? intent.getStringExtra("deviceId") : intent.getStringExtra("groupId");
        DeviceModel group = groupId == null ? null : DeviceDao.getDeviceByMac(this, groupId);
        if (group == null) {
            finish();
            return;
        }
        groupMacs = CommonUtil.INSTANCE.getGroupMacs(this, group.getGroupMac());
        String info = SharedPreferencesUtil.INSTANCE.readString(this, "device_status_info", groupId + "_status_info");
        String[] kept = ("".equals(info) ? new KBulbGroup().getDefaultStatusInfo() : info).split("#");
        String[] values = kept[1].split("&")[0].split(",");
        status = intent.getStringExtra("status") != null ? intent.getStringExtra("status") : kept[0];
        ctp = Integer.parseInt(intent.getStringExtra("ctp") != null ? intent.getStringExtra("ctp") : values[0]);
        lum = Integer.parseInt(intent.getStringExtra("lum") != null ? intent.getStringExtra("lum") : values[1]);
        mode = values.length > 2 ? values[2] : "0";

        ((TextView) findViewById(R.id.klightheadertitle)).setText(group.getName());
        state = findViewById(R.id.klight_tv);
        ((TextView) findViewById(R.id.klight_sun)).setText(R.string.k2_light_bottom_mode22);
        ((TextView) findViewById(R.id.klight_color)).setText(R.string.custom_mode_cool);
        ((TextView) findViewById(R.id.klight_sleep)).setText(R.string.lum2);
        ((TextView) findViewById(R.id.klight_music)).setText(R.string.lum4);
        // the group has no flowing mode and no menu
        findViewById(R.id.klight_streame).setVisibility(View.GONE);
        findViewById(R.id.klightheaderrightbtn).setVisibility(View.INVISIBLE);
        for (int id : new int[]{R.id.open_close, R.id.klight_sun, R.id.klight_color, R.id.klight_sleep, R.id.klight_music, R.id.klightheaderleftbtn}) {
            findViewById(id).setOnClickListener(this);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.klightheaderleftbtn) {
            finish();
        } else if (id == R.id.open_close) {
            status = "open".equals(status) ? "close" : "open";
            send(status, "open".equals(status) ? "isopen" : "isclose");
            DeviceModel group = DeviceDao.getDeviceByMac(this, groupId);
            group.setStatus(status);
            DeviceDao.updateDevice(this, group);
            ShortcutModel shortcut = ShortcutDao.getShortCutModelByDeviceId(this, groupId);
            if (shortcut != null) {
                // as the switch keeps it: "open", or "closed"
                shortcut.setIsOn("open".equals(status) ? "open" : "closed");
                ShortcutDao.updateShortcut(this, shortcut);
            }
        } else if (id == R.id.klight_sun || id == R.id.klight_color) {
            ctp = Math.max(CTP_MIN, Math.min(CTP_MAX, ctp + (id == R.id.klight_sun ? -CTP_STEP : CTP_STEP)));
            send("set#ctp#" + ctp, "null");
        } else if (id == R.id.klight_sleep || id == R.id.klight_music) {
            lum = Math.max(1, Math.min(100, lum + (id == R.id.klight_sleep ? -LUM_STEP : LUM_STEP)));
            send("set#lum#" + lum, "null");
        }
    }

    private void send(String body, String answer) {
        command = "lan_phone%" + groupMacs + "%nopassword%" + body + "%kbulb";
        new UdpUtil(command, this, answer, new Handler(), groupMacs);
        SharedPreferencesUtil.INSTANCE.saveString(this, "device_status_info", groupId + "_status_info", status + "#" + ctp + "," + lum + "," + mode);
        show();
    }

    private void show() {
        state.setText(getString("open".equals(status) ? R.string.common_on : R.string.common_off) + "  " + ctp + "K  " + lum + "%");
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }
}
