/*
 * Shows the user's saved scenes in a draggable list and lets the user run, rename, delete or
 * reorder them. loadData turns each SceneModel and its linkage rows into one map in the static
 * dataSourceList, which the list adapter displays. Running a scene starts a SceneThread that walks
 * the scene's detail rows in order. For each row it sends the device command and blocks on a
 * shared lock and condition until handleMessage, on the main thread, records the ack, failure or
 * timeout in currentDetailModel and signals it. Deleting a linked scene first sends an unset
 * command, and the rows are removed only when the ack comes back through receiveMsg.
 */
package com.brilavel.smartknorns.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.SceneDetailNewActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.SettingInfoUtils;
import com.brilavel.smartknorns.adapter.SceneListAdapter;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ImageUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LoadUserImage;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.LinkageDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneImage;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.mobeta.android.dslv.DragSortListView;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.esd.CameraSettingResult;
import com.v2.clsdk.model.CameraInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * The fragment implements the gesture, handler, Mina and click callbacks itself. So one instance
 * is the Handler.Callback that SceneThread and the send helpers post to, the MinaListener that
 * reports linkage acks, and the click listener for the hint and add buttons.
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class HomeSceneFragment extends SuperBaseFragment implements GestureDetector.OnGestureListener, Handler.Callback,MinaListener,MinaResponseTimeOutListener,View.OnClickListener {
    // The what code SceneThread posts when a remote-control step has no control row or no
    // shortcut. handleMessage answers it with a device-not-found toast.
    private static final int MSG_DEVICE_NOT_FOUND = 0x140A86;
    // Static, so the tap, long-press and drop listeners and onResume share one move-mode flag. It
    // is true after the move menu item is chosen; while it is set, taps and long presses do
    // nothing and drops reorder rows.
    public static boolean isMoveClick = false;
    // Static so that the static loadData can show or hide the empty-state image and the add
    // button; both are assigned in initView.
    private static ImageView noscene;
    private static Button addscene_btn;
    private SceneListAdapter sla;
    // Static and filled in place by loadData, which clears it and re-adds every scene. The adapter
    // built in initView is given this same list, so loadData followed by notifyDataSetChanged is
    // enough to show a reload.
    public static ArrayList<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
    // True between onStart and onStop; XmppConnectionEvent ignores events while it is false.
    private boolean isFragmengOpen;
    public LayoutInflater layoutin;
    // Checked before every replayed button in sendRemoteControl, which then marks the step 3 and
    // returns. run sets it back to false when a scene finishes.
    private boolean iscancel = false;
    private MinaHandler minaHandler;
    // The Activity context that the static loadData uses for resources, preferences and DAOs. It
    // is set in onCreateView, so loadData must not run before the first view is created.
    private static Context sfa;
    public static DragSortListView scene_list;
    private static FinalDb db;
    private Handler handler;
    // lock and condition are the hand-off between SceneThread and handleMessage. The thread holds
    // the lock while it sends a command and then awaits the condition; the handler takes the same
    // lock to update the step and signal, so a reply cannot be handled before the thread is
    // waiting.
    private Lock lock;
    private Condition condition;
    private SuperProgressDialog myDialog;
    // The detail row SceneThread is running. The handler writes its status when a reply or failure
    // arrives, and sendRemoteControl writes its final status after replaying buttons.
    private SceneDetailModel currentDetailModel;
    private OnMoveSceneListListener onMoveSceneListListener;
    // Id of the scene whose remote delete is pending. The 0x16 case deletes rows for this id when
    // the linkage ack arrives.
    private String sceneId;

    private ImageView scene_sm;
    private ImageView scene_sm_close;



    // Callback to the hosting screen when the user enters move mode. doMoveScene calls it without
    // a null check, so a listener must be set through setOnMoveSceneListListener before the move
    // item can be chosen.
    interface OnMoveSceneListListener {
        void onMoveStart();
    }



    @Override
    public void onStart() {
        this.isFragmengOpen = true;
        super.onStart();
    }

    public void setFragment(HomeMySceneFragment homeMySceneFragment){
    	this.homeMySceneFragment=homeMySceneFragment;
    }
    
    @Override
    public void onStop() {
        this.isFragmengOpen = false;
        super.onStop();
    }
    public HomeMySceneFragment homeMySceneFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutin = inflater;
        // The database, lock, condition, handler and Mina handler are created anew on every
        // onCreateView. SceneThread reads these fields each time it uses them.
        db = FinalDb.create(getActivity());
        lock = new ReentrantLock();
        condition = lock.newCondition();
        // Registers the method named XmppConnectionEvent for that event type; onDestroyView
        // unregisters it.
        EventBus.getDefault().register(this,"XmppConnectionEvent", XmppConnectionEvent.class);
        // The fragment is the Handler.Callback, so every message sent to this handler, including
        // those from SceneThread and the send helpers, is handled in handleMessage on the main
        // thread.
        handler = new Handler(this);
        minaHandler = new MinaHandler(this,this);
        sfa = getActivity();
        // The layout is inflated and wired only when rootView is null; later calls reuse it. A
        // view can have only one parent, so the reused view is first detached from the container
        // it was last added to.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.scene_list,
                    container, false);
            initView();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The scene help hint and its close button are shown only while the stored flag is true.
        // The close button stores false in onClick.
        boolean isSceneSmShow = LocalInfoUtil.getBooleanValueFromSP(sfa, "sceneSm", "isSceneSmShow");
        if(!isSceneSmShow){
            scene_sm.setVisibility(View.GONE);
            scene_sm_close.setVisibility(View.GONE);
        } else {
            scene_sm.setVisibility(View.VISIBLE);
            scene_sm_close.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    // Runs for each posted XmppConnectionEvent, but only while the fragment is started. Device ack
    // strings ending in rack, lack, uack or humiack become what 0x6f, so handleMessage can release
    // the waiting SceneThread. The text updateScene becomes 0x143, which leaves move mode and
    // reloads the list.
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        if(event.msg != null && isFragmengOpen){
            String msg = event.msg;
            LogUtil.logMsg(getActivity(),"addcj=== event　= " + msg);
            if(msg.endsWith("rack") || msg.endsWith("lack") || msg.endsWith("uack") || msg.endsWith("humiack")){
                Message message = Message.obtain();
                message.what = 0x6f;
                message.obj = msg;
                handler.sendMessage(message);
            }else if("updateScene".equals(msg)){
                Message finLoadmsg = Message.obtain();
                finLoadmsg.what = 0x143;
                handler.sendMessage(finLoadmsg);
            }
        }

    }

    // Binds the views of the freshly inflated layout and installs the tap, long-press and drop
    // handlers. It loads scenes before creating the adapter, so the adapter starts with the
    // current rows.
    private void initView() {

        scene_sm = (ImageView)rootView.findViewById(R.id.scene_sm);
        scene_sm.setVisibility(View.GONE);
        scene_sm.setOnClickListener(this);
        scene_sm_close = (ImageView)rootView.findViewById(R.id.scene_sm_close);
        scene_sm_close.setVisibility(View.GONE);
        scene_sm_close.setOnClickListener(this);

        scene_list = (DragSortListView) rootView
                .findViewById(R.id.scene_list);
        noscene = (ImageView) rootView.findViewById(R.id.noscene);
        addscene_btn = (Button) rootView.findViewById(R.id.addscene_btn);
        this.loadData();

        scene_list.setDropListener(onDrop);
        sla = new SceneListAdapter(sfa, dataSourceList, this);
        scene_list.setAdapter(sla);
        scene_list.setDragEnabled(true);
        addscene_btn.setOnClickListener(this);
        scene_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap outside move mode opens the scene editor in update mode. It passes the
                // scene id and dotype text read back from the tapped row's TextViews.
                if (isMoveClick == false) {
                    TextView scene_id = (TextView) view
                            .findViewById(R.id.scene_id);
                    TextView dotype = (TextView) view.findViewById(R.id.dotype);
                    Bundle bd = new Bundle();
                    bd.putString("sceneId", "" + scene_id.getText());
                    bd.putString("type", "update");
                    bd.putString("dotype", "" + dotype.getText());
                    Intent it = new Intent(sfa, SceneDetailNewActivity.class);
                    it.putExtras(bd);
                    sfa.startActivity(it);
                }

            }
        });


        scene_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                           int position, long id) {
                // The menu order fixes the which values: 0 runs the scene, 1 renames, 2 deletes
                // and 3 enters move mode. The method returns true in every case, so the long press
                // is consumed even in move mode.
                if (isMoveClick == false) {
                    final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
                    DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            if (chooseListener.getWhich() == 0) {
                                TextView scene_id = (TextView) view
                                        .findViewById(R.id.scene_id);
                                int sceneid = Integer.parseInt("" + scene_id.getText());

                                SceneModel sceneModel = SceneDao.getSceneById(getActivity(),sceneid);
                                // A scene with status 5, whose trigger loadData takes from
                                // linkType, is not run from this menu. The user gets a short toast
                                // instead, since a duration of 0 equals Toast.LENGTH_SHORT.
                                if (sceneModel.getStatus() == 5) {
                                    Toast.makeText(getActivity(),
                                            getActivity().getResources()
                                                    .getString(R.string.scene_toast_activate_execute),
                                            0).show();
                                } else {
                                    doScene(sceneid);
                                }

                            } else if (chooseListener.getWhich() == 1) {
                                doRename(view);
                            } else if (chooseListener.getWhich() == 2) {
                                // A linked scene may finish deleting later, when the server acks,
                                // but the user_date_update flag is stored as false right away.
                                doDeleteScene(view);
                                LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
                            } else if (chooseListener.getWhich() == 3) {
                                doMoveScene();
                            }

                        }
                    };
                    String[] deviceName = new String[]{

                            getActivity().getResources().getString(
                                    R.string.scene_list_menu_opt1),
                            getActivity().getResources().getString(
                                    R.string.menu_modify_the_name),
                            getActivity().getResources().getString(
                                    R.string.scene_list_menu_opt3),
                            getActivity().getResources().getString(
                                    R.string.scene_list_menu_opt4)

                    };

                    // chooseListener is passed in alongside btnListener, so that on confirmation
                    // btnListener can read the picked index from it.
                    LinkageUtil.getBuilder(
                            sfa,
                            getActivity().getResources().getString(
                                    R.string.scene_list_menu_title),
                            deviceName, btnListener, chooseListener);

                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {

        // Each return to the screen leaves move mode and turns dragging off, overriding the
        // setDragEnabled(true) from initView. It then rebuilds the rows, so changes made in the
        // editor or the rename screen show up.
        isMoveClick = false;
        scene_list.setDragEnabled(false);
        loadData();
        sla.notifyDataSetChanged();
        super.onResume();
    }

    // Rebuilds dataSourceList from every stored scene. Each scene gets one map with the owner name
    // and rounded avatar, title, id, status, share fields, trigger title and icon, dotype and
    // isDo. It only fills the list; callers then call notifyDataSetChanged on the adapter.
    public static void loadData() {
        if (dataSourceList != null) {
            dataSourceList.clear();
        }
        List<SceneModel> sceneModelList = SceneDao.getAllScene(sfa);
        // An empty scene table shows the no-scene image and the add button; any stored scene hides
        // both.
        if (sceneModelList.size() == 0) {
            noscene.setVisibility(ImageView.VISIBLE);
            addscene_btn.setVisibility(ImageView.VISIBLE);
        }else{
            noscene.setVisibility(ImageView.GONE);
            addscene_btn.setVisibility(ImageView.GONE);
        }
        for (SceneModel sceneModel : sceneModelList) {
            String sceneModelType = "manually";
            HashMap<String, Object> map = new HashMap<String, Object>();
            String photoPathString = LocalInfoUtil.getValueFromSP(sfa, "userface", "faceimage");
            String userid = sceneModel.getUserid() == null ? "" : sceneModel.getUserid();
            String myuserid = LocalInfoUtil.getValueFromSP(sfa, "userinfo", "userid");
            // Scenes with no owner id, or with the current user's id, show the user's own nickname
            // and photo, or the default icon when no photo path is stored. If decoding or rounding
            // the photo throws, the exception is only printed and the map gets no item_image.
            if (userid.equals("") || userid.equals(myuserid)) {
                map.put("username", UserDao.getUserByUserId(sfa, myuserid).getNickname());
                if (!photoPathString.equals("")) {
                    try {
                        Bitmap photo = BitmapFactory.decodeFile(photoPathString);
                        photo = ImageUtil.getRoundedCornerBitmap(photo);

                        map.put("item_image", photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Drawable d = sfa.getResources().getDrawable(R.drawable.photo_icon_big);
                    BitmapDrawable bd = (BitmapDrawable) d;
                    Bitmap bm = bd.getBitmap();
                    map.put("item_image", bm);
                }
            } else {
                // Scenes owned by someone else take the name and Base64 image cached in SceneImage
                // for that user id. If decoding fails, a fixed anonymous name is used and there is
                // no image. With no cached row, the default icon and that same name are shown, and
                // LoadUserImage is started for the user.
                List<SceneImage> sceneImages = db.findAllByWhere(SceneImage.class, "userid='" + userid + "'");
                if (sceneImages != null && sceneImages.size() > 0) {
                    try {
                        String data = sceneImages.get(0).getData();
                        byte[] bytes = Base64Util.decode(data);
                        map.put("item_image", ImageUtil.getRoundedCornerBitmap(BitmapFactory
                                .decodeByteArray(bytes, 0, bytes.length)));
                        map.put("username", sceneImages.get(0).getUsername());
                    } catch (Exception e) {
                        e.printStackTrace();
                        map.put("username", "匿名");
                    }
                } else {
                    Drawable d = sfa.getResources().getDrawable(R.drawable.photo_icon_big);
                    BitmapDrawable bd = (BitmapDrawable) d;
                    Bitmap bm = bd.getBitmap();
                    map.put("item_image", bm);
                    map.put("username", "匿名");
                    new LoadUserImage(sfa, userid).start();
                }
            }
            // A null share id or canShare becomes an empty string, so these map values are never
            // null. scene_id holds the numeric id, and the userid stored is the empty string for
            // unowned scenes.
            map.put("scene_shareid", sceneModel.getShareSceneId() == null ? "" : sceneModel.getShareSceneId());
            map.put("scene_status", "" + sceneModel.getStatus());
            map.put("canShare", sceneModel.getCanShare() == null ? "" : sceneModel.getCanShare());
            map.put("scene_title", sceneModel.getSceneName().trim());
            map.put("scene_id", sceneModel.getId());
            map.put("userid", userid);
            map.put("createDate",sceneModel.getAddtime());
            // Each LinkageUtil check that reports non-null overwrites the title, icon and dotype,
            // so the last passing check wins. If both the temp and timer checks pass, dotype ends
            // as timer, and the deviceState check, run last, overrides all. If none pass, dotype
            // stays manually and the title stays empty.
            String linkage_title = "";

            List<LinkageDetailModel> linkageDetail = LinkageDetailDao
                    .getLinkageBySearch(sfa,
                            " linkageId='"+ sceneModel.getId()+"'");
            if(!LinkageUtil.isBodyNull(linkageDetail)){
                linkage_title = sfa.getResources().getString(
                        R.string.scene_condition_motion_sensor);
                map.put("linkage_img", R.drawable.linkage_set_body);
                sceneModelType = "body";
            }
            if(!LinkageUtil.isHumNull(linkageDetail)){
                linkage_title = sfa
                        .getResources()
                        .getString(R.string.scene_condition_humidity);
                map.put("linkage_img", R.drawable.linkage_set_hum);
                sceneModelType = "hum";
            }
            if(!LinkageUtil.isLumNull(linkageDetail)){
                linkage_title = sfa.getResources().getString(
                        R.string.scene_condition_light);
                map.put("linkage_img", R.drawable.linkage_set_lum);
                sceneModelType = "lum";
            }
            if(!LinkageUtil.isTempNull(linkageDetail)){
                linkage_title = sfa
                        .getResources()
                        .getString(R.string.scene_condition_temperature);
                map.put("linkage_img", R.drawable.linkage_set_temp);
                sceneModelType = "temp";
            }
            if(!LinkageUtil.isTimerPointNull(linkageDetail)){
                linkage_title = sfa.getResources().getString(
                        R.string.scene_condition_schedule);
                map.put("linkage_img", R.drawable.linkage_set_clock);
                sceneModelType = "timer";
            }
            if(!LinkageUtil.isMagnetometerNull(linkageDetail)){
                linkage_title = sfa.getResources().getString(
                        R.string.scene_condition_door_sensor);
                map.put("linkage_img", R.drawable.linkage_set_mc);
                sceneModelType = "magnetometer";
            }
            if(!LinkageUtil.isDeviceStateNull(linkageDetail)){
                linkage_title = sfa.getResources().getString(
                        R.string.scene_condition_device_linkage);
                map.put("linkage_img", R.drawable.linkage_set_device);
                sceneModelType = "deviceState";
            }
            // Status 5 scenes take their title, icon and dotype from linkType instead. Values 1 to
            // 10 map to the dotype strings below, other numbers keep the dotype from the checks
            // above, and 0 sets a title but no icon. A null or non-numeric linkType throws in
            // parseInt before any assignment; the exception is caught and the earlier values stay.
            if(sceneModel.getStatus() == 5){
                try {
                    linkage_title =   LinkageUtil.getVirtualStr(Integer.parseInt(sceneModel.getLinkType()));
                    if(sceneModel.getLinkType() != null && !sceneModel.getLinkType().equals("0")){
                        map.put("linkage_img", LinkageUtil.getVirtualListImg(Integer.parseInt(sceneModel.getLinkType())));
                    }
                    LogUtil.logMsg(sfa,"timer== linkage_title = "+linkage_title+" sceneModelType = "+sceneModel.getLinkType() );
                    if(sceneModel.getLinkType().equals("1")){
                        sceneModelType = "timer";
                    }else if(sceneModel.getLinkType().equals("2")){
                        sceneModelType = "body";
                    }else if(sceneModel.getLinkType().equals("3")){
                        sceneModelType = "temp";
                    }else if(sceneModel.getLinkType().equals("4")){
                        sceneModelType = "hum";
                    }else if(sceneModel.getLinkType().equals("5")){
                        sceneModelType = "lum";
                    }else if(sceneModel.getLinkType().equals("6")){
                        sceneModelType = "magnetometer";
                    }else if(sceneModel.getLinkType().equals("7")){
                        sceneModelType = "deviceState";
                    }else if(sceneModel.getLinkType().equals("8")){
                        sceneModelType = "rf";
                    }else if(sceneModel.getLinkType().equals("9")){
                        sceneModelType = "plc";
                    }
                    else if(sceneModel.getLinkType().equals("10")){
                        sceneModelType = "doorbell";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            map.put("linkage_title", linkage_title);
            map.put("dotype", sceneModelType);

            // isDo is notDo only when the scene's LinkageModel stores exactly notDo. A missing row
            // or any other value gives isDo.
            LinkageModel lm = LinkageDao.getLinkageBySearch(sfa, " sceneId='"+sceneModel.getId()+"'");
            if(lm == null){
                map.put("isDo", "isDo");
            }else{
                if("notDo".equals(lm.getIsDo())){
                    map.put("isDo", "notDo");
                }else{
                    map.put("isDo", "isDo");
                }
            }


            dataSourceList.add(map);
        }
    }

    // A Mina response timeout does nothing in this fragment. A pending delete ends only through
    // the ack, the fail path or the progress dialog's own timeout toast.
    @Override
    public void doWhenTimeOut(IoSession session) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the EventBus registration made in onCreateView, so events stop reaching the
        // fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void receiveMsg(Object message) {
        String backMsg = message + "";
        LogUtil.logMsg(getActivity(),"addcj=== backMsg = " + backMsg);
        if(backMsg.endsWith("linkage_ack")) {
            if(myDialog != null){
                myDialog.dismiss();
            }
            Message msg = Message.obtain();
            msg.what = 0x16;
            msg.obj = backMsg;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.logMsg(getActivity(), "addcj=== msg 121 = " + msg.obj);
        // Messages from SceneThread carry their code in arg1 rather than what, with what left at
        // 0. These blocks re-post them with the code as what, and the switch below wakes the waiting
        // thread.
        if(msg.what == 0 && (msg.arg1 == 0x70 || msg.arg1 == 0x1ff)) {
            handler.sendEmptyMessage(msg.arg1);
        }
        // A message whose arg1 is 0x6f and whose text ends in a known ack suffix is posted again
        // as what 0x6f. This suffix list also accepts klack and trans_rsp, which
        // XmppConnectionEvent does not forward.
        if(msg.arg1 == 0x6f) {
            String backMsg = msg.obj + "";
            if (backMsg.endsWith("rack") || backMsg.endsWith("lack") || backMsg.endsWith("uack") || backMsg.endsWith("humiack") || backMsg.endsWith("klack")||backMsg.endsWith("trans_rsp")) {
                Message message = Message.obtain();
                message.what = 0x6f;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }
        switch (msg.what) {
            // Posted by SceneThread after the last step; it shows the success toast and closes the
            // execution dialog that doScene opened.
            case 0x02:
                Toast.makeText(getActivity(), getActivity().getString(R.string.exec_success_1028), Toast.LENGTH_SHORT).show();
                if(myDialog != null){
                    myDialog.dismiss();
                }
                break;
            // A delete result. The text fail, posted by the catch in doDeleteScene, closes the
            // dialog and shows the timeout toast. Anything else deletes the scene row, its
            // details, linkage details and linkage for the stored sceneId. With no break, it then
            // runs the 0x143 block and reloads once more.
            case 0x16:
                if ("fail".equals("" + msg.obj)) {
                    if(myDialog != null){
                        myDialog.dismiss();
                    }
                    Toast.makeText(sfa, "" + getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                    break;
                }
                SceneDao.deleteSceneById(sfa, Integer.parseInt(sceneId));
                SceneDao.deleteSceneDetailBySceneId(sfa, "sceneId=" + Integer.parseInt(sceneId));
                LinkageDetailDao.deleteLinkageDetail(sfa, "linkageId='" + sceneId + "'");
                LinkageDao.deleteLinkage(sfa,"sceneId='"+sceneId+"'");
                loadData();
                sla.notifyDataSetChanged();
                if(myDialog != null){
                    myDialog.dismiss();
                }
            // Sent by XmppConnectionEvent for updateScene. It leaves move mode, turns dragging off
            // and reloads the rows.
            case 0x143:
                isMoveClick = false;
                scene_list.setDragEnabled(false);
                loadData();
                sla.notifyDataSetChanged();
                break;
            // Device ack. Under the lock, it marks the running step 2 unless its type is one of
            // the remote-control types 4, 5 or 7 to 13, which sendRemoteControl marks itself. It
            // then wakes the SceneThread waiting on condition; a null currentDetailModel only
            // skips the update.
            case 0x6f:
                lock.lock();
                if(currentDetailModel != null) {
                    int modelType = currentDetailModel.getType();
                    if (modelType != 4 && modelType != 10 && modelType != 11 && modelType != 5 && modelType != 7 && modelType != 8 && modelType != 9 && modelType != 12&&modelType != 13) {
                        currentDetailModel.setDetailStatus(2);
                        db.update(currentDetailModel);
                    }
                }
                condition.signalAll();
                lock.unlock();
                break;
            // Failure, from a wait that timed out or a missing device; it works like 0x6f but
            // writes status 3. It expects currentDetailModel to be set, and SceneThread assigns it
            // before any path in this class posts 0x70.
            case 0x70:
                lock.lock();
                int modelType = currentDetailModel.getType();
                if(modelType != 4 && modelType != 10 && modelType != 11 && modelType != 5 && modelType != 7 && modelType != 8 && modelType != 9 && modelType != 12&&modelType != 13){
                    currentDetailModel.setDetailStatus(3);
                    db.update(currentDetailModel);
                }

                condition.signalAll();
                lock.unlock();
                break;
            // Posted when the step's device has isAuth n. It writes status 5 for
            // non-remote-control types and then signals.
            case 0x1ff:
                lock.lock();
                int modelType1 = currentDetailModel.getType();
                if(modelType1 != 4 && modelType1 != 10 && modelType1 != 11 && modelType1 != 5 && modelType1 != 7 && modelType1 != 8 && modelType1 != 9 && modelType1 != 12&&modelType1 != 13){
                    currentDetailModel.setDetailStatus(5);
                    db.update(currentDetailModel);
                }
                condition.signalAll();
                lock.unlock();
                break;
            // Posted by SceneThread for a remote-control step with no control row or no shortcut,
            // after the thread has already marked that step 3.
            case MSG_DEVICE_NOT_FOUND:
                Toast.makeText(getActivity(), getResources().getString(R.string.common_error_device_not_found), Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    // The gesture callbacks return false, so this listener consumes no gesture.
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if ((e2.getX() > (e1.getX() + 150))
                && (Math.abs(e1.getY() - e2.getY()) < 150)) {
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    // Runs one scene's detail rows, in list order, on a background thread. Each step is marked 1
    // and saved, then handled by its type. Type 1 sleeps; the device types, 406 and 6 send a
    // command and wait on condition for the handler; 500 updates a camera; 4, 5 and 7 to 13 replay
    // recorded remote buttons. At the end the scene returns to status 1 and what 0x02 is posted.
    class SceneThread extends Thread {
        private int sceneid;
        private List<SceneDetailModel> detailModels;

        public SceneThread(int id, List<SceneDetailModel> list) {
            this.sceneid = id;
            this.detailModels = list;
        }

        @Override
        public void run() {
            for (SceneDetailModel model : detailModels) {
                try {
                    // Each step starts after a 100 ms pause, so a scene of 10 steps takes at least
                    // one second even if every device answers at once.
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.setDetailStatus(1);
                db.update(model);

                handler.sendEmptyMessage(1);

                // Set before any command is sent, so the reply that handleMessage handles updates
                // this step.
                currentDetailModel = model;
                // A type 1 step only waits. getTime turns its hour, minute and second into
                // milliseconds, and the step is marked 2 once the sleep ends, with no device
                // involved.
                if (model.getType() == 1) {
                    long time = getTime(model.getHour(), model.getMinute(), model.getSecond());
                    try {
                        Thread.sleep(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    model.setDetailStatus(2);
                    db.update(model);


                    handler.sendEmptyMessage(1);

                } else {
                    // The lock is taken before any command goes out and held while waiting. The
                    // handler's lock() in the 0x6f, 0x70 and 0x1ff cases therefore blocks until
                    // await releases it, and the signal cannot arrive before the wait starts.
                    lock.lock();
                    if (model.getType() == 2) {
                        // Type 2 waits with no timeout, so the thread goes on only when the
                        // handler signals after an ack or a failure.
                        send1K(model.getMac(), model.getAction());

                        try {
                            condition.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // For these types, a missing device is reported through arg1 0x70 and a device
                    // with isAuth n through 0x1ff, and the thread moves on without waiting.
                    // Otherwise the matching sender builds the command: 16, 18, 21, 25 and 65 have
                    // their own sender and the rest use send2K. The thread then waits up to 5
                    // seconds and posts 0x70 if no signal comes.
                    if (model.getType() == 3 || model.getType() == 14 || model.getType() == 15 || model.getType() == 16 || model.getType() == 17 || model.getType() == 18 || model.getType() == 19 || model.getType() == 20 || model.getType() == 21 || model.getType() == 25 || model.getType() == 26 || model.getType() == 65||model.getType() == 27) {
                        DeviceModel dm = DeviceDao.getDeviceByMac(getActivity(), model.getMac());
                        if (dm == null) {
                            Message message = new Message();
                            message.arg1 = 0x70;
                            handler.sendMessage(message);
                        } else {
                            if (dm.getIsAuth().equals("n")) {
                                Message message = new Message();
                                message.arg1 = 0x1ff;
                                handler.sendMessage(message);
                            } else {
                                if (model.getType() == 16) {
                                    sendYg(model.getMac(), model.getAction());
                                } else if (model.getType() == 18) {
                                    sendKit(model.getMac(), model.getAction());
                                } else if (model.getType() == 21) {
                                    sendHumi(model.getMac(), model.getAction());
                                } else if (model.getType() == 25) {
                                    sendK1PRO(model.getMac(), model.getAction());
                                } else if (model.getType() == 65) {
                                    sendKbulb(model.getMac(), model.getAction());
                                } else {
                                    send2K(model.getMac(), model.getAction());
                                }
                                try {
                                    boolean b=condition.await(5, TimeUnit.SECONDS);
                                    if(!b){
                                        Message message=new Message();
                                        message.arg1=0x70;
                                        handler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                    // A camera step sets the camera status to 1 when action is 1 and to 4
                    // otherwise, and the thread does not wait. The result callback only refreshes
                    // the camera list on a new thread.
                    if (model.getType() == 500) {
                        CameraInfo mCameraInfo = CameraListManager.getInstance().getCameraInfo(model.getMac());
                        SettingInfoUtils mSettingUtils = new SettingInfoUtils(getActivity(), mCameraInfo);
                        int cameraStatus = model.getAction() == 1 ? 1 : 4;
                        mSettingUtils.updateValueToServer(CameraSettingParams.CameraSettingType.CameraStatus, cameraStatus, new SettingInfoUtils.setDataListener() {
                            @Override
                            public void dataResult(CameraSettingResult result, Object data) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CameraListManager.getInstance().getCameraListFromServer();
                                    }
                                }).start();
                            }
                        });

                    }
                    // A bulb-group step waits up to 5 seconds, like the device steps, and posts
                    // 0x70 if no signal comes in time.
                    if (model.getType() == 406){
                        sendKbulbGroup(model.getMac(), model.getAction());
                        try {
                            boolean b= condition.await(5, TimeUnit.SECONDS);
                            if(!b){
                                Message message=new Message();
                                message.arg1=0x70;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A type 6 step with no RemoteControlModel is marked 3. The lock is released
                    // before continue because the next step locks again, and ReentrantLock counts
                    // each hold. Skipping this unlock would leave a hold that keeps the handler's
                    // lock() blocked.
                    if (model.getType() == 6) {
                        RemoteControlModel controlModel = db.findById(model.getControlId(), RemoteControlModel.class);
                        if (controlModel == null) {
                            currentDetailModel.setDetailStatus(3);
                            db.update(currentDetailModel);

                            handler.sendEmptyMessage(1);
                            lock.unlock();
                            continue;
                        }
                        sendAirControl(model.getControlId(), model.getGroupString());

                        try {
                            boolean b= condition.await(5, TimeUnit.SECONDS);
                            if(!b){
                                Message message=new Message();
                                message.arg1=0x70;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The lock is released before remote-control replays because sendRemoteControl
                    // takes it once per button it sends.
                    lock.unlock();
                    int modelType = model.getType();
                    // A remote-control step runs only when both the control row and a shortcut for
                    // it exist. Otherwise the step is marked 3 and MSG_DEVICE_NOT_FOUND shows a
                    // toast. The handler's status cases skip these types, so the status that
                    // sendRemoteControl writes stands.
                    if (modelType == 4 || modelType == 10 || modelType == 11 || modelType == 5 || modelType == 7 || modelType == 8 || modelType == 9 ||modelType == 12||modelType == 13) {
                        RemoteControlModel controlModel = db.findById(
                                model.getControlId(), RemoteControlModel.class);
                        ShortcutModel shortCutModelByControlId = ShortcutDao
                                .getShortCutModelByControlId(getActivity(),
                                        model.getControlId());

                        if (controlModel != null && shortCutModelByControlId != null) {
                            sendRemoteControl(model.getControlId(), model.getRecordIdx());
                            handler.sendEmptyMessage(1);
                        } else {
                            currentDetailModel.setDetailStatus(3);
                            db.update(currentDetailModel);

                            handler.sendEmptyMessage(MSG_DEVICE_NOT_FOUND);

                        }

                    }
                }
            }
            // After the last step, the scene is saved back with status 1; doScene set it to 2 at
            // the start. The 0x02 message closes the progress dialog with a success toast.
            SceneModel sceneModel = db.findById(sceneid, SceneModel.class);
            sceneModel.setStatus(1);
            db.update(sceneModel);
            Message msg = Message.obtain();
            msg.what = 0x02;
            msg.obj = detailModels;
            handler.sendMessage(msg);
            iscancel = false;
        }

        /**
         * Converts the step's duration to milliseconds: 1 h 2 min 3 s gives 3,600,000 + 120,000 +
         * 3,000 = 3,723,000 ms.
         */
        private long getTime(int hour, int minute, int second) {
            long time = 0;
            time = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
            return time;
        }

        /**
         * Action 1 sends close and any other value sends open. It builds the request and the
         * confirm prefix and suffix for Smart1Thread on the LAN port. The command is marked direct
         * only when the stored device has isDirect 1, and a missing device counts as not direct.
         */
        private void send1K(String mac, int action) {
            String state = "open";
            if (action == 1) {
                state = "close";
            }
            String pwd = "nopassowrd";
            String cmd = "wan_phone%" + mac + "%" + pwd + "%" + state
                    + "%request";
            String confirmBeforeCmd = "wan_phone%" + mac + "%" + pwd
                    + "%confirm#";
            String confirmAfterCmd = "%request";

            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            boolean isDirect = false;
            if(deviceModel != null && deviceModel.getIsDirect() == 1) {
                isDirect = true;
            }
            Smart1Thread st = new Smart1Thread(cmd, confirmBeforeCmd,
                    confirmAfterCmd, handler, CommonMap.LANPORT, isDirect, getActivity());
            st.start();
        }

        /**
         * Addresses the device as mac@XMPP server and names the phone by its own MAC with colons
         * turned to dashes and letters lower-cased, so AB:CD becomes ab-cd. Action 1 sends the
         * quit operation and any other action sends the remind operation with 60. Unlike the other
         * senders, it takes the password from DataUtil.getDevicePWD.
         */
        private void sendYg(String mac, int action) {
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String pwd = DataUtil.getDevicePWD(getActivity(), mac);

            String cmd = "wan_phone%"+temp_phoneMac+"%"+pwd+"%operate#3034#remind#60#%uart";
            if(action == 1){
                cmd = "wan_phone%"+temp_phoneMac+"%"+pwd+"%operate#3034#quit%uart";
            }
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);

        }

        /**
         * Action 1 closes the relay, 2 opens the light, 3 closes the light, and any other value, 0
         * included, opens the relay. It needs a stored DeviceModel for the password; SceneThread
         * calls it only after finding that device.
         */
        private void send2K(String mac, int action) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;

            String cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%open%relay";
            if(action == 1){
                cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%close%relay";
            }else if(action == 2){
                cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%open%light";
            }else if(action == 3){
                cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%close%light";
            }
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);
        }

        /**
         * Action 1 closes and any other value opens, with the same addressing and device password
         * as send2K.
         */
        private void sendHumi(String mac, int action) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%open%humi";
            if(action == 1){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%close%humi";
            }
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);
        }

        /**
         * Sends the same relay commands as send2K: action 1 closes the relay and any other action
         * opens it.
         */
        private void sendK1PRO(String mac, int action) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%open%relay";
            if(action == 1){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%close%relay";
            }
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);
        }

        /**
         * Actions 0 to 5 give open, close and modes 1 to 4. Any other action packs two values into
         * its decimal digits: the first four go in as ctp_value and the rest as lum_value, so
         * 2700050 becomes set#attr#2700#050. Actions above 5 must therefore have at least four
         * digits.
         */
        private void sendKbulb(String mac, int action) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String cmd;
            if(action == 0){
            cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%open%kbulb";
            }else if(action == 1){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%close%kbulb";
            }else if(action == 2){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%set#mode#1%kbulb";
            }else if(action == 3){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%set#mode#2%kbulb";
            }else if(action == 4){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%set#mode#3%kbulb";
            }else if(action == 5){
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%set#mode#4%kbulb";
            }else{
                String ctp_value = (action+"").substring(0,4);
                String lum_value = (action+"").substring(4);
                cmd = "wan_phone%" + temp_phoneMac+"%"+ deviceModel.getPassword()+"%set#attr#"+ctp_value+"#"+lum_value+"%kbulb";
            }
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);

        }

        /**
         * Talks to the group over the LAN with the group's stored password instead of over XMPP.
         * Actions 0 and 1 go through UdpUtil, tagged isclose and isopen; other actions are
         * broadcast by Smart1Thread to the broadcast address on port 27431. Its mode numbers
         * differ from sendKbulb: action 2 gives mode 4, 3 gives 3, 4 gives 1 and 5 gives 2. Larger
         * actions split their digits as sendKbulb does.
         */
        private void sendKbulbGroup(String mac, int action) {
            DeviceGroupModel deviceGroupModel = KLightGroupDao.getKlightGroupByMac(getActivity(), mac);
            String cmd;
            if(action == 0){
                cmd = "lan_phone%" + mac + "%"+ deviceGroupModel.getPwd()+"%open%kbulb";
                new UdpUtil(cmd, getActivity(),"isclose", handler, mac);
            }else if(action == 1){
                cmd = "lan_phone%" + mac + "%"+ deviceGroupModel.getPwd()+"%close%kbulb";
                new UdpUtil(cmd, getActivity(),"isopen", handler, mac);
            }else {
                if (action == 2) {
                    cmd = "lan_phone%" + mac + "%" + deviceGroupModel.getPwd() + "%set#mode#4%kbulb";
                } else if (action == 3) {
                    cmd = "lan_phone%" + mac + "%" + deviceGroupModel.getPwd() + "%set#mode#3%kbulb";
                } else if (action == 4) {
                    cmd = "lan_phone%" + mac + "%" + deviceGroupModel.getPwd() + "%set#mode#1%kbulb";
                } else if (action == 5) {
                    cmd = "lan_phone%" + mac + "%" + deviceGroupModel.getPwd() + "%set#mode#2%kbulb";
                } else {
                    String ctp_value = (action + "").substring(0, 4);
                    String lum_value = (action + "").substring(4);
                    cmd = "lan_phone%" + mac + "%" + deviceGroupModel.getPwd() + "%set#attr#" + ctp_value + "#" + lum_value + "%kbulb";
                }
                Smart1Thread st = new Smart1Thread(cmd, "", "",
                        handler, 27431, false, getActivity(), "255.255.255.255", true);
                st.start();
            }

        }

        /**
         * Action 1 sends the close operation on the usb target and any other value sends open,
         * with the device's stored password.
         */
        private void sendKit(String mac, int action) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
            String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
            String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
            String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;

            String cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%operate#3039#open%usb";
            if(action == 1){
                cmd = "wan_phone%"+temp_phoneMac+"%"+deviceModel.getPassword()+"%operate#3039#close%usb";
            }
            XMPPUtil.getInstance(getActivity()).sendEncodeMessage(server, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);

        }

        /**
         * Does nothing when the control row or its device row is missing. It sends brand&brandType
         * and the stored group string in one emityun operation, and passes null where the other
         * senders pass minaHandler. The caller then waits up to 5 seconds for the handler.
         */
        private void sendAirControl(int airId, String groupString) {
            RemoteControlModel controlModel = db.findById(airId, RemoteControlModel.class);
            if (controlModel != null) {

                String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
                String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();

                String temp_toJID = controlModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;

                DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), controlModel.getMac());
                if (deviceModel != null) {
                    String cmd = "wan_phone%" + temp_phoneMac + "%"+deviceModel.getPassword()+"%operate#3031#emityun#" + controlModel.getBrand() + "&" + controlModel.getBrandType() + "#" + groupString + "%uart";

                    XMPPUtil.getInstance(getActivity()).sendEncodeMessage(temp_toJID, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", null);
                }

            }
        }

        // Replays the recorded IR button presses, keeping their original spacing
        private void sendRemoteControl(int controlId, String recordIdx) {
            // isSuccess becomes false after any 3-second wait that ends without a signal. It
            // decides the step's final status, 2 or 3, written after the loop.
            boolean isSuccess=true;
            RemoteControlModel controlModel = db.findById(controlId, RemoteControlModel.class);
            if (controlModel != null) {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(
                        getActivity(), controlModel.getMac());
                if (controlModel != null) {
                    String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
                    String temp_phoneMac = temp_phoneMacAddress.replaceAll(":",
                            "-").toLowerCase();
                    String temp_toJID = controlModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                    // recordIdx is a comma-separated list of SceneRecordModel ids, and empty items
                    // are skipped.
                    String[] idx = recordIdx.split(",");
                    long time = new Date().getTime();
                    for (int i = 0; i < idx.length; i++) {
                        if (iscancel) {
                             currentDetailModel.setDetailStatus(3);
                             db.update(currentDetailModel);
                            return;
                        }
                        String id = idx[i];
                        if (!id.equals("")) {
                            int d = Integer.parseInt(id);
                            SceneRecordModel recordModel = db.findById(d, SceneRecordModel.class);
                            // The first record only sets the time base. Each later record sleeps
                            // the gap since the previous press, plus one more second when that gap
                            // is under a second. Ignoring the ack waits, presses at 0, 400 and
                            // 3000 ms are sent at 0, 1400 and 4000 ms.
                            if (i == 0) {
                                time = recordModel.getPressTime();
                            } else {
                                long nextTime = recordModel.getPressTime();
                                long timex = nextTime - time;
                                try {
                                    Thread.sleep(timex);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (timex < 1000) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                time = nextTime;
                            }
                            // Begin and end records take part in the timing above but send no
                            // command.
                            if (recordModel.getButtonName().equals("begin") || recordModel.getButtonName().equals("end")) {
                                continue;
                            }
                            // Controls of type 7, 8 or 10 send the button's ename through emityun
                            // with a fixed prefix per type. Other controls look up a stored code,
                            // first by button id and, when that finds nothing or the id is 0, by
                            // button name. A button with no code is skipped.
                            if (controlModel.getType() != 7 && controlModel.getType() != 8 && controlModel.getType() != 10) {

                                List<RemoteControlCodeModel> codeModels = db
                                        .findAllByWhere(
                                                RemoteControlCodeModel.class,
                                                "remoteControlId=" + controlId + " and buttonId=" + recordModel.getButtonId());
                                if (codeModels == null || codeModels.size() == 0
                                        || recordModel.getButtonId() == 0) {
                                    codeModels = db
                                            .findAllByWhere(
                                                    RemoteControlCodeModel.class,
                                                    "remoteControlId="
                                                            + controlId
                                                            + " and buttonName='"
                                                            + recordModel.getButtonName()
                                                            + "'");
                                }
                                if (codeModels != null) {
                                    if (codeModels.size() == 0) {
                                        continue;
                                    }
                                    RemoteControlCodeModel codeModel = codeModels.get(0);

                                    int port = controlModel.getPort();
                                    String cmd = "wan_phone%" + temp_phoneMac + "%"+deviceModel.getPassword()+"%operate#" + port + "#emit#" + controlModel.getDname() + "#" + codeModel.getCodeNo() + "%uart";

                                    // Each button send holds the lock from before sending until
                                    // after the wait, so the handler's signal for its ack cannot
                                    // come before the wait starts.
                                    lock.lock();
                                    XMPPUtil.getInstance(getActivity()).sendEncodeMessage(temp_toJID, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);
                                    try {
                                      boolean b=  condition.await(3, TimeUnit.SECONDS);
                                        if(!b){
                                            Message message=new Message();
                                            isSuccess=false;
                                            message.arg1=0x70;
                                            handler.sendMessage(message);
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    lock.unlock();
                                }
                            } else {
                                String cmd = "wan_phone%" + temp_phoneMac + "%"+deviceModel.getPassword()+"%operate#3031#emityun#xiaomi_tv_" + recordModel.getButtonEname() +"%uart";
                                if(controlModel.getType() == 8){
                                    cmd = "wan_phone%" + temp_phoneMac + "%"+deviceModel.getPassword()+"%operate#3031#emityun#apple_tv_" + recordModel.getButtonEname() +"%uart";
                                }else if(controlModel.getType() == 10){
                                    cmd = "wan_phone%" + temp_phoneMac + "%"+deviceModel.getPassword()+"%operate#3031#emityun#gehua_tv_" + recordModel.getButtonEname() +"%uart";
                                }
                                lock.lock();
                                XMPPUtil.getInstance(getActivity()).sendEncodeMessage(temp_toJID, cmd, getActivity(), handler, temp_phoneMac, deviceModel, "", minaHandler);

                                try {
                                    boolean b=condition.await(3, TimeUnit.SECONDS);
                                    if(!b){
                                        Message message=new Message();
                                        isSuccess=false;
                                        message.arg1=0x70;
                                        handler.sendMessage(message);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                lock.unlock();
                            }

                        }
                    }
                    if(isSuccess){
                        currentDetailModel.setDetailStatus(2);
                    }else{
                        currentDetailModel.setDetailStatus(3);
                    }

                    db.update(currentDetailModel);
                }
            }
        }
    }

    // Deletes the scene chosen in the long-press menu; a status 5 scene loses only its scene row
    // before the list reloads. Otherwise a progress dialog opens. A manually scene is then deleted
    // locally at once. A linked scene first sends one unset change per trigger number to the
    // deletelinkage service, and its rows are removed in the 0x16 case when the ack arrives. Any
    // exception posts 0x16 with fail.
    private void doDeleteScene(View view) {
        try {


        TextView scene_id = (TextView) view.findViewById(R.id.scene_id);

        final String sceneId = "" + scene_id.getText();
        SceneModel sm = SceneDao.getSceneById(sfa, Integer.parseInt(sceneId));
        if (sm.getStatus() == 5) {
            SceneDao.deleteSceneById(sfa, Integer.parseInt(sceneId));
            loadData();
            sla.notifyDataSetChanged();

        } else {

            // The dialog times out after 40,000 ms; its timeout only shows a toast and leaves the
            // scene in place.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(sfa, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 40000, new SuperProgressDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(SuperProgressDialog dialog) {
                    Toast.makeText(sfa, "" + getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                }
            });
            TextView dotype = (TextView) view.findViewById(R.id.dotype);
            // Stored in the field so that the 0x16 case can delete rows for this scene when the
            // ack comes back.
            this.sceneId=sceneId;
            String dotypeStr = "" + dotype.getText();
            if ("manually".equals(dotypeStr)) {
                if(myDialog != null){
                    myDialog.dismiss();
                }
                SceneDao.deleteSceneById(sfa, Integer.parseInt(sceneId));
                SceneDao.deleteSceneDetailBySceneId(sfa, "sceneId=" + Integer.parseInt(sceneId));
                LinkageDetailDao.deleteLinkageDetail(sfa, "linkageId='" + sceneId + "'");
                LinkageDao.deleteLinkage(sfa, "sceneId='"+sceneId+"'");
                loadData();
                sla.notifyDataSetChanged();
            }else{
                LinkageUtil lu = new LinkageUtil();
                LinkageTempModel ltm = new LinkageTempModel();
                String linkageChange="";
                // A linked scene needs a LinkageModel. Without one, getLinkageNum throws and the
                // catch reports fail.
                LinkageModel  linkageModel=LinkageDao.getLinkageBySearch(sfa, "sceneId='"+sceneId+"'");
                String linkageNum=linkageModel.getLinkageNum();


                List<LinkageDetailModel> linkageDetails = LinkageDetailDao.getLinkageBySearch(sfa, "linkageId='" + sceneId + "'");

                for (int i = 0; i < linkageDetails.size(); i++) {
                    LinkageDetailModel LinkageDetailModel  = linkageDetails.get(i);
                    // For every trigger number of every linkage detail, an "unset" change is added
                    // after a "%" separator. The leading "%" is stripped with substring(1), which
                    // throws if no change was built; the outer catch then reports a failed delete.
                    String[] trignums=lu.getTrignum(LinkageDetailModel).split(",");
                    for(int j=0;j<trignums.length;j++){
                        String mac=lu.getMac(LinkageDetailModel);
                        String DevicePWD=DataUtil.getDevicePWD(
                                sfa,
                                mac);
                        ltm=LinkageUtil.setLinkageTemp(ltm, trignums[j], "none", "none", "none", "unset");
                        linkageChange = linkageChange +"%"
                                + lu.getLinkageChange(ltm,
                                mac, DevicePWD);
                    }



                }
                String temp_phoneMacAddress = NetUtil.getMacAddress(getActivity());
                String temp_phoneMac = temp_phoneMacAddress.replaceAll(":", "-").toLowerCase();
                // With two trigger numbers giving changes A and B, linkageChange is %A%B, and the
                // command becomes wan_phone%%linkageNum#phoneMac%%A%B%%linkage.
                String cmdtmp = "wan_phone%%"+ linkageNum+"#" + temp_phoneMac + "%%" + linkageChange.substring(1)+"%%"+ "linkage";
                // The target JID has an empty local part and the deletelinkage subdomain of the
                // XMPP server. Smart2Thread also receives minaHandler, which was built with this
                // fragment as its listener.
                String toJID = "@"
                        + "deletelinkage."+ CommonMap.XMPPSERVERADDRESS;
                LogUtil.logMsg(sfa,"addcj== " + "=======deleteCMD=======" + cmdtmp);

                Smart2Thread st2 = new Smart2Thread(cmdtmp, toJID, sfa,
                        null, handler, null, "deletelinkage", minaHandler);
                st2.start();

            }
        }
        } catch (Exception e) {
           LogUtil.logMsg(sfa,"addcj== " + "=======deleteCMD=======" + e.toString());
           // Posting 0x16 with obj fail closes the dialog and shows the timeout toast without
           // deleting anything.
           handler.obtainMessage(0x16, "fail").sendToTarget();
        }
    }

    public void setOnMoveSceneListListener(
            OnMoveSceneListListener onMoveSceneListListener) {
        this.onMoveSceneListListener = onMoveSceneListListener;
    }

    // Enters move mode: taps and long presses are ignored and drops reorder rows. onResume or an
    // updateScene refresh resets the flag.
    private void doMoveScene() {
        isMoveClick = true;
        scene_list.setDragEnabled(true);
        onMoveSceneListListener.onMoveStart();
    }

    // Opens UpdateTitleActivity with the scene id, the current name as both title and name, and
    // type sceneInfo. onResume reloads the list when the user comes back.
    private void doRename(View view) {
        TextView scene_id = (TextView) view.findViewById(R.id.scene_id);
        String sceneId = "" + scene_id.getText();
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(sceneId));

        SceneModel sceneModel = SceneDao.getSceneById(sfa,
                Integer.parseInt(sceneId));
        bundle.putString("title", sceneModel.getSceneName());
        bundle.putString("name", sceneModel.getSceneName());
        bundle.putString("type", "sceneInfo");
        Intent intent = new Intent();
        intent.setClass(sfa, UpdateTitleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // Validates every detail row first; if the list is empty or any row fails, only a toast is
    // shown. Otherwise a progress dialog with a one-hour timeout (3,600,000 ms) opens, the scene
    // is saved with status 2, and a SceneThread runs the rows. When done, the thread sets status 1
    // and posts 0x02, which closes the dialog.
    public void doScene(int id) {
        SceneModel sceneModel = db.findById(id, SceneModel.class);

        List<SceneDetailModel> detailModels = db.findAllByWhere(
                SceneDetailModel.class, "sceneId=" + id);
        if (!checkSceneValid(detailModels)) {
            ToastUtils.showToast(getActivity(),
                    getActivity().getResources().getString(R.string.scene_task_cannot_execute));
            return;
        }else{
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.start_execute_1517),
                    Toast.LENGTH_SHORT).show();
        }

                    myDialog = ShowDialogUtil.showSuperProgressDiaglog(sfa, getResources().getString(R.string.common_tips),
                            getActivity().getResources().getString(R.string.execute_1518), 60 * 60 * 1000,
                            new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(SuperProgressDialog dialog) {
                                    Toast.makeText(sfa, "" + getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();

                                }
                            });
                    sceneModel.setStatus(2);
                    db.update(sceneModel);
                    handler.sendEmptyMessage(1);

                    SceneThread sceneThread = new SceneThread(id, detailModels);
                    sceneThread.start();

    }

    // Returns false for a null or empty list, and returns as soon as any row fails its check.
    // Device types need a shortcut and a device row for their mac whose isAuth is not n. Type 406
    // needs nothing, 500 needs a camera shortcut, and any other type needs a remote-control row
    // and a shortcut for its id.
    private boolean checkSceneValid(List<SceneDetailModel> detailModels) {
        if (detailModels == null) {
            return false;
        }
        if (detailModels.isEmpty()) {
            return false;
        }
        for (SceneDetailModel sceneDetailModel : detailModels) {
            if (sceneDetailModel.getType() == 1) {
                // 任务墙钟不用校验
            } else if (sceneDetailModel.getType() == 2
                    || sceneDetailModel.getType() == 3 || sceneDetailModel.getType() == 14 || sceneDetailModel.getType() == 15 || sceneDetailModel.getType() == 16|| sceneDetailModel.getType() == 17 || sceneDetailModel.getType() == 18|| sceneDetailModel.getType() == 19|| sceneDetailModel.getType() == 20|| sceneDetailModel.getType() == 21 || sceneDetailModel.getType() == 25 || sceneDetailModel.getType() == 60 || sceneDetailModel.getType() == 65|| sceneDetailModel.getType() == 26 || sceneDetailModel.getType() == 27) {
                ShortcutModel shortcutByMac = ShortcutDao.getShortcutByMac(
                        getActivity(), sceneDetailModel.getMac());
                if (shortcutByMac != null) {
                    DeviceModel deviceByMac = DeviceDao.getDeviceByMac(
                            getActivity(), sceneDetailModel.getMac());
                    if (deviceByMac != null
                            && !"n".equals(deviceByMac.getIsAuth())) {

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if(sceneDetailModel.getType() == 406) {

            }else if(sceneDetailModel.getType() == 500) {
                ShortcutModel cameraShortcutByMac = ShortcutDao.getCameraShortcutByMac(getActivity(), sceneDetailModel.getMac());
                if(cameraShortcutByMac == null){
                    return false;
                }
            }else {

                RemoteControlModel controlById = RemoteControlDao.getControlById(getActivity(), sceneDetailModel.getControlId());
                if(controlById == null){
                    return false;
                }
                ShortcutModel shortCutModelByControlId = ShortcutDao.getShortCutModelByControlId(getActivity(), controlById.getId());

                if(shortCutModelByControlId == null){
                    return false;
                }
            }

        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // The header button and the empty-state add button both open the scene editor in add mode. The
    // hint image opens the scene help page. The hint's close button stores false under sceneSm and
    // isSceneSmShow, so onCreateView keeps the hint hidden on later views.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonheaderleftbtn:
            case R.id.addscene_btn:
                Bundle bd = new Bundle();
                bd.putString("type", "add");
                Intent it = new Intent(sfa, SceneDetailNewActivity.class);
                it.putExtras(bd);
                sfa.startActivity(it);
                break;
            case R.id.scene_sm:
                DataUtil.openWeb(sfa,"http://scenehelp.example");
                break;
            case R.id.scene_sm_close:
                LocalInfoUtil.saveValue(sfa,"sceneSm","isSceneSmShow",false);
                scene_sm.setVisibility(View.GONE);
                scene_sm_close.setVisibility(View.GONE);
                break;
        }
    }


    // Reorders only in move mode and only when the row actually moved. The item is removed, then
    // inserted at to: dragging the first of rows A, B, C to position 2 gives B, C, A.
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (from != to && isMoveClick == true) {

                HashMap<String, Object> item = sla.getItem(from);

                sla.remove(from);
                sla.insert(item, to);
            }
        }
    };
}
