/*
 * Screen that asks the user to join the device's access-point Wi-Fi before configuration
 * continues. onCreate builds the layout, binds views and creates a ConfigSwitch2APPresenter from
 * the device passed in the launching intent. The presenter gets this activity as its view and
 * supplies the SSIDs and the AP prefix. Each onResume shows the target network and, once the
 * phone's current SSID starts with that prefix, hands the device and that SSID to
 * ConfigProcessingActivity.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigSwitch2APView;
import com.brilavel.smartknorns.activity.config.presenter.ConfigSwitch2APPresenter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class ConfigSwitch2APActivity extends RootActivity implements IConfigSwitch2APView {

	TextView text_instr;
	ImageView img_instr;
	TextView text_current_wifi;
	TextView text_notice;

	private ConfigSwitch2APPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.inject looks up views, and init must run here
		// so the presenter exists before onResume reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_switch2_ap);
		BaseApplication.getInstance().addActivity(this);
		ButterKnife.inject(this);
		initCommonHeader(-1);
		initTopBar();
		init();

	}


	private void initTopBar() {
		commonheaderleftbtn.setOnClickListener(view->finish());
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheadertitle.setText(R.string.ap_configuration_257);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String currentWifi = presenter.getCurrentSSID();
		String connectWifi=presenter.getConfigSSID();
		String notice  = getResources().getString(R.string.current_wifi_1);
		text_current_wifi.setText(String.format(notice,connectWifi));

		// This is a prefix match: if getAP() returned "DEV_" and the phone were on "DEV_1234", the
		// processing screen would open with ap_ssid "DEV_1234".
		if(currentWifi.startsWith(presenter.getAP())) {
			Intent intent =new Intent(this, ConfigProcessingActivity.class);
			// The device extra is forwarded as received, so the next screen gets the same device
			// this screen's presenter was built from.
			intent.putExtra("device",this.getIntent().getSerializableExtra("device"));
			intent.putExtra("ap_ssid",currentWifi);
			startActivity(intent);
		}
	}


	private void init() {
		presenter = new ConfigSwitch2APPresenter(this,this, (IDeviceConfig) getIntent().getSerializableExtra("device"));
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

	@Override
	public void doReceive(Intent action) {

	}


	@Override
	public void initHongMiHeader() {

	}


	@Override
	public void initView(String ap,int deviceResource) {
		img_instr.setImageResource(deviceResource);
		String notice  = getResources().getString(R.string.connct_ok_sp3_1);
		text_instr.setText(String.format(notice,ap,getResources().getString(com.v2.clsdk.R.string.app_name)));
		String notice2  = getResources().getString(R.string.config_ap_notice);
		text_notice.setText(String.format(notice2,ap));
	}


	/**
	 * Opens the system Wi-Fi picker with a button bar whose next and back labels come from this
	 * app's strings. When the user comes back, onResume runs the SSID check again.
	 */
	public void setWiFi(){
		Intent in = new Intent();
		in.setAction("android.net.wifi.PICK_WIFI_NETWORK");
		in.putExtra("extra_prefs_show_button_bar", true);
		in.putExtra("extra_prefs_set_next_text",getResources().getString(R.string.account_done));
		in.putExtra("extra_prefs_set_back_text", getResources().getString(R.string.common_back));
		startActivity(in);
	}
}
