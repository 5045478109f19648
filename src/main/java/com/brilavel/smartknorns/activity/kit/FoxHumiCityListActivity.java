package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

/**
 * Picks the city whose outdoor weather the kit's humiture screen shows. The chosen name is kept
 * as the "weatherLocal" weather setting, which FoxHumitureActivity prefers over the city it was
 * given, and goes back to it as "cityName" with result code 1.
 */
public class FoxHumiCityListActivity extends RootActivity {

    private EditText city_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fox_humi_city_list);
        initCommonHeader(-1);
        commonheadertitle.setText(R.string.device_location);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> finish());
        city_input = (EditText) findViewById(R.id.city_input);
        city_input.setText(LocalInfoUtil.getValueFromSP(this, "weather", "weatherLocal"));
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(v -> {
            String cityName = city_input.getText().toString().trim();
            if (TextUtils.isEmpty(cityName)) {
                return;
            }
            LocalInfoUtil.saveValue(this, "weather", "weatherLocal", cityName);
            Intent data = new Intent();
            data.putExtra("cityName", cityName);
            setResult(1, data);
            finish();
        });
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }
}
