/*
 * Drives a TV remote-control screen on top of the inherited RCCloudActivity. setContentLayout sets
 * the layout and binds the views. Each main-panel key calls a sendX method that passes that button
 * to the inherited sendButtonCode. The number and media keys live in two PopupWindows built by
 * initSubPanelPop and share one listener that does the same. initData loads the TV code array,
 * initButtonLists registers every key in the inherited imageButtons list, and the inherited flags
 * isShare, isMatch and isCloud gate the custom-buttons screen, the header button and the menu
 * options.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

public class RCCloudTVActivity extends RCCloudActivity {


    /**
     * Assigned by RCCloudTVActivity$$ViewInjector.inject during setContentLayout and cleared by
     * its reset. They are package-private so that class can set them directly.
     */
    CommonHeaderView commonheaderview;
    RelativeLayout main;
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
    ImageButton btn_rc_num;
    ImageButton btn_rc_media;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    LinearLayout rc_panel;


    /**
     * Keys inside the number and media popups. They stay null until initNumberButtonPop and
     * initMediaButtonPop inflate those layouts.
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
    private ImageButton btn_rc_num_comb;
    private ImageButton btn_rc_media_rewind;
    private ImageButton btn_rc_media_play;
    private ImageButton btn_rc_media_forward;
    private ImageButton btn_rc_media_pre;
    private ImageButton btn_rc_media_next;
    private ImageButton btn_rc_media_pause;
    private ImageButton btn_rc_media_stop;
    /**
     * Built in initSubPanelPop. Every show and dismiss path checks them for null, so the screen
     * keeps working if they were never built.
     */
    private PopupWindow numberButtonPopupWindow;
    private PopupWindow mediaButtonPopupWindow;

    /**
     * Each sendX handler bound by the injector passes its own button, not a code, to the inherited
     * sendButtonCode.
     */
    public void sendPower() {
        sendButtonCode(btn_rc_power_on);
    }

    public void sendSignal() {
        sendButtonCode(btn_rc_signal);
    }

    public void sendMenu() {
        sendButtonCode(btn_rc_menu);
    }

    public void sendMute() {
        sendButtonCode(btn_rc_mute);
    }

    public void sendVolP() {
        sendButtonCode(btn_rc_plus_vol);
    }

    public void sendVolM() {
        sendButtonCode(btn_rc_minus_vol);
    }

    public void sendHome() {
        sendButtonCode(btn_rc_home);
    }

    public void sendBack() {
        sendButtonCode(btn_rc_back);
    }

    public void sendCHP() {
        sendButtonCode(btn_rc_plus_ch);
    }

    public void sendCHM() {
        sendButtonCode(btn_rc_minus_ch);
    }

    public void sendDown() {
        sendButtonCode(btn_rc_down);
    }

    public void sendUp() {
        sendButtonCode(btn_rc_up);
    }

    public void sendLeft() {
        sendButtonCode(btn_rc_left);
    }

    public void sendRight() {
        sendButtonCode(btn_rc_right);
    }

    public void sendOK() {
        sendButtonCode(btn_rc_ok);
    }

    /**
     * Does nothing until initSubPanelPop has built the popup. Otherwise it dims the whole activity
     * window to 0.7 alpha, then shows the popup centred over the main layout with no offset. The
     * dismiss listener set in initNumberButtonPop puts the alpha back to 1.0.
     */
    public void showNumberButtons() {
        if (numberButtonPopupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            numberButtonPopupWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same steps as showNumberButtons for the media popup, whose own dismiss listener undoes the
     * dimming.
     */
    public void showMediaButtons() {
        if (mediaButtonPopupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            mediaButtonPopupWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * mControlId + "" passes the id as a String extra, e.g. 42 becomes "42", so the receiving
     * screen must read controlId as a string.
     */
    public void showMoreButtons() {
        Intent intent = new Intent(RCCloudTVActivity.this, MoreButtonsActivity.class);
        intent.putExtra("controlId", mControlId + "");
        startActivity(intent);
    }

    /**
     * A shared device only gets the no-permission toast. The custom-buttons screen opens only when
     * both isShare and isMatch are false, and it receives deviceShortCutVO as the "device" extra.
     */
    public void showCustomButtons() {
        if (isShare) {
            ToastUtils.toastNoAuthOperation(RCCloudTVActivity.this);
        }
        if (!isMatch && !isShare) {
            Intent intent = new Intent(RCCloudTVActivity.this, CustomButtonsActivity.class);
            intent.putExtra("device", deviceShortCutVO);
            startActivity(intent);
        }
    }

    /**
     * ButterKnife.inject must follow setContentView, because the injector finds each view in the
     * layout just set. Every view field used afterwards depends on this order.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_rccloud_tv);
        ButterKnife.inject(this);
    }

    /**
     * Reads fields bound in setContentLayout, so it has to run after it. btn_rc_custom starts
     * activated only when isMatch is false. switchToControlView and switchToMatchView toggle it
     * later. rootView is pointed at the bound main layout.
     */
    @Override
    protected void initRemoteControlView() {
        btn_rc_num.setActivated(true);
        btn_rc_media.setActivated(true);
        btn_rc_more.setActivated(true);
        if (!isMatch)
            btn_rc_custom.setActivated(true);
        rootView = main;
    }

    /**
     * If base setup left mControlModel null, the screen finishes and returns before building the
     * header and top bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mControlModel == null) {
            finish();
            return;
        }
        initCommonHeader(-1);
        initTopBar();

    }

    /**
     * Options are added in the order rename, replace, remove. The replace option switches to the
     * match view.
     */
    @Override
    protected void initMenu(CustomMenu customMenu) {
        customMenu.addOption(new ModifyName(this::modifyName));
        if (isCloud) {//只有云的时候需要匹配
            customMenu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        }
        customMenu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    /**
     * Checked after super.onResume on every return to the foreground, so the header's right button
     * stays hidden for a shared device.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }

    }

    /**
     * These assignments come after super.initData, so they win over any values set there. The TV
     * code table comes from the rc_tv_button_code string array.
     */
    @Override
    protected void initData() {
        super.initData();
        commonCodeArray = getResources().getStringArray(R.array.rc_tv_button_code);
        mRemoteControlType = 2;
    }

    /**
     * Dismisses whichever popups exist so none stays attached to the destroyed window, then stops
     * any animation on rc_panel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (numberButtonPopupWindow != null) {
            numberButtonPopupWindow.dismiss();
        }
        if (mediaButtonPopupWindow != null) {
            mediaButtonPopupWindow.dismiss();
        }
        rc_panel.clearAnimation();

    }

    /**
     * One listener serves every popup key. The cast holds because this listener is only attached
     * to ImageButtons.
     */
    private View.OnClickListener onButtonClickListener = (view) -> {
        sendButtonCode((ImageButton) view);
    };

    /**
     * Inflates the number layout with no parent and wires the eleven keys to the shared listener.
     * The popup is 0.90 by 1.1 times the screen width; a 1080-pixel-wide screen gives 972 by 1188,
     * with the int cast truncating any fraction.
     */
    private void initNumberButtonPop() {
        View mopView = LayoutInflater.from(this).inflate(
                R.layout.rc_number_buttons, null);
        btn_rc_num_1 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_1);
        btn_rc_num_2 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_2);
        btn_rc_num_3 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_3);
        btn_rc_num_4 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_4);
        btn_rc_num_5 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_5);
        btn_rc_num_6 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_6);
        btn_rc_num_7 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_7);
        btn_rc_num_8 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_8);
        btn_rc_num_9 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_9);
        btn_rc_num_0 = (ImageButton) mopView.findViewById(R.id.btn_rc_num_0);
        btn_rc_num_comb = (ImageButton) mopView
                .findViewById(R.id.btn_rc_num_comb);
        btn_rc_num_1.setOnClickListener(onButtonClickListener);
        btn_rc_num_2.setOnClickListener(onButtonClickListener);
        btn_rc_num_3.setOnClickListener(onButtonClickListener);
        btn_rc_num_4.setOnClickListener(onButtonClickListener);
        btn_rc_num_5.setOnClickListener(onButtonClickListener);
        btn_rc_num_6.setOnClickListener(onButtonClickListener);
        btn_rc_num_7.setOnClickListener(onButtonClickListener);
        btn_rc_num_8.setOnClickListener(onButtonClickListener);
        btn_rc_num_9.setOnClickListener(onButtonClickListener);
        btn_rc_num_0.setOnClickListener(onButtonClickListener);
        btn_rc_num_comb.setOnClickListener(onButtonClickListener);
        mopView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(
                (view) -> {
                    if (numberButtonPopupWindow != null) {
                        numberButtonPopupWindow.dismiss();
                    }
                });
        numberButtonPopupWindow = new PopupWindow(mopView,
                (int) (ScreenUtil.getScreenWidth(this) * 0.90),
                (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside or the Back key close the popup and still fire the dismiss listener below.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        // Restores full window opacity however the popup closes, undoing the 0.7 dimming from
        // showNumberButtons.
        numberButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }

    /**
     * Built the same way as the number popup, from rc_media_buttons, with its seven keys on the
     * shared listener and the same size.
     */
    private void initMediaButtonPop() {
        View mopView = LayoutInflater.from(this).inflate(
                R.layout.rc_media_buttons, null);
        btn_rc_media_rewind = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_rewind);
        btn_rc_media_play = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_play);
        btn_rc_media_forward = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_forward);
        btn_rc_media_pre = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_pre);
        btn_rc_media_next = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_next);
        btn_rc_media_pause = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_pause);
        btn_rc_media_stop = (ImageButton) mopView
                .findViewById(R.id.btn_rc_media_stop);
        btn_rc_media_rewind.setOnClickListener(onButtonClickListener);
        btn_rc_media_play.setOnClickListener(onButtonClickListener);
        btn_rc_media_forward.setOnClickListener(onButtonClickListener);
        btn_rc_media_pre.setOnClickListener(onButtonClickListener);
        btn_rc_media_pause.setOnClickListener(onButtonClickListener);
        btn_rc_media_next.setOnClickListener(onButtonClickListener);
        btn_rc_media_stop.setOnClickListener(onButtonClickListener);
        mopView.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(
                (view) -> {
                    if (mediaButtonPopupWindow != null) {
                        mediaButtonPopupWindow.dismiss();
                    }
                });
        mediaButtonPopupWindow = new PopupWindow(mopView,
                (int) (ScreenUtil.getScreenWidth(this) * 0.90),
                (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        mediaButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mediaButtonPopupWindow.setOutsideTouchable(true);
        mediaButtonPopupWindow.setFocusable(true);
        // Resets the window alpha to 1.0 after the media popup closes.
        mediaButtonPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }

    /**
     * After the parent returns to the control view, the custom-buttons entry is activated again
     * and both popups are closed so neither stays over the panel.
     */
    @Override
    protected void switchToControlView() {
        super.switchToControlView();
        btn_rc_custom.setActivated(true);

        if (numberButtonPopupWindow != null) {
            numberButtonPopupWindow.dismiss();
        }
        if (mediaButtonPopupWindow != null) {
            mediaButtonPopupWindow.dismiss();
        }
    }

    /**
     * Marks the custom-buttons entry inactive once the parent has switched to the match view.
     */
    @Override
    protected void switchToMatchView() {
        super.switchToMatchView();
        btn_rc_custom.setActivated(false);
    }

    /**
     * Registers 33 keys: 15 main-panel keys, then 11 number keys, then 7 media keys. The popup
     * keys are null until initSubPanelPop runs, so this needs to run after it or the list gets
     * null entries.
     */
    @Override
    protected void initButtonLists() {
        imageButtons.add(btn_rc_power_on);
        imageButtons.add(btn_rc_signal);
        imageButtons.add(btn_rc_menu);
        imageButtons.add(btn_rc_mute);
        imageButtons.add(btn_rc_plus_vol);
        imageButtons.add(btn_rc_minus_vol);
        imageButtons.add(btn_rc_home);
        imageButtons.add(btn_rc_back);
        imageButtons.add(btn_rc_plus_ch);
        imageButtons.add(btn_rc_minus_ch);
        imageButtons.add(btn_rc_down);
        imageButtons.add(btn_rc_up);
        imageButtons.add(btn_rc_left);
        imageButtons.add(btn_rc_right);
        imageButtons.add(btn_rc_ok);
        imageButtons.add(btn_rc_num_1);
        imageButtons.add(btn_rc_num_2);
        imageButtons.add(btn_rc_num_3);
        imageButtons.add(btn_rc_num_4);
        imageButtons.add(btn_rc_num_5);
        imageButtons.add(btn_rc_num_6);
        imageButtons.add(btn_rc_num_7);
        imageButtons.add(btn_rc_num_8);
        imageButtons.add(btn_rc_num_9);
        imageButtons.add(btn_rc_num_0);
        imageButtons.add(btn_rc_num_comb);
        imageButtons.add(btn_rc_media_rewind);
        imageButtons.add(btn_rc_media_play);
        imageButtons.add(btn_rc_media_forward);
        imageButtons.add(btn_rc_media_pre);
        imageButtons.add(btn_rc_media_pause);
        imageButtons.add(btn_rc_media_next);
        imageButtons.add(btn_rc_media_stop);
    }

    /**
     * Builds the number popup and then the media popup. This fills the popup key fields that
     * initButtonLists relies on.
     */
    @Override
    protected void initSubPanelPop() {
        initNumberButtonPop();
        initMediaButtonPop();
    }

    /**
     * Each dismiss fires that popup's listener, so closing the popups here also restores the
     * window's opacity.
     */
    @Override
    protected void closeButtonsPop() {
        if (numberButtonPopupWindow != null) {
            numberButtonPopupWindow.dismiss();
        }
        if (mediaButtonPopupWindow != null) {
            mediaButtonPopupWindow.dismiss();
        }
    }


    /**
     * Loads the left-out animation, then replaces it with right-in when isOut is false.
     * setAnimation followed by startAnimation starts it on rc_panel at once.
     */
    @Override
    protected void switchTypeAnim(boolean isOut) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_out);
        if (!isOut) {
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_right_in);
        }
        rc_panel.setAnimation(animation);
        rc_panel.startAnimation(animation);
    }
}
