/*
 * Shows the AP-mode setup instructions. It animates the device's indicator image and shows the
 * fast-blink or slow-blink guidance the device config asks for. The user can continue only once
 * the confirming checkbox is ticked. The IDeviceConfig arrives as the "device" extra and is
 * forwarded under the same key. The next screen depends on whether a network is available.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.ConfigHelp2Activity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class APConfigHelpActivity extends RootActivity{

    Button btn_next;
    ImageView img_device;
    CheckBox checkbox;
    TableLayout table_rapidly;
    TextView text_slowly;

    private IDeviceConfig iDeviceConfig;

    public void onCheckChanged(boolean value){
        // Called from the checkbox listener, so the next button is enabled exactly while the box
        // is checked.
        btn_next.setEnabled(value);
    }

    public void doNext(){
        if(NetUtil.isNetworkConnected(this)){//如果有网，先获取可用的wifi，再选择
            Intent intent = new Intent(APConfigHelpActivity.this,ConfigChooseWiFiActivity.class);
            // This branch forwards the serialized extra as received, while the other branch sends
            // the config object read in init.
            intent.putExtra("device",getIntent().getSerializableExtra("device"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(APConfigHelpActivity.this,ConfigHelp2Activity.class);
            intent.putExtra("device",iDeviceConfig);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, since the views are looked up in it; init runs
        // after inject because it uses those views.
        setContentView(R.layout.activity_apconfig_help);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        init();
    }

    private void init() {
        // The extra must be present: the animation call on the next line dereferences it, and
        // doNext's offline branch sends this field.
        iDeviceConfig = (IDeviceConfig) getIntent().getSerializableExtra("device");
        iDeviceConfig.showAPIndicatorAnimation(new Handler(), img_device, iDeviceConfig.getConfigHelpOnImage(), iDeviceConfig.getConfigHelpOffImage());
        // Zero means there is no custom text resource, so the checkbox keeps its layout text.
        if(iDeviceConfig.getAPConfigPrepareReadyText() != 0){
            checkbox.setText(iDeviceConfig.getAPConfigPrepareReadyText());
        }
        if(iDeviceConfig.isAPModeIndicatorRapidly()){//快闪
            // INVISIBLE rather than GONE keeps the hidden block's space, so the layout does not
            // shift between the two cases.
            table_rapidly.setVisibility(View.VISIBLE);
            text_slowly.setVisibility(View.INVISIBLE);
        } else {//慢闪
            table_rapidly.setVisibility(View.INVISIBLE);
            text_slowly.setVisibility(View.VISIBLE);
        }
        // The reset text is set even when text_slowly is hidden.
        text_slowly.setText(iDeviceConfig.getResetText());
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.ap_configuration_257);
        // Back only closes this screen.
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }
}
