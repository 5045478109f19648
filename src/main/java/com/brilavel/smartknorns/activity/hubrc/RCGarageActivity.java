/*
 * Drives a garage remote screen with open, close, stop and lock buttons on top of RCCloudActivity.
 * setContentLayout inflates the layout and injects the views. The button list and root view are
 * then taken from those fields, and each click hands its button to sendButtonCode. Creation stops
 * early when no control model is present, and on a shared remote the header's right button is
 * hidden on resume.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.valvato.smartplugcronus.R;

public class RCGarageActivity extends RCCloudActivity {

    ImageButton openButton;

    ImageButton closeButton;

    ImageButton stopButton;

    ImageButton modelButton;

    RelativeLayout main;

    public void sendOpen() {
        sendButtonCode(openButton);
    }

    public void sendClose() {
        sendButtonCode(closeButton);
    }

    public void sendStop() {
        sendButtonCode(stopButton);
    }

    public void sendLock() {
        sendButtonCode(modelButton);
    }

    /**
     * Reads the injected fields, so it only gets real buttons after setContentLayout has called
     * ButterKnife.inject; before that it would add nulls.
     */
    @Override
    protected void initButtonLists() {
        imageButtons.add(openButton);
        imageButtons.add(closeButton);
        imageButtons.add(stopButton);
        imageButtons.add(modelButton);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.garage_control);
        ButterKnife.inject(this);
    }

    @Override
    protected void initRemoteControlView() {
        rootView = main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is checked only after the superclass has run; when it is null the screen
        // closes before the header and top bar are built.
        if (mControlModel == null) {
            finish();
            return;
        }
        initCommonHeader(-1);
        initTopBar();
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // The menu offers rename and removal in that order; unlike the light screen, there is no
        // replace option here.
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
    }

    /**
     * These three hooks are empty, so on this screen the matching steps do nothing.
     */
    @Override
    protected void switchTypeAnim(boolean reverse) {

    }

    @Override
    protected void initSubPanelPop() {

    }

    @Override
    protected void closeButtonsPop() {

    }


}
