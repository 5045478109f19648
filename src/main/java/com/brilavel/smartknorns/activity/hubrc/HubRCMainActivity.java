/*
 * Shows the main screen of a hub remote-control device: a count of its remote controls, a device
 * image, an options menu and an offline bar. onCreate binds the views, then initData reads version
 * details and initView fills in the title, image and menu; an exception in either closes the
 * screen. onResume recomputes the count each time the screen comes back. The buttons open the
 * device list, the add-device flow or an offline help page.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.DeviceRootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.MenuShare;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.VoiceService;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory;
import com.brilavel.smartknorns.remotecontrol.ui.AddNewRCDeviceActivity;
import com.brilavel.smartknorns.remotecontrol.ui.RemoteControlDevicesListActivity;
import com.valvato.smartplugcronus.R;

public class HubRCMainActivity extends DeviceRootActivity {
    private int mRemoteControlCount;
    RelativeLayout root_view;
    TextView rc_plug_count;
    ImageView device_img;
    RelativeLayout layout_bottom_offline;

    public void clickOffline(){
        DataUtil.openWeb(this, "file:///android_asset/html/networkerror.html");
    }
    /**
     * The list screen receives the device MAC, the share flag and the share id.
     */
    public void doClickAdded(){
        Intent in = new Intent(this, RemoteControlDevicesListActivity.class);
        in.putExtra("deviceId", mDeviceMac);
        in.putExtra("isShare",mIsShare);
        in.putExtra("shareId",mShareId);
        startActivity(in);

    }
    public void doClickAdd(){
        // Shared devices cannot add remote controls; a toast reports the missing permission
        // instead.
        if(mIsShare){
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        Intent in = new Intent(this, AddNewRCDeviceActivity.class);
        in.putExtra("deviceId", mDeviceMac);
        startActivity(in);
    }
    @Override
    protected View getRootView() {
        return root_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_plug);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // Any exception from initData or initView closes the screen rather than leaving it half
        // set up.
        try {
            initData();
            initView();
        }catch (Exception e){
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // For a device that is not shared, the count is the shortcut entries plus the controls
        // stored for this MAC, so 3 and 2 show "5". For a shared device, shortcuts are not counted
        // and the stored count is filtered by the share model's id.
        if(mDeviceMac != null) {
            if (!mIsShare) {
                mRemoteControlCount = ShortCutFactory.createRemoteControlV2ShortCutVOList(this, mDeviceMac).size();
            } else {
                mRemoteControlCount = 0;
            }
            int i = 0;
            if(mDeviceMac != null){
                i = RemoteControlDao.getRemoteControlCountByMac(this, mDeviceMac, mIsShare, mIsShare ? mShareModel.getId() : -1);
            }
            if (mIsShare) {
                rc_plug_count.setText(i + "");
            } else {
                rc_plug_count.setText(mRemoteControlCount + i + "");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mRemoteControlCount = 0;

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Version details are copied into DeviceVersionInfo only when the extras say they were
            // fetched.
            isGetVersionOk = extras.getBoolean("isGetVersionOk",false);
            if(isGetVersionOk){
                DeviceVersionInfo.getInstance().setSoftVersion(extras.getString("softV"));
                DeviceVersionInfo.getInstance().setHardVersion(extras.getString("hardV"));
                DeviceVersionInfo.getInstance().setSubtype(extras.getString("frequency"));
            }
        }

        // The version is requested only when the device is not shared.
        if(!mIsShare){
            mDeviceModel.getVersion();
        }
    }


    @Override
    protected void showNewFirmwareAlert(boolean has,String version){
        super.showNewFirmwareAlert(has,version);
        if(has){
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        }else{
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }
        // The index matches the order in which initView adds options. Shared devices get only
        // DeviceInfo, at index 0; other devices get ModifyName, MenuShare and DeviceInfo, at index
        // 2, then VoiceService.
        if(mIsShare){
            iMenu.switchOptionIcon(0, has);
        }else{
            iMenu.switchOptionIcon(2, has);
        }
    }

    /**
     * Left empty; the menu options are added in initView.
     */
    @Override
    protected void initMenu(IMenu iMenu) {
    }

    private void initView() {
        commonheadertitle.setText(getResources().getText(R.string.rc_plug_simple_name));

        if(deviceShortCutVO ==null){
            finish();
        }
        // img_hubrcl_xl replaces the default image only when the shortcut icon is
        // home_img_hub_rcl.
        if(deviceShortCutVO.getDeviceIcon(this) == R.mipmap.home_img_hub_rcl){
            device_img.setImageResource(R.mipmap.img_hubrcl_xl);
        }

        // Rename, share and the voice-service page are offered only for devices that are not
        // shared.
        if(!mIsShare) {
            iMenu.addOption(new ModifyName(this::modifyName));
            iMenu.addOption(new MenuShare(this::shareDevice));
        }
        iMenu.addOption(new DeviceInfo(this::showDeviceInfo));
        if(!mIsShare) {
            iMenu.addOption(new VoiceService(() -> DataUtil.openWeb(this, getResources().getString(R.string.url_config_ifttt))));
        }
    }

    /**
     * The offline state is shown by the bottom bar, and clickOffline opens the network error page
     * from it.
     */
    @Override
    protected void showOfflineView(){
        layout_bottom_offline.setVisibility(View.VISIBLE);
    }
    @Override
    protected void hideOfflineView(){
        layout_bottom_offline.setVisibility(View.GONE);
    }

    /**
     * Overrides left empty: this screen does nothing on these events or this header setup.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
