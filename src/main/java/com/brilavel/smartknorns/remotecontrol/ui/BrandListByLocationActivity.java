/*
 * Shows a brand list for the device type passed in, chosen by the user's location or by a region
 * the user picks. onCreate asks for location permissions, and once they are granted and GPS is on,
 * initLocation fetches the current city and district and passes them to getBrandList. The callback
 * of getBrandList clears and refills the shared mBrandList and refreshes its adapter. If
 * permission or location fails, a failure label and the no-data layout are shown instead. The user
 * can also pick a region in LocationListSearchActivity; its result reloads the list for that city.
 * A loading dialog held in mSuperProgressDialog covers each lookup and is closed by the callback
 * that ends it.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.ILocationManager;
import com.brilavel.smartknorns.base.model.AMapLocationTool;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.remotecontrol.interefaces.IRemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.brilavel.smartknorns.remotecontrol.ui.adapter.SingleTextLineAdapter;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListByLocationActivity extends RootActivity {

    /**
     * Request codes that let onActivityResult tell the region picker's result apart from a return
     * from the location settings screen.
     */
    private static final int REQ_CHOOSE_REGION = 1001;
    private static final int REQ_LOCATION = 1002;

    @InjectView(R.id.text_location)
    TextView text_location;
    @InjectView(R.id.brand_list)
    RecyclerView brand_list;
    @InjectView(R.id.layout_no_data)
    RelativeLayout layout_no_data;

    /**
     * Read from the "rc_device" extra; it supplies the header title and the device type sent with
     * the brand query.
     */
    private IDeviceStatic mDeviceStatic;
    private String mDeviceMac;
    private RemoteControlMatch iRemoteControlMatch;
    /**
     * Created once in initData and handed to the adapter in initView. The callbacks clear and
     * refill this same instance so the adapter sees the changes, so it must never be replaced.
     */
    private List<SearchItemBean> mBrandList;
    private SingleTextLineAdapter mBrandAdapter;
    private SuperProgressDialog mSuperProgressDialog;
    /**
     * The city or district now on screen. onActivityResult compares a picked city with it to skip
     * a reload, and a failed query sets it to null so the same city can be tried again.
     */
    private String mCity;
    private AlertDialog gpsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list_by_location);
        BaseApplication.getInstance().addActivity(this);

        // The outcome arrives in onRequestPermissionsResponse, which is where the first location
        // lookup starts.
        this.applyPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        // Injection must follow setContentView so the required views exist. initData must run
        // before initView because the adapter wraps the list that initData creates.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    @Override
    public void onRequestPermissionsResponse(ArrayList<String> permissionsCancel, ArrayList<String> permissionsDenied, int requestCode) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode);
        // Both lists are empty only when every requested permission was granted. For example, a
        // single denied fine-location permission makes isOpen false, and the failure view is
        // shown.
        boolean isOpen = permissionsCancel.size() == 0 && permissionsDenied.size() == 0;
        if (isOpen) {
            boolean isGpsEnabled = this.checkGPSEnable();
            if (isGpsEnabled) {
                this.initLocation();
            } else {
                // With GPS off, the positive button opens the system location settings under
                // REQ_LOCATION. On return, onActivityResult retries initLocation whatever the user
                // changed. The negative button shows the failure view.
                gpsDialog = AlertUtil.showDialog(
                        BrandListByLocationActivity.this,
                        this.getResources().getString(R.string.config_access_to_location_title),
                        this.getResources().getString(R.string.dialog_message_access_to_location),
                        this.getResources().getString(R.string.config_access_to_location_positive),
                        this.getResources().getString(R.string.config_access_to_location_negative),
                        (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQ_LOCATION);
                        }, (dialog, which) -> {
                            showNoLocationView();
                        });
            }
        } else {
            this.showNoLocationView();
        }
    }

    public boolean checkGPSEnable() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean isEnable;
        // Only the GPS provider is checked, so network location being on does not count here.
        isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//判断是否为GPS定位
        return isEnable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GPS prompt exists only if it was shown, so it is dismissed only when it is non-null.
        if (gpsDialog != null) {
            gpsDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result leaves the current list and location label
        // unchanged.
        if (requestCode == REQ_CHOOSE_REGION && resultCode == RESULT_OK) {
            if (data != null) {
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                // Nothing to reload when the chosen city is already shown
                if (mCity != null && mCity.equals(city)) return;
                // The old city's brands disappear at once. If the new query then fails, the list
                // stays empty and the no-data layout is shown.
                if (mBrandList != null) {
                    mBrandList.clear();
                    if (mBrandAdapter != null) {
                        mBrandAdapter.notifyDataSetChanged();
                    }
                }
                mCity = city;
                // This dialog is closed by the success or failure callback of getBrandList, or by
                // CommonMap.TIMEOUT_COMMON if neither arrives.
                mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
                getBrandList(province, city);
                displayLocationView(city);
            }
        } else if (requestCode == REQ_LOCATION) {
            this.initLocation();
        }
    }

    /**
     * Init topbar
     */
    private void initTopBar() {
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("deviceId");
        iRemoteControlMatch = new RemoteControlMatch(mDeviceMac);
        mDeviceStatic = (IDeviceStatic) getIntent().getSerializableExtra("rc_device");
        // The "rc_device" extra must be present, because its default-title resource id is
        // formatted into the header prompt.
        commonheadertitle.setText(getResources().getString(R.string.rc_choose_device_brand, getResources().getString(mDeviceStatic.getAddNewDeviceDefaultTitle())));
        mBrandList = new ArrayList<>();
    }

    private void initView() {
        mBrandAdapter = new SingleTextLineAdapter(this, mBrandList);
        mBrandAdapter.setOnItemClickListener(new SingleTextLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position can index mBrandList directly because the adapter was built on this
                // same list.
                SearchItemBean searchItemBean = mBrandList.get(position);
                RemoteControlActivityManager.skip2MatchActivity(BrandListByLocationActivity.this, mDeviceMac, mDeviceStatic, searchItemBean.getId(), false, "", 0);
            }
        });
        brand_list.setAdapter(mBrandAdapter);
        brand_list.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Get Location
     */
    private void initLocation() {
        // Each call creates a new location tool and a new dialog. The dialog is closed by
        // showNoLocationView on error, or by the callbacks of getBrandList after a successful fix.
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        ILocationManager iLocationManager = new AMapLocationTool();
        iLocationManager.initLocation(this);
        iLocationManager.getCurrentLocation(new ILocationManager.LocationListener() {
            @Override
            public void onGetLocationCity(String cityName, String districtName) {
                // The district name, not the city name, is stored and shown, while both names are
                // sent to the query.
                mCity = districtName;
                displayLocationView(districtName);
                getBrandList(cityName, districtName);
            }

            @Override
            public void onLocationError(String errorMsg) {
                showNoLocationView();
            }
        });
    }

    private void showNoLocationView() {
        Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_tvsettopbox_fail);
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        text_location.setCompoundDrawables(drawableLeft, null, null, null);
        text_location.setText(getResources().getString(R.string.device_location_fail));
        ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
        layout_no_data.setVisibility(View.VISIBLE);
    }

    private void displayLocationView(String districtName) {
        Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_tvsettopbox_location);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        text_location.setCompoundDrawables(drawableLeft, null, null, null);
        text_location.setText(getResources().getString(R.string.device_location_success) + ": " + districtName);
    }

    private void getBrandList(String cityName, String districtName) {
        // The region arguments are fixed strings; only the device type, city and district vary.
        iRemoteControlMatch.getBrandListByCity(this, mDeviceStatic.getDeviceType(), "ASIA", "CN",
                cityName, districtName, new IRemoteControlMatch.OnGetBrandListCallback() {
                    @Override
                    public void onGetBrandListSuccess(List<SearchItemBean> brandList, List<SearchItemBean> categoryList) {
                        // A null or empty result does not clear earlier entries; it only makes the
                        // no-data layout visible.
                        if (brandList != null && brandList.size() > 0) {
                            mBrandList.clear();
                            mBrandList.addAll(brandList);
                            if (mBrandAdapter != null)
                                mBrandAdapter.notifyDataSetChanged();
                            layout_no_data.setVisibility(View.GONE);
                        } else {
                            layout_no_data.setVisibility(View.VISIBLE);
                        }
                        // The dialog is closed on every branch, so the loading dialog from
                        // initLocation or onActivityResult ends here rather than at its timeout.
                        ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                    }

                    @Override
                    public void onGetFailed() {
                        // Clearing mCity stops the early return in onActivityResult, so picking
                        // the same city again runs a fresh query.
                        mCity = null;
                        layout_no_data.setVisibility(View.VISIBLE);
                        ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                    }
                });
    }

    /**
     * Opens the picker at province level. Its "province" and "city" extras come back through
     * onActivityResult under REQ_CHOOSE_REGION.
     */
    public void skip2ChooseLocation() {
        Intent intent = new Intent(this, LocationListSearchActivity.class);
        intent.putExtra("deviceId", mDeviceMac);
        intent.putExtra("level", "province");
        this.startActivityForResult(intent, REQ_CHOOSE_REGION);
    }

    /**
     * These RootActivity overrides are left empty; this screen takes no action in them.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }
}
