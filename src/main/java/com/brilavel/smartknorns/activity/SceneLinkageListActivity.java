/*
 * Builds the list of scene trigger conditions (manual, timer, motion, environment, door, device)
 * from the app config and sends the user on when a row is tapped. getData reads the caller's
 * extras and turns each configured condition type into a row map that LinkageAdapter shows. The
 * matching row gets a pressed icon. It also sets chooseListener's preselected entry for the
 * environment dialog. The click handler maps a row back to its type through the row's "index"
 * entry. Manual returns a result to the caller at once; the other types start their setup screens
 * through SceneDetailNewActivity.instance, and environment first checks for devices and asks which
 * sensor to use.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.LinkageAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.BaseConfig;
import com.brilavel.smartknorns.base.model.SceneTriggerCondition;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SceneLinkageListActivity.java
 * the class of linkage setting list to select scene linkage
 */
public class SceneLinkageListActivity extends RootActivity {

    /**
     * Static handle to the live instance, set in onCreate so other screens can reach this list; it
     * is cleared in onDestroy when it still points to this instance.
     */
    public static SceneLinkageListActivity sceneLinkageListActivity = null;

    //linkage setting
    private static final int CONDITION_MANUALLY = 0;
    /**
     * Each constant equals the row's "index" string from getData minus one; for example, the timer
     * row carries "2", so 2 - 1 = 1 selects this case.
     */
    private static final int CONDITION_TIMER = 1;
    private static final int CONDITION_MOTION = 2;
    private static final int CONDITION_ENVIRONMENT = 3;
    private static final int CONDITION_DOOR = 4;
    private static final int CONDITION_PLUG = 5;

    //linkage setting list
    private ListView scene_linkage_list;

    //last sceneId
    private String sceneId;

    /**
     * Shared by getData and the environment dialog: getData presets its selection from the
     * incoming dotype, and the dialog's button callback reads the selection back.
     */
    private ChoiceOnClickListener chooseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any other setup, so other screens can reach this list while it is being
        // built.
        sceneLinkageListActivity = this;

        //common listener to set int which
        chooseListener = new ChoiceOnClickListener();

        //load ui
        setContentView(R.layout.scene_linkage_list);
        // 77 is the status bar alpha given to StatusBarUtil along with the green color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        //load commonheader
        super.initCommonHeader();

        //set title string
        commonheadertitle.setText(getResources().getString(R.string.scene_condition_title));

