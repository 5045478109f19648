/*
 * Shows the stored user's profile tab (nickname, gender icon, rounded avatar, and links to
 * profile, settings and web pages) and drives a full upload or download of the user's local data
 * to a server. Each sync starts from a confirmation dialog and a progress dialog, then moves
 * forward one server reply at a time. doReceive reads the method named in each reply, stores or
 * sends the next piece, and posts a what-code to handler. handleMessage turns those codes into
 * progress text, toasts, a profile refresh, a device sync message or a share popup. The user id,
 * the user record and both dialogs are fields shared by these paths.
 */
package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.ProfileDetailActivity;
import com.brilavel.smartknorns.activity.SettingActivity;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.HttpUtil;
import com.brilavel.smartknorns.commonutil.ImageUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.SelectPicPopupWindow;
import com.brilavel.smartknorns.commonutil.ShareUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.UploadOrDownInfoUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.commonutil.synchronization.RemoteControlUtil;
import com.brilavel.smartknorns.commonutil.synchronization.SceneUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.event.BadgeEvent;
import com.brilavel.smartknorns.event.ChangeGenderEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import org.apache.mina.core.session.IoSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for both sync paths: plain replies come through MinaHandler, and SSL and
 * upload/download replies come through doReceive. All UI work is funnelled into handleMessage
 * through handler.
 */
public class HomeMyInfoFragment extends SuperBaseFragment implements Handler.Callback, MinaListener, MinaResponseTimeOutListener, MinaSSLReceiveListener {
    private TextView mobile_text;
    private ImageView avatar_btn;
    private RelativeLayout msgLayout;
    private RelativeLayout about_layout;
    private RelativeLayout set_download_layout, set_upload_layout;
    private ImageView settingbtn;
    private ImageView gendericon;
    private ImageView badgeView;
    private SelectPicPopupWindow menuWindow;
    private Handler handler;
    private MainActivity ma;
    private String userid;
    private UserModel userModel;
    private AlertDialog mAlertDialog;
    private SuperProgressDialog myDialog;
    private MinaHandler minaHandler;
    private MinaSSLUtil minaSSLUtil;

