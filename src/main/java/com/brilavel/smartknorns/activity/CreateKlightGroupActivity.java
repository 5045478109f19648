/*
 * Lets the user pick lights for a light group and saves the choice, either as a new group or as an
 * edit of an existing one, depending on the groupMac extra. onCreate sets up the header, reads the
 * extras and fills the list from the stored light MACs. Each row is a map whose "select" flag is
 * toggled by taps. doSave, run from the header's right button, reads those flags back, joins the
 * chosen MACs, checks the shortcut table for an identical selection, writes the group and its
 * shortcut through the DAOs, and closes the screen.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.CreateKlGrouoAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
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

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

public class CreateKlightGroupActivity extends RootActivity implements Handler.Callback, View.OnClickListener ,MinaResponseTimeOutListener, MinaListener {

    /**
     * One map per light with keys "mac", "title" and "select". The "select" value is the string
     * "istrue" or "isfalse", and the adapter is built from this list.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private ListView klightlist;
    private CreateKlGrouoAdapter createKlGrouoAdapter;
    private FinalDb db = null;
    private List<Map<String,Object>> selectList = new ArrayList<>();
    /**
     * Result code sent back to the caller, only after a new group is created.
     */
    public static  final int RESULT_CODE = 10;
    /**
     * Set only in create mode; in edit mode id is read instead.
     */
    private String pwd ;
    private String groupMac ;
    private String id;
    private String type;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_klight_group);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        initCommonHeader();
        commonheadertitle.setText(R.string.create_group);
        commonheaderleftbtn.setOnClickListener((v) ->{
            CreateKlightGroupActivity.this.finish();
        });
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        // Converts a 16dp right margin to pixels for the right header button.
        p.rightMargin = ScreenUtil.dip2px(this, 16);
        commonheaderrightbtn.setLayoutParams(p);
        commonheaderrightbtn.setBackgroundColor(getResources().getColor(R.color.none_color));
        commonheaderrightbtn.setOnClickListener((v) ->{
            doSave();
        });
        groupMac = getIntent().getStringExtra("groupMac");
        Log.e("=-=-=-=-","==groupMac====="+groupMac);
        // Create mode is chosen only when the extra is the literal four-character string "null". A
        // missing extra (Java null) takes the edit branch.
        if ("null".equals(groupMac)) {
            pwd = getIntent().getStringExtra("pwd");
            commonheadertitle.setText(R.string.create_group);
        } else {
            id = getIntent().getStringExtra("id");
            commonheadertitle.setText(R.string.edit_group);
        }
        db = FinalDb.create(getApplicationContext());
        klightlist = (ListView) findViewById(R.id.klightlist);
        loadListData();
        // Inside this lambda, `id` is the row id parameter, not the group id field.
        klightlist.setOnItemClickListener((parent,view,position,id)->{
            // Flips the flag between the two known values; any other value is left as it is. The
            // adapter is then refreshed so the row redraws.
            if ("isfalse".equals(list.get(position).get("select"))) {
                list.get(position).put("select","istrue");
            } else if ("istrue".equals(list.get(position).get("select"))){
                list.get(position).put("select","isfalse");
            }
            createKlGrouoAdapter.notifyDataSetChanged();
        });
    }

    //加载列表数据
    private void loadListData() {
        String kLightmac = LocalInfoUtil.getValueFromSP(CreateKlightGroupActivity.this, "lightmacs", "lightmacs");
        if (kLightmac !=null &&!"".equals(kLightmac)) {
            // Drops the first and last characters and all spaces before splitting. For example,
            // "[AA, BB]" becomes "AA,BB", which splits into "AA" and "BB".
            String h = kLightmac.substring(1, kLightmac.length()-1);
            h = h.replace(" ", "");
            String[] makString = h.split(",");
            // A stored value such as "[]" leaves h empty, and split then yields one empty string,
            // so the method returns here with no rows.
            if ( makString == null || "".equals(h)) {
                return;
            }
            for (int i=0; i<makString.length; i++) {
                DeviceModel deviceByMac = DeviceDao.getDeviceByMac(this,makString[i]);
                HashMap map = new HashMap();
                // Lights with no device record still get a row, keyed by the raw MAC and given a
                // default product name.
                if (deviceByMac!=null && !"".equals(deviceByMac.toString())) {
                    map.put("mac", deviceByMac.getMac());
                    map.put("title", deviceByMac.getName());
                }else{
                    map.put("mac", makString[i]);
                    map.put("title", getResources().getString(R.string.init_config_product_name_klight));
                }
                // Preselection is a substring test against groupMac, so a row is ticked whenever
                // its MAC appears anywhere in that string.
                if (groupMac.contains(makString[i])) {
                    map.put("select","istrue");
                } else {
                    map.put("select","isfalse");
                }
                list.add(map);
            }

            // The adapter is attached only when at least one light was found.
            if (list.size() > 0) {

                Log.e("list.name","======="+list.get(0).get("title"));
                createKlGrouoAdapter = new CreateKlGrouoAdapter(getApplicationContext(), list);
                klightlist.setAdapter(createKlGrouoAdapter);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Handler that the message was not consumed here.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public void doSave() {
        DeviceGroupModel deviceGroupModel = new DeviceGroupModel();
        StringBuffer maclist = new StringBuffer();
        // drop selections collected by an earlier, aborted save
        selectList.clear();
        for (int j=0; j<list.size(); j++) {
            if ("istrue".equals(list.get(j).get("select"))) {
                selectList.add(list.get(j));
                // Each MAC keeps a trailing comma, and trim does not remove it. Selecting "AA" and
                // "BB" gives "AA,BB,". Order follows the list, so the same lights in another order
                // form a different string.
                maclist.append(list.get(j).get("mac")+",");

            }
        }
        if (selectList.size() > 0) {

            // This same string is what gets stored in the group and shortcut below, so the lookup
            // compares like with like.
            ShortcutModel shortcutModel = ShortcutDao.getShortcutByKLightGroupMac(this, maclist.toString().trim());
            // A matching shortcut means a group with exactly this selection in this order already
            // exists, so both create and edit stop with a toast and leave the screen open; in edit
            // mode the edited group's own shortcut does not count.
            if ("null".equals(groupMac)) {
                if (shortcutModel == null) {
                    deviceGroupModel.setStatus("open");
                    deviceGroupModel.setLightmacs(maclist.toString().trim());
                    deviceGroupModel.setPwd(pwd);
                    deviceGroupModel.setGroupTitle(getString(R.string.klight_group_title));

                    // The group returned by the DAO, not the locally built one, is passed on to
                    // create the shortcut.
                    deviceGroupModel = KLightGroupDao.addKLightGroup(getApplicationContext(), deviceGroupModel);
                    ShortcutDao.addShortcutByKLightGroup(getApplicationContext(), deviceGroupModel);
                    Intent data = new Intent();
                    data.putExtra("back", "ok");
                    // Only the create path sets a result; a successful edit closes without one.
                    setResult(RESULT_CODE, data);
                }else {
                    Toast.makeText(getApplicationContext(), R.string.klight_group_ishave, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // id must be a decimal integer string, or parseInt throws NumberFormatException.
                deviceGroupModel = KLightGroupDao.getDeviceById(this,Integer.parseInt(id));
                if (shortcutModel == null || shortcutModel.getRelatedid() == deviceGroupModel.getId()) {
                    deviceGroupModel.setLightmacs(maclist.toString().trim());
                    KLightGroupDao.updateGroup(this, deviceGroupModel);
                    // The shortcut is fetched again by group id, because the lookup by MACs may
                    // have found none. The group's own shortcut then gets the new MAC list too.
                    shortcutModel = ShortcutDao.getShortcutByGroupid(this, deviceGroupModel.getId());
                    if (shortcutModel!=null) {
                        shortcutModel.setDeviceMac(maclist.toString().trim());
                        ShortcutDao.updateShortcut(this, shortcutModel);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), R.string.klight_group_ishave, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached only after a successful create or edit, since both duplicate branches return
            // early.
            BaseApplication.getInstance().removeAllActivity();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_select_klight, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        // Shown with the long duration when a session times out.
        Toast.makeText(this, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
    }

    /**
     * These overrides are empty, so this screen does nothing on those events.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void receiveMsg(Object msg) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
