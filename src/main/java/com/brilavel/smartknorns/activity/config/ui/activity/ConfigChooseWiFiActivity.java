/*
 * Lets the user pick the Wi-Fi network and enter its key before a device is set up. onCreate binds
 * the views, builds a presenter from the "device" extra, and builds a popup of saved networks
 * whose first entry opens the system Wi-Fi picker. Each onResume, after a 100 ms delay, shows the
 * current SSID, fills in a saved key, and enables Next unless the SSID looks like a device access
 * point. Next checks location access, then the Wi-Fi connection, then calls presenter.doNext. The
 * skip2 view callbacks pass the typed SSID and key on inside the device config, and a
 * TryAgainEvent on the EventBus closes the screen.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.ConfigHelp2Activity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigChooseWiFiView;
import com.brilavel.smartknorns.activity.config.model.WiFiInfo;
import com.brilavel.smartknorns.activity.config.presenter.ConfigChooseWiFiPresenter;
import com.brilavel.smartknorns.activity.config.ui.adapter.WiFiListAdapter;
import com.brilavel.smartknorns.activity.config.utils.LocalUtil;
import com.brilavel.smartknorns.activity.config.utils.StringUtils;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep3Activity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.event.TryAgainEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ConfigChooseWiFiActivity extends RootActivity implements IConfigChooseWiFiView {
    /**
     * Request code for ConfigSwitch2APActivity, and the only request code whose result sets
     * updateWiFiFlag.
     */
    private static final int REQ_SWITCH_2_AP = 233;
    private PopupWindow moreSSIDPop;
    private ConfigChooseWiFiPresenter presenter;
    /**
     * SSID shown when the screen last paused; onResume clears the key when the current SSID no
     * longer matches it.
     */
    private String ssid;
    TextView text_ssid;
    ImageButton btn_more_ssid;
    EditText edit_key;
    Button btn_next;
    ImageButton btn_eye;
    /**
     * True while the key is shown in clear text; it also decides whether backspace wipes the whole
     * key.
     */
    private boolean isShowPassword;
    /**
     * Set on return from the switch-to-AP screen so that the next onResume skips one refresh and
     * keeps the SSID and key the user chose.
     */
    private boolean updateWiFiFlag;
    /**
     * Kept so onDestroy can dismiss a location dialog that is still open.
     */
    private AlertDialog gpsDialog;
    /**
     * Saved networks loaded in initMoreSSIDPop; onResume searches them for a key that matches the
     * current SSID.
     */
    private List<WiFiInfo> wifiList;
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_choose_wi_fi);
        // Views must be bound before init runs, because initView installs a listener on edit_key.
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        isFitSystemStatus = false;
        initCommonHeader(-1);
        initTopBar();
        init();
        // Registration enables onTryAgain, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }
    
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the presenter and the SSID popup for the reused instance, from the new intent.
        setIntent(intent);
        init();
    }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts here, including a cancelled return from the switch-to-AP screen.
        if (requestCode == REQ_SWITCH_2_AP) {
            updateWiFiFlag = true;
        }
    }
    
    @Override protected void onResume() {
        super.onResume();
        if (updateWiFiFlag) {
            // The flag is consumed here, so only one resume is skipped and later resumes refresh
            // again.
            updateWiFiFlag = false;
            return;
        }
        // The refresh runs 100 ms after onResume, after the location check below. Example: a pause
        // on "HomeNet" followed by a return on "Office" clears the key. If "Office" is in the
        // saved list, its key is then filled in with the cursor at the end.
        new Handler().postDelayed(() -> {
            text_ssid.setText(presenter.getCurrentWiFiSSID());
            if (ssid != null) {
                if (!ssid.equals(text_ssid.getText().toString())) {
                    edit_key.setText("");
                }
            }
            if (wifiList != null && wifiList.size() > 0) {
                // The loop does not stop at the first match, so when an SSID is saved twice the
                // last matching key wins.
                for (WiFiInfo wiFiInfo : wifiList) {
                    if (wiFiInfo.getSsid().equals(text_ssid.getText().toString())) {
                        edit_key.setText(wiFiInfo.getKey());
                        edit_key.setSelection(wiFiInfo.getKey().length());
                    }
                }
            }
            enableNextButton();
        }, 100);
        
        // The result is ignored here; the call only matters for showing the location dialog on
        // Android 9 and later.
        isGetWiFiSSIDSuccess();
    }
    
    private void enableNextButton() {
        // Next stays disabled while the shown SSID matches StringUtils.containAPSSID, for example
        // when the phone is still joined to a device's own access point.
        btn_next.setEnabled(!StringUtils.containAPSSID(text_ssid.getText().toString()));
    }
    
    @Override protected void onPause() {
        super.onPause();
        // The SSID is stored on pause so the next resume can tell whether the network changed.
        ssid = text_ssid.getText().toString();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTryAgain(TryAgainEvent event) {
        // ConfigFailActivity.tryAgain posts this event before it starts a fresh instance, so
        // existing instances close and the fresh one starts clean.
        finish();
    }
    
    @Override public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    @Override public void doReceive(Intent intent) {

    }

    @Override public void initHongMiHeader() {

    }

    @Override protected void onDestroy() {
        // Dismissing before destruction keeps an open dialog from outliving its window.
        if (gpsDialog != null) {
            gpsDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    private void init() {
        // A new presenter is made on every init, so onNewIntent works with the device from the
        // newest intent.
        presenter = new ConfigChooseWiFiPresenter(this, this, (IDeviceConfig) getIntent().getSerializableExtra("device"));
        initView();
    }
    
    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }
    
    private boolean isGetWiFiSSIDSuccess() {
        // From Android 9 the SSID can only be read with location services on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Returns false and shows the dialog when location is off. The positive button opens
            // location settings with request code 0, which onActivityResult ignores.
            if (!presenter.checkGPSEnable(this)) {
                gpsDialog = AlertUtil.showDialog(this,
                    getResources().getString(R.string.config_access_to_location_title),
                    getResources().getString(R.string.config_access_to_location_content),
                    getResources().getString(R.string.config_access_to_location_positive),
                    getResources().getString(R.string.config_access_to_location_negative),
                    (dialog, which) -> {
                        dialog.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    }, null);
                return false;
            }
        }
        return true;
    }
    
    public void moreChooses() {
        // Does nothing while the popup is already showing.
        if (moreSSIDPop == null || !moreSSIDPop.isShowing()) {
            showMoreSSIDPop();
        }
    }
    
    public void showOrHideKey() {
        // Switching the transformation method changes whether the key is masked, and the eye icon
        // is switched to match.
        if (isShowPassword) {
            isShowPassword = false;
            edit_key.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btn_eye.setImageResource(R.drawable.hide_password_icon);
        } else {
            isShowPassword = true;
            edit_key.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btn_eye.setImageResource(R.drawable.show_password_icon);
        }
        // Puts the cursor back at the end of the key after the display change.
        edit_key.setSelection(edit_key.getText().length());
    }
    
    public void startConfig() {
        // The checks run in order, location access first and then the Wi-Fi connection, and each
        // one stops the flow when it fails.
        if (!isGetWiFiSSIDSuccess()) {
            return;
        }
    
        if (!presenter.checkWiFiConnected(this)) {
            return;
        }
    
        presenter.doNext();
    }
    
    public void initView() {
        commonheadertitle.setText(presenter.getTitle());
        // A hidden password is cleared completely on backspace
        edit_key.setOnKeyListener((v, keyCode, event) -> {
            // Returning false still lets the EditText handle the key, so when the key is visible
            // backspace deletes one character as usual.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isShowPassword) {
                    edit_key.setText("");
                }
            }
            return false;
        });
        initMoreSSIDPop();
    }
    
    private void initMoreSSIDPop() {
        try {
            // If this throws JSONException, moreSSIDPop is not rebuilt; when no popup was ever
            // built, showMoreSSIDPop simply returns.
            this.wifiList = LocalUtil.getWiFiInfoList(this);
            List<WiFiInfo> data = new ArrayList<>();
            if (wifiList != null) {
                // In Wi-Fi config mode no saved networks are offered and only the switch entry
                // remains. wifiList is still kept for onResume's key lookup.
                if (!presenter.isWiFiConfig()) {
                    data.addAll(wifiList);
                } else {
                    data = new ArrayList<>();
                }
            }
            // First entry opens the system Wi-Fi picker
            WiFiInfo model = new WiFiInfo();
            model.setSsid(getResources().getString(R.string.switch_wifi));
            // Inserting at index 0 maps position 0 to the picker. With two saved networks, those
            // networks sit at positions 1 and 2.
            data.add(0, model);
            View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
            ListView list = (ListView) popLayout.findViewById(R.id.list);
            list.setAdapter(new WiFiListAdapter(this, data));
            final List<WiFiInfo> items = data;
            list.setOnItemClickListener((parent1, view, position, id) -> {
                hideMoreSSIDPop();
                if (position == 0) {
                    Intent intent = new Intent();
                    // The system Wi-Fi picker opens without a result; the new SSID is picked up by
                    // the refresh in the next onResume.
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                } else {
                    // Position indexes into items, the same list given to the adapter, so the row
                    // and its data line up.
                    text_ssid.setText(items.get(position).getSsid());
                    edit_key.setText(items.get(position).getKey());
                    edit_key.setSelection(items.get(position).getKey().length());
                    // Picking a saved network enables Next directly, without the containAPSSID
                    // check that enableNextButton applies.
                    btn_next.setEnabled(true);
                }
            });
            moreSSIDPop = new PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable with a transparent paint is set so that the focusable popup
            // can be dismissed by touching outside it.
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            Paint paint = drawable.getPaint();
            paint.setColor(getResources().getColor(android.R.color.transparent));
            
            moreSSIDPop.setBackgroundDrawable(drawable);
            moreSSIDPop.setFocusable(true);
            moreSSIDPop.setOutsideTouchable(true);
            // Any dismissal, whether by a row click or an outside touch, turns the arrow back to
            // point right.
            moreSSIDPop.setOnDismissListener(() -> btn_more_ssid.setImageResource(R.drawable.ic_arr_right));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    private void showMoreSSIDPop() {
        if (moreSSIDPop == null) {
            return;
        }
        // The arrow points down while the popup is open.
        btn_more_ssid.setImageResource(R.drawable.ic_arr_down);
        moreSSIDPop.showAsDropDown(text_ssid);
    }
    
    private void hideMoreSSIDPop() {
        if (moreSSIDPop != null) {
            moreSSIDPop.dismiss();
        }
    }

    @Override public void skip2ConfigNoWiFiActivity(IDeviceConfig config) {
        Intent intent = new Intent(this, ConfigHelp2Activity.class);
        intent.putExtra("device", config);
        // The flag tells the help screen that it was opened from this screen.
        intent.putExtra("isFromChooseWiFi", true);
        startActivity(intent);
    }

    @Override public void skip2ConfigSwitch2APActivity() {
        Intent intent = new Intent(this, ConfigSwitch2APActivity.class);
        // The SSID and key are read when the user leaves. Starting for a result makes onResume
        // keep the fields when this screen returns.
        intent.putExtra("device", presenter.setConfigDevice(text_ssid.getText().toString(), edit_key.getText().toString()));
        startActivityForResult(intent, REQ_SWITCH_2_AP);
    }

    @Override public void skip2ConfigProcessingActivity() {
        Intent intent = new Intent(this, ConfigProcessingActivity.class);
        // Packs the current SSID and key into the device config for the processing screen.
        intent.putExtra("device", presenter.setConfigDevice(text_ssid.getText().toString(), edit_key.getText().toString()));
        startActivity(intent);
    }

    @Override public void skip2ScanQRActivity() {
        Intent intent = new Intent(this, KCameraConfigureStep3Activity.class);
        // Packs the current SSID and key into the device config for the QR scanning screen.
        intent.putExtra("device", presenter.setConfigDevice(text_ssid.getText().toString(), edit_key.getText().toString()));
        startActivity(intent);
    }
}