    /**
     * The super call sets up the shared header; both side buttons are then hidden, so this tab's
     * header shows only the title.
     */
    @Override
    public void initCommonHeader(String titleString) {
        super.initCommonHeader(titleString);
        commonheaderleftbtn.setVisibility(View.INVISIBLE);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with initEvent, which onCreateView runs for every view creation.
        // Unregistering here means a recreated view does not get a second registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        badgeView = (ImageView) rootView.findViewById(R.id.badge);
        gendericon = (ImageView) rootView.findViewById(R.id.gendericon);
        // Concatenating with "" turns the sex value into a string whatever its type, so 1 and "1"
        // both pick the male icon, and null becomes "null" and picks the female icon.
        if (("" + userModel.getSex()).equals("1")) {
            gendericon.setImageResource(R.drawable.man_little_icon);
        } else {
            gendericon.setImageResource(R.drawable.women_little_icon);
        }
        about_layout = (RelativeLayout) rootView.findViewById(R.id.about_layout);
        about_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app version is passed to the about page as a query parameter.
                String version = DataUtil.getVersion(ma);
                DataUtil.openWeb(ma, getResources().getString(R.string.url_about) + "?version=" + version);
            }
        });


        mobile_text = (TextView) rootView.findViewById(R.id.mobile_text);
        mobile_text.setText(userModel.getNickname());

        avatar_btn = (ImageView) rootView.findViewById(R.id.avatar_btn);
        avatar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ma, ProfileDetailActivity.class);
                ma.startActivity(intent);
            }
        });
        settingbtn = (ImageView) rootView.findViewById(R.id.settingbtn);
        settingbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ma, SettingActivity.class);
                ma.startActivity(intent);
            }

        });
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.msg_layout);
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtil.openWeb(ma, getResources().getString(R.string.url_config_ifttt));
            }
        });

        set_upload_layout = (RelativeLayout) rootView.findViewById(R.id.set_upload_layout);
        set_upload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in mAlertDialog so that onDestroy can dismiss it if the
                // fragment goes away while it is open.
                mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign))
                        .setTitle(getActivity().getResources().getString(R.string.common_upload))
                        .setMessage(getActivity().getResources().getString(R.string.sync_upload_tips))
                        .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // myDialog stays open until doReceive dismisses it on the last
                                // upload step; if no final reply arrives, the timeout listener
                                // shows a toast after the 30000 limit.
                                myDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(), getResources().getString(R.string.common_tips),
                                        getActivity().getResources().getString(R.string.sync_uploading_device), 30000,
                                        new SuperProgressDialog.OnTimeOutListener() {
                                            @Override
                                            public void onTimeOut(SuperProgressDialog superProgressDialog) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                // Passing this fragment as listener routes the server reply into
                                // doReceive, whose saveDevice branch starts the next upload step.
                                UploadOrDownInfoUtil.uploadDevice(getActivity(), HomeMyInfoFragment.this);
                            }
                        }).setNegativeButton(getResources().getString(R.string.common_cancel), null).setCancelable(false).show();

            }
        });

        set_download_layout = (RelativeLayout) rootView.findViewById(R.id.set_download_layout);
        set_download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign))
                        .setTitle(getActivity().getResources().getString(R.string.common_download))
                        .setMessage(getActivity().getResources().getString(R.string.sync_download_tips))
                        .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                myDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(), getResources().getString(R.string.common_tips),
                                        getActivity().getResources().getString(R.string.sync_downloading_device), 30000,
                                        new SuperProgressDialog.OnTimeOutListener() {
                                            @Override
                                            public void onTimeOut(SuperProgressDialog superProgressDialog) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                // This request's reply arrives in doReceive as method downDevice,
                                // which starts the chain of download steps.
                                UploadOrDownInfoUtil.sendDownDeviceMsg(getActivity(), HomeMyInfoFragment.this);
                            }
                        }).setNegativeButton(getResources().getString(R.string.common_cancel), null).show();

            }
        });

        // The avatar path is read from shared preferences; an empty value leaves the layout's
        // default image in place.
        String photoPathString = LocalInfoUtil.getValueFromSP(getActivity(), "userface", "faceimage");
        if (!photoPathString.equals("")) {
            try {
                // Decoding and rounding sit inside the try, so an unreadable file is only logged
                // and the default avatar stays.
                Bitmap photo = BitmapFactory.decodeFile(photoPathString);
                photo = ImageUtil.getRoundedCornerBitmap(photo);
                Drawable drawable = new BitmapDrawable(getResources(), photo);
                avatar_btn.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册事件
     */
    private void initEvent() {
        // The string argument names the handler method, so renaming BadgeEvent or
        // ChangeGenderEvent below also needs the matching string changed here.
        EventBus.getDefault().register(this, "BadgeEvent", BadgeEvent.class);
        EventBus.getDefault().register(this, "ChangeGenderEvent", ChangeGenderEvent.class);

    }

    /**
     * 接收切换性别事件
     *
     * @param changeGenderEvent
     */
    public void ChangeGenderEvent(ChangeGenderEvent changeGenderEvent) {
        // The user record is reloaded from the database instead of using the field, so the icon
        // matches the newly saved gender. The local userModel shadows the field and leaves the
        // field unchanged.
        gendericon = (ImageView) rootView.findViewById(R.id.gendericon);
        userid = LocalInfoUtil.getValueFromSP(ma, "userinfo", "userid");
        UserModel userModel = UserDao.getUserByUserId(ma, userid);
        if (("" + userModel.getSex()).equals("1")) {
            gendericon.setImageResource(R.drawable.man_little_icon);
        } else {
            gendericon.setImageResource(R.drawable.women_little_icon);
        }
    }

    /**
     * 接收显示活动红点事件
     *
     * @param badgeEvent
     */
    public void BadgeEvent(BadgeEvent badgeEvent) {
        // Only this handler changes the badge's visibility in this class, so once it is shown it
        // stays visible while this view exists.
        badgeView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are reset on every view creation. handler is bound to the looper of the
        // thread running onCreateView, and every handleMessage call runs there.
        ma = (MainActivity) getActivity();
        userid = LocalInfoUtil.getValueFromSP(ma, "userinfo", "userid");
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        minaSSLUtil = new MinaSSLUtil(ma);
        // Loaded here so that initView and the gender icon below read the user record before any
        // view is shown.
        userModel = UserDao.getUserByUserId(ma, userid);
        // The inflated view is cached across view recreation, so initView and the header run
        // only once per rootView. The event registration runs for every view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.myprofile_pannel, container, false);
            initView();
            initCommonHeader(ma.getResources().getString(R.string.main_me));


        }
        initEvent();
        // A View can have only one parent, so the cached rootView is taken off its old container
        // before it is returned. Re-attaching it otherwise throws IllegalStateException.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }


        // Refreshed on every view creation because initView, which also sets it, runs only for the
        // first inflation.
        gendericon = (ImageView) rootView.findViewById(R.id.gendericon);
        if (("" + userModel.getSex()).equals("1")) {
            gendericon.setImageResource(R.drawable.man_little_icon);
        } else {
            gendericon.setImageResource(R.drawable.women_little_icon);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nickname, gender and avatar are re-read on each resume, so changes saved in the profile
        // or settings screens appear on return. This uses the view fields set once by initView.
        String photoPathString = LocalInfoUtil.getValueFromSP(getActivity(), "userface", "faceimage");
        userid = LocalInfoUtil.getValueFromSP(ma, "userinfo", "userid");
        // This local record shadows the field, so the userModel field keeps whatever onCreateView
        // or a finished download last loaded.
        UserModel userModel = UserDao.getUserByUserId(ma, userid);
        mobile_text.setText(userModel.getNickname());
        if (("" + userModel.getSex()).equals("1")) {
            gendericon.setImageResource(R.drawable.man_little_icon);
        } else {
            gendericon.setImageResource(R.drawable.women_little_icon);
        }
        if (!photoPathString.equals("")) {
            try {
                Bitmap photo = BitmapFactory.decodeFile(photoPathString);
                photo = ImageUtil.getRoundedCornerBitmap(photo);
                Drawable drawable = new BitmapDrawable(getResources(), photo);
                avatar_btn.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Dismissing both dialogs here stops their windows outliving the fragment's activity.
        if (myDialog != null)
            myDialog.dismiss();
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The GET runs on a new thread because network calls are not allowed on the main thread. Its
     * raw response is posted as what 1, and handleMessage builds the share popup from it.
     */
    private void getShareContent() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String res = HttpUtil.doGet("http://credit.example/KCredit/index.php/Home/Share/getShareContent", "");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = res;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The parsed share text is kept in a field so the popup's click listener can read title and
     * content when a target is tapped.
     */
    private JSONObject shareContentJO;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {//获取分享内容
            try {
                // Prefixing "" turns a null response into the text "null". That fails JSON parsing
                // and is caught below, so no popup is shown.
                shareContentJO = new JSONObject("" + msg.obj);
                menuWindow = new SelectPicPopupWindow(ma, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before dispatching, so it closes whichever target
                        // is tapped. Every target shares the same link built from userid and the
                        // same title and content.
                        menuWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.sharetotimeline://分享到微信朋友圈
                                try {
                                    // The two shareWeChatWeb cases differ only in the final
                                    // boolean.
                                    ShareUtil
                                            .getInstance(ma)
                                            .shareWeChatWeb(
                                                    ma,
                                                    "http://credit.example/KCredit/index.php/Home/Coupon?userid="
                                                            + userid
                                                            + "&isBonus=no",
                                                    shareContentJO
                                                            .getString("title"),
                                                    shareContentJO
                                                            .getString("content"),
                                                    true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.sharetowechat://分享给微信好友
                                try {
                                    ShareUtil
                                            .getInstance(ma)
                                            .shareWeChatWeb(
                                                    ma,
                                                    "http://credit.example/KCredit/index.php/Home/Coupon?userid="
                                                            + userid
                                                            + "&isBonus=no",
                                                    shareContentJO
                                                            .getString("title"),
                                                    shareContentJO
                                                            .getString("content"),
                                                    false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.sharetoweibo://分享给新浪微博好友
                                try {
                                    ShareUtil
                                            .getInstance(ma)
                                            .shareWebWeibo(
                                                    ma,
                                                    "http://credit.example/KCredit/index.php/Home/Coupon?userid="
                                                            + userid
                                                            + "&isBonus=no",
                                                    shareContentJO
                                                            .getString("title"),
                                                    shareContentJO
                                                            .getString("content"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.sharetoqq://分享给qq好友
                                try {
                                    ShareUtil
                                            .getInstance(ma)
                                            .shareToQQ(
                                                    ma,
                                                    "http://credit.example/KCredit/index.php/Home/Coupon?userid="
                                                            + userid
                                                            + "&isBonus=no",
                                                    shareContentJO
                                                            .getString("title"),
                                                    shareContentJO
                                                            .getString("content"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                //显示窗口
                menuWindow.showAtLocation((View) ma.findViewById(R.id.mainview),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Object temp = msg.obj;
            if (msg.what == 11) {
                if (myDialog != null) {
                    // Progress text from intermediate sync steps replaces the dialog message. For
                    // an unmatched method name, doReceive sends an empty string.
                    myDialog.setMessage(temp.toString());
                }
            }
            if (msg.what == 2) {
                Toast.makeText(getActivity(), temp.toString(), Toast.LENGTH_SHORT).show();
                // The profile is refreshed only when the toast text contains this literal. That
                // ties the refresh to the wording of the localized message strings rather than to
                // which chain finished.
                if (temp.toString().contains("下载")) {
                    userid = LocalInfoUtil.getValueFromSP(ma, "userinfo", "userid");
                    // Unlike onResume, this updates the userModel field, so later code sees the
                    // user record as downloaded.
                    userModel = UserDao.getUserByUserId(ma, userid);
                    mobile_text.setText(userModel.getNickname());
                    if (("" + userModel.getSex()).equals("1")) {
                        gendericon.setImageResource(R.drawable.man_little_icon);
                    } else {
                        gendericon.setImageResource(R.drawable.women_little_icon);
                    }
                    String photoPathString = LocalInfoUtil.getValueFromSP(getActivity(), "userface", "faceimage");
                    if (!photoPathString.equals("")) {
                        try {
                            Bitmap photo = BitmapFactory.decodeFile(photoPathString);
                            photo = ImageUtil.getRoundedCornerBitmap(photo);
                            Drawable drawable = new BitmapDrawable(getResources(),
                                    photo);
                            avatar_btn.setImageDrawable(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (msg.what == 55) {
                    // Colons become hyphens and letters become lowercase, so a MAC written as
                    // AB:CD becomes ab-cd.
                    String phoneMac = NetUtil.getMacAddress(getActivity()).replaceAll(":","-").toLowerCase(Locale.ENGLISH);
                    List<ShortcutModel> deviceList = ShortcutDao.getDeviceAll(getActivity());
                    String str = "";
                    // Devices for which checkMac returns 1 are left out. Each remaining MAC is
                    // formatted and added with a leading comma.
                    for (ShortcutModel model : deviceList) {
                        if (DataUtil.checkMac(getContext(), model.getDeviceMac()) == 1) {
                            continue;
                        }
                        str=str+","+ SystemUtils.formatCameraSrcId(model.getDeviceMac())+"";
                    }
                    // Removes the leading comma: ",X,Y" becomes "X,Y". With no devices left, the
                    // string stays empty and the result is just the phone MAC plus "_".
                    if (!str.equals("")) {
                        str = str.substring(1);
                    }
                    str = phoneMac + "_" + str;
                    Log.d("============", "synchroFriends: " + str);

                    try {
                        // The payload is encoded before sending, and no reply is awaited for this
                        // message.
                        MinaUtil.sendMsgWithNoResponse(minaHandler, "synchroFriends:" + EncryptUtil.minaEncode(str));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            if (msg.what == 22) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    @Override
    public void receiveMsg(final Object message) {


    }

    @Override
    public void doWhenTimeOut(IoSession session) {


    }

    private boolean flag;

    /**
     * One call per server reply. The method name in res selects which step has just finished, that
     * step's data is stored, and the next request is sent with this fragment as listener again, so
     * the chain continues until a final step returns.
     */
    @Override
    public void doReceive(String message) {
        LogUtil.logMsg(getActivity(), "uploadatata====hortcut==" + message);
        // A null or empty reply is treated as a timeout: a toast is shown through code 22 and the
        // chain stops.
        if (message == null || "".equals(message)) {
            Message temp = Message.obtain();
            temp.what = 22;
            handler.sendMessage(temp);
            return;
        }
        // This local userid shadows the field and is used for the upload and download requests
        // below.
        String userid = LocalInfoUtil.getValueFromSP(getActivity(), "userinfo", "userid");
        String mess = "";
        try {
            JSONObject mjsonObject = new JSONObject(message);
            String method = mjsonObject.getJSONObject("res").getString("method");
            // Upload order: devices, shortcuts, remote controls, scenes, device groups, linkage,
            // then completion. Each branch sends the next step and sets the progress text.
            if (method.equals("saveDevice")) {
                UploadOrDownInfoUtil.uploadShortcut(getActivity(), HomeMyInfoFragment.this);
                mess = getResources().getString(R.string.sync_uploading_main_interface);
            } else if (method.equals("saveShortcutDevice")) {
                RemoteControlUtil remoteControlUtil = new RemoteControlUtil();
                String send = remoteControlUtil.upload(getActivity(), userid);
                MinaSSLUtil minaSSLUtil = new MinaSSLUtil(getActivity());
                minaSSLUtil.sendSSLMsg(send, HomeMyInfoFragment.this);
                mess = getResources().getString(R.string.sync_uploading_remote);
            } else if (method.equals("uploadRemoteControl")) {
                SceneUtil lss = new SceneUtil();
                String msg = lss.upload(getActivity(), userid);
                MinaSSLUtil minaSSLUtil = new MinaSSLUtil(getActivity());
                minaSSLUtil.sendSSLMsg(msg, HomeMyInfoFragment.this);
                mess = getResources().getString(R.string.sync_uploading_scene);
            } else if (method.equals("uploadScene")) {// 上传klightgroups表
                UploadOrDownInfoUtil.updateKlightGroup(getActivity(), HomeMyInfoFragment.this);
                mess = getResources().getString(R.string.sync_uploading_device_group);
            } else if (method.equals("saveShortcutGroup")) {
                UploadOrDownInfoUtil.updateLinkage(getActivity(), HomeMyInfoFragment.this);
                mess = getResources().getString(R.string.sync_uploading_scene_linkage);
            } else if (method.equals("uploadLinkage")) {//上传完成
                // On completion the server puts its current time in res.des, which is saved as the
                // last sync time.
                String newTimeString = mjsonObject.getJSONObject("res").getString("des");
                LocalInfoUtil.saveValue(getContext(), "new_server_time", "new_server_time", newTimeString);
                // On this path myDialog is used without a null check. It is the dialog opened by
                // the upload confirmation.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                mess = getResources().getString(R.string.sync_upload_completed);
                Message msg = new Message();
                msg.what = 2;// handler中处理的标记
                msg.obj = mess;// 有弹出信息
                handler.sendMessage(msg);
                return;
            }

            //开始下载服务器中的数据
            if (method.equals("downDevice")) {// 1,下载所有设备
                UploadOrDownInfoUtil.downloadDeivce(getActivity(), null, message);
                UploadOrDownInfoUtil.sendDownShortcutMsg(getActivity(), HomeMyInfoFragment.this);
                // Posted after downloadDeivce has processed this reply, so the device list read
                // under code 55 is taken after this step's download.
                handler.sendEmptyMessage(55);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_main_interface);
            } else if (method.equals("downShortcutDevice")) {
                UploadOrDownInfoUtil.downloadShortcut(getActivity(), message);
                RemoteControlUtil remoteControlUtil = new RemoteControlUtil();
                String send = remoteControlUtil.sendDownload(userid);
                MinaSSLUtil minaSSLUtil = new MinaSSLUtil(getActivity());
                minaSSLUtil.sendSSLMsg(send, HomeMyInfoFragment.this);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_remote);
            } else if (method.equals("downloadRemoteControl")) {//3，下载遥控器
                // Parsing datalist as a JSONArray requires it to be an array. Anything else
                // throws, which is caught below, so the chain stops and no later request is sent.
                JSONArray jsonArray = new JSONArray(mjsonObject.get("datalist").toString());
                new RemoteControlUtil().download(getActivity(), jsonArray.toString());
                SceneUtil lss = new SceneUtil();
                String msg = lss.sendDownload(userid);
                MinaSSLUtil minaSSLUtil = new MinaSSLUtil(getActivity());
                minaSSLUtil.sendSSLMsg(msg, HomeMyInfoFragment.this);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_scene);
            } else if (method.equals("downloadScene")) {//4，下载场景
                JSONArray jsonArray = new JSONArray(mjsonObject.get("datalist").toString());
                new SceneUtil().download(getActivity(), jsonArray.toString());
                UploadOrDownInfoUtil.sendDownKlightgroupMsg(getActivity(), HomeMyInfoFragment.this);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_device_group);
            } else if (method.equals("downShortcutGroup")) {//5，下载设备分组
                UploadOrDownInfoUtil.downloadKlight(getActivity(), message);
                UploadOrDownInfoUtil.sendDownLinkageMsg(getActivity(), HomeMyInfoFragment.this);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_scene_linkage);
            } else if (method.equals("downLinkage")) {//6，下载联动规则
                UploadOrDownInfoUtil.downLinkage(getActivity(), message);
                UploadOrDownInfoUtil.sendGetUserInfo(getActivity(), HomeMyInfoFragment.this);
                mess = MainActivity.mainActivity
                        .getResources().getString(R.string.sync_downloading_user_info);
            } else if (method.equals("getUserInfo")) {//7，下载用户信息
                UploadOrDownInfoUtil.downUserInfo(getActivity(), message);
                // User info is stored first, then the last upload time is requested, which ends
                // the download chain.
                UploadOrDownInfoUtil.getLastUploadTime(getActivity(), HomeMyInfoFragment.this, userid);
                mess = getActivity().getString(R.string.sync_last_synchronize_time);
            } else if (method.equals("getLastUploadTime")) {// 保存最后同步时间，下载完成
                String newTimeString = mjsonObject.getJSONObject("res").getString("des");
                LocalInfoUtil.saveValue(getContext(), "new_server_time", "new_server_time", newTimeString);
                // The user info is stored again from this final reply before the dialog is closed
                // and code 2 triggers the profile refresh.
                UploadOrDownInfoUtil.downUserInfo(getActivity(), message);
                myDialog.dismiss();
                mess = getResources().getString(R.string.common_download_success);
                Message msg = new Message();
                msg.what = 2;// handler中处理的标记
                msg.obj = mess;// 有弹出信息
                handler.sendMessage(msg);
                return;
            }
            // Reached by every intermediate upload or download step. Code 11 puts the step's text
            // on the progress dialog. A step with no matching method sends an empty text.
            Message msg = new Message();
            msg.what = 11;// handler中处理的标记
            msg.obj = mess;// 有弹出信息
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after every reply except empty ones and the two final steps, which return earlier.
        flag = true;
    }
}
