/*
 * Drives a curtain remote screen. Open, close and stop send commands through the click and
 * long-click listeners inherited from RemoteControlActivity. A mode button swaps the open and
 * close artwork between two curtain styles and stores the choice in the inherited mCurtainMode. A
 * mode saved in the model's brand hides that chooser, and so does a successful learn.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControl;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.valvato.smartplugcronus.R;

public class RCCurtainActivityActivity extends RemoteControlActivity implements RemoteControlActivity.LearnRemoteControlListener{
    @InjectView(R.id.openButton) ImageButton openButton;
    @InjectView(R.id.closeButton) ImageButton closeButton;
    @InjectView(R.id.stopButton) ImageButton stopButton;
    @InjectView(R.id.modelButton) ImageButton modelButton;
    /**
     * Tracks which artwork the toggle last applied. It starts true and is not updated when
     * onCreate loads a saved vertical mode, but in that case the toggle is hidden.
     */
    private boolean isHorizontal = true;
    public static final int CURTAIN_MODE_HORIZONTAL = 0;
    public static final int CURTAIN_MODE_VERTICAL = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curtain_control);
        ButterKnife.inject(this);
        initCommonHeader();
        mRemoteControl = new RemoteControl(this, handler, phoneMac, mControlModel, shareId);
        // Registers this activity so the base class can call onLearnSuccess on it.
        mLearnRemoteControlListener = this;
        // setListener must run before the brand check below, because it makes the mode button's
        // parent visible and the check may hide it again.
        setListener();
        if(mControlModel != null && mControlModel.getBrand() != null){
            // the part after "-" in the brand holds the saved curtain mode
            if(mControlModel.getBrand().split("-").length > 1){
                ((View) modelButton.getParent()).setVisibility(View.GONE);
                // With a brand such as "X-1", split gives ["X", "1"], so mode is 1 and the
                // vertical artwork is applied. "X-0" keeps the layout's default artwork. The
                // second segment must parse as an int, since parseInt is not guarded here.
                int mode = Integer.parseInt(mControlModel.getBrand().split("-")[1]);
                if(mode == CURTAIN_MODE_VERTICAL){
                    openButton.setBackgroundResource(R.drawable.curtain2_openbutton);
                    closeButton.setBackgroundResource(R.drawable.curtain2_closebutton);
                }
            }
        }

    }


    private void setListener(){
        openButton.setOnClickListener(mOnClickListener);
        closeButton.setOnClickListener(mOnClickListener);
        stopButton.setOnClickListener(mOnClickListener);
        openButton.setOnLongClickListener(mOnLongClickListener);
        closeButton.setOnLongClickListener(mOnLongClickListener);
        stopButton.setOnLongClickListener(mOnLongClickListener);
        ((View) modelButton.getParent()).setVisibility(View.VISIBLE);
        // toggles between horizontal and vertical curtain mode
        modelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state: from horizontal it applies the curtain2 drawables
                // and sets mCurtainMode to 1, and from vertical it applies the curtain1 drawables
                // and sets it to 0.
                if(isHorizontal){
                    openButton.setBackgroundResource(R.drawable.curtain2_openbutton);
                    closeButton.setBackgroundResource(R.drawable.curtain2_closebutton);
                    isHorizontal = false;
                    mCurtainMode = CURTAIN_MODE_VERTICAL;
                }else{
                    openButton.setBackgroundResource(R.drawable.curtain1_openbutton);
                    closeButton.setBackgroundResource(R.drawable.curtain1_closebutton);
                    isHorizontal = true;
                    mCurtainMode = CURTAIN_MODE_HORIZONTAL;
                }
            }
        });

    }

    @Override
    public void onLearnSuccess() {
        // The change is posted through runOnUiThread so it runs on the UI thread, whichever thread
        // delivers the callback. After a learn, the mode can no longer be toggled.
        RCCurtainActivityActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((View) modelButton.getParent()).setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // Both menu entries delegate to the inherited modifyName and removeDevice.
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }
}
