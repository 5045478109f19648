/*
 * Shows why device setup failed and offers ways forward. It reads the "device" and "deviceMac"
 * extras, builds a presenter, and uses the presenter's flags to show or hide the other-method
 * option, the indicator image and text, and the network detection entry. It also picks the AP-mode
 * or smart-mode indicator animation. Cancel and try-again both clear the app's activity stack,
 * then open the add-device screen or restart network choice. Try-other switches the presenter to
 * AP setup, and network detection opens a check screen with the device MAC.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.ConfigHelpActivity;
import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigFailView;
import com.brilavel.smartknorns.activity.config.presenter.ConfigFailPresenter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.event.TryAgainEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.greenrobot.eventbus.EventBus;

public class ConfigFailActivity extends RootActivity implements IConfigFailView {
    
    TextView text_other_reasons;
    Button btn_other;
    Button btn_net_detection;
    ImageView img_indicator;
    TextView text_indicator;
    TableRow text_try_other;
    TextView text_config_fail_option_1;
    private ConfigFailPresenter presenter;
    /**
     * May be null when the extra is absent; detectNetWork passes an empty string in that case.
     */
    private String deviceMac;
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_fail);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // init must run before initView, which reads flags from the presenter it creates.
        init();
        initView();
    }
    
    private void init() {
        deviceMac = getIntent().getStringExtra("deviceMac");
        presenter = new ConfigFailPresenter(this, this, (IDeviceConfig) getIntent().getSerializableExtra("device"));
    }
    
    private void initView() {
        // setFlags replaces all paint flags with the underline flag alone, which drops
        // anti-aliasing, so the next line sets it again.
        text_other_reasons.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_other_reasons.getPaint().setAntiAlias(true);
        // After an AP setup failure, network detection is offered as a button and the header text
        // is hidden. Otherwise it stays a header link.
        if (presenter.isAPConfigFail()) {
            commonheaderrightbtn.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.INVISIBLE);
            btn_net_detection.setVisibility(View.VISIBLE);
        } else {
            commonheaderrightbtn.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            btn_net_detection.setVisibility(View.GONE);
        }
        if (presenter.isNeedShowOtherConfigMethod()) {
            btn_other.setVisibility(View.VISIBLE);
        } else {
            // The explanatory row is removed from layout entirely, while the button only turns
            // invisible and keeps its space.
            text_try_other.setVisibility(View.GONE);
            btn_other.setVisibility(View.INVISIBLE);
        }
        if (presenter.isNeedShowIndicatorImg()) {
            img_indicator.setVisibility(View.VISIBLE);
        } else {
            img_indicator.setVisibility(View.GONE);
        }
        if (presenter.isNeedShowIndicatorText()) {
            text_indicator.setVisibility(View.VISIBLE);
        } else {
            text_indicator.setVisibility(View.GONE);
        }
        
        if (presenter.isAPConfigFail()) {
            // The presenter gets a new Handler tied to this main-thread looper to run the
            // indicator animation.
            presenter.startAPIndicatorAnim(new Handler(), img_indicator);
            text_indicator.setText(presenter.getIndicatorTextAPMode());
        } else {
            presenter.startSmartIndicatorAnim(new Handler(), img_indicator);
            text_indicator.setText(presenter.getIndicatorTextSmartMode());
        }
        
        // Fills the first failure option's text from the presenter.
        text_config_fail_option_1.setText(presenter.getConfigFailOption1());
    }
    
    private void initTopBar() {
        commonheadertitle.setText(getResources().getText(R.string.camera_conf_fail_title));
        commonheaderleftbtn.setVisibility(View.INVISIBLE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(getResources().getText(R.string.common_cancel));
        leftTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
        leftTextView.setOnClickListener(v -> {
            // The whole activity stack is cleared before the add-device screen starts, and then
            // this screen finishes too.
            BaseApplication.getInstance().removeAllActivity();
            startActivity(new Intent(this, AddNewDevicesActivity.class));
            finish();
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.offline_detection_network_detection);
        // The header link is held to 100 dp and one line, and longer text ends in an ellipsis.
        rightTextView.setMaxWidth(ScreenUtil.dip2px(this, 100));
        rightTextView.setMaxLines(1);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
        rightTextView.setOnClickListener(v -> detectNetWork());
    }
    
    public void otherReasons() {
        DataUtil.openWeb(this, presenter.getConfigHelpUrl(this));
    }
    
    public void tryAgain() {
        // The event is posted before the new screen starts, so only already-registered
        // ConfigChooseWiFiActivity instances finish. The instance started below registers
        // afterwards and never sees it.
        EventBus.getDefault().post(new TryAgainEvent());
        BaseApplication.getInstance().removeAllActivity();
        Intent intent = new Intent(this, ConfigChooseWiFiActivity.class);
        if (!presenter.canTryAgain()) {
            // When the presenter disallows a retry, the same intent, with the same "device" extra,
            // goes to ConfigHelpActivity instead.
            intent.setClass(this, ConfigHelpActivity.class);
        }
        intent.putExtra("device", presenter.getConfigDevice());
        startActivity(intent);
        finish();
    }
    
    public void detectNetWork() {
        Intent intent = new Intent(this, NetworkDetectionActivity.class);
        // The "mac" extra is never null; it is empty when no MAC was passed in.
        intent.putExtra("mac", deviceMac == null ? "" : deviceMac);
        intent.putExtra("type", presenter.getDeviceType(this));
        startActivity(intent);
    }
    
    public void tryOther() {
        // The switch to AP setup runs before the device config is read for the intent below.
        presenter.switchToAPConfig();
        BaseApplication.getInstance().removeAllActivity();
        Intent intent = new Intent(this, APConfigHelpActivity.class);
        intent.putExtra("device", presenter.getConfigDevice());
        startActivity(intent);
        finish();
    }

    @Override public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    @Override public void doReceive(Intent intent) {

    }

    @Override public void initHongMiHeader() {

    }
}