        // hide right button
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        //set left button Click Listener
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        // Back in the header closes the list without setting a result.
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneLinkageListActivity.this.finish();
            }
        });

        scene_linkage_list = (ListView) findViewById(R.id.scene_linkage_list);
        // The same list object feeds the adapter and the click handler, so a clicked position
        // always matches the row the adapter drew.
        final ArrayList<HashMap<String, Object>> data = getData();
        LinkageAdapter la = new LinkageAdapter(this, data);
        scene_linkage_list.setAdapter(la);

        // Rows follow the config's order and may skip types, so the position alone does not give
        // the condition type; the row's "index" entry does.
        scene_linkage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int index, long id) {
                // A fresh Bundle per click carries the sceneId read from the launching intent in
                // getData.
                Bundle bd = new Bundle();
                bd.putString("sceneId", sceneId);
                // The clicked row's 1-based "index" entry, set in getData, is turned back into its
                // condition type and matched against the CONDITION_* constants.
                switch (Integer.parseInt((String) data.get(index).get("index")) - 1) {
                    //setting list for linkage setting
                    case CONDITION_MANUALLY:
                        // Only the manual choice answers this activity's own caller: it returns
                        // RESULT_OK with dotype "manually" plus the sceneId, then closes the list.
                        bd.putString("dotype", "manually");
                        Intent intent = new Intent();
                        intent.putExtras(bd);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case CONDITION_TIMER:
                        // Sub-screens are started from SceneDetailNewActivity.instance with request code
                        // 111, so their results return to that activity rather than to this list;
                        // this list stays open underneath.
                        Intent it = new Intent(SceneDetailNewActivity.instance, SceneLinkageTimerActivity.class);
                        it.putExtras(bd);
                        // Request code 111 is shared by every sub-screen started here, so the
                        // receiving activity cannot tell them apart by code alone.
                        SceneDetailNewActivity.instance.startActivityForResult(it, 111);
                        break;
                    case CONDITION_MOTION:
                        Intent itt = new Intent(SceneDetailNewActivity.instance, SceneLinkageSetActivity.class);
                        itt.putExtras(bd);
                        SceneDetailNewActivity.instance.startActivityForResult(itt, 111);
                        break;
                    case CONDITION_ENVIRONMENT:

                        //########## check if contain nk sensor device ##########
                        List<ShortcutModel> plugs = ShortcutDao.getShortDeviceList(SceneLinkageListActivity.this, 0, "tp_");
                        // With no device returned by ShortcutDao.getShortDeviceList, the
                        // environment choice dialog is not shown; the tip dialog offers an OK
                        // button that does nothing and a button that opens the purchase page.
                        if (plugs == null || plugs.size() == 0) {
                            //callback for ok button
                            DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
                                // Only closes the dialog; the user stays on the list.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //do nothing
                                    return;

                                }
                            };

                            //callback for buy button
                            DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //open web to buy device
                                    DataUtil.openWeb(SceneLinkageListActivity.this, getResources().getString(R.string.purchase_url));
                                    // Opens the purchase_url string resource through
                                    // DataUtil.openWeb.
                                    return;

                                }
                            };

                            //show dialog for alert
                            AlertUtil.showDialog(SceneLinkageListActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_no_device), getResources().getString(R.string.common_ok), null, doOK, doBuy);
                            // Leaves onItemClick, so the sensor choice dialog is never built when
                            // no matching device was returned.
                            return;
                        }


                        //callback for btncallback
                        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                            // Runs when the dialog's button is pressed, after the user has picked
                            // an entry that chooseListener records.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Builds its own Bundle with the current sceneId for the chosen
                                // sub-screen.
                                Bundle bd = new Bundle();
                                bd.putString("sceneId", sceneId);

                                //go to TempSetActivity
                                if (chooseListener.getWhich() == 0) {
                                    Intent it = new Intent(SceneDetailNewActivity.instance, SceneLinkageTempSetActivity.class);
                                    it.putExtras(bd);
                                    SceneDetailNewActivity.instance.startActivityForResult(it, 111);

                                    //go to HumSetActivity
                                } else if (chooseListener.getWhich() == 1) {
                                    Intent it = new Intent(SceneDetailNewActivity.instance, SceneLinkageHumSetActivity.class);
                                    it.putExtras(bd);
                                    SceneDetailNewActivity.instance.startActivityForResult(it, 111);

                                    //go to LumSetActivity
                                } else if (chooseListener.getWhich() == 2) {
                                    Intent it = new Intent(SceneDetailNewActivity.instance, SceneLinkageLumSetActivity.class);
                                    it.putExtras(bd);
                                    SceneDetailNewActivity.instance.startActivityForResult(it, 111);
                                }
                            }
                        };

                        //create Builder
                        String[] deviceName = new String[2];
                        // The array order fixes which index means which sensor in btnListener, so
                        // both must change together.
                        deviceName[0] = getResources().getString(R.string.scene_condition_setting_temperature_sensor);
                        deviceName[1] = getResources().getString(R.string.scene_condition_setting_humidity_sensor);
                        // chooseListener serves as the item listener, and its current value is
                        // passed in, so a "temp" or "hum" dotype from getData arrives as the
                        // preselected entry.
                        LinkageUtil.getBuilder(SceneLinkageListActivity.this, getResources().getString(R.string.scene_condition_setting_env_select), deviceName, btnListener, chooseListener, chooseListener.getWhich());

                        break;
                    case CONDITION_DOOR:
                        // Door sensor setup, started from the detail screen like the timer and
                        // motion cases.
                        Intent itd = new Intent(SceneDetailNewActivity.instance, SceneLinkageMagnetometerSetActivity.class);
                        itd.putExtras(bd);
                        SceneDetailNewActivity.instance.startActivityForResult(itd, 111);
                        break;
                    case CONDITION_PLUG:
                        // Device-state linkage setup, also started from the detail screen with
                        // code 111.
                        Intent ip = new Intent(SceneDetailNewActivity.instance, SceneLinkageDeviceActivity.class);
                        ip.putExtras(bd);
                        SceneDetailNewActivity.instance.startActivityForResult(ip, 111);
                        break;
                    default:
                        break;
                }

            }

        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance set by a
        // later onCreate is not wiped when an older one is destroyed.
        if (sceneLinkageListActivity == this) {
            sceneLinkageListActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Left empty: this screen adds nothing to this header hook.
     */
    @Override
    public void initHongMiHeader() {

    }

    /**
     * Reads linkage_title, linkage_detail, dotype and sceneId from the intent extras and stores
     * sceneId in the field for the click handler. Returns one row map per known condition type in
     * config order, with keys title, img, linkageDetail, dotype and index.
     */
    private ArrayList<HashMap<String, Object>> getData() {

        // The extras Bundle is read without a null check, so this screen expects to be started
        // with extras.
        Bundle bd = getIntent().getExtras();
        String linkageTitle = bd.getString("linkage_title");
        String linkageDetail = bd.getString("linkage_detail");
        String dotype = bd.getString("dotype");
        sceneId = bd.getString("sceneId");

        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        //get scene config data
        BaseConfig configData = BaseApplication.getInstance().getConfig();
        // No config gives an empty list, so the screen shows no rows.
        if (configData == null) {
            return list;
        }

        SceneTriggerCondition conditions[] = configData.getSceneTriggerConditions();
        // A null or empty condition array also yields an empty list.
        if (conditions == null || conditions.length <= 0) {
            return list;
        }

        //create hashmap for listview
        // trigger condition types:
        // 0 manual, 1 timer, 2 motion sensor, 3 environment sensor, 4 door sensor, 5 device linkage

        for (int i = 0; i < conditions.length; i++) {
            // Each condition gets its own map; only the cases below add it to the list.
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Types outside 0 to 5 fall to default and produce no row.
            switch (conditions[i].getType()) {
                case 0: {
                    // The incoming dotype only picks the pressed or normal icon here; the title is
                    // the same either way.
                    if ("manually".equals(dotype)) {
                        map.put("title", getResources().getString(R.string.scene_condition_manual));
                        map.put("img", R.drawable.linkage_list_manually_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_manual));
                        map.put("img", R.drawable.linkage_list_manually);
                    }
                    map.put("linkageDetail", "");
                    // Only the manual row stores its own name as dotype; the other rows copy the
                    // incoming dotype unchanged.
                    map.put("dotype", "manually");
                    // The 1-based index strings "1" to "6" are what the click handler turns back
                    // into the CONDITION_* constants.
                    map.put("index", "1");
                    list.add(map);
                }
                break;
                case 1: {

                    //TIMER
                    if ("timer".equals(dotype)) {
                        map.put("title", linkageTitle);
                        map.put("img", R.drawable.linkage_list_clock_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_schedule));
                        map.put("img", R.drawable.linkage_list_clock);
                    }

                    SceneModel sm = null;
                    // A null or empty sceneId skips the database lookup and leaves sm null, so no
                    // detail text is shown.
                    if (sceneId != null && !"".equals(sceneId)) {
                        sm = SceneDao.getSceneById(this, Integer.parseInt(sceneId));
                    }


                    //set schedule summay detail
                    if (sm == null || sm.getStatus() == 5) {
                        map.put("linkageDetail", "");
                        map.put("dotype", dotype);
                    } else {
                        map.put("linkageDetail", linkageDetail);
                        map.put("dotype", dotype);
                    }
                    map.put("index", "2");
                    list.add(map);
                }
                break;
                case 2: {
                    //HUMAN_BODY
                    if ("body".equals(dotype)) {
                        map.put("title", linkageTitle);
                        map.put("img", R.drawable.linkage_list_body_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_motion_sensor));
                        map.put("img", R.drawable.linkage_list_body);
                    }
                    map.put("linkageDetail", "");
                    map.put("dotype", dotype);
                    map.put("index", "3");
                    list.add(map);
                }
                break;
                case 3: {
                    //ENVIRON
                    if ("hum".equals(dotype) || "lum".equals(dotype) || "temp".equals(dotype)) {
                        map.put("title", linkageTitle);
                        map.put("img", R.drawable.linkage_list_humiture_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_environmental_sensor));
                        map.put("img", R.drawable.linkage_list_humiture);
                    }
                    map.put("linkageDetail", "");
                    map.put("dotype", dotype);
                    map.put("index", "4");
                    list.add(map);
                    //init chooseListener which
                    if ("temp".equals(dotype)) {
                        chooseListener.setWhich(0);
                    } else if ("hum".equals(dotype)) {
                        chooseListener.setWhich(1);
                    }
                }
                break;
                case 4: {
                    //MAGNETOMETER
                    if ("magnetometer".equals(dotype)) {
                        map.put("title", getResources().getString(R.string.scene_condition_door_sensor));
                        map.put("img", R.drawable.scene_linkage_list_door_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_door_sensor));
                        map.put("img", R.drawable.scene_linkage_list_door);
                    }
                    map.put("linkageDetail", "");
                    map.put("dotype", dotype);
                    map.put("index", "5");
                    list.add(map);
                }
                break;
                case 5: {
                    //DEVICE
                    if ("deviceState".equals(dotype)) {
                        map.put("title", getResources().getString(R.string.scene_condition_device_linkage));
                        map.put("img", R.drawable.scene_linkage_list_device_pressed);
                    } else {
                        map.put("title", getResources().getString(R.string.scene_condition_device_linkage));
                        map.put("img", R.drawable.scene_linkage_list_device);
                    }
                    map.put("linkageDetail", "");
                    map.put("dotype", dotype);
                    map.put("index", "6");
                    list.add(map);
                }
                break;
                default:
                    break;
            }
        }
        // Rows come out in the config's order, not in type order.
        return list;
    }

    /**
     * Connection events need no handling on this screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    /**
     * Received intents are ignored here.
     */
    @Override
    public void doReceive(Intent intent) {

    }
}
