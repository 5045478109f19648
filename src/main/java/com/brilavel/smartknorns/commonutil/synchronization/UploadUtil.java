/*
 * Syncs local data with a server step by step over MinaSSLUtil: one shared listener reads the
 * "method" name of each reply and sends the request for the next step. upload() starts a chain
 * that sends devices, shortcuts, remote controls, scenes, device groups and linkages in turn.
 * download() starts a chain that fetches the same kinds of data plus user info and the last upload
 * time. Progress and results pass through a main-looper Handler as message 1 (dialog text) and
 * message 2 (toast), and the static isUpdateLoad and isDownLoad flags mark a running chain until
 * its final reply or a 60-second timeout. isNeedUpload and isNeedDownload use stored preferences
 * and the local shortcut table to decide whether a sync should start.
 */
package com.brilavel.smartknorns.commonutil.synchronization;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.ProfileDetailActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.UploadOrDownInfoUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance has its own dialog, handler and listener, but the two flags and the round counter
 * are static, so every instance shares them.
 */
public class UploadUtil {
    private Context context;
    /**
     * Progress dialog for the running chain. download() sets it in both modes, but upload() sets
     * it only when isAuto, so it can be null or left over from an earlier call on this instance;
     * that is why every use checks null and isShowing first.
     */
    private SuperProgressDialog myDialog;
    private Handler handler;
    /**
     * When true, message 1 shows the text of each step and message 2 shows a toast; when false,
     * message 1 shows one fixed text and message 2 shows nothing.
     */
    private boolean isAuto;
    /**
     * Set by upload() and cleared by the uploadLinkage reply, by the auto-mode dialog timeout or
     * by the round-checked delayed task; it is public and static, so code outside this class can
     * read it whichever instance started the upload.
     */
    public static boolean isUpdateLoad = false;
    /**
     * Set by download() and cleared by the getLastUploadTime reply or by the timeout of either
     * download dialog.
     */
    public static boolean isDownLoad = false;
    /**
     * Counts upload() calls across all instances, so a delayed reset can tell whether a newer
     * upload has started since the reset was scheduled.
     */
    private static int uploadRound = 0;

