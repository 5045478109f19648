/*
 * Shows the last step of camera setup: a donut progress bar fills over two minutes while the
 * screen waits for evidence that the camera was added. That evidence comes either from the
 * KPrivarexConfResultEvent bus event or from checkNewCameraTask, which is scheduled on a handler
 * and compares the server camera list with the application's stored old list on a worker thread.
 * Both paths converge on handleConfigSuccess, which sets mIsConfSuccess, saves or updates the
 * device and its shortcut in the local database, and shows the success dialog. If the animation
 * ends while mIsConfSuccess is still false, the fail dialog appears instead.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.widget.CustomDonutProgress;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.KPrivarexConfResultEvent;
import com.valvato.smartplugcronus.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.addcamera.AddCameraResult;
import com.v2.clsdk.model.CameraInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 配置摄像头第五步 ，监听是否连接Wifi 成功
 */
public class KCameraConfigureStep5Activity extends Activity {

    private static final String TAG = "asfsdafgfewfsd";

    /**
     * 120 * 1000 ms is two minutes: the progress animation's duration and therefore the deadline
     * for the fail dialog; checkNewCameraTask also stops once the animation is no longer running.
     */
    private static final long TIME_CONFIG_MAX = 120 * 1000;  //超过时间没有连接上Wifi直接给出提示失败

    @InjectView(R.id.donut_progress)
    CustomDonutProgress donutProgress;
    @InjectView(R.id.commonheaderleftbtn)
    Button commonheaderleftbtn;
    @InjectView(R.id.commonheaderrightbtn)
    Button commonheaderrightbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    /**
     * Set only by handleConfigSuccess and never cleared; the animation listeners read it to
     * suppress the fail dialog, and checkNewCameraTask reads it to stop polling.
     */
    private boolean mIsConfSuccess = false;
    /**
     * Intent extra read in onCreate; "camera360" makes saveDeviceInfo store version 501, and any
     * other value, including null, stores 500.
     */
    private String devicetype;

    private FinalDb db;

    /**
     * Kept so onDestroy can cancel it and so checkNewCameraTask can tell whether the two-minute
     * window is still open.
     */
    private ObjectAnimator anim;
    @InjectView(R.id.tv_conf_fail_help)
    TextView tv_conf_fail_help;

    /**
     * Bound to tv_conf_fail_help by the view injector; opens the help address held in the
     * config_help string resource.
     */
    @OnClick(R.id.tv_conf_fail_help)
    public void clickHelp() {
        DataUtil.openWeb(this, getString(R.string.config_help));
    }


    /**
     * Created in onCreate on the main thread, so tasks posted to it run on the main thread,
     * including re-posts made from the polling worker thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_configure_step5);
        // Views must be injected before the lines below touch the header and progress widgets.
        ButterKnife.inject(this);
        db = FinalDb.create(this);
        mHandler = new Handler();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // With both header buttons hidden and onBackPressed empty, the dialogs are the only way
        // off this screen.
        commonheaderleftbtn.setVisibility(View.GONE);
        commonheaderrightbtn.setVisibility(View.GONE);

        commonheadertitle.setText(getResources().getString(R.string.camera_conf_title_5));
        devicetype = getIntent().getStringExtra("devicetype");

        // Wrapping the text in <u> makes Html.fromHtml render it underlined.
        tv_conf_fail_help.setText(
                Html.fromHtml("<u>" + getResources().getString(R.string.camera_conf_failed_help) + "</u>"));


        BaseApplication.getInstance().addActivity(this);
        // Registers the method named "KPrivarexConfResultEvent" as the handler for that event type;
        // renaming the method breaks delivery without a compile error.
        EventBus.getDefault().
                register(KCameraConfigureStep5Activity.this,
                        "KPrivarexConfResultEvent", KPrivarexConfResultEvent.class);
        // The animation starts before polling is scheduled, so the first check, 25 s later, finds
        // anim set and running.
        circleProgress();
        // Polling needs the pre-setup camera list to compare against; when the application holds
        // none, only the bus event or the timeout can end this screen.
        if (BaseApplication.getInstance().getOldCameraList() != null) {
            startCheckNewCamera(25000);
        }
    }

    /**
     * Does nothing once stopCheckNewCamera has nulled the task, so later re-posts are dropped.
     */
    private void startCheckNewCamera(long delayTime) {
        if (checkNewCameraTask != null) {
            mHandler.postDelayed(checkNewCameraTask, delayTime);
        }
    }

