/*
 * Curtain remote screen that fills in the RCCloudActivity hooks. It sets the layout and binds
 * views, lists the three control buttons, loads the curtain code array and sets remote type 3. It
 * then picks a roll or open curtain picture and animation from the device's extra model. Each
 * press drives the device animation, sends the code stored in the pressed button's content
 * description, and records status "1" for open, "2" for stop or "3" for close. The screen finishes
 * at once when mControlModel is null after the base onCreate.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.model.OpenCurtainAnimation;
import com.brilavel.smartknorns.activity.hubrc.model.RollCurtainAnimation;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.valvato.smartplugcronus.R;

/**
 * RCCloudCurtainActivity
 * <p/>
 * 1 : 垂直窗帘
 * 2：水平窗帘
 */

public class RCCloudCurtainActivity extends RCCloudActivity {

    RelativeLayout main;
    ImageButton openButton;
    ImageButton closeButton;
    ImageButton stopButton;
    ImageButton btn_switch;
    ImageButton scene_control_menu;
    FrameLayout frame_v_curtain;
    FrameLayout frame_h_curtain;
    ImageView curtain_left;
    ImageView curtain_right;
    ImageView curtain_roll;
    ImageView curtain_roll_top;

    public void open(View v) {
        iDevice.startDeviceControlAnimation(1);
        // The pressed button must carry a content description, because that text is the code sent;
        // if it is missing, toString fails.
        iDevice.sendCode(this, v.getContentDescription().toString());
        iDevice.updateStatus(this, "1");
    }

    /**
     * The animation argument here is 2 while the stored status is "3"; the two use separate
     * numberings.
     */
    public void close(View v) {
        iDevice.startDeviceControlAnimation(2);
        iDevice.sendCode(this, v.getContentDescription().toString());
        iDevice.updateStatus(this, "3");
    }

    public void stop(View v) {
        iDevice.stopDeviceControlAnimation();
        iDevice.sendCode(this, v.getContentDescription().toString());
        iDevice.updateStatus(this, "2");
    }

    public void switchMode() {
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // The menu offers only rename and device removal.
        menu.addOption(new ModifyName(this::modifyName));
        menu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    @Override
    protected void closeButtonsPop() {
        //do nothing
    }

    @Override
    protected void initButtonLists() {
        // Only the open, close and stop buttons are registered; the switch and menu buttons stay
        // out of the list.
        imageButtons.add(openButton);
        imageButtons.add(closeButton);
        imageButtons.add(stopButton);
    }

    @Override
    protected void initData() {
        // The base setup runs first, so the curtain code array and type 3 are the values left in
        // place.
        super.initData();
        commonCodeArray = getResources().getStringArray(R.array.rc_curtain_button_code);
        mRemoteControlType = 3;

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.curtain_control);
        // Binding must follow setContentView, because the views are found in the layout it
        // inflates.
        ButterKnife.inject(this);
    }

    @Override
    protected void initRemoteControlView() {
        // The root view is the layout's mainLayout container.
        rootView = main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a control model, the screen finishes before it touches the header or iDevice.
        if (mControlModel != null) {
            initCommonHeader(-1);
            initTopBar();
            initCurtainView();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared devices hide the whole header; otherwise the title is reloaded on every resume,
        // so a rename appears when the user returns.
        if(isShare){
            findViewById(R.id.commonheader).setVisibility(View.GONE);
        }else{
            commonheadertitle.setText(iDevice.getDeviceName(this));
        }
    }

    @Override
    protected void switchTypeAnim(boolean up){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing when iDevice was never set.
        if(iDevice != null){
            iDevice.releaseDeviceControlAnimation();
        }
    }

    private void initCurtainView() {
        if (!iDevice.isCustom()) {
            ((View) btn_switch.getParent()).setVisibility(View.INVISIBLE);
        }
        // Extra model 1 selects the roll curtain; any other value falls through to the open
        // curtain.
        if (iDevice.getExtraModel() == 1) {
            initRollCurtainView();
        } else {
            initOpenCurtainView();
        }
    }

    private void initOpenCurtainView() {
        openButton.setImageResource(R.drawable.selector_btn_rc_curtain_h_open);
        closeButton.setImageResource(R.drawable.selector_btn_rc_curtain_h_close);
        frame_h_curtain.setVisibility(View.VISIBLE);
        frame_v_curtain.setVisibility(View.INVISIBLE);
        // The open animation moves the left and right curtain panels on the horizontal frame.
        iDevice.initDeviceControlAnimation(new OpenCurtainAnimation(), curtain_left, curtain_right);
    }

    private void initRollCurtainView() {
        openButton.setImageResource(R.drawable.selector_btn_rc_curtain_v_open);
        closeButton.setImageResource(R.drawable.selector_btn_rc_curtain_v_close);
        frame_h_curtain.setVisibility(View.INVISIBLE);
        frame_v_curtain.setVisibility(View.VISIBLE);
        // The roll animation moves the roll image and its top image on the vertical frame.
        iDevice.initDeviceControlAnimation(new RollCurtainAnimation(), curtain_roll, curtain_roll_top);
    }

    @Override
    protected void initSubPanelPop() {

    }
}
