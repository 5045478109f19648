/*
 * Lets the user pick which lights belong to a light group, either creating a new group or editing
 * an existing one. The "groupMac" extra selects the mode: the literal text "null" means create,
 * using the "pwd" extra, and anything else means edit the group whose id is in the "id" extra.
 * loadListData fills list with one map per eligible device, holding "mac", "title" and a "select"
 * flag of "istrue" or "isfalse". Taps flip the flag, and doSave turns the flagged rows into a
 * comma-joined MAC string stored on the group and its shortcut.
 */
package com.brilavel.smartknorns.activity.k2light;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.CreateKlGrouoAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：创建/编辑K2Light灯组
 */
public class K2LightCreateGroupActivity extends RootActivity {
    //list集合添加HashMap
    private List<Map<String, Object>> list = new ArrayList<>();
    //selectList集合添加选中的HashMap
    private List<Map<String, Object>> selectList = new ArrayList<>();
    //定义ListView列表
    private ListView klightlist;
    /**
     * Created only when loadListData finds at least one device; otherwise it stays null and the
     * list shows nothing.
     */
    private CreateKlGrouoAdapter createKlGrouoAdapter;
    private String groupMac;
    private String pwd;
    private String groupId;
    private String bssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k2_light_create_group);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        initCommonHeader();
        // initTopBar sets the create title and initData runs after it, so initData's title wins in
        // edit mode. initView must run before loadListData, because loadListData sets the adapter
        // on klightlist.
        initTopBar();
        initData();
        initView();
        loadListData();
    }


    private void initView() {
        klightlist = findViewById(R.id.klightlist);

        // 点击列表项切换选中状态
        klightlist.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Flags are strings, and a row whose "select" value is neither "istrue" nor "isfalse"
            // is left as it is.
            if ("isfalse".equals(list.get(position).get("select"))) {
                list.get(position).put("select", "istrue");
            } else if ("istrue".equals(list.get(position).get("select"))) {
                list.get(position).put("select", "isfalse");
            }
            createKlGrouoAdapter.notifyDataSetChanged();
        });
    }

    private void initData() {
        groupMac = getIntent().getStringExtra("groupMac");
        // The current Wi-Fi BSSID is read once here; loadListData lists only devices whose stored
        // wifi equals it, and none when it is null.
        WiFiUtil wiFiUtil = new WiFiUtil(this);
        wiFiUtil.updateWifi();
        bssid = wiFiUtil.getBSSID();
        if (!"null".equals(groupMac)) {
            groupId = getIntent().getStringExtra("id");
            commonheadertitle.setText(R.string.edit_group);
        } else {
            commonheadertitle.setText(getResources().getString(R.string.create_group));
            pwd = getIntent().getStringExtra("pwd");
        }
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.create_group);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams(); //取右侧按钮当前的布局参数
        linearParams.rightMargin = ScreenUtil.dip2px(this, 16);
        commonheaderrightbtn.setLayoutParams(linearParams); //使设置好的布局参数应用到右侧按钮

        commonheaderrightbtn.setMaxWidth(ScreenUtil.dip2px(this, 50));
        commonheaderrightbtn.setBackgroundColor(getResources().getColor(R.color.none_color));
        commonheaderrightbtn.setOnClickListener(view -> doSave());
    }

    private void loadListData() {
        int deviceVersion;
        List<DeviceModel> allDevice = DeviceDao.getAllDevice(this);
        for (DeviceModel deviceModel : allDevice) {
            String deviceMac = deviceModel.getMac();
            deviceVersion = deviceModel.getVersion();
            // A device is listed only if its version is 0x41, a shortcut exists for its MAC and it
            // is on the same Wi-Fi as the phone.
            if (deviceVersion == 0x41 && ShortcutDao.getShortcutByMac(this, deviceMac) != null) {
                if (bssid != null && bssid.equals(deviceModel.getWifi())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("mac", deviceModel.getMac());
                    map.put("title", deviceModel.getName());
                    // Preselection is a substring test on the group's MAC string: groupMac
                    // "AA,BB," preselects devices AA and BB. In create mode groupMac is "null",
                    // which no ordinary MAC matches.
                    if (groupMac.contains(deviceMac)) {
                        map.put("select", "istrue");
                    } else {
                        map.put("select", "isfalse");
                    }
                    list.add(map);
                }
            }
        }

        if (list.size() > 0) {
            android.util.Log.e("list.name", "=======" + list.get(0).get("title"));
            createKlGrouoAdapter = new CreateKlGrouoAdapter(getApplicationContext(), list);
            klightlist.setAdapter(createKlGrouoAdapter);
        }

    }

    /**
     *选中的灯光加入list 然后添加组  分配组号
     *
     */
    public void doSave() {
        int grouptotal = 0;
        DeviceGroupModel deviceGroupModel = new DeviceGroupModel();
        // Each selected MAC is appended with a trailing comma, so selecting AA and BB gives
        // "AA,BB,". The string follows list order, not tap order, and trim() removes only
        // whitespace, so the final comma is kept.
        StringBuffer stringBuffer = new StringBuffer();
        selectList.clear();
        for (int i = 0; i < list.size(); i++) {
            if ("istrue".equals(list.get(i).get("select"))) {
                selectList.add(list.get(i));
                grouptotal++;
                stringBuffer.append(String.valueOf(list.get(i).get("mac") + ","));
            }
        }
        Log.d("", "K2LightCreateGroup=== size = " + grouptotal);
        // Up to 8 lights are allowed; a ninth selection shows the limit dialog and nothing is
        // saved.
        if (grouptotal > 8) {
            AlertUtil.showDialog(this, "", getResources().getString(R.string.lightgroup_limit_msg), getResources().getString(R.string.common_ok), "", null, null);
            return;
        }
        if (selectList.size() > 0) {
            // A shortcut with exactly this MAC string blocks saving in both modes, unless
            // it is the shortcut of the group being edited.
            ShortcutModel ishaveShortcut = ShortcutDao.getShortcutByKBulbGroupMac(K2LightCreateGroupActivity.this, stringBuffer.toString().trim());
            if (!"null".equals(groupMac)) {// 编辑状态

                // Edit mode parses the "id" extra as an int, then replaces the group's light MACs
                // and, if the group has a shortcut, that shortcut's deviceMac with the new string.
                DeviceGroupModel d = KLightGroupDao.getDeviceById(K2LightCreateGroupActivity.this, Integer.parseInt(groupId));
                if(ishaveShortcut != null && ishaveShortcut.getRelatedid() != d.getId()){
                    Toast.makeText(getApplicationContext(), R.string.k2_light_group_ishave, Toast.LENGTH_SHORT).show();
                    return;
                }
                d.setLightmacs(stringBuffer.toString().trim());
                KLightGroupDao.updateGroup(K2LightCreateGroupActivity.this, d);

                ShortcutModel k2LightGroupShortcut = ShortcutDao.getKBulbGroupShortcutByGroupid(K2LightCreateGroupActivity.this, d.getId());
                if (k2LightGroupShortcut != null) {
                    k2LightGroupShortcut.setDeviceMac(stringBuffer.toString().trim());
                    ShortcutDao.updateShortcut(K2LightCreateGroupActivity.this, k2LightGroupShortcut);
                }
            } else {
                if(ishaveShortcut != null){
                    Toast.makeText(getApplicationContext(), R.string.k2_light_group_ishave, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Create mode stores a new open group with the pwd extra, the default title and
                // version 0x196; the group returned by addKLightGroup, not the local object, is
                // passed on to create its shortcut.
                deviceGroupModel.setStatus("open");
                deviceGroupModel.setLightmacs(stringBuffer.toString().trim());
                deviceGroupModel.setPwd(pwd);
                deviceGroupModel.setGroupTitle(getString(R.string.k2_light_group_title));
                deviceGroupModel.setVersion(0x196);
                DeviceGroupModel savedGroup = KLightGroupDao.addKLightGroup(getApplicationContext(), deviceGroupModel);
                ShortcutDao.addShortcutByBulbGroup(getApplicationContext(), savedGroup);

            }
            BaseApplication.getInstance().removeAllActivity();

            finish();
        } else {
            // With nothing selected only a toast is shown, and no data changes.
            Toast.makeText(getApplicationContext(), R.string.toast_select_klight, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectionEvent) {

    }
}