    public UploadUtil(Context context, boolean isAuto) {
        this.context = context;
        this.isAuto = isAuto;
        // Bound to the main looper, so the dialog and toast work below runs on the main thread
        // whichever thread delivers the server replies.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // Message 1 carries the text of the step just started, sent as progressMsg at the
                // end of the listener.
                if (msg.what == 1) {
                    if (myDialog != null && myDialog.isShowing()) {
                        if (isAuto) {
                            myDialog.setMessage(obj.toString());
                        } else {
                            myDialog.setMessage(context.getString(R.string.sync_synchronous_cloud_data));
                        }
                    }
                }
                // Message 2 carries the final result text; in non-auto mode it is dropped without
                // any visible output.
                if (msg.what == 2) {
                    if (isAuto) {
                        Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * Every request of both chains passes mr again, so each reply comes back here and its "method"
     * selects one branch. A branch stores the data it received or sends the next upload, then sets
     * obj to the text for the next step. Every branch except the two final ones falls through to
     * the progress message at the end.
     */
    MinaSSLReceiveListener mr = new MinaSSLReceiveListener() {
        @Override
        public void doReceive(String message) {
            Log.d("isAutoUpdate", "isAutoUpdate== UploadUtil = " + message);
            // An empty or null reply does not move the chain forward: it only posts message 22 and
            // sends no further request.
            if (message == null || "".equals(message)) {
                Message msg = Message.obtain();
                msg.what = 22;
                handler.sendMessage(msg);
            } else {
                // The user id is read for every reply but is used only by the steps that build
                // their own request through RemoteControlUtil, SceneUtil or getLastUploadTime.
                String userid = LocalInfoUtil.getValueFromSP(
                        context, "userinfo", "userid");
                String msg = message;
                String obj = "";
                try {
                    // A parse failure, a missing "res" or "method", or an exception thrown by a
                    // step lands in the catch below; no further request is then sent, and the flag
                    // stays set until a timeout clears it.
                    JSONObject mjsonObject = new JSONObject(msg);
                    JSONObject resObject = mjsonObject.getJSONObject("res");
                    String method = resObject.getString("method");
                    String result;
                    // Upload order: saveDevice leads to shortcuts, saveShortcutDevice to remote
                    // controls, uploadRemoteControl to scenes, uploadScene to device groups,
                    // saveShortcutGroup to linkages, and uploadLinkage ends the chain.
                    if (method.equals("saveDevice")) {
                        UploadOrDownInfoUtil.uploadShortcut(context, mr);
                        obj = context.getResources().getString(R.string.sync_uploading_main_interface);
                    } else {
                        if (method.equals("saveShortcutDevice")) {
                            // msg is reused here: it held the incoming reply and now holds the
                            // outgoing remote-control upload request.
                            msg = new RemoteControlUtil().upload(context, userid);
                            new MinaSSLUtil(context).sendSSLMsg(msg, mr);
                            obj = context.getResources().getString(R.string.sync_uploading_remote);
                        } else {
                            if (method.equals("uploadRemoteControl")) {
                                msg = new SceneUtil().upload(context, userid);
                                new MinaSSLUtil(context).sendSSLMsg(msg, mr);
                                obj = context.getResources().getString(R.string.sync_uploading_scene);
                            } else {
                                if (method.equals("uploadScene")) {
                                    UploadOrDownInfoUtil.updateKlightGroup(context, mr);
                                    obj = context.getResources().getString(R.string.sync_uploading_device_group);
                                } else {
                                    if (method.equals("saveShortcutGroup")) {
                                        UploadOrDownInfoUtil.updateLinkage(context, mr);
                                        obj = context.getResources().getString(R.string.sync_uploading_scene_linkage);
                                    } else {
                                        // Last upload step: the des field is stored as the new
                                        // server time, and the upload is marked as finished.
                                        if (method.equals("uploadLinkage")) {
                                            result = resObject.getString("des");
                                            LocalInfoUtil.saveValue(
                                                    context, "new_server_time",
                                                    "new_server_time", result);
                                            isUpdateLoad = false;
                                            if (myDialog != null && myDialog.isShowing()) {
                                                myDialog.dismiss();
                                            }
                                            // The user_date_update flag is only raised here; this
                                            // class never clears it.
                                            if (!LocalInfoUtil.getBooleanValueFromSP(
                                                    context, "user_date_update",
                                                    "user_date_update")) {
                                                Log.e("user_date_update", "user_date_update===user_date_update==true");
                                                LocalInfoUtil.saveValue(
                                                        context, "user_date_update",
                                                        "user_date_update", true);
                                            }
                                            // The text is read through MainActivity.mainActivity, so that
                                            // activity must still exist when a reply arrives.
                                            obj = MainActivity.mainActivity.getResources().getString(R.string.sync_upload_completed);
                                            // The result goes out as message 2, and the early
                                            // return below means no message 1 follows it.
                                            Message msgs = new Message();
                                            msgs.what = 2;
                                            msgs.obj = obj;
                                            handler.sendMessage(msgs);
                                            // Message 5 goes to the static handler of
                                            // ProfileDetailActivity only while
                                            // BaseApplication.isQuit is false.
                                            if (!BaseApplication.isQuit)
                                                ProfileDetailActivity.quitHandler
                                                        .sendEmptyMessage(5);
                                            return;
                                        } else {
                                            // Download order: downDevice, downShortcutDevice,
                                            // downloadRemoteControl, downloadScene,
                                            // downShortcutGroup, downLinkage, getUserInfo, then
                                            // getLastUploadTime; each step stores what it received
                                            // and asks for the next.
                                            if (method.equals("downDevice")) {
                                                UploadOrDownInfoUtil.downloadDeivce(
                                                        context, null, message);
                                                UploadOrDownInfoUtil.sendDownShortcutMsg(
                                                        context, mr);
                                                handler.sendEmptyMessage(55);
                                                // From this step on, the progress texts are read
                                                // through MainActivity.mainActivity, so that
                                                // activity must also exist during a download.
                                                obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_main_interface);
                                            } else {
                                                if (method.equals("downShortcutDevice")) {
                                                    UploadOrDownInfoUtil.downloadShortcut(
                                                            context, msg);
                                                    msg = new RemoteControlUtil().sendDownload(userid);
                                                    new MinaSSLUtil(context).sendSSLMsg(msg, mr);
                                                    obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_remote);
                                                } else {
                                                    if (method.equals("downloadRemoteControl")) {
                                                        // datalist sits at the top level of the reply, next
                                                        // to res, and is turned back into text before
                                                        // RemoteControlUtil receives it.
                                                        JSONArray mm = new JSONArray(mjsonObject.get(
                                                                "datalist").toString());
                                                        new RemoteControlUtil().download(context,
                                                                mm.toString());
                                                        msg = new SceneUtil().sendDownload(userid);
                                                        new MinaSSLUtil(context).sendSSLMsg(msg, mr);
                                                        obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_scene);
                                                    } else {
                                                        if (method.equals("downloadScene")) {
                                                            // Same datalist handling as the remote-control step,
                                                            // but the data goes to SceneUtil.
                                                            JSONArray mm = new JSONArray(mjsonObject.get(
                                                                    "datalist").toString());
                                                            new SceneUtil().download(context,
                                                                    mm.toString());
                                                            UploadOrDownInfoUtil.sendDownKlightgroupMsg(
                                                                    context, mr);
                                                            obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_device_group);
                                                        } else {
                                                            if (method.equals("downShortcutGroup")) {
                                                                UploadOrDownInfoUtil.downloadKlight(
                                                                        context, msg);
                                                                UploadOrDownInfoUtil.sendDownLinkageMsg(
                                                                        context, mr);
                                                                obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_scene_linkage);
                                                            } else {
                                                                if (method.equals("downLinkage")) {
                                                                    UploadOrDownInfoUtil.downLinkage(
                                                                            context, msg);
                                                                    UploadOrDownInfoUtil.sendGetUserInfo(
                                                                            context, mr);
                                                                    obj = MainActivity.mainActivity.getResources().getString(R.string.sync_downloading_user_info);
                                                                } else {
                                                                    if (method.equals("getUserInfo")) {
                                                                        UploadOrDownInfoUtil.downUserInfo(
                                                                                context, msg);
                                                                        UploadOrDownInfoUtil.getLastUploadTime(
                                                                                context, mr, userid);
                                                                        obj = context.getString(R.string.sync_last_synchronize_time);
                                                                    } else {
                                                                        // Last download step: stores the server time, clears
                                                                        // isDownLoad and shows the result toast. It posts a
                                                                        // sticky refresh event, which EventBus keeps for
                                                                        // subscribers that register later, and sends 121 to
                                                                        // MainActivity.
                                                                        if (method.equals("getLastUploadTime")) {
                                                                            if (myDialog != null
                                                                                    && myDialog
                                                                                    .isShowing()) {
                                                                                myDialog.dismiss();
                                                                            }
                                                                            result = resObject.getString("des");
                                                                            LocalInfoUtil.saveValue(
                                                                                    context,
                                                                                    "new_server_time",
                                                                                    "new_server_time",
                                                                                    result);
                                                                            isDownLoad = false;
                                                                            obj = MainActivity.mainActivity.getResources().getString(R.string.common_download_success);
                                                                            Message msgs = new Message();
                                                                            msgs.what = 2;
                                                                            msgs.obj = obj;
                                                                            handler.sendMessage(msgs);
                                                                            EventBus
                                                                                    .getDefault()
                                                                                    .postSticky(
                                                                                            new XmppConnectionEvent(
                                                                                                    "refresh"));
                                                                            MainActivity.mHandler
                                                                                    .sendEmptyMessage(121);
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Each non-final branch ends here. A reply whose method matches no branch also
                    // reaches this point with obj still empty, so in auto mode the dialog text is
                    // cleared and nothing further is sent.
                    Message progressMsg = new Message();
                    progressMsg.what = 1;
                    progressMsg.obj = obj;
                    handler.sendMessage(progressMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts the upload chain; every later step is driven by mr. In auto mode a 60-second dialog
     * is shown, and its timeout clears isUpdateLoad. Otherwise no dialog is created, and a delayed
     * task clears the flag after 60 seconds.
     */
    public void upload() {
        isUpdateLoad = true;
        // Example: an upload at 0 s gets round 1 and one at 30 s gets round 2. At 60 s the first
        // task sees uploadRound 2 and leaves the flag set; at 90 s the second task clears it,
        // unless a third upload has started.
        final int round = ++uploadRound;
        Log.d("isAutoUpdate", "isAutoUpdate== isAuto = " + isAuto);
        if (isAuto) {
            // The starting text is read through MainActivity.mainActivity, so that activity must
            // exist when an auto upload begins.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(context,
                    context.getString(R.string.common_tips), MainActivity.mainActivity
                            .getResources().getString(R.string.sync_uploading_device), 60000,
                    new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(
                                    context,
                                    ""
                                            + context
                                            .getString(R.string.common_timeout),
                                    Toast.LENGTH_LONG).show();
                            isUpdateLoad = false;
                        }
                    });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // uploadRound is static, so an upload started from any instance delays this
                    // reset.
                    if (round == uploadRound) {
                        isUpdateLoad = false;
                    }
                }
            }, 60000);
        }
        // First request of the chain; the listener moves it forward when a reply with method
        // saveDevice arrives.
        UploadOrDownInfoUtil.uploadDevice(context, mr);
    }

    /**
     * Starts the download chain. Both modes show a 60-second dialog and differ only in the
     * starting text; on timeout, each mode clears isDownLoad and sends 121 to MainActivity, the
     * same message a finished download sends.
     */
    public void download() {
        isDownLoad = true;
        if (isAuto) {
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(context,
                    context.getString(R.string.common_tips), context
                            .getResources().getString(R.string.sync_downloading_device), 60000,
                    new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(
                                    context,
                                    ""
                                            + context
                                            .getString(R.string.common_timeout),
                                    Toast.LENGTH_LONG).show();
                            MainActivity.mHandler.sendEmptyMessage(121);
                            isDownLoad = false;
                        }
                    });
        } else {
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(context,
                    context.getString(R.string.common_tips),
                    context.getString(R.string.sync_synchronous_cloud_data), 60000,
                    new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(
                                    context,
                                    ""
                                            + context
                                            .getString(R.string.common_timeout),
                                    Toast.LENGTH_LONG).show();
                            MainActivity.mHandler.sendEmptyMessage(121);
                            isDownLoad = false;
                        }
                    });
        }
        // First request of the chain; a reply with method downDevice moves it forward.
        UploadOrDownInfoUtil.sendDownDeviceMsg(context, mr);
    }

    /**
     * Detects changes in the local device and remote-control lists through a fingerprint of their
     * ids, but reports them a day late. A change found on a given day only sets needupdate and
     * records that date, and still returns false. The first call on a different day then returns
     * true, clears needupdate and records the new date.
     */
    public boolean isNeedUpload() {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        String s1 = "";
        // s is the stored fingerprint; an empty value means no fingerprint has been stored yet.
        String s = LocalInfoUtil.getValueFromSP(context, "userdata", "data");
        boolean needupdate = context.getSharedPreferences("userdata",
                Context.MODE_PRIVATE).getBoolean("needupdate", false);
        // Example: a change recorded on one day, followed by another call the same day, falls
        // through to the fingerprint check; a call on the next day takes this branch and returns
        // true.
        if (needupdate) {
            String ss = LocalInfoUtil.getValueFromSP(context, "userdata",
                    "updatetime");
            // Dates are compared as yyyy-MM-dd text in the default time zone, so the day changes
            // at local midnight.
            String sk = sdf.format(new Date());
            if (!ss.equals(sk)) {
                LocalInfoUtil.saveValue(context, "userdata", "updatetime",
                        sdf.format(new Date()));
                LocalInfoUtil.saveValue(context, "userdata", "needupdate", false);
                return true;
            }
        }

        // Fingerprint: the ids of all devices followed by the ids of all remote-control shortcuts,
        // joined in list order; for example, ids 3, 7 and 12 give "3712".
        List<ShortcutModel> listDevice = ShortcutDao.getDeviceAll(context);
        List<ShortcutModel> listRemote = ShortcutDao.getShortRemoteControlList(context);

        listDevice.addAll(listRemote);
        for (ShortcutModel shortcutModel : listDevice) {
            s1 += shortcutModel.getId();
        }
        // On the first run this only stores the fingerprint, so a missing history alone never
        // makes this method report an upload.
        if (s.equals("")) {
            LocalInfoUtil.saveValue(context, "userdata", "data", s1);
            result = false;
        } else if (s.equals(s1)) {
            result = false;
        } else {
            LocalInfoUtil.saveValue(context, "userdata", "data", s1);
            LocalInfoUtil.saveValue(context, "userdata", "needupdate", true);
            LocalInfoUtil.saveValue(context, "userdata", "updatetime",
                    sdf.format(new Date()));
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when the device list is null or empty, so that a download can refill it.
     */
    public boolean isNeedDownload() {
        boolean result = false;
        List<ShortcutModel> shortcutModels = ShortcutDao.getDeviceAll(context);
        if (shortcutModels == null || shortcutModels.size() == 0) {
            result = true;
        }
        return result;
    }
}
