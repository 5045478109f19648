/*
 * Shows a one-screen guide whose background image depends on the "devicetype" intent extra.
 * Tapping anywhere on the screen closes it. The more button opens a web page from a string
 * resource and then closes it too.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;

/**
 * 首次进入 记忆断电启动和过流保护 功能引导 页面
 */
public class ProtectChargeGuildActivity extends Activity {

    private int deviceType;
    private RelativeLayout mainLayout;
    private ImageButton moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chargeprotect_guild);

        // If the launching intent has no "devicetype" extra, 3 is used, which picks the first
        // background below.
        deviceType = getIntent().getIntExtra("devicetype", 3);

        mainLayout = (RelativeLayout) findViewById(R.id.mainbg);

        moreButton = (ImageButton) findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataUtil.openWeb(ProtectChargeGuildActivity.this, getResources().getString(R.string.url_norvoro_charge_protect));
                finish();
            }
        });
        // Type 106 hides the more button, so only a tap on the background closes the guide for
        // that type.
        if (deviceType == 106) {//fox light 保护功能 只有 功能特性 界面
            moreButton.setVisibility(View.GONE);
        }
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only types 3, 11, 106, 12 and 14 set a background here; any other type keeps the
        // background the layout declares.
        if (deviceType == 3) {
            mainLayout.setBackgroundResource(R.drawable.protect_white);
        } else if (deviceType == 11) {
            mainLayout.setBackgroundResource(R.drawable.protect_k1);
        } else if (deviceType == 106) {
            mainLayout.setBackgroundResource(R.drawable.fox_light_firstbg);
        } else if (deviceType == 12) {
            mainLayout.setBackgroundResource(R.drawable.protection_mini_eu);
        } else if (deviceType == 14) {
            mainLayout.setBackgroundResource(R.drawable.protection_mini_br);
        }
        // An alpha of 230 out of 255 leaves the background about 90 percent opaque; the changed
        // drawable is then set back on the layout.
        Drawable background = mainLayout.getBackground();
        background.setAlpha(230);
        mainLayout.setBackgroundDrawable(background);

    }
}
