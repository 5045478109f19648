/*
 * Shows the preparation step of access-point configuration for one device type and passes that
 * type on to the next step. onCreate sets the layout and status bar colour, binds the views,
 * styles the header, reads the "devicetype" extra, and then picks an image and tip text from it.
 * That order matters: initView reads mDeviceType, which initData sets, and every init step uses
 * fields that exist only after ButterKnife.inject. The next button forwards the type to
 * APConfig2Activity and closes this screen. The left header button closes it and the right one
 * opens a help page.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

public class APConfigPrepareActivity extends RootActivity {

    @InjectView(R.id.commonheaderleftbtn)
    Button commonheaderleftbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commonheaderrightbtn)
    Button commonheaderrightbtn;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.device_img)
    ImageView     device_img;
    @InjectView(R.id.ap_config_pre_text)
    TextView      ap_config_pre_text;
    /**
     * Device type taken from the launching intent and forwarded unchanged to the next screen.
     */
    private String mDeviceType;

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        finish();
    }

    @OnClick(R.id.commonheaderrightbtn)
    public void clickRight() {
        // The help address comes from the config_help string resource.
        DataUtil.openWeb(APConfigPrepareActivity.this,
                getResources().getString(R.string.config_help));
    }

    @OnClick(R.id.next_button)
    public void nestStep() {

        Bundle bundle = new Bundle();
        bundle.putString("devicetype", mDeviceType);
        Intent intent = new Intent(APConfigPrepareActivity.this, APConfig2Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after startActivity drops this screen from the back stack, so going back from
        // APConfig2Activity skips it.
        this.finish();
    }

    /**
     * These RootActivity hooks have empty bodies here.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig_prepare);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 77);
        ButterKnife.inject(this);

        initTopBar();
        initData();
        initView();
    }

    private void initData() {

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws; a missing key only yields a null type.
        mDeviceType = getIntent().getExtras().getString("devicetype");
    }

    private void initView() {

        device_img.setImageResource(DataUtil.getAPConfigPrepareImgRes(mDeviceType));
        // For example, "minieu" gets the mini reset tip, while any other type, null included,
        // keeps the layout's default text.
        if ("minibr".equals(mDeviceType) || "minieu".equals(mDeviceType)) {
            ap_config_pre_text.setText(R.string.config_reset_tip_minibr);
        }
    }

    private void initTopBar() {

        // ARGB 0xffffffff is fully opaque white.
        cameraheader.setBackgroundColor(0xffffffff);
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        commonheadertitle.setText(getResources().getString(R.string.config_ap_prepare));
        commonheaderrightbtn.setVisibility(View.VISIBLE);

        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_returnblack_drawable);
        // The right button was made visible above, so it shows this help icon.
        commonheaderrightbtn.setBackgroundResource(R.drawable.mini_config_help_black);
	
    }
}
