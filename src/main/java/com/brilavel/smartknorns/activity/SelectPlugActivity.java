/*
 * Shows a grid of remote-control modules the user can open, built once in onCreate from the stored
 * plugin list. A plugin is listed only when a shortcut has the same MAC, a device row exists for
 * that MAC, and its plugin name is ir_module or rf_module; with the "mc" flag extra, only
 * rf_module is kept. Each entry is a map holding text, mac, pluginName and image. Tapping an entry
 * opens the IR or RF control panel with its MAC, and the "mc" flag is passed on to the RF panel.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.SelectPlugGridAdapter;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class SelectPlugActivity extends SuperBaseActivity {
    View airControl;

    /**
     * Grid rows in display order; the adapter and the click handler both index into this same
     * list.
     */
    private List<Map<String, Object>> list;
    private FinalDb db;
    String flag;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(title);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves flag null, which selects the default filter that shows both IR
        // and RF modules.
        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        db = FinalDb.create(this);
        setContentView(R.layout.selectplug);
        initCommonHeader(getResources().getString(R.string.select_plugin_1401));
        GridView plugGrid = (GridView) findViewById(R.id.plugGrid);
        plugGrid.setSelector(new ColorDrawable(0));// 点击GridView时不显示选中背景

        list = new ArrayList<Map<String, Object>>();

        List<ShortcutModel> shortCutList = ShortcutDao.getDeviceAll(this);
        List<DevicePluginModel> pluginModels = db.findAll(DevicePluginModel.class);
        // Each plugin scans the shortcut list for a matching MAC, so a null shortcut list means no
        // plugin is shown.
        for (DevicePluginModel pluginModel : pluginModels) {
            boolean hasShortcut = false;
            if (shortCutList != null) {
                for (ShortcutModel cutModel : shortCutList) {
                    if (cutModel.getDeviceMac() != null && cutModel.getDeviceMac().equals(pluginModel.getMac())) {
                        hasShortcut = true;
                        break;
                    }
                }
            }
            if (hasShortcut) {
                String mac = pluginModel.getMac();
                String pluginName = pluginModel.getPluginName();
                // Plugins whose MAC has no device row are dropped.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mac);
                if (deviceModel != null) {
                    if (pluginName.equals("rt_module") || pluginName.equals("tp_module")) {
                        continue;
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("text", deviceModel.getName());
                    map.put("mac", mac);
                    map.put("pluginName", pluginName);
                    // With "mc", only rf_module passes; otherwise rf_module and ir_module pass, so
                    // rt_module, tp_module and any other name are skipped.
                    if (flag != null && flag.equals("mc")) {
                        if (!pluginName.equals("rf_module")) {
                            continue;
                        }
                    } else {
                        if (!pluginName.equals("rf_module") && !pluginName.equals("ir_module")) {
                            continue;
                        }
                    }
                    // ir_module gets the remote-control icon, and the only other name that reaches
                    // this point, rf_module, gets the RFID icon.
                    if (pluginName.equals("ir_module")) {
                        map.put("image", R.drawable.home_remotecontrol_icon);
                    } else {
                        map.put("image", R.drawable.home_rfid_icon);
                    }
                    list.add(map);
                }
            }
        }
        SelectPlugGridAdapter adapter = new SelectPlugGridAdapter(this, list);
        plugGrid.setAdapter(adapter);
        plugGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the list index because the adapter was built from this same
                // list.
                Map<String, Object> map = list.get(position);
                String mac = map.get("mac").toString();
                if (map.get("pluginName").toString().equals("ir_module")) {
                    Intent intent = new Intent(SelectPlugActivity.this, RemoteControlPanelIRActivity.class);
                    intent.putExtra("mac", mac);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SelectPlugActivity.this, RemoteControlPanelRFActivity.class);
                    intent.putExtra("mac", mac);
                    // Only the RF panel receives the "mc" flag; the IR branch never carries it.
                    if (flag != null && flag.equals("mc")) {
                        intent.putExtra("flag", "mc");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections are reported as handled here.
        return true;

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
