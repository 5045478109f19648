/*
 * Drives a DVD remote-control screen on top of RemoteControlRootActivity by supplying its layout,
 * its list of command buttons, its header menu and its root and panel views. setLayout sets the
 * content and injects the views, and initButtonsList builds a numeric-keypad popup and then
 * collects every command button into buttonList. Three header buttons open the keypad, the
 * custom-buttons screen or the more-buttons screen. The custom and more buttons act only when
 * activated, which happens outside match mode and is undone in record mode. Shared devices get no
 * menu options and cannot open the custom screen.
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

public class DeviceDVDActivity extends RemoteControlRootActivity {


    /**
     * Keypad buttons live in the popup layout, not the activity layout, so initNumberButtonPop
     * finds them by hand instead of the injector; they stay null until it runs.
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
    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_open;
    ImageButton btn_rc_mute;

    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;
    ImageButton btn_rc_ok;
    ImageButton btn_rc_back;
    ImageButton btn_rc_media_play;
    ImageButton btn_rc_media_pause;
    ImageButton btn_rc_media_stop;
    ImageButton btn_rc_media_pre;
    ImageButton btn_rc_media_rewind;
    ImageButton btn_rc_media_forward;
    ImageButton btn_rc_media_next;
    ImageButton btn_rc_num;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    LinearLayout rc_panel;
    LinearLayout main;

    /**
     * Created in initNumberButtonPop; while it is still null, showNumberButtons does nothing.
     */
    private PopupWindow numberButtonPopupWindow;

    public void showNumberButtons() {
        if(numberButtonPopupWindow!=null) {
            // Dims the activity window to 70% opacity while the keypad shows; the popup's dismiss
            // listener restores it to 1.0.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            // Centred over the main layout with no offset; this path does not check the tapped
            // button's activated state, unlike the custom and more handlers.
            numberButtonPopupWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.CENTER, 0, 0);
        }
    }

    public void showMoreButtons(View btn) {
        // Activated is set true only in initButtonsList outside match mode and cleared in onCreate
        // for record mode, so taps in those modes are ignored.
        if(!btn.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    public void showCustomButtons(View btn) {
        // Shared users get a toast before the activation check, so they see the message even when
        // the button is inactive.
        if(mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }

        if(!btn.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the injected buttons to be set once super.onCreate returns, or these calls throw
        // NullPointerException. Both flags are cleared: disabling stops taps from arriving, and
        // deactivating makes the handlers return early if one does.
        if(mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);

            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_rcdvd);
        // Injection must follow setContentView, since every id is looked up in that content.
        ButterKnife.inject(this);
        super.initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // Must run first: it assigns the keypad fields, which would otherwise be added to
        // buttonList as null.
        initNumberButtonPop();

        // In match mode the three header buttons stay inactive, so their taps are ignored.
        if(!isMatch) {
            btn_rc_num.setActivated(true);
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }


        // Insertion order fixes each button's position in buttonList: five header keys, five
        // navigation keys, seven media keys, then the fourteen keypad buttons, thirty-one in all.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_mute);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_open);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
        buttonList.add(btn_rc_media_rewind);
        buttonList.add(btn_rc_media_play);
        buttonList.add(btn_rc_media_forward);
        buttonList.add(btn_rc_media_pre);
        buttonList.add(btn_rc_media_pause);
        buttonList.add(btn_rc_media_next);
        buttonList.add(btn_rc_media_stop);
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
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // Shared devices hide the header's right button and add no options at all.
        if(mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }

        // _this is captured by the option callbacks so each one calls back into this activity.
        DeviceDVDActivity _this = this;
        menu.addOption(new ModifyName(() -> _this.modifyName()));

        // Custom remotes get no replace option, only rename and remove.
        if(!isCustom)
            menu.addOption(new ReplaceRCDevice(() -> _this.switchToMatchView()));

        menu.addOption(new RemoveRCDevice(() -> _this.removeDevice()));

    }

    @Override
    protected View getLayoutView() {
        // Returns the injected main field, which is null before injection or after reset.
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }

    /**
     * init number buttons
     */
    private void initNumberButtonPop() {

        // Inflated with no parent, so the PopupWindow constructed below supplies the size.
        LayoutInflater pop = LayoutInflater.from(this);
        View view = pop.inflate(R.layout.rc_number_buttons_new, null);
        btn_rc_num_1 = (ImageButton) view.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_1.setContentDescription(getResources().getString(R.string.dvd_num_1));
        btn_rc_num_2 = (ImageButton) view.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_2.setContentDescription(getResources().getString(R.string.dvd_num_2));
        btn_rc_num_3 = (ImageButton) view.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_3.setContentDescription(getResources().getString(R.string.dvd_num_3));
        btn_rc_num_4 = (ImageButton) view.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_4.setContentDescription(getResources().getString(R.string.dvd_num_4));
        btn_rc_num_5 = (ImageButton) view.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_5.setContentDescription(getResources().getString(R.string.dvd_num_5));
        btn_rc_num_6 = (ImageButton) view.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_6.setContentDescription(getResources().getString(R.string.dvd_num_6));
        btn_rc_num_7 = (ImageButton) view.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_7.setContentDescription(getResources().getString(R.string.dvd_num_7));
        btn_rc_num_8 = (ImageButton) view.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_8.setContentDescription(getResources().getString(R.string.dvd_num_8));
        btn_rc_num_9 = (ImageButton) view.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_9.setContentDescription(getResources().getString(R.string.dvd_num_9));
        btn_rc_num_0 = (ImageButton) view.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_0.setContentDescription(getResources().getString(R.string.dvd_num_0));
        btn_rc_num_10 = (ImageButton) view.findViewById(R.id.btn_rc_num_10);
        btn_rc_num_10.setContentDescription(getResources().getString(R.string.dvd_num_10));
        btn_rc_num_11 = (ImageButton) view.findViewById(R.id.btn_rc_num_11);
        btn_rc_num_11.setContentDescription(getResources().getString(R.string.dvd_num_11));
        btn_rc_num_12 = (ImageButton) view.findViewById(R.id.btn_rc_num_12);
        btn_rc_num_12.setContentDescription(getResources().getString(R.string.dvd_num_12));
        btn_rc_num_comb = (ImageButton) view.findViewById(R.id.btn_rc_num_comb);
        btn_rc_num_comb.setContentDescription(getResources().getString(R.string.dvd_num_comb));
        // Cancel only dismisses the popup; the dismiss listener then restores window opacity.
        view.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(v -> {
            if(numberButtonPopupWindow!=null)
                numberButtonPopupWindow.dismiss();
        });
        // Both sides are derived from screen width and truncated by the int cast; a
        // 1080-pixel-wide screen gives 972 by 1188.
        numberButtonPopupWindow = new PopupWindow(view, (int)(0.9d*ScreenUtil.getScreenWidth(this)),(int)(1.1d*ScreenUtil.getScreenWidth(this)));
        // A background drawable, together with the outside-touchable and focusable settings, lets
        // a tap outside the popup or the back key dismiss it, which triggers the opacity reset
        // below.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });

    }

}
