/*
 * Screen with music and shake tabs that swap their fragment into a single container. It also keeps
 * the device MAC, password and model from its launching intent, exposed through public fields and
 * getters.
 */
package com.brilavel.smartknorns.activity.klight;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.valvato.smartplugcronus.R;

public class KLightModeActivity extends AppCompatActivity {

    Button musictab;
    Button shaketab;
    FrameLayout container;
    LinearLayout tabbg;

    /**
     * Both fragments are created once with the activity, so every tab switch puts back the same
     * instance.
     */
    KLightMusicFragment musicFragment=new KLightMusicFragment();
    KLightShakeFragment shakeFragment=new KLightShakeFragment();

    public String deviceMac;
    public String devicePwd;
    public String Kmodel;
    public String getKmodel() {
        return Kmodel;
    }

    public void setKmodel(String kmodel) {
        this.Kmodel = kmodel;
    }

    /**
     * Swaps the tab background, gives this button gray text and the other white, and replaces the
     * container's fragment; ClickShakeTab mirrors it.
     */
    public void ClickMusicTab() {
        tabbg.setBackgroundResource(R.drawable.klight_left);
        musictab.setTextColor(getResources().getColor(R.color.gray));
        shaketab.setTextColor(getResources().getColor(R.color.white));
        getSupportFragmentManager().beginTransaction().replace(com.ixnera.lib_yscamera.R.id.container,musicFragment).commit();

    }
    public void ClickShakeTab() {
        tabbg.setBackgroundResource(R.drawable.klight_right);
        shaketab.setTextColor(getResources().getColor(R.color.gray));
        musictab.setTextColor(getResources().getColor(R.color.white));
        getSupportFragmentManager().beginTransaction().replace(com.ixnera.lib_yscamera.R.id.container,shakeFragment).commit();


    }


    /**
     * The layout must be set before ButterKnife.inject so the views exist, and ClickMusicTab must
     * follow inject because it uses the bound views. commit only schedules the transaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klight_mode_pannel);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_config_switch), 77);
        ButterKnife.inject(this);
        ClickMusicTab();


        deviceMac = getIntent().getStringExtra("deviceMac");
        devicePwd = getIntent().getStringExtra("devicePwd");
        Kmodel=getIntent().getStringExtra("Kmodel");
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

}
