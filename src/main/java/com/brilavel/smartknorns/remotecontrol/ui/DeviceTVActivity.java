/*
 * Shows a TV remote screen on top of RemoteControlRootActivity and gives the base class its
 * layout, its button list and its header menu through the overridden hooks. setLayout sets the
 * layout and binds the views. initButtonsList builds two popups for the number and media keys and
 * collects 36 key buttons into buttonList, and initMenu fills the header menu unless the device is
 * shared. The num and media buttons open the popups and dim the window until each popup's dismiss
 * listener restores it. The custom and more buttons open other activities only while activated, a
 * state set when isMatch is false and cleared when mIsRecord is true.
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
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceTVActivity extends RemoteControlRootActivity {


    /**
     * Root layout; getLayoutView returns it, and the show methods anchor the popups to the view
     * with the same id.
     */
    LinearLayout main;

    ImageButton btn_rc_power_on;
    ImageButton btn_rc_signal;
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
    /**
     * Mode buttons: num and media open the popups, and custom and more start other screens only
     * while activated.
     */
    ImageButton btn_rc_num;
    ImageButton btn_rc_media;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;

    LinearLayout rc_panel;

    /**
     * Keys inside the number popup; only initNumberButtonPop assigns them, so they are null until
     * initButtonsList runs.
     */
    private ImageButton btn_rc_num_1;
    private ImageButton btn_rc_num_2;
    private ImageButton btn_rc_num_3;
    private ImageButton btn_rc_num_4;
    private ImageButton btn_rc_num_5;
    private ImageButton btn_rc_num_6;
    private ImageButton btn_rc_num_7;
    private ImageButton btn_rc_num_8;
    private ImageButton btn_rc_num_9;
    private ImageButton btn_rc_num_0;
    private ImageButton btn_rc_num_10;
    private ImageButton btn_rc_num_11;
    private ImageButton btn_rc_num_12;
    private ImageButton btn_rc_num_comb;

    /**
     * Keys inside the media popup, filled by initMediaButtonPop in the same way.
     */
    private ImageButton btn_rc_media_rewind;
    private ImageButton btn_rc_media_play;
    private ImageButton btn_rc_media_forward;
    private ImageButton btn_rc_media_pre;
    private ImageButton btn_rc_media_pause;
    private ImageButton btn_rc_media_next;
    private ImageButton btn_rc_media_stop;

    /**
     * Created in initButtonsList; while a popup is null, its show method does nothing.
     */
    private PopupWindow numberButtonPopupWindow;
    private PopupWindow mediaButtonPopupWindow;

    /**
     * Needs only the popup to exist and, unlike the custom and more handlers, does not check the
     * activated state. The lowered alpha stays until the dismiss listener sets it back to 1.
     */
    public void showNumberButtons() {
        if (numberButtonPopupWindow != null) {
            // dim the activity while the popup is shown
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            numberButtonPopupWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same steps as showNumberButtons, applied to the media popup.
     */
    public void showMediaButtons() {
        if (mediaButtonPopupWindow != null) {
            // dim the activity while the popup is shown
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            mediaButtonPopupWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Returns early unless the button is activated, so it does nothing while isMatch has left it
     * inactive or mIsRecord has cleared it. Otherwise it passes the shortcut MAC, the share id and
     * getSpecialButtons(1) to the next screen.
     */
    public void showMoreButtons(View view) {
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(DeviceTVActivity.this,
                mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    /**
     * The share check comes first, so a shared device gets the no-permission toast even when the
     * button is inactive; the activated check applies only after that.
     */
    public void showCustomButtons(View view) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(DeviceTVActivity.this);
            return;
        }
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the views being bound by the time super.onCreate returns. Clearing both flags
        // disables the buttons and makes showCustomButtons and showMoreButtons return early.
        if (mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        // Must come before ButterKnife.inject, which looks the views up in this content view.
        setContentView(R.layout.activity_device_tv);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // The popups must be built before the list is filled, because their key fields are null
        // until then and would be added as nulls.
        initMediaButtonPop();
        initNumberButtonPop();
        if (!isMatch) {
            btn_rc_num.setActivated(true);
            btn_rc_media.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }


        // A fresh list replaces any earlier one. It holds 15 main keys, 14 number keys and 7 media
        // keys, 36 in all; the four mode buttons are left out.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_signal);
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

        buttonList.add(btn_rc_media_rewind);
        buttonList.add(btn_rc_media_play);
        buttonList.add(btn_rc_media_forward);
        buttonList.add(btn_rc_media_pre);
        buttonList.add(btn_rc_media_pause);
        buttonList.add(btn_rc_media_next);
        buttonList.add(btn_rc_media_stop);

    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu iMenu) {
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        iMenu.addOption(new ModifyName(() -> modifyName()));
        if (!isCustom) {
            iMenu.addOption(new ReplaceRCDevice(() -> switchToMatchView()));
        }
        iMenu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }


    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }

    private void initNumberButtonPop() {
        // Inflated without a parent, so these views live only inside the popup. Both popup sides
        // derive from the screen width: a 1080 px width gives 972 x 1188.
        View numberButtonView = LayoutInflater.from(DeviceTVActivity.this).inflate(R.layout.rc_number_buttons_new, null);
        btn_rc_num_1 = numberButtonView.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_2 = numberButtonView.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_3 = numberButtonView.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_4 = numberButtonView.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_5 = numberButtonView.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_6 = numberButtonView.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_7 = numberButtonView.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_8 = numberButtonView.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_9 = numberButtonView.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_0 = numberButtonView.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_10 = numberButtonView.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_11 = numberButtonView.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_12 = numberButtonView.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_comb = numberButtonView.findViewById(R.id.btn_rc_num_comb);

        // The cancel view only dismisses; the dismiss listener below restores the alpha, so every
        // way of closing the popup resets the window.
        numberButtonView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener((View v) -> {
            if (numberButtonPopupWindow != null) {
                numberButtonPopupWindow.dismiss();
            }
        });

        numberButtonPopupWindow = new PopupWindow(numberButtonView, (int) (ScreenUtil.getScreenWidth(DeviceTVActivity.this) * 0.9),
                (int) (ScreenUtil.getScreenWidth(DeviceTVActivity.this) * 1.1));
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup, and focusable lets the popup receive the back key.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);

        // restore full brightness once the popup closes
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        });
    }

    /**
     * Mirrors initNumberButtonPop for the media layout, with the same size rule and the same
     * dismiss handling.
     */
    private void initMediaButtonPop() {
        View mediaButtonView = LayoutInflater.from(DeviceTVActivity.this).inflate(R.layout.rc_media_buttons, null);
        btn_rc_media_rewind = mediaButtonView.findViewById(R.id.btn_rc_media_rewind);
        btn_rc_media_play = mediaButtonView.findViewById(R.id.btn_rc_media_play);
        btn_rc_media_forward = mediaButtonView.findViewById(R.id.btn_rc_media_forward);
        btn_rc_media_pre = mediaButtonView.findViewById(R.id.btn_rc_media_pre);
        btn_rc_media_pause = mediaButtonView.findViewById(R.id.btn_rc_media_pause);
        btn_rc_media_next = mediaButtonView.findViewById(R.id.btn_rc_media_next);
        btn_rc_media_stop = mediaButtonView.findViewById(R.id.btn_rc_media_stop);

        mediaButtonView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener((View v) -> {
            if (mediaButtonPopupWindow != null) {
                mediaButtonPopupWindow.dismiss();
            }
        });

        mediaButtonPopupWindow = new PopupWindow(mediaButtonView, (int) (ScreenUtil.getScreenWidth(DeviceTVActivity.this) * 0.9),
                (int) (ScreenUtil.getScreenWidth(DeviceTVActivity.this) * 1.1));
        mediaButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mediaButtonPopupWindow.setOutsideTouchable(true);
        mediaButtonPopupWindow.setFocusable(true);

        // restore full brightness once the popup closes
        mediaButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        });
    }

}
