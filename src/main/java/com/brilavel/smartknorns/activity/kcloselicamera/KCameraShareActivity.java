/*
 * Shows the accounts a camera is shared with, and lets the user revoke a share or open a screen to
 * add one. onCreate takes the device key from the "CameraInfo" extra, resolves the CameraInfo,
 * requests the share list through PrivaRexSDKOperation, and shows the result in a RecyclerView
 * through KCameraShareAdapter. Tapping a row asks for confirmation, cancels that share, then
 * reloads the list. Returning from the add screen with RESULT_OK also reloads it. Loading and
 * revoking share the one progress dialog held in pDialog.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.adapter.KCameraShareAdapter;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.ShareDeviceInfo;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class KCameraShareActivity extends Activity implements KCameraShareAdapter.OnRecyclerItemClickListener{
    ImageView commonheaderrightbtn;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;
    RelativeLayout cameraheader;
    TextView account_number;
    RecyclerView authlist;
    private String userid;
    /**
     * Suffix that is removed from the stored user id before the id is shown as the account number.
     */
    private String channcelId = "";
    private KCameraShareAdapter adapter;
    private String deviceMac;
    private List<ShareDeviceInfo> mPrivateShareList;
    private CameraInfo mCameraInfo;
    private SuperProgressDialog pDialog;
    /**
     * Share id of the last tapped row; the confirm button's callback reads it later.
     */
    String shareIds;

    /**
     * Passes the device key on under the same "CameraInfo" extra name; request code 1 is the one
     * onActivityResult checks.
     */
    public void clickRight() {
        Intent intent = new Intent(KCameraShareActivity.this, KCameraAddShapeActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        startActivityForResult(intent, 1);
    }

    public void clickLeft() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_share_layout);
        setStatusBarStyle(false);
        ButterKnife.inject(this);
        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setVisibility(View.VISIBLE);
        commonheaderrightbtn.setImageResource(R.mipmap.commom_ic_plus_s);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.dh_device_share));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        // The "CameraInfo" extra carries the device key string, not a CameraInfo object.
        deviceMac = getIntent().getStringExtra("CameraInfo");
        // Every share call reads getSrcId from mCameraInfo, so this key must resolve to a known
        // camera.
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        ShareCameraGetShareList(true);
        userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        channcelId = getResources().getString(R.string.vendor_id);
        String userNum;
        //有业务渠道Id的方式需要特殊处理一下
        if (userid.endsWith(channcelId)) {
            userNum = userid.replace(channcelId, "");
        } else {
            userNum = userid;
        }
        //国内版本显示手机号码
        if (AppUtil.isDomesticVersion(this)) {
            UserModel mUser = UserDao.getUserByUserId(this, userid);
            if (mUser != null) {
                userNum = mUser.getMobilenum();
            }
        }
        account_number.setText(userNum);
        adapter = new KCameraShareAdapter(this);
        // The adapter is not attached here; each share-list result attaches it.
        authlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnRecyclerItemClickListener(this);
    }

    /**
     * On API 23 and later, the flags replace the decor view's current visibility. With isDeep
     * false, the light-status-bar flag gives dark icons over the white header. Older versions
     * instead paint the status bar white through StatusBarUtil.
     */
    public void setStatusBarStyle(boolean isDeep) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDeep) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * The revoke path passes false because its loading dialog is already showing; this call's
     * cancelDialog then closes that dialog.
     */
    private void ShareCameraGetShareList(boolean showLoadingAni) {
        if (showLoadingAni) {
            showLoadingDialog();
        }
        PrivaRexSDKOperation.INSTANCE.getShareList(KCameraShareActivity.this, mCameraInfo.getSrcId(), new PrivaRexResult() {
            @Override
            public void onShareListResult(GetPrivateShareListResult shareList) {
                super.onShareListResult(shareList);
                cancelDialog();
                if (shareList != null) {
                    shareList.getSharelist().size();
                    mPrivateShareList = shareList.getSharelist();
                    // The cast requires getSharelist to return an ArrayList. A null result falls
                    // to the empty list below, so rows already shown are cleared.
                    adapter.setList((ArrayList<ShareDeviceInfo>) mPrivateShareList);
                    authlist.setAdapter(adapter);
                } else {
                    adapter.setList(new ArrayList());
                    authlist.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void OnRecyclerItemClick(RecyclerView parent, View view, String title, String msg, int pos) {
        // The tapped row's view tag carries the share id to revoke.
        shareIds = (String) view.getTag();
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
        builder.setTitle(getResources().getString(R.string.common_tips))
                .setMessage(getResources().getString(R.string.dh_share_explain2))
                .setNegativeButton(getResources().getString(R.string.common_cancel), (dialog, which) -> {
                })
                .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed by a list reload, by its own timeout, or right
                        // away when the revoke fails, with a failure toast.
                        showLoadingDialog();
                        PrivaRexSDKOperation.INSTANCE.cancelShareDevice(KCameraShareActivity.this, mCameraInfo.getSrcId(), shareIds, new PrivaRexResult() {
                            @Override
                            public void onCancelShareDeviceResult(boolean success) {
                                super.onCancelShareDeviceResult(success);
                                // On success the list is reloaded without opening a second dialog.
                                if (success) {
                                    ShareCameraGetShareList(false);
                                } else {
                                    cancelDialog();
                                    Toast.makeText(KCameraShareActivity.this, getString(R.string.dh_operation_failure), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen opened by clickRight triggers a reload with
        // the loading dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ShareCameraGetShareList(true);
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // The dialog times out after 5 seconds, and its timeout callback dismisses it. Each call
        // assigns a new dialog to pDialog, so cancelDialog reaches only the latest one.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraShareActivity.this, getResources().getString(R.string.common_waiting),
                getResources().getString(R.string.common_loading), 5 * 1000, dialog -> {
                    pDialog.dismiss();
                });
    }

    /**
     * 取消加载对话框
     */
    private void cancelDialog() {
        // The null check covers calls made before any dialog was created. The isShowing check
        // skips a dialog that its timeout has already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
