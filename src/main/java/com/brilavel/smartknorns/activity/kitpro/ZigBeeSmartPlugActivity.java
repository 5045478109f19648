/*
 * Shows the smart plug layout and fills its switch, timer, delay and protection views by
 * ButterKnife injection.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvato.smartplugcronus.R;

public class ZigBeeSmartPlugActivity extends Activity {
    /**
     * The fields are package-private so that the injector in this package can assign them
     * directly.
     */
    @InjectView(R.id.btn_zigbee_switch)
    ImageButton btn_zigbee_switch;
    @InjectView(R.id.btn_zigbee_timing_setting)
    RelativeLayout btn_zigbee_timing_setting;
    @InjectView(R.id.btn_zigbee_delay_setting)
    RelativeLayout btn_zigbee_delay_setting;
    @InjectView(R.id.plug_charge_pro)
    RelativeLayout plug_charge_pro;

    @InjectView(R.id.img_timer_set)
    ImageView img_timer_set;
    @InjectView(R.id.img_delay_set)
    ImageView img_delay_set;
    @InjectView(R.id.img_protect_set)
    ImageView img_protect_set;
    @InjectView(R.id.txt_timer_set)
    TextView txt_timer_set;
    @InjectView(R.id.txt_delay_set)
    TextView txt_delay_set;
    @InjectView(R.id.txt_protect_set)
    TextView txt_protect_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zig_bee_smart_plug);
        // Must come after setContentView, because the views are looked up in the layout that call
        // has just set.
        ButterKnife.inject(this);
    }
}
