/*
 * Builds or edits a "scene": an ordered list of timer steps and device actions, stored through
 * FinalDb as one SceneModel row plus one SceneDetailModel row per step. onCreate reads the
 * "actionType" and "sceneId" extras and sizes a sliding two-panel layout from the screen width. It
 * then calls initEvent to wire clicks and loadListData to fill the left menu (behindList) and,
 * when editing, the right task list (aboveList). Picking a menu item opens a time picker, an
 * on/off choice dialog or a record activity, and each result lands in aboveList as a map whose
 * "type" entry decides which other keys it holds. The save button turns aboveList into rows and
 * returns the scene id. The operationType and operationIndex fields decide whether a picked task
 * is appended or replaces an entry.
 */
package com.brilavel.smartknorns.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.AddSceneAboveListAdapter;
import com.brilavel.smartknorns.adapter.AddSceneBehindListAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.MyTimePickerDialog;
import com.brilavel.smartknorns.commonutil.TimePicker;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class AddSceneActivity extends RootActivity {

    // 总的数据库变量
    private FinalDb db = null;

    // Above拉出宽度占整个屏幕的比例值
    private double rightWidthRatio = 0.37;
    /**
     * Together with rightWidthRatio these fractions add up to the full screen width; on a 1080 px
     * screen aboveLeft becomes 680 (680.4 truncated) and rightWidth 399 (399.6 truncated).
     */
    private double aboveLeftRatio = 0.63;

    // 遮罩宽度占整个屏幕的比例值
    private double expendWidthRatio = 0.14;
    // 动画执行时间
    private int mtime = 300;

    // left右面板的最左边
    private int aboveLeft = 0;
    // Above的宽度
    private int aboveWidth = 0;
    // 遮罩的宽度
    private int expendLayoutWidth = 0;
    // 右边图片栏的宽度
    private int rightWidth = 0;
    // Above从left到right移动的长度
    private int mlength = 0;
    // 右边面板当前所选项目下标值
    private int currentIndex = 0;

    // 左侧内容列表
    private List<Map<String, Object>> behindList = new ArrayList<Map<String, Object>>();
    // 右侧内容列表
    private List<Map<String, Object>> aboveList = new ArrayList<Map<String, Object>>();
    // 左侧ListAdapter
    private BaseAdapter behindAdapter = null;
    // 右侧ListAdapter
    private AddSceneAboveListAdapter aboveAdapter = null;

    // 标志位，动画未在执行
    private boolean mFlag = true;
    // 是否展开
    private boolean isExpend = false;

    // 操作类型，是新增还是编辑
    private String actionType = "";
    // 修改场景或创建场景
    private String sceneId = "";

    /**
     * The sliding task panel: its leftMargin is aboveLeft while collapsed and expendLayoutWidth
     * while expanded, and both animation end handlers cast it to LinearLayout to read its margin
     * params.
     */
    private View aboveLayout;// 主要内容界面

    private View behindLayout;// 底部布局菜单界面
    /**
     * The mask strip is only visible while the panel is expanded; tapping it calls
     * contractContent.
     */
    private View expendLayout;// 点击展开底部布局时,显示的蒙板层
    private ListView aboveListView;// 主要内容列表
    private ListView behindListView;// 底部列表
    /**
     * Holds the five tappable scene images that loadListData adds.
     */
    private LinearLayout imageScrollView;
    /**
     * Its content description carries the chosen image index as a string "1" to "5"; the save
     * handler parses it and falls back to "1" when it is null or empty.
     */
    private ImageView sceneImageView;
    /**
     * Shows the number of entries in aboveList, timers included; the same view is also handed to
     * aboveAdapter.
     */
    private TextView taskcountTextView;
    private TextView sceneName;
    // The five scene images to pick from, by index 1 to 5.
    private static final int[] SCENE_IMAGES = {R.drawable.scene_image_1, R.drawable.scene_image_2,
            R.drawable.scene_image_3, R.drawable.scene_image_4, R.drawable.scene_image_5};

    /**
     * Extras are read first because the header title, scene name and loadListData all branch on
     * actionType; initEvent and loadListData run last because they need the views and the widths
     * computed here, rightWidth going to the adapter.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the empty-string default, so later actionType.equals calls never
        // see null and the screen behaves as "create".
        if (getIntent().getStringExtra("actionType") != null) {
            actionType = getIntent().getStringExtra("actionType");
        }
        if (getIntent().getStringExtra("sceneId") != null) {
            sceneId = getIntent().getStringExtra("sceneId");
        }
        // exist is only used below to choose between the default name and the edited scene's name.
        db = FinalDb.create(this);
        List<SceneModel> exist = db.findAll(SceneModel.class);

        // The two layouts put aboveLayout in different parents, which is why the layout params are
        // cast to FrameLayout or RelativeLayout further down using the same version test.
        if (getAndroidSDKVersion() >= 11) {
            setContentView(R.layout.add_scene);
        } else {
            setContentView(R.layout.add_scene_low_version);
        }

        StatusBarUtil
                .setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        super.initCommonHeader();
        // 标题栏文字
        commonheadertitle.setText(getResources().getString(R.string.scene_detail_title_create));
        // 标题栏右侧按钮文字
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        // Save runs in this order: refuse an empty scene, build the SceneModel, insert or update
        // it, then write one detail row per aboveList entry and return the scene id to the caller.
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存场景
                // 首先,统计有多少个有效的执行项目
                int count = 0;
                for (Map<String, Object> map : aboveList) {
                    // toString then parseInt accepts a type stored either as Integer or as String;
                    // timers (type 1) are not counted, so a list holding only two timers gives
                    // count 0 and is refused with a toast.
                    int type = Integer.parseInt(map.get("type").toString());
                    if (type != 1) {
                        // 定时任务不计入
                        count++;
                    }
                }
                if (count == 0) {
                    Toast.makeText(
                            AddSceneActivity.this,
                            AddSceneActivity.this.getResources()
                                    .getString(R.string.no_task_in_scene_saved_fail_1156),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The highest orderNo over all scenes plus one becomes the new scene's order; with
                // no scenes it stays 0 and the new scene gets 1, and with orders 1, 4 and 2 it
                // gets 5.
                List<SceneModel> maxOrderNoList = db.findAll(SceneModel.class);
                // 之前已经存在场景列表
                // 获得最大的场景编号
                int maxOrderNo = 0;
                for (SceneModel me : maxOrderNoList) {
                    if (me.getOrderNo() > maxOrderNo) {
                        maxOrderNo = me.getOrderNo();
                    }
                }
                SceneModel scene = new SceneModel();
                // No description means no image was chosen or loaded, so image 1 is used.
                CharSequence contentD = sceneImageView.getContentDescription();
                if (contentD == null || contentD.equals("")) {
                    contentD = "1";
                }
                int imageIndex = Integer.parseInt(contentD.toString());
                scene.setSceneImage(imageIndex);
                scene.setSceneName(sceneName.getText().toString());
                scene.setStatus(1);
                // Stored as milliseconds since the epoch.
                scene.setAddtime(new Date().getTime());
                scene.setOrderNo(maxOrderNo + 1);// 场景新建时排序号为之前最大的排序号+1
                scene.setCount(count);
                // 保存scene
                if (actionType.equals("edit")) {
                    // 编辑时，需要设置id
                    scene.setId(Integer.parseInt(sceneId));
                    // When editing, the row keeps its id and its earlier orderNo rather than
                    // max+1; update writes the new fields.
                    SceneModel s = db.findById(Integer.parseInt(sceneId), SceneModel.class);
                    scene.setOrderNo(s.getOrderNo());// 跟随之前的sceneOrderNo
                    scene.setSceneImage(imageIndex);
                    db.update(scene);
                    // All old detail rows of this scene are removed so the loop below can write
                    // the whole current aboveList again; without this, every save would add a
                    // second copy of unchanged steps.
                    db.deleteByWhere(SceneDetailModel.class, " sceneid= "
                            + Integer.parseInt(sceneId));
                } else {
                    // Creating inserts a new scene row; its id is read back below.
                    db.save(scene);
                }

                // The scenes are reloaded and the last one is taken as the row just inserted; in
                // create mode its id links each detail row and becomes the returned sceneId.
                maxOrderNoList = db.findAll(SceneModel.class);
                // 获得刚刚插入的那条数据
                scene = maxOrderNoList.get(maxOrderNoList.size() - 1);
                // Each map must hold the keys its type needs: type 1 needs hour, minute and
                // second; types 2, 3 and 14 to 17 need mac, isNew, status, deviceName and action;
                // any other type needs controlId plus groupString (type 6) or recordIdx, otherwise
                // the toString call on a missing key throws.
                for (Map<String, Object> map : aboveList) {
                    SceneDetailModel detailModel = new SceneDetailModel();
                    detailModel.setTitle(map.get("title").toString());
                    int type = Integer.parseInt(map.get("type").toString());
                    detailModel.setType(type);

                    if (type == 1) {
                        // 定时任务,设置定时时间
                        detailModel.setHour(Integer.parseInt(map.get("hour").toString()));
                        detailModel.setMinute(Integer.parseInt(map.get("minute").toString()));
                        detailModel.setSecond(Integer.parseInt(map.get("second").toString()));

                    } else if (type == 2 || type == 3 || type == 14 || type == 15 || type == 16
                            || type == 17) {
                        // 本地设备,设置mac地址 ，是否是new，以及开关状态
                        detailModel.setMac(map.get("mac").toString());
                        detailModel.setIsNew(map.get("isNew").toString());
                        detailModel.setStatus(map.get("status").toString());
                        detailModel.setDeviceName(map.get("deviceName").toString());
                        detailModel.setAction(Integer.parseInt(map.get("action").toString()));
                        // Always 1 for local device rows; the chosen on/off choice is kept
                        // separately in action.
                        detailModel.setDetailStatus(1);// 默认是1

                    } else {
                        // 红外设备,设置对应表的id
                        detailModel.setControlId(Integer.parseInt(map.get("controlId").toString()));
                        // Only the type 6 record screen returns a groupString; every other
                        // infrared type keeps a recordIdx instead.
                        if (type == 6) {
                            detailModel.setGroupString(map.get("groupString").toString());
                        } else {
                            detailModel.setRecordIdx(map.get("recordIdx").toString());
                        }
                    }

                    // 为场景任务添加sceneId
                    if (actionType.equals("edit")) {
                        // In edit mode the id from the intent is used as is; in create mode
                        // sceneId is overwritten with the new row's id so the result bundle below
                        // carries it.
                        detailModel.setSceneId(Integer.parseInt(sceneId));
                    } else {
                        detailModel.setSceneId(scene.getId());
                        sceneId = scene.getId() + "";
                    }
                    db.save(detailModel);
                }

                // The caller gets the scene id and isUpdateSceneDo set to true with RESULT_OK, and
                // this screen closes.
                Bundle bd = new Bundle();
                bd.putString("sceneId", sceneId);
                bd.putBoolean("isUpdateSceneDo", true);

                Intent intent = new Intent();
                intent.putExtras(bd);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Back closes the screen without setResult, so the caller sees RESULT_CANCELED and nothing
        // is saved.
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aboveLayout = findViewById(R.id.aboveLayout);
        behindLayout = findViewById(R.id.behindLayout);
        expendLayout = findViewById(R.id.expendLayout);
        behindListView = (ListView) findViewById(R.id.behindList);
        aboveListView = (ListView) findViewById(R.id.aboveList);
        imageScrollView = (LinearLayout) findViewById(R.id.imageLayout);
        sceneName = (TextView) findViewById(R.id.scenename);
        sceneImageView = (ImageView) findViewById(R.id.sceneImage);
        // In edit mode the stored name fills both the name field and the header title, and the
        // stored image index goes into the content description so saving without picking a new
        // image keeps it.
        if (exist == null) {
            sceneName.setText(getResources().getString(R.string.scene_detail_default_name));
        } else if (actionType.equals("edit")) {
            SceneModel model = db.findById(sceneId, SceneModel.class);
            sceneName.setText(model.getSceneName());
            commonheadertitle.setText(getResources().getString(R.string.edit_scene_1157)
                    + model.getSceneName());
            int index = model.getSceneImage();
            sceneImageView.setContentDescription("" + index);

        } else {
            sceneName.setText(getResources().getString(R.string.scene_detail_default_name));
        }
        taskcountTextView = (TextView) findViewById(R.id.taskNum);

        // The screen opens collapsed: mask hidden, isExpend false, panel pushed right by
        // aboveLeft.
        expendLayout.setVisibility(View.GONE);
        // 获得屏幕的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // For a 1080 px screen: aboveLeft 680, expendLayoutWidth 151 (151.2 truncated), so mlength
        // is 529, the distance between the collapsed and expanded left margins that both
        // animations move the panel.
        aboveLeft = (int) (width * aboveLeftRatio);
        expendLayoutWidth = (int) (width * expendWidthRatio);
        mlength = aboveLeft - expendLayoutWidth;
        // 设置遮罩布局的宽度，这里主要是横坐标的值
        expendLayout.getLayoutParams().width = expendLayoutWidth;
        // 设置中间界面宽度，适配不同分辨率的屏幕，这里主要是横坐标的值
        aboveLayout.getLayoutParams().width = width;
        // 设置左右两边的Layout分别在左侧和右侧
        if (getAndroidSDKVersion() >= 11) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) aboveLayout
                    .getLayoutParams();
            // With width 1080 the panel is 929 px wide (1080 - 151) and starts at margin 680, so
            // only its first 400 px show while collapsed; expanded at margin 151 it reaches the
            // right screen edge.
            params.leftMargin = aboveLeft;
            aboveWidth = width - expendLayoutWidth;
            params.width = aboveWidth;
            aboveLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aboveLayout
                    .getLayoutParams();
            params.leftMargin = aboveLeft;
            aboveWidth = width - expendLayoutWidth;
            params.width = aboveWidth;
            aboveLayout.setLayoutParams(params);
        }
        // The image column, the r1 view and the adapter's image layout all take this width, 399 px
        // on a 1080 px screen.
        rightWidth = (int) (width * rightWidthRatio);
        View sceneImageLayout = findViewById(R.id.sceneImageLayout);
        View r1LayoutView = findViewById(R.id.r1);
        sceneImageLayout.getLayoutParams().width = rightWidth;
        r1LayoutView.getLayoutParams().width = rightWidth;

        // Listeners are attached before loadListData creates the adapters; the right-list listener
        // only touches aboveAdapter when a row is tapped, by which time it exists.
        initEvent();
        loadListData();
    }

    /**
     * Left empty: this screen builds its header in onCreate and does nothing with intents passed
     * to doReceive or with connection events.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    /**
     * 加载初始化数据
     */
    @SuppressWarnings("deprecation")
    public void loadListData() {
        // 添加左侧菜单列表内容
        getList();
        // 获取右侧列表内容
        if (actionType.equals("edit")) {
            // Edit mode rebuilds aboveList from this scene's stored detail rows, reading back the
            // same keys per type that the save handler writes, so saving again reproduces the same
            // rows; aboveList is not cleared first, since this runs once from onCreate.
            List<SceneDetailModel> detailModels = db.findAllByWhere(SceneDetailModel.class,
                    "sceneId=" + Integer.parseInt(sceneId));
            for (SceneDetailModel detailModel : detailModels) {
                Map<String, Object> aboveMap = new HashMap<String, Object>();
                aboveMap.put("title", detailModel.getTitle());
                aboveMap.put("type", detailModel.getType());

                if (detailModel.getType() == 1) {
                    // 设置时间
                    aboveMap.put("hour", detailModel.getHour());
                    aboveMap.put("minute", detailModel.getMinute());
                    aboveMap.put("second", detailModel.getSecond());
                } else if (detailModel.getType() == 2 || detailModel.getType() == 3
                        || detailModel.getType() == 14 || detailModel.getType() == 15
                        || detailModel.getType() == 16 || detailModel.getType() == 17) {
                    // 设置设备Mac地址
                    aboveMap.put("mac", detailModel.getMac());
                    // 设置是否是新设备
                    aboveMap.put("isNew", detailModel.getIsNew());
                    // 设置设备开关状态
                    aboveMap.put("status", detailModel.getStatus());
                    // 设置设备名称
                    aboveMap.put("deviceName", detailModel.getDeviceName());
                    // Here action goes in as the getter's value while the choice dialog stores it
                    // as a String; the save handler uses toString and parseInt, so either form
                    // works.
                    aboveMap.put("action", detailModel.getAction());

                } else {
                    // 其它红外设备
                    aboveMap.put("controlId", detailModel.getControlId());
                    if (detailModel.getType() == 6) {
                        aboveMap.put("groupString", detailModel.getGroupString());
                    } else {
                        aboveMap.put("recordIdx", detailModel.getRecordIdx());
                    }
                }
                aboveList.add(aboveMap);
            }
            // The count view is updated straight from aboveList, before the adapters below exist.
            updateTaskCount();
        }

        // Both lists are filled before the adapters are created; later changes to aboveList are
        // followed by aboveAdapter.notifyDataSetChanged.
        behindAdapter = new AddSceneBehindListAdapter(AddSceneActivity.this, behindList);
        behindListView.setAdapter(behindAdapter);
        aboveAdapter = new AddSceneAboveListAdapter(AddSceneActivity.this, aboveList);
        // The adapter receives the image column width and the task count view as well as the list.
        aboveAdapter.setImageLayoutWidth(rightWidth);
        aboveAdapter.setCountTextView(taskcountTextView);
        aboveListView.setAdapter(aboveAdapter);
        // Adds the five selectable scene images. Each image's content description ("1" to "5") is
        // the index that gets copied to sceneImageView, which then shows that image, and later saved.
        for (int i = 1; i <= 5; i++) {
            ImageView imageView = new ImageView(AddSceneActivity.this);
            imageView.setImageResource(SCENE_IMAGES[i - 1]);
            imageView.setContentDescription("" + i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A fixed 30 px gap separates the images in the row.
            lp.rightMargin = 30;
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = Integer.parseInt(v.getContentDescription().toString());
                    sceneImageView.setContentDescription("" + i);
                    // i - 1 turns the 1-based index into an array position: tapping the third
                    // image gives "3" and SCENE_IMAGES[2].
                    sceneImageView.setImageResource(SCENE_IMAGES[i - 1]);
                }
            });
            imageScrollView.addView(imageView);
        }
    }

    public void updateTaskCount() {
        // Counts every entry, timers included, unlike the save handler which skips type 1.
        taskcountTextView.setText("" + aboveList.size());
    }

    // 获得本地设备列表+红外设备列表
    public void getList() {

        // 添加默认的定时模块
        behindList.clear();
        // behindList is cleared before refilling so calling getList again does not duplicate
        // items; the timer entry (type 1) is always first.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("type", 1);
        map.put("title", getResources().getString(R.string.device_timer_task));
        behindList.add(map);

        // 显示已有的本地设备
        List<DeviceModel> devicelist1 = db.findAllByWhere(DeviceModel.class, "version=1");
        // Local devices are the version 1 rows followed by the version 3 or 4 rows; a device is
        // listed only if some shortcut carries its MAC.
        List<ShortcutModel> shortCutList = ShortcutDao.getDeviceAll(this);
        List<DeviceModel> devicelist3 = db
                .findAllByWhere(DeviceModel.class, "version=3 or version=4");

        devicelist1.addAll(devicelist3);

        for (DeviceModel model : devicelist1) {
            boolean isFound = false;
            // With a null shortcut list isFound stays false and no local device is listed;
            // shortcuts with a null MAC are skipped by the check below.
            if (shortCutList != null) {
                // 是否已经添加到快捷方式中
                for (ShortcutModel cutModel : shortCutList) {
                    if (cutModel.getDeviceMac() != null
                            && cutModel.getDeviceMac().equals(model.getMac())) {
                        isFound = true;
                        break;
                    }
                }
            }

            if (isFound) {
                HashMap<String, Object> m = new HashMap<String, Object>();

                // Flag "new" gives isNew "true", any other flag "false"; status "off" gives
                // "offline" and any other value "online"; all are strings that the save handler
                // copies with toString.
                if (model.getFlag().equals("new")) {
                    // 是否是新设备
                    m.put("isNew", "true");
                } else {
                    m.put("isNew", "false");
                }
                if (model.getStatus().equals("off")) {
                    // 设备状态，有在线和离线两种
                    m.put("status", "offline");
                } else {
                    m.put("status", "online");
                }

                // 设置设备的mac地址
                m.put("mac", model.getMac());
                m.put("title", model.getName());

                // 根据不同的version来设置选择
                if (model.getVersion() == 1) {
                    m.put("type", 2);
                } else if (model.getVersion() == 2) {
                    m.put("type", 3);
                } else if (model.getVersion() == 3) {
                    m.put("type", 14);
                } else if (model.getVersion() == 4) {
                    m.put("type", 15);
                } else if (model.getVersion() == 5) {
                    m.put("type", 17);
                } else if (model.getVersion() == 12) {
                    m.put("type", 26);
                }
                behindList.add(m);
            }
        }

        // 显示已有的红外设备
        List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
        List<ShortcutModel> shortList = ShortcutDao.getShortRemoteControlList(this);
        for (RemoteControlModel model : controlModels) {
            if (model.getType() != 11 && model.getType() != 12) {
                boolean isFound = false;
                // 获得红外插座所对应的设备
                DeviceModel deviceModelin = DeviceDao.getDeviceByMac(this, model.getMac());
                // 是否已经添加到快捷方式中
                ShortcutModel smodel = null;
                // The first shortcut whose relatedid matches wins; with none, smodel stays null
                // and the remote is skipped.
                for (ShortcutModel scModel : shortList) {
                    if (scModel.getRelatedid() == model.getId()) {
                        smodel = scModel;
                        break;
                    }
                }
                if (smodel != null) {
                    if (!smodel.getIsOn().equals("off")) {
                        isFound = true;
                    }
                }
                if (isFound) {
                    HashMap<String, Object> m = new HashMap<String, Object>();
                    m.put("title", model.getName());
                    m.put("controlId", model.getId());

                    // devicename (lower-case n) holds the owning device's name in brackets, such
                    // as "(Plug)", and is a different key from deviceName used by local device
                    // tasks.
                    m.put("devicename", "(" + deviceModelin.getName() + ")");
                    // The remote type maps to a menu type, such as 1 to 6, 2 to 4 and 3 to 11;
                    // that menu type is also the request code clickList starts the record screen
                    // with and the type onActivityResult stores.
                    if (model.getType() == 1) {
                        m.put("type", 6);
                    } else if (model.getType() == 2) {
                        m.put("type", 4);
                    } else if (model.getType() == 3) {
                        m.put("type", 11);
                    } else if (model.getType() == 4) {
                        m.put("type", 10);
                    } else if (model.getType() == 5) {
                        m.put("type", 5);
                    } else if (model.getType() == 6) {
                        m.put("type", 7);
                    } else if (model.getType() == 7) {
                        m.put("type", 8);
                    } else if (model.getType() == 8) {
                        m.put("type", 9);
                    } else if (model.getType() == 9) {
                        m.put("type", 12);
                    } else if (model.getType() == 10) {
                        m.put("type", 13);
                    }
                    behindList.add(m);
                }
            }
        }
    }

    /**
     * Returns the field itself, so callers see and change the live menu list.
     */
    public List<Map<String, Object>> getBehindList() {
        return behindList;
    }

    // 编辑右侧列表中的定时器
    public void aboveListEdit() {
        // equals(1) compares with a boxed Integer, so only an entry whose type was stored as
        // Integer 1 opens the picker; the chosen time replaces the entry at operationIndex.
        if (aboveList.get(operationIndex).get("type").equals(1)) {
            MyTimePickerDialog mTimePicker = new MyTimePickerDialog(new ContextThemeWrapper(
                    AddSceneActivity.this, R.style.MaterialDesign),
                    new MyTimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute,
                                int seconds) {
                            Map<String, Object> aboveMap = new HashMap<String, Object>();
                            String time = "";
                            // Only non-zero parts go into the title: 0 h, 5 min, 30 s gives the
                            // timer prefix followed by "5" with the minutes label and "30" with
                            // the seconds label, and all zeros leave just the prefix.
                            if (hourOfDay != 0) {
                                time = time + hourOfDay
                                        + getResources().getString(R.string.common_hours);
                            }
                            if (minute != 0) {
                                time = time + minute
                                        + getResources().getString(R.string.common_minutes);
                            }
                            if (seconds != 0) {
                                time = time + seconds
                                        + getResources().getString(R.string.common_seconds);
                            }
                            aboveMap.put("title", getResources().getString(
                                    R.string.device_timer_title)
                                    + time);
                            aboveMap.put("type", 1);
                            // 设置时间
                            aboveMap.put("hour", hourOfDay);
                            aboveMap.put("minute", minute);
                            aboveMap.put("second", seconds);
                            // set replaces the entry in place, so the count only changes if the
                            // list size changed elsewhere.
                            aboveList.set(operationIndex, aboveMap);

                            aboveAdapter.notifyDataSetChanged();
                            taskcountTextView.setText("" + aboveList.size());
                        }

                    }, 0, 5, 0, true);
            mTimePicker.show();
        }

    }

    // ListView的OnclickListener
    public void initEvent() {
        // A menu pick always sets operationType to "add", so its result is appended to aboveList
        // rather than replacing an entry.
        behindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                operationType = "add";
                Map<String, Object> map = behindList.get(position);
                // 这里需要获得点击的是什么内容
                clickList(map);
            }
        });

        // Tapping the panel expands it; tapping the mask collapses it.
        aboveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expendContent();
            }
        });

        expendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractContent();
            }
        });
        // While idle and collapsed a tap only expands the panel; once expanded, or during an
        // animation, it selects the row and passes aboveWidth to the adapter, and currentIndex is
        // what a request-code-1 result later inserts at or replaces.
        aboveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 右侧列表点击事件
                // 未在执行动画且没有展开时，先展开
                if (mFlag && !isExpend) {
                    expendContent();
                } else {
                    if (aboveAdapter.getCurrentIndex() != position) {
                        currentIndex = position;
                        aboveAdapter.setCurrentIndex(position);
                        aboveAdapter.setMLength(aboveWidth);
                        aboveAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 左侧列表点击之后，弹出框或者跳转界面
    public void clickList(Map<String, Object> map) {
        // 首先判断改条目是什么类型的内容
        if (map.get("type").equals(1)) {
            // 点击列表的类型是设定定时器，弹出TimerPickerDialog
            if (getAndroidSDKVersion() >= 11) {
                // The three type checks in this method are separate if statements, but their type
                // sets do not overlap, so at most one branch acts per click. From API 11 the
                // custom picker with seconds is used.
                MyTimePickerDialog mTimePicker = new MyTimePickerDialog(new ContextThemeWrapper(
                        AddSceneActivity.this, R.style.MaterialDesign),
                        new MyTimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute,
                                    int seconds) {
                                Map<String, Object> aboveMap = new HashMap<String, Object>();
                                String time = "";
                                if (hourOfDay != 0) {
                                    time = time + hourOfDay
                                            + getResources().getString(R.string.common_hours);
                                }
                                if (minute != 0) {
                                    time = time + minute
                                            + getResources().getString(R.string.common_minutes);
                                }
                                if (seconds != 0) {
                                    time = time + seconds
                                            + getResources().getString(R.string.common_seconds);
                                }
                                aboveMap.put("title", getResources().getString(
                                        R.string.device_timer_title)
                                        + time);
                                aboveMap.put("type", 1);
                                // 设置时间
                                aboveMap.put("hour", hourOfDay);
                                aboveMap.put("minute", minute);
                                aboveMap.put("second", seconds);

                                // operationType picks between appending and replacing the entry at
                                // operationIndex.
                                if (operationType.equals("add")) {
                                    aboveList.add(aboveMap);
                                } else {
                                    aboveList.set(operationIndex, aboveMap);
                                }

                                aboveAdapter.notifyDataSetChanged();
                                taskcountTextView.setText("" + aboveList.size());
                            }

                        }, 0, 0, 5, true);
                mTimePicker.show();
            } else {
                // 低版本使用系统时间选择框
                TimePickerDialog time = new TimePickerDialog(new ContextThemeWrapper(
                        AddSceneActivity.this, R.style.MaterialDesign),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(android.widget.TimePicker view, int hourOfDay,
                                    int minute) {
                                Map<String, Object> aboveMap = new HashMap<String, Object>();
                                String time = "";
                                if (hourOfDay != 0) {
                                    time = time + hourOfDay
                                            + getResources().getString(R.string.common_hours);
                                }
                                if (minute != 0) {
                                    time = time + minute
                                            + getResources().getString(R.string.common_minutes);
                                }
                                aboveMap.put("title", getResources().getString(
                                        R.string.device_timer_title)
                                        + time);
                                aboveMap.put("type", 1);
                                // 设置时间
                                aboveMap.put("hour", hourOfDay);
                                aboveMap.put("minute", minute);
                                // The system picker has no seconds field, so second is stored as
                                // 0.
                                aboveMap.put("second", 0);

                                if (operationType.equals("add")) {
                                    aboveList.add(aboveMap);
                                } else {
                                    aboveList.set(operationIndex, aboveMap);
                                }

                                aboveAdapter.notifyDataSetChanged();
                                taskcountTextView.setText("" + aboveList.size());
                            }
                        }, 0, 5, true);
                time.setTitle(getResources().getString(R.string.device_timer_set));
                time.show();
            }
        }
        // Local device types show a single-choice dialog built from R.array.openOrClose, with the
        // first item checked at the start.
        if (map.get("type").equals(2) || map.get("type").equals(3) || map.get("type").equals(14)
                || map.get("type").equals(15) || map.get("type").equals(16)
                || map.get("type").equals(17)) {
            // 点击列表的类型是本地设备，弹出AlertDialog选择开关状态
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    AddSceneActivity.this, R.style.MaterialDesign));
            String title = getResources().getString(R.string.scene_task_select_title);
            builder.setTitle(title);

            // final so the confirm listener below can read the choice index when the user taps OK.
            final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
            builder.setSingleChoiceItems(R.array.openOrClose, 0, chooseListener);
            DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // 添加或替换当前任务
                    Map<String, Object> aboveMap = new HashMap<String, Object>();

                    // action stores the chosen index as a string; choosing index 1 on a type 2
                    // device named "Lamp" gives the title "Lamp " plus the off label.
                    aboveMap.put("action", "" + chooseListener.getWhich());
                    aboveMap.put("type", map.get("type"));
                    aboveMap.put("mac", map.get("mac"));
                    // The title takes the name from the device row found by MAC, while deviceName
                    // copies the menu entry's title.
                    DeviceModel deviceModel = DeviceDao.getDeviceByMac(AddSceneActivity.this, map
                            .get("mac").toString());
                    aboveMap.put("title",
                            deviceModel.getName() + " "
                                    + intToString(chooseListener.getWhich()));
                    aboveMap.put("isNew", map.get("isNew"));
                    aboveMap.put("status", map.get("status"));
                    aboveMap.put("deviceName", map.get("title"));

                    if (operationType.equals("add")) {
                        aboveList.add(aboveMap);
                    } else {
                        aboveList.set(operationIndex, aboveMap);
                    }
                    aboveAdapter.notifyDataSetChanged();
                    taskcountTextView.setText("" + aboveList.size());

                    // 操作完成，跳出对话框
                    dialogInterface.dismiss();
                }

                // Index 0 and 1 give on and off labels, with alarm wording for type 16; 2 and 3
                // give the lamp open and close labels; any other index gives an empty label.
                private String intToString(int swich) {
                    String s = "";
                    switch (swich) {
                        case 0:
                            if (map.get("type").equals(16)) {
                                s = AddSceneActivity.this
                                        .getResources().getString(
                                                R.string.alarm_is_on_1161);
                            } else {
                                s = getResources().getString(R.string.common_on);
                            }
                            break;
                        case 1:
                            if (map.get("type").equals(16)) {
                                s = AddSceneActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.alarm_is_off_1162);
                            } else {
                                s = getResources().getString(R.string.common_off);
                            }
                            break;
                        case 2:
                            s = getResources().getString(R.string.lampOpen);
                            break;
                        case 3:
                            s = getResources().getString(R.string.lampClose);
                            break;
                    }
                    return s;
                }
            };

            // Only the positive button changes aboveList; cancel just closes the dialog.
            builder.setPositiveButton(getResources().getString(R.string.common_confirm), btnListener);
            builder.setNegativeButton(getResources().getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 取消，跳出对话框
                            dialog.dismiss();
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        }
        // 红外设备总项
        String recordIdx = "";
        // Menu entries built by getList have no recordIdx key, so recordIdx stays empty and is
        // only sent when an entry carries one.
        if (map.get("recordIdx") != null) {
            recordIdx = map.get("recordIdx").toString();
        }
        // Each infrared type starts its record screen with a request code equal to the type, which
        // lets onActivityResult store the request code as the task type; type 6 never receives a
        // recordIdx.
        if (map.get("type").equals(6)) {
            // 空调的设置界面
            Intent intent = new Intent(AddSceneActivity.this, AirControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            startActivityForResult(intent, 6);
        } else if (map.get("type").equals(4)) {
            // 电视设置界面
            Intent intent = new Intent(AddSceneActivity.this, TvControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 4);
        } else if (map.get("type").equals(11)) {
            // 窗帘的设置界面
            Intent intent = new Intent(AddSceneActivity.this, CurtainControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 11);
        } else if (map.get("type").equals(10)) {
            // 主遥控器的设置界面
            Intent intent = new Intent(AddSceneActivity.this, ShowMasterRCRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 10);
        } else if (map.get("type").equals(5)) {
            // 天猫的设置界面
            Intent i = new Intent(AddSceneActivity.this, TmallControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 5);
        } else if (map.get("type").equals(7)) {
            // 电台的设置界面
            Intent i = new Intent(AddSceneActivity.this, RadioControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 7);
        } else if (map.get("type").equals(8)) {
            // 小米盒子的设置界面
            Intent i = new Intent(AddSceneActivity.this, MiControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 8);
        } else if (map.get("type").equals(9)) {
            // 苹果电视的设置界面
            Intent i = new Intent(AddSceneActivity.this, AppleTvControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 9);
        } else if (map.get("type").equals(12)) {
            // 车库的设置界面
            Intent i = new Intent(AddSceneActivity.this, GarageControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 12);
        } else if (map.get("type").equals(13)) {
            // Gh遥控的设置界面
            Intent i = new Intent(AddSceneActivity.this, GhControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 13);
        }
    }

    // 展开右侧面板
    public void expendContent() {
        // Does nothing while an animation runs. If already expanded it only clears the row
        // selection; otherwise it slides the panel left by mlength over mtime ms.
        if (mFlag) {
            if (isExpend) {
                aboveAdapter.setCurrentIndex(-1);
                aboveAdapter.notifyDataSetChanged();

            } else {
                mFlag = false;
                TranslateAnimation translateShow = new TranslateAnimation(0, -mlength, 0, 0);
                translateShow.setDuration(mtime);
                // fillAfter keeps the panel at the end position until onAnimationEnd moves the
                // real margin; clearing the animation before setting the new margin keeps the
                // panel from being shifted twice.
                translateShow.setFillAfter(true);
                translateShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mFlag = true;
                        isExpend = true;
                        LinearLayout fLayout = (LinearLayout) aboveLayout;
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fLayout.getLayoutParams();
                        params.leftMargin = expendLayoutWidth;
                        aboveLayout.clearAnimation();
                        aboveLayout.setLayoutParams(params);
                        expendLayout.setVisibility(View.VISIBLE);
                        Drawable background = expendLayout.getBackground();
                        // The mask background gets alpha 200 of 255, so it is partly see-through.
                        background.setAlpha(200);
                        expendLayout.setBackgroundDrawable(background);
                    }
                });
                aboveLayout.startAnimation(translateShow);
            }
        }

    }

    // 收起右侧面板
    public void contractContent() {
        // Unlike expendContent there is no mFlag check here; mFlag is set false right away so taps
        // on the panel are ignored until the slide back to aboveLeft ends.
        mFlag = false;
        aboveAdapter.setCurrentIndex(-1);
        aboveAdapter.notifyDataSetChanged();
        expendLayout.setVisibility(View.GONE);
        TranslateAnimation translateShow = new TranslateAnimation(0, mlength, 0, 0);
        translateShow.setDuration(mtime);
        translateShow.setFillAfter(true);
        translateShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlag = true;
                isExpend = false;
                LinearLayout fLayout = (LinearLayout) aboveLayout;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fLayout.getLayoutParams();
                params.leftMargin = aboveLeft;
                aboveLayout.clearAnimation();
                aboveLayout.setLayoutParams(params);
            }
        });
        aboveLayout.startAnimation(translateShow);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 3.0 gives 30.5, which becomes 30.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result paths: request code 1 returns an edited task with every field as a string,
        // and the infrared record codes return an infrared task.
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑任务后返回
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // 传回的参数
            String operationType = data.getStringExtra("operationType");
            String title = data.getStringExtra("title");
            // The local operationType read from the result hides the field; "add" inserts at
            // currentIndex, "edit" replaces at currentIndex, and any other value changes nothing.
            int type = Integer.parseInt(data.getStringExtra("type"));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("type", type);
            if (type == 1) {
                map.put("hour", data.getStringExtra("hour"));
                map.put("minute", data.getStringExtra("minute"));
                map.put("second", data.getStringExtra("second"));

            } else if (type == 2 || type == 3 || type == 14 || type == 15 || type == 16
                    || type == 17) {
                map.put("mac", data.getStringExtra("mac"));
                map.put("isNew", data.getStringExtra("isNew"));
                map.put("status", data.getStringExtra("status"));
                map.put("deviceName", data.getStringExtra("deviceName"));
                map.put("action", data.getStringExtra("action"));
            } else {
                map.put("controlId", data.getStringExtra("controlId"));
                if (type == 6) {
                    map.put("groupString", data.getStringExtra("groupString"));
                } else {
                    map.put("recordIdx", data.getStringExtra("recordIdx"));
                }
            }
            if (operationType.equals("add")) {
                aboveList.add(currentIndex, map);
            } else if (operationType.equals("edit")) {
                aboveList.set(currentIndex, map);
            }
            aboveAdapter.notifyDataSetChanged();
            taskcountTextView.setText("" + aboveList.size());
        }
        // 设置红外设备返回页面
        if ((requestCode == 6 || requestCode == 4 || requestCode == 11 || requestCode == 10 || requestCode == 5 || requestCode == 7
                || requestCode == 8 || requestCode == 9 || requestCode == 12 || requestCode == 13) && data != null) {

            // 传回的参数
            String title = data.getStringExtra("title");
            String controlId = data.getStringExtra("controlId");
            String groupString = data.getStringExtra("groupString");
            String recordIdx = data.getStringExtra("recordIdx");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("type", requestCode);
            map.put("controlId", controlId);
            if (requestCode == 6) {
                map.put("groupString", groupString);
            } else {
                map.put("recordIdx", recordIdx);
            }
            if (operationType.equals("add")) {
                aboveList.add(map);
            } else {
                aboveList.set(operationIndex, map);
            }
            aboveAdapter.notifyDataSetChanged();
            taskcountTextView.setText("" + aboveList.size());
        }
    }

    /**
     * Parses the string Build.VERSION.SDK; if parsing fails the result is 0, which sends every
     * caller down the lower-version path.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 左侧操作对象
    public String operationType = "add";
    // 右侧操作项目下标
    public int operationIndex = 0;
}
