/*
 * Shows a universal remote as a grid: each key refresh clears the frame, lays a backdrop of
 * squares sized from the screen width, and places one button per key in the cell its 1-based
 * column and row pick. A lookup key built from action name and position ties each button back to
 * its key object for enabled state and tag. Unless the device is shared, the menu offers rename,
 * replace and remove.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCUniversal;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUniversalActivity extends RemoteControlRootActivity {
    @InjectView(R.id.layout_buttons)
    FrameLayout layout_buttons;
    @InjectView(R.id.main)
    LinearLayout main;
    /**
     * Side of one grid cell in pixels, set by initUniversalControlView and reused as the button
     * size in addButtonToView.
     */
    private int squareSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initUniversalControlView() {
        // Integer steps truncate in order: a 1080-pixel screen gives 1080/4 = 270, 270*70 = 18900,
        // 18900/100 = 189.
        squareSize = ((ScreenUtil.getScreenWidth(this)/4)*70)/100;
        // The outer loop runs eight rows (i up to 7*squareSize) and the inner loop four columns (j
        // up to 3*squareSize inclusive), so 32 squares; index 0 keeps them beneath later buttons.
        for (int i=0;i<squareSize*8;i+=squareSize){
            for (int j=0;j<=squareSize*3;j+=squareSize){
                View view = UniversalViewUtils.createNewSquareImage(this,j,i,squareSize,squareSize,0);
                layout_buttons.addView(view,0);
            }
        }
    }

    /**
     * Places one key's button at its cell; a key whose cell lies outside the position list, or
     * whose entry is null, gets no button.
     */
    private void addButtonToView(List<Map<String,Integer>> postionList,DeviceKeyVO vo){
        // grid is four columns wide, coordinates are 1-based
        int pos = (vo.getY()-1)*4+vo.getX()-1;

        // For x=2, y=3, pos = (3-1)*4+2-1 = 9, the tenth entry; x=0 or y=0 can go negative and
        // returns here.
        if(pos<0||pos>=postionList.size()){
            return;
        }

        Map<String,Integer> map = postionList.get(pos);

        if(map == null)return;


        // updateKeyView expects these +20 values back as the button's left and top margins when it
        // rebuilds the lookup key, so both places must change together.
        ParamButton button = UniversalViewUtils.createNewButtonImage(this,map.get("x")+20,map.get("y")+20,"",vo.getActionName(),squareSize);

        button.setTag(vo);
        button.setContentDescription(vo.getActionName());

        // Only custom keys show their key name, as small mixed-case text.
        if(vo.getActionName()!= null && vo.getActionName().equals(getResources().getString(R.string.custom_custom))){
            button.setText(vo.getKeyName());
            button.setTextColor(getResources().getColorStateList(R.color.selector_btn_rc_text_color));
            button.setAllCaps(false);
            button.setTextSize(10);
        }

        buttonList.add(button);
        layout_buttons.addView(button);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_universal);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        buttonList = new ArrayList<>();
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return null;
    }

    @Override
    protected void updateKeyView(List<DeviceKeyVO> deviceKeyVOs) {
        // The frame and the button list are cleared before a new grid is added on every call.
        layout_buttons.removeAllViews();
        if(buttonList!= null){
            buttonList.clear();
        }
        // The backdrop goes in first so squareSize is set before any button is sized.
        initUniversalControlView();
        Map<String,DeviceKeyVO> commandsMap = new HashMap<>();
        List<Map<String,Integer>> postionList = UniversalViewUtils.getPositionListForControlView(this);
        if(deviceKeyVOs!= null && deviceKeyVOs.size()>0){
            for (int i=0;i<deviceKeyVOs.size();i++){
                DeviceKeyVO deviceKeyVO = deviceKeyVOs.get(i);
                // Same cell formula and range check as addButtonToView, so a key that gets no
                // button also gets no map entry.
                int pos = (deviceKeyVO.getY()-1)*4+deviceKeyVO.getX()-1;
                if(pos<0||pos>=postionList.size()){
                    continue;
                }
                Map<String,Integer> map = postionList.get(pos);
                addButtonToView(postionList,deviceKeyVO);
                // key matches the one built from each button's description and margins below
                commandsMap.put(deviceKeyVO.getActionName()+"x"+(map.get("x")+20)+"y"+(map.get("y")+20),deviceKeyVO);
            }
        }
        // buttonList holds only the buttons added in this call, so each one's key has an entry in
        // commandsMap.
        if(buttonList!= null){
            for (View view: buttonList) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
                String key  = view.getContentDescription()+"x"+lp.leftMargin+"y"+lp.topMargin;
                // Two keys with the same action name in the same cell share one lookup key, so the
                // later one's state and tag win for both buttons.
                view.setActivated(commandsMap.get(key).isEnable());
                view.setTag(commandsMap.get(key));
            }
        }
        super.onButtonClick();
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {

        // Shared devices get no menu: the header's right button is hidden and no options are
        // added.
        if(mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }


        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new ReplaceRCUniversal(() -> editUniversal()));
        menu.addOption(new RemoveRCDevice(()-> removeDevice()));
    }

    /**
     * Registers this activity with the application instance, then opens RCUniversalPanelActivity
     * with the device MAC and the shortcut object as extras.
     */
    private void editUniversal() {
        BaseApplication.getInstance().addActivity(this);
        Intent intent = new Intent(this,RCUniversalPanelActivity.class);
        intent.putExtra("deviceMac",mDeviceShortCutVO.getMainDeviceMac());
        intent.putExtra("device", mDeviceShortCutVO);
        startActivity(intent);
    }
}
