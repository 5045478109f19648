package com.brilavel.smartknorns.activity.apconfig;

import android.content.Intent;

/**
 * AP set-up, step 1, as the smart config screen opens it: the same device preparation as
 * APConfigPrepareActivity, but the Wi-Fi the user already gave there (ssid, password) goes on
 * with the devicetype to step 2.
 */
public class APConfig1Activity extends APConfigPrepareActivity {

    @Override
    public void nestStep() {
        Intent intent = new Intent(APConfig1Activity.this, APConfig2Activity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        this.finish();
    }
}
