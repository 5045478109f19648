/*
 * Drives the set-top-box remote screen on top of RemoteControlRootActivity. setLayout inflates the
 * layout, injects the views and sets up the header. initButtonsList first builds a pop-up holding
 * the number keys, then gathers fourteen on-screen keys and fourteen pop-up keys into the
 * inherited buttonList. The number, custom and extra-buttons keys open further controls instead of
 * joining that list; the last two act only when activated, which happens outside match mode. While
 * the number pop-up is open, the window is dimmed, and its dismiss listener restores full opacity.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceSTBActivity extends RemoteControlRootActivity {

    /**
     * Set by injection in setLayout. The view with this id is also the anchor for the number
     * pop-up and the root returned by getLayoutView.
     */
    LinearLayout main;
    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_mute;
    ImageButton btn_rc_plus_vol;
    ImageButton btn_rc_minus_vol;
    ImageButton btn_rc_home;
    ImageButton btn_rc_back;
    ImageButton btn_rc_plus_ch;
    ImageButton btn_rc_minus_ch;
    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;
    ImageButton btn_rc_ok;
    ImageButton btn_rc_num;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;



    /**
     * 数字按钮的弹出层
     */
    private PopupWindow numberButtonPopupWindow;
    /**
     * 数字弹出层中的按钮
     */
    private ImageButton btn_rc_num_0,btn_rc_num_1,btn_rc_num_2,btn_rc_num_3,btn_rc_num_4,
            btn_rc_num_5,btn_rc_num_6,btn_rc_num_7,btn_rc_num_8,btn_rc_num_9,
            btn_rc_num_10, btn_rc_num_11,btn_rc_num_12, btn_rc_num_comb;
    LinearLayout rc_panel;

    /**
     * Dims the whole window to 0.7 alpha and shows the pop-up centred over the main view. The null
     * guard covers calls made before initButtonsList has built the pop-up. Unlike the other two
     * extra keys, this handler checks no activated state.
     */
    public void showNumberButtons(){
        if(null != numberButtonPopupWindow){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            numberButtonPopupWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    public void showMoreButtons(View view){
        // Returns unless activated. Otherwise it opens the extra-buttons screen with the
        // shortcut's MAC, the share id and getSpecialButtons(1).
        if(!view.isActivated()) return;
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), this.mShareId, this.getSpecialButtons(1));
    }

    public void showCustomButtons(View view){
        // Returns unless activated. The custom-buttons screen receives the whole shortcut object
        // rather than just its MAC.
        if(!view.isActivated()) return;
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Record mode disables and deactivates the custom and extra-buttons keys, so their
        // handlers return early; the number key stays usable. This reads injected fields, so it
        // must follow super.onCreate.
        if(this.mIsRecord){

            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_stb);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // Must run first: it assigns the pop-up's number keys, which are added to buttonList below
        // and would otherwise be null.
        initNumberButtonPop();
        // Activation is what lets showCustomButtons and showMoreButtons proceed; in match mode
        // these keys stay inactive.
        if(!isMatch){
            btn_rc_num.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }
        // The three extra-control keys are not in the list. The pop-up keys follow 1 to 9, then 0,
        // 10, 11, 12 and btn_rc_num_comb, so btn_rc_num_0 sits after btn_rc_num_9.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_mute);
        buttonList.add(btn_rc_plus_vol);
        buttonList.add(btn_rc_minus_vol);
        buttonList.add(btn_rc_home);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_plus_ch);
        buttonList.add(btn_rc_minus_ch);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
        buttonList.add(btn_rc_num_1);
        buttonList.add(btn_rc_num_2);
        buttonList.add(btn_rc_num_3);
        buttonList.add(btn_rc_num_4);
        buttonList.add(btn_rc_num_5);
        buttonList.add(btn_rc_num_6);
        buttonList.add(btn_rc_num_7);
        buttonList.add(btn_rc_num_8);
        buttonList.add(btn_rc_num_9);
        buttonList.add(btn_rc_num_0);
        buttonList.add(btn_rc_num_10);
        buttonList.add(btn_rc_num_11);
        buttonList.add(btn_rc_num_12);
        buttonList.add(btn_rc_num_comb);
    }


    @Override
    protected void finishActivityAll() {
        // Closes only this activity.
        this.finish();
    }

    /**
     * As on the light screen, a shared device gets no menu: the header's menu button is hidden.
     */
    @Override
    protected void initMenu(IMenu menu) {
        //顶部选择菜单
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        menu.addOption(new ModifyName(() -> this.modifyName()));
        if (!isCustom) {
            menu.addOption(new ReplaceRCDevice(() -> this.switchToMatchView()));
        }
        menu.addOption(new RemoveRCDevice(() -> this.removeDevice()));

    }

    @Override
    protected View getLayoutView() {
        return this.main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }


    private void initNumberButtonPop(){
        // Inflates the number-key layout without a parent and keeps the fourteen key references
        // for buttonList. Each call builds a new pop-up.
        View numberButtonsView = LayoutInflater.from(this).inflate(R.layout.rc_number_buttons_stb, null);
        btn_rc_num_1 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_2 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_3 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_4 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_5 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_6 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_7 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_8 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_9 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_0 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_10 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_11 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_12 = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_comb = (ImageButton) numberButtonsView.findViewById(R.id.btn_rc_num_comb);
        // The cancel key only dismisses the pop-up, which fires the dismiss listener below to
        // restore opacity.
        numberButtonsView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener((view) -> {if(null != numberButtonPopupWindow) numberButtonPopupWindow.dismiss();});
        // Size follows screen width: on a 1080-pixel-wide screen the pop-up is 972 by 1188 pixels,
        // with the int casts dropping any fraction.
        numberButtonPopupWindow = new PopupWindow(numberButtonsView, (int) (ScreenUtil.getScreenWidth(this)*0.9d),(int) (ScreenUtil.getScreenWidth(this)*1.1d));
        // A background drawable together with outside-touchable lets a tap outside the pop-up
        // dismiss it. Focusable lets the pop-up take key input such as back.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        // Every dismissal, whether by cancel, an outside tap or back, resets window alpha to 1,
        // undoing the 0.7 set in showNumberButtons.
        numberButtonPopupWindow.setOnDismissListener(()-> {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 1f;
            this.getWindow().setAttributes(params);
        });
    }
}
