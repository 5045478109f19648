/*
 * Drives a light remote screen on top of RCCloudActivity. Nine buttons hand themselves to
 * sendButtonCode, while the more button opens MoreButtonsActivity for this control. initData loads
 * the light code strings, and setContentLayout inflates and injects the views from which the
 * button list and root view are built. The menu offers rename, replace only for unshared cloud
 * remotes, and removal.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

public class RCLightActivity extends RCCloudActivity {

    CommonHeaderView commonheaderview;
    RelativeLayout main;

    ImageButton btn_rc_power;
    ImageButton btn_rc_on;
    ImageButton btn_rc_off;
    ImageButton btn_rc_num_1;
    ImageButton btn_rc_num_2;
    ImageButton btn_rc_num_3;
    ImageButton btn_rc_num_4;
    ImageButton btn_rc_more;
    ImageButton btn_rc_bri_plug;
    ImageButton btn_rc_bri_min;
    RelativeLayout rc_panel;


    public void sendPower() {
        sendButtonCode(btn_rc_power);
    }

    public void sendOn() {
        sendButtonCode(btn_rc_on);
    }

    public void sendOff() {
        sendButtonCode(btn_rc_off);
    }

    public void sendNum1() {
        sendButtonCode(btn_rc_num_1);
    }

    public void sendNum2() {
        sendButtonCode(btn_rc_num_2);
    }

    public void sendNum3() {
        sendButtonCode(btn_rc_num_3);
    }

    public void sendNum4() {
        sendButtonCode(btn_rc_num_4);
    }

    public void sendBriAdd() {
        sendButtonCode(btn_rc_bri_plug);
    }

    public void sendBriDe() {
        sendButtonCode(btn_rc_bri_min);
    }

    public void showMoreButtons() {
        Intent intent = new Intent(this, MoreButtonsActivity.class);
        // The control id becomes a string by concatenation, for example 12 becomes "12", and is
        // passed under the key controlId.
        intent.putExtra("controlId", mControlId + "");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only after super.onCreate has run; a null model ends the screen before the
        // header and top bar are set up.
        if (mControlModel == null) {
            finish();
            return;
        }
        initCommonHeader(-1);
        initTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        menu.addOption(new ModifyName(this::modifyName));
        // Replace sits between rename and remove, so an unshared cloud remote sees three options
        // and any other remote sees two.
        if (isCloud && !isShare) {
            menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        }
        menu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any animation still attached to the panel once the activity is being destroyed.
        rc_panel.clearAnimation();
    }

    /**
     * btn_rc_more is left out, so only the nine code-sending buttons are listed.
     */
    @Override
    protected void initButtonLists() {
        imageButtons.add(btn_rc_power);
        imageButtons.add(btn_rc_on);
        imageButtons.add(btn_rc_off);
        imageButtons.add(btn_rc_num_1);
        imageButtons.add(btn_rc_num_2);
        imageButtons.add(btn_rc_num_3);
        imageButtons.add(btn_rc_num_4);
        imageButtons.add(btn_rc_bri_plug);
        imageButtons.add(btn_rc_bri_min);

    }

    @Override
    protected void initData() {
        super.initData();
        // Both values are set after the superclass initData, so whatever it assigns to them is
        // overwritten here.
        commonCodeArray = getResources().getStringArray(R.array.rc_light_button_code);
        mRemoteControlType = 14;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_rclight);
        ButterKnife.inject(this);
    }

    @Override
    protected void initRemoteControlView() {
        // Marks the more button activated and uses the main layout as root view; both need the
        // views to have been injected first.
        btn_rc_more.setActivated(true);
        rootView = main;
    }

    @Override
    protected void switchTypeAnim(boolean reverse) {
        Animation anim;
        // reverse picks the left-out animation and otherwise the right-in one; the chosen
        // animation is attached to the panel and started at once.
        if (reverse){
            anim = AnimationUtils.loadAnimation(this, R.anim.anim_left_out);
        }else {
            anim = AnimationUtils.loadAnimation(this, R.anim.anim_right_in);
        }
        rc_panel.setAnimation(anim);
        rc_panel.startAnimation(anim);
    }

    @Override
    protected void initSubPanelPop() {

    }

    @Override
    protected void closeButtonsPop() {

    }

}
