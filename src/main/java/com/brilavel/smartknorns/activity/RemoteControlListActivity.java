/*
 * Shows the remote controls stored for one device's IR or RF module, chosen by the "mac" and
 * "flag" intent extras, and lets the user open, add, rename or delete them. onCreate reads the
 * device from DeviceDao, then builds the popup menu and the list listeners. For version 9 devices
 * it also creates a MinaService, whose version replies reach handleMessage. onResume rebuilds
 * adapterList from RemoteControlDao and refreshes the adapter, so changes made in the screens
 * started from here show up on return. Deleting a control removes it from local storage and sends
 * a delete message to the device over XMPP through emitDelete.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.RemoteControlAdapter;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class RemoteControlListActivity extends SuperBaseActivity implements Handler.Callback{
    private RemoteControlAdapter adapter;
    /**
     * Passed to the adapter in onCreate. loadData clears and refills this same object instead of
     * assigning a new list, then notifies the adapter. Each map holds the keys id, deviceName,
     * text, image, type and port.
     */
    List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();
    private String mac = "";
    private TextView updateFirewareButton;
    /**
     * Overwritten in onCreate by the "flag" extra. Every branch compares it with "ir_module" and
     * treats any other value as the RF module.
     */
    private String flag = "ir_module";
    private DeviceModel deviceModel;
    String title = "";
    /**
     * afinal database handle created in onCreate. loadData reads all DeviceModel rows from it, and
     * the delete dialog removes the RemoteControlModel row through it.
     */
    FinalDb db;
    private TextView scene_control_menu_info;
    private TextView scene_control_menu_edit;
    private ImageButton scene_control_menu;
    /**
     * Popup menu built once in onCreate. The header button and the options menu both toggle it,
     * closing it when it is already showing instead of opening a screen.
     */
    PopupWindow pop;
    /**
     * True when the "isFox" extra says so or when the device version is 9. It controls whether the
     * device-info entry is visible in the popup.
     */
    private Boolean isFox=false;
    private DeviceNodeModel deviceNodeModel;
    /**
     * Refreshed in every onResume so the rename entry passes the shortcut's current title.
     */
    private ShortcutModel shortModel;
    /**
     * Created only for version 9 devices, so a null here means version requests are skipped.
     */
    private MinaService minaService;
    private Handler handle;
    /**
     * Set once a version reply has been parsed. After that checkPlugVersion sends nothing, and
     * showDeviceInfo opens the detail screen directly.
     */
    private boolean isGetVersionOk;
    private String hardV;
    private String softV;

    @Override
    public void initCommonHeader(String titleName){
        // Header setup reads deviceModel and pop, so onCreate calls it only after both exist.
        // onResume calls it again with the node name, which registers the same listeners again.
        super.initCommonHeader(titleName);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Version 9 devices do not get the add icon. Their right button opens the popup menu
        // instead of a panel.
        if(deviceModel.getVersion()!=9){
            commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_add_drawable);
        }
        commonheaderrightbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the popup is showing only closes it, so a second tap is needed to
                // act.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    if(deviceModel.getVersion()!=9) {
                        if(flag.equals("ir_module")){
                            Intent addIr = new Intent(RemoteControlListActivity.this, RemoteControlPanelIRActivity.class);
                            addIr.putExtra("mac",mac);
                            addIr.putExtra("node_type","ir_module");
                            startActivity(addIr);
                        }else{
                            Intent addRf = new Intent(RemoteControlListActivity.this, RemoteControlPanelRFActivity.class);
                            addRf.putExtra("mac",mac);
                            addRf.putExtra("node_type","rf_module");
                            startActivity(addRf);
                        }
                    }else{
                        //弹出悬浮窗
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // The cast applies to getDimension before the integer division. With a
                        // 1080 pixel wide screen and a 300 pixel dimension, the x offset is 1080 -
                        // 150 = 930.
                        int scene_control_menu_width = dm.widthPixels - (int) RemoteControlListActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;

                        pop.showAsDropDown(scene_control_menu, scene_control_menu_width, (int) RemoteControlListActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_y));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remotecontrol_list2);
        // Tints the status bar with the theme green at alpha 77 out of 255.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // The handler is created on the main thread, so MinaService replies are handled in
        // handleMessage on the UI thread.
        handle=new Handler(this);
        isFox = getIntent().getExtras().getBoolean("isFox",false);
        mac = getIntent().getStringExtra("mac");
        // deviceModel is read at once and later by the header, menu and info code, so a device
        // must exist for this mac.
        deviceModel = DeviceDao.getDeviceByMac(this,mac);

        flag = getIntent().getStringExtra("flag");
        // Version 9 devices are addressed as a node. The node is looked up by mac and flag, and
        // MinaService gets both the device and the node for its version requests.
        if(deviceModel.getVersion()==9){
            isFox=true;
            deviceNodeModel= DeviceNodeDao.findDeviceNodeByLongAddress(this,mac,flag);
            minaService=new MinaService(RemoteControlListActivity.this, handle, deviceModel, deviceNodeModel);
        }

        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        // Inflated without a parent because it becomes the content of the PopupWindow created
        // below.
        View layout = getLayoutInflater().inflate(R.layout.scene_control_menu, null);

        scene_control_menu_edit = (TextView) layout.findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(this.getResources().getString(R.string.addRemoteControl));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);
        scene_control_menu_info = (TextView) layout.findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setText(this.getResources().getString(R.string.menu_modify_the_name));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);
        // The rename entry is hidden, but its listener below is still attached.
        scene_control_menu_info.setVisibility(View.GONE);
        updateFirewareButton = (TextView) layout.findViewById(R.id.pop_six);
        // Made visible only when isFox is true; otherwise the layout's own visibility applies.
        if(isFox){
            updateFirewareButton.setVisibility(View.VISIBLE);
        }
        Drawable drawable_add = this.getResources().getDrawable(
                R.drawable.add_button);
        // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to its
        // minimum width and height.
        drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(),
                drawable_add.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(drawable_add, null, null,
                null);
        Drawable drawable_updateTitle = this.getResources().getDrawable(
                R.drawable.modification_name_icon);
        drawable_updateTitle.setBounds(0, 0,
                drawable_updateTitle.getMinimumWidth(),
                drawable_updateTitle.getMinimumHeight());
        scene_control_menu_info.setCompoundDrawables(drawable_updateTitle,
                null, null, null);

            pop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            // A non-null background together with outside touchability lets a touch outside the
            // popup close it.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            scene_control_menu_info.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    //修改标题
                    Bundle data=new Bundle();
                    // The node name is the default name, and a shortcut title set below overrides
                    // it. The title key always carries the mac, and type carries the flag.
                    if(deviceNodeModel!=null){
                        data.putString("name",deviceNodeModel.getNodeName());
                        data.putString("longAddress",deviceNodeModel.getNodeLongAdress());
                    }
                    data.putString("title", mac);
                    data.putString("type",flag);
                    if (shortModel!=null&&shortModel.getTitle()!=null) {
                        data.putString("name", shortModel.getTitle());
                    }
                    Intent intent = new Intent();
                    intent.setClass(RemoteControlListActivity.this, UpdateTitleActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });
            updateFirewareButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pop != null) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                        }
                    }
                    // Either opens the device details or, while the versions are still unknown,
                    // asks for them again and shows a wait notice.
                    showDeviceInfo();
                }
            });

            scene_control_menu_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    // Same targets as the header add button: the IR panel for "ir_module" and the
                    // RF panel for anything else, each given the mac and node type.
                    if(flag.equals("ir_module")){
                        Intent addIr = new Intent(RemoteControlListActivity.this, RemoteControlPanelIRActivity.class);
                        addIr.putExtra("mac",mac);
                        addIr.putExtra("node_type","ir_module");
                        startActivity(addIr);
                    }else{
                        Intent addRf = new Intent(RemoteControlListActivity.this, RemoteControlPanelRFActivity.class);
                        addRf.putExtra("mac",mac);
                        addRf.putExtra("node_type","rf_module");
                        startActivity(addRf);
                    }
                }
            });

        if(flag.equals("ir_module")){
            ShortcutModel shortModel=ShortcutDao.getShortcutModelByMacAndPluginType(this,mac,"ir_module");
            title=getResources().getString(R.string.ir_module);
            if(shortModel!=null){
                title=shortModel.getTitle();
            }
        }else{
            ShortcutModel shortModel=ShortcutDao.getShortcutModelByMacAndPluginType(this,mac,"rf_module");
            if(shortModel!=null){
                title=shortModel.getTitle();
            }
        }
        db = FinalDb.create(RemoteControlListActivity.this);
        ListView listView = (ListView) findViewById(R.id.devicelist);
        adapter = new RemoteControlAdapter(RemoteControlListActivity.this,
                adapterList);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes adapterList directly, so the list order is the
                // display order.
                int type = (Integer) adapterList.get(position).get("type");
                Intent intent = null;
                // Types 1 to 12 each map to one control screen. Any other type leaves intent null,
                // and the tap does nothing.
                if (type == 1) {
                    intent = new Intent(RemoteControlListActivity.this, AirControlActivity.class);
                } else if (type == 2) {
                    intent = new Intent(RemoteControlListActivity.this, TvControlActivity.class);
                } else if (type == 3) {
                    intent = new Intent(RemoteControlListActivity.this, CurtainControlActivity.class);
                } else if (type == 4) {
                    intent = new Intent(RemoteControlListActivity.this, ShowMasterRCActivity.class);
                } else if (type == 5) {
                    intent = new Intent(RemoteControlListActivity.this, TmallControlActivity.class);
                } else if (type == 6) {
                    intent = new Intent(RemoteControlListActivity.this, RadioControlActivity.class);
                } else if (type == 7) {
                    intent = new Intent(RemoteControlListActivity.this, MiControlActivity.class);
                } else if (type == 8) {
                    intent = new Intent(RemoteControlListActivity.this, AppleTvControlActivity.class);
                } else if (type == 9) {
                    intent = new Intent(RemoteControlListActivity.this, GarageControlActivity.class);
                } else if(type == 10){
                    intent = new Intent(RemoteControlListActivity.this, GhControlActivity.class);
                }else if(type == 11){
                    intent=new Intent(RemoteControlListActivity.this,McHistoryActivity.class);
                }else if(type == 12){
                    intent=new Intent(RemoteControlListActivity.this, MagicControlActivity.class);
                }
                if (intent != null) {
                    // The id is stored as an int in the map but passed on as a string extra named
                    // "controlId".
                    intent.putExtra("controlId", adapterList.get(position).get("id").toString());
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Captured as a final local because the anonymous dialog listener below uses it.
                final int controlId = (Integer) adapterList.get(position).get("id");
                new AlertDialog.Builder(new ContextThemeWrapper(RemoteControlListActivity.this, R.style.MaterialDesign)).setTitle(getResources().getString(R.string.confirm))
                        .setMessage(getResources().getString(R.string.delete_selected_devices_1312))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The control is read before it is deleted, so that emitDelete
                                // can tell the device its port and name.
                                RemoteControlModel model=RemoteControlDao.getControlById(RemoteControlListActivity.this,controlId);
                                // Removes the control row and then any shortcut that points to it.
                                // The loadData call afterwards rebuilds the list without the
                                // control.
                                RemoteControlDao.deleteById(RemoteControlListActivity.this,controlId);
                                ShortcutDao.deleteShortcutByControlId(RemoteControlListActivity.this,controlId);
                                emitDelete(model);
                                db.deleteById(RemoteControlModel.class, controlId);
                                loadData();
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(getResources().getString(R.string.common_cancel), null).show();
                // Returning true consumes the long press, so the item click handler does not also
                // run.
                return true;
            }
        });
        listView.setAdapter(adapter);
        // The first header uses the module name. onResume replaces it with the node name when one
        // is set.
        if("ir_module".equals(flag)){
            initCommonHeader(getResources().getString(R.string.ir_module));
        }else{
            initCommonHeader(getResources().getString(R.string.rf_module));
        }
        // Asks for versions right away so they are usually ready before the info entry is tapped.
        checkPlugVersion();
    }

    /**
     * Reads deviceNodeModel, which onCreate sets only for version 9 devices, and passes the cached
     * soft and hard versions to the detail screen.
     */
    private void showDeviceInfo()
    {
        // Until a version reply has arrived, a tap only sends the request again and shows a
        // notice. The user must tap again after the reply.
        if (!isGetVersionOk) {
            checkPlugVersion();
            AlertUtil.nomalAlert(
                    getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.ddinfo_get_wait),
                    RemoteControlListActivity.this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("pwd", deviceModel.getPassword());
            bundle.putString("ddinfo_name", deviceNodeModel.getNodeName());
            bundle.putString("nodeLongAddress", deviceNodeModel.getNodeLongAdress());
            bundle.putString("nodeType", deviceNodeModel.getNodeType());
            bundle.putString("softV", softV);
            bundle.putString("hardV", hardV);
            bundle.putBoolean("hasBattery", false);
            bundle.putBoolean("isDirect", false);
            Intent snameIntent = new Intent(RemoteControlListActivity.this,
                    DeviceDetailInfoFoxActivity.class);
            snameIntent.putExtras(bundle);
            startActivity(snameIntent);
        }
    }

    //获取版本信息
    private void checkPlugVersion() {
        // Each call sends a new request until a reply has been parsed. After that, or when
        // minaService is null, it does nothing.
        if (minaService != null && !isGetVersionOk) {
            // The request code MinaService.CMD_CHECK_PLUG_VERSION is matched by the reply code 106
            // in handleMessage. minaService exists only for version 9 devices, so other devices
            // never send this request.
            minaService.requestMina(MinaService.CMD_CHECK_PLUG_VERSION);
        }
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void initHongMiHeader() {

    }
    /**
     * Builds a %-separated message from the phone's MAC, the device password and an operate
     * segment. That segment's #-separated parts are the control's port, the word delete and the
     * control's name. The message is then sent encoded to the device's XMPP address.
     */
    public void emitDelete(RemoteControlModel model){
        // The device is looked up by the control's own mac, so the password placed in the message
        // is that device's.
        DeviceModel device=DeviceDao.getDeviceByMac(this,model.getMac());
        // The phone MAC has its colons replaced by dashes and is lowercased, so
        // "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
        String from= NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
        // The XMPP address is the control's mac at the configured server address.
        String to= model.getMac()+"@"+ CommonMap.XMPPSERVERADDRESS;
        String message="wan_phone%"+from+"%"+device.getPassword()+"%operate#"+model.getPort()+"#delete#"+model.getDname()+"%uart";
        XMPPUtil.getInstance(this).sendEncodeMessage(to, message, this, null, from, device, "", new MinaHandler());
    }

    private void loadData() {
        // Cleared in place so the list object handed to the adapter stays the same.
        adapterList.clear();
        List<RemoteControlModel> allList = RemoteControlDao.getListByMacAndFlag(this,mac,flag);
        List<DeviceModel> devices = db.findAll(DeviceModel.class);
        for (RemoteControlModel model : allList) {
            // Only controls whose mac equals this screen's mac are listed.
            if(model.getMac().equals(mac)){
                // Controls whose history begins with "0015" are skipped and never listed.
                if(model.getHistory()!=null && model.getHistory().startsWith("0015")){
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", model.getId());
                // Fallback name used when no stored device has this mac. The first matching
                // device's name replaces it.
                String deviceName = getResources().getString(R.string.title_smart_plug);
                for(DeviceModel d : devices){
                    if(d.getMac().equals(model.getMac())){
                        deviceName = d.getName();
                        break;
                    }
                }
                map.put("deviceName", deviceName);
                map.put("text", model.getName());
                map.put("image", model.getPhoto());
                map.put("type", model.getType());
                map.put("port",model.getPort());
                adapterList.add(map);
            }
        }
    }
    @Override
    protected void onResume() {
        // Uses the node name as the title only when it is non-empty; otherwise the module title
        // set in onCreate stays.
        if(deviceNodeModel!=null&&deviceNodeModel.getNodeName()!=null&&!"".equals(deviceNodeModel.getNodeName())){
            initCommonHeader(deviceNodeModel.getNodeName());
        }
        // Read again on each resume so a title changed in UpdateTitleActivity reaches the next
        // rename.
        shortModel=ShortcutDao.getShortcutModelByMacAndPluginType(this,mac,flag);
        super.onResume();
        // Rebuilt on every resume, so controls added or deleted in other screens appear when the
        // user returns.
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both branches add one submenu, labelled with dots and always shown in the action bar.
        // Only the icon differs: an add icon for version 4 and a more icon otherwise.
        if(deviceModel.getVersion() == 4){
            SubMenu subMenu1 = menu.addSubMenu("···").setIcon(R.drawable.timerlist_addtimer_selector);
            MenuItem subMenu1Item = subMenu1.getItem();
            MenuItemCompat.setShowAsAction(subMenu1Item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            return super.onCreateOptionsMenu(menu);
        }else{
            SubMenu subMenu1 = menu.addSubMenu("···").setIcon(R.drawable.device_detail_more);
            MenuItem subMenu1Item = subMenu1.getItem();
            MenuItemCompat.setShowAsAction(subMenu1Item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the home button first. Any other item either closes an open popup or acts.
        if(item.getItemId() == android.R.id.home){
            finish();
        } else if (pop.isShowing()) {
            pop.dismiss();
        } else {
            // Version 4 devices open the IR or RF panel directly, passing only the mac. Other
            // versions show the popup at the same offset the header button uses.
            if(deviceModel.getVersion() == 4){
                if(flag.equals("ir_module")){
                    Intent addIr = new Intent(RemoteControlListActivity.this, RemoteControlPanelIRActivity.class);
                    addIr.putExtra("mac",mac);
                    startActivity(addIr);
                }else{
                    Intent addRf = new Intent(RemoteControlListActivity.this, RemoteControlPanelRFActivity.class);
                    addRf.putExtra("mac",mac);
                    startActivity(addRf);
                }
            }else{
                //弹出悬浮窗
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int scene_control_menu_width = dm.widthPixels - (int) RemoteControlListActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;

                pop.showAsDropDown(scene_control_menu, scene_control_menu_width, (int) RemoteControlListActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_y));
            }
        }
        // Always reports the item as handled.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the version reply is handled here. Other messages fall through, and false is
        // returned.
        switch (msg.what) {
            case MinaService.MSG_CHECK_PLUG_VERSION:
            {
                //获取版本信息成功
                String version = (String) msg.obj;
                // The reply is a %-separated string whose fourth field holds the comma-separated
                // versions. For example, "a%b%c%1.2,3.4" gives softV "1.2" and hardV "3.4".
                String[] ds = version.split("%");

                String vstr = ds[3];
                String[] vs = vstr.split(",");
                // With fewer than two comma parts, both versions become empty strings, but the
                // reply still counts as received.
                if (vs.length > 1) {
                    softV = vs[0];
                    hardV = vs[1];
                } else {
                    softV = "";
                    hardV = "";
                }
                isGetVersionOk = true;
        }
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }


}