    /**
     * Removing the callbacks cancels a scheduled check, and nulling the field turns every later
     * startCheckNewCamera into a no-op; a worker thread already started still finishes its pass,
     * but its re-post is dropped.
     */
    private void stopCheckNewCamera() {
        if (checkNewCameraTask != null) {
            Log.d(TAG, "checkNewCameraTask: stop");
            mHandler.removeCallbacks(checkNewCameraTask);
            checkNewCameraTask = null;
        }
    }

    private void circleProgress() {
        // Animates the widget's progress property from 0 to 100 over TIME_CONFIG_MAX; the
        // decelerating interpolator fills the bar quickly at first and slowly near the end.
        anim = ObjectAnimator.ofInt(donutProgress, "progress", new int[]{0, 100});
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(TIME_CONFIG_MAX);

        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "onAnimationEnd: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reached after the full two minutes or after the cancel in
                        // onAnimationRepeat; the fail dialog shows only if no success was recorded
                        // by then.
                        if (!mIsConfSuccess) {
                            showFailDialog();
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.d(TAG, "onAnimationRepeat: ");
                // Cancelling stops the bar once success is known; the end callback that follows
                // finds mIsConfSuccess true and shows nothing.
                if (mIsConfSuccess) {
                    animation.cancel();
                }
            }
        });
    }


    private Runnable checkNewCameraTask = new Runnable() {
        // Belongs to this single Runnable instance and is never reset, so once one pass finds a
        // new camera, no later pass reschedules itself.
        boolean isSuccess = false;

        @Override
        public void run() {
            // Runs on the main thread and ends polling after success or once the two-minute
            // animation has stopped.
            if (mIsConfSuccess || (anim != null && !anim.isRunning())) {
                return;
            }
            // 开启线程去检查设备是否已经添加
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.d(TAG, "checkNewCameraTask: start");
                    // A blocking server fetch, which is why it runs on this worker thread; the
                    // returned count is only logged, and the list is read back from
                    // CameraListManager on the next line.
                    int newCameraCount = CameraListManager.getInstance().getCameraListFromServer(null);
                    Log.d(TAG, "checkNewCameraTask: newCameraCount = " + newCameraCount);
                    final ArrayList<CameraInfo> newCameraList = CameraListManager.getInstance().getCameraList();
                    Log.d(TAG, "checkNewCameraTask: newCameraListCount = " + (newCameraList == null ? 0 : newCameraList.size()));
                    // A null or empty server list returns before the re-post at the end, so this
                    // pass ends polling.
                    if (newCameraList == null || newCameraList.size() == 0) {
                        return;
                    }
                    List<CameraInfo> oldCameraList = BaseApplication.getInstance().getOldCameraList();
                    Log.d(TAG, "checkNewCameraTask: oldCameraListCount = " + oldCameraList.size());
                    // Scans from the end of the list and stops at the first camera whose srcId is
                    // missing from the old list and that is not shared. For example, with old ids
                    // A, B and new list A, B, C, D, all unshared, D at index 3 is chosen.
                    for (int i = newCameraList.size() - 1; i >= 0; i--) {
                        final CameraInfo newCameraInfo = newCameraList.get(i);
                        if (newCameraInfo != null) {
                            String srcId = newCameraInfo.getSrcId();
                            boolean isNewCamera = true;
                            // oldCameraList is used without a null check here; onCreate starts
                            // polling only when it was non-null.
                            for (CameraInfo cameraInfo : oldCameraList) {
                                if (cameraInfo.getSrcId().equals(srcId)) {
                                    isNewCamera = false;
                                    break;
                                }
                            }
                            if (isNewCamera) {
                                // Cameras that SystemUtils reports as shared are skipped, and the
                                // scan moves on to earlier entries.
                                if (!SystemUtils.isShareCamera(newCameraInfo)) {
                                    isSuccess = true;
                                    // handleConfigSuccess touches views and dialogs, so it is
                                    // handed to the main thread; newCameraInfo is final so the
                                    // Runnable can capture it.
                                    KCameraConfigureStep5Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CommonMap.ISTESTCAMERA)
                                                Toast.makeText(KCameraConfigureStep5Activity.this, "未收到通知成功", Toast.LENGTH_SHORT).show();

                                            handleConfigSuccess(newCameraInfo.getSrcId());
                                            Log.d("========", "AddCameraResult success by compare camera lists:" + newCameraInfo.getSrcId());
                                        }
                                    });

                                    break;
                                }
                            }
                        }
                    }

                    // No new unshared camera was found, so the check runs again in 5 s unless
                    // stopCheckNewCamera has already run.
                    if (!isSuccess) {
                        Log.d(TAG, "checkNewCameraTask: isSuccess = not");
                        startCheckNewCamera(5000);
                    }
                }
            }.start();
        }
    };

    private void showSuccessDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(R.string.camera_conf_success_title)
                .setMessage(R.string.camera_conf_success_content)
                .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button calls removeAllActivity on the application, which
                        // registered this activity in onCreate.
                        dialog.dismiss();

                        BaseApplication.getInstance().removeAllActivity();
                    }
                })
                .create();
        // Touching outside does not dismiss the dialog, so it ends only through its button or a
        // key.
        alertDialog.setCanceledOnTouchOutside(false);
        // Any key dismisses this dialog and runs removeAllActivity, like the OK button; only a
        // first Back press is consumed.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                BaseApplication.getInstance().removeAllActivity();
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Retry and cancel perform the same steps, so the two buttons differ only in their label.
     */
    private void showFailDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(R.string.camera_conf_fail_title)
                .setMessage(R.string.camera_conf_fail_content)
                .setPositiveButton(R.string.camera_conf_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        BaseApplication.getInstance().removeAllActivity();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        BaseApplication.getInstance().removeAllActivity();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Consumes only the first Back press, without dismissing; other keys and repeated Back go
        // on to the dialog's default handling.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Shown with a formatted message for the two result codes in KPrivarexConfResultEvent; unlike
     * the success path, it leaves the progress animation running.
     */
    private void showFailDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(R.string.camera_conf_fail_title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BaseApplication.getInstance().removeAllActivity();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key dismisses this dialog without calling removeAllActivity, so the screen
                // stays open; with no success recorded, the animation's end still brings up the
                // other fail dialog.
                dialog.dismiss();
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Invoked by EventBus under the name registered in onCreate. Code 0 counts as success, keyed
     * by getDeviceId; the two listed codes show a message naming the other account; other codes
     * are only logged, and a null result is ignored, so the wait goes on until success or timeout.
     */
    public void KPrivarexConfResultEvent(KPrivarexConfResultEvent eventBus) {
        AddCameraResult addCameraResult = eventBus.mAddCameraResult;
        if (addCameraResult != null) {
            if (addCameraResult.getCode() == 0) {
                if (CommonMap.ISTESTCAMERA)
                    Toast.makeText(KCameraConfigureStep5Activity.this, "收到通知成功", Toast.LENGTH_SHORT).show();
                handleConfigSuccess(addCameraResult.getDeviceId());
                Log.d("========", "AddCameraResult success:" + addCameraResult.getDeviceId());
            } else if (addCameraResult.getCode() == 4106 || addCameraResult.getCode() == 1113) {
                // 4106, 1113 设备已经被其他用户添加过了。
                String message = String.format(getResources().getString(R.string.camera_conf_fail_not_dismiss),
                        addCameraResult.getAddByAnotherAccount());
                showFailDialog(message);
                Log.d("========", "AddCameraResult: failed" + addCameraResult.getCode());
            } else {
                Log.d("========", "AddCameraResult: failed" + addCameraResult.getCode());
            }
        }
    }

    /**
     * The polling path calls this on the main thread. The flag is set first so that the animation
     * listeners and checkNewCameraTask see success; stopping the poll nulls the task so that no
     * further check is scheduled.
     */
    private void handleConfigSuccess(String addCameraResult) {
        mIsConfSuccess = true;
        saveDeviceInfo(addCameraResult);
        showSuccessDialog();
        stopCheckNewCamera();
    }

    /**
     * Empty, so the system Back key cannot leave this screen while setup is pending.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Upserts the device keyed by the given id, stored as its mac; both branches set identical
     * field values, differing only in save versus update. It then upserts the camera shortcut and
     * starts a server refresh of the camera list.
     */
    private void saveDeviceInfo(String addCameraResult) {
        DeviceModel dm = DeviceDao.getDeviceByMac(KCameraConfigureStep5Activity.this, addCameraResult);
        if (dm == null) {
            dm = new DeviceModel();
            dm.setMac(addCameraResult);
            dm.setStatus("online");
            dm.setIsOnline(1);//默认是在线
            dm.setFlag("new");
            dm.setShortCutExists("on");
            dm.setTime(System.currentTimeMillis());
            if ("camera360".equals(devicetype)) {
                dm.setVersion(501);
            } else {
                dm.setVersion(500);
            }
            dm.setDefaultName(KCameraConfigureStep5Activity.this);
            //摄像头密码为空
            dm.setPassword("");
            DeviceDao.saveDevice(KCameraConfigureStep5Activity.this, dm);
        } else {
            dm.setMac(addCameraResult);
            dm.setStatus("online");
            dm.setIsOnline(1);//默认是在线
            dm.setFlag("new");
            dm.setShortCutExists("on");
            dm.setTime(System.currentTimeMillis());
            if ("camera360".equals(devicetype)) {
                dm.setVersion(501);
            } else {
                dm.setVersion(500);
            }
            dm.setDefaultName(KCameraConfigureStep5Activity.this);
            //摄像头密码为空
            dm.setPassword("");
            DeviceDao.updateDevice(KCameraConfigureStep5Activity.this, dm);
        }
        // Re-read after saving so that dm reflects the stored row, whose id becomes the shortcut's
        // related id and whose version selects the icon.
        dm = DeviceDao.getDeviceByMac(KCameraConfigureStep5Activity.this, addCameraResult);

        ShortcutModel scm = ShortcutDao.getCameraShortcutByDeviceMac(KCameraConfigureStep5Activity.this, dm.getMac());
        if (scm != null) {
            scm.setDeviceMac(addCameraResult);
            scm.setIcon(DataUtil.getIcon(dm.getVersion()));
            scm.setShortcutType("kcloseli");
            scm.setRelatedid(dm.getId());
            scm.setIsOn("open");//默认就是开启状态
            scm.setIsOnline(1);//默认是在线
            scm.setTitle(MulDeviceUtil.getMulDeviceTitle(dm, ""));
            ShortcutDao.updateShortcut(KCameraConfigureStep5Activity.this, scm);
        } else {
            ShortcutModel shortCutModel = new ShortcutModel();
            shortCutModel.setDeviceMac(addCameraResult);
            shortCutModel.setIcon(DataUtil.getIcon(dm.getVersion()));
            shortCutModel.setShortcutType("kcloseli");
            shortCutModel.setRelatedid(dm.getId());
            // A new shortcut takes the current count as its order number; for example, with 4
            // shortcuts stored it gets 4. An existing shortcut keeps its order.
            shortCutModel.setOrderNo(ShortcutDao.getShortcutCount(KCameraConfigureStep5Activity.this));
            shortCutModel.setIsOn("open");//默认就是开启状态
            shortCutModel.setIsOnline(1);//默认是在线
            shortCutModel.setTitle(MulDeviceUtil.getMulDeviceTitle(dm, ""));
            ShortcutDao.saveShortcut(KCameraConfigureStep5Activity.this, shortCutModel);
        }

        // 从服务器刷新摄像头列表
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // The refreshed count is discarded, since onPostExecute is empty.
                return CameraListManager.getInstance().getCameraListFromServer(null);
            }

            @Override
            protected void onPostExecute(Integer integer) {

            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event type registered in onCreate, so results posted after destroy no
        // longer reach this activity.
        EventBus.getDefault().
                unregister(KCameraConfigureStep5Activity.this,
                        KPrivarexConfResultEvent.class);
        // anim is always set in onCreate, so this is never null here; its listeners are removed
        // before cancelling, so no end callback fires and no fail dialog appears after destroy.
        anim.removeAllListeners();
        anim.cancel();
        stopCheckNewCamera();
        super.onDestroy();
    }
}
