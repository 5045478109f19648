/*
 * Drives a DVD remote-control screen on top of RCCloudActivity, overriding its hooks to choose the
 * layout, the DVD code array and type, the list of code-sending buttons, the header menu, and
 * match/control view switching. Key taps, both from the bound buttons and from a number-pad popup,
 * all end in the inherited sendButtonCode with the tapped ImageButton. The popup is built once in
 * initNumberButtonPop and shared by showNumberButtons, closeButtonsPop, switchToControlView and
 * onDestroy, each of which checks it for null. While the popup shows, the window is dimmed to
 * alpha 0.7, and its dismiss listener restores 1.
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

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

public class RCDvdActivity extends RCCloudActivity {

    /**
     * Package-private rather than private so the view injector in the same package can assign
     * these fields directly.
     */
    LinearLayout rc_panel;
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
    CommonHeaderView commonheaderview;
    LinearLayout main;
    /**
     * The number-pad keys live in the popup layout, not the activity layout, so the injector never
     * sets them; only initNumberButtonPop does.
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

    /**
     * Null until initSubPanelPop runs initNumberButtonPop, which is why every use of it is
     * guarded.
     */
    private PopupWindow numberButtonPopupWindow;

    //*************************  button event  ******************************************/
    public void sendPower() {
        // Each send method hands its own button object, not a code, to sendButtonCode; number-pad
        // keys take the same path through onButtonClickListener.
        sendButtonCode(btn_rc_power_on);
    }

    public void sendMenu() {
        sendButtonCode(btn_rc_menu);
    }

    public void sendOpen() {
        sendButtonCode(btn_rc_open);
    }

    public void sendMute() {
        sendButtonCode(btn_rc_mute);
    }

    public void sendBack() {
        sendButtonCode(btn_rc_back);
    }

    public void sendUp() {
        sendButtonCode(btn_rc_up);
    }

    public void sendDown() {
        sendButtonCode(btn_rc_down);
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

    public void sendPlay() {
        sendButtonCode(btn_rc_media_play);
    }

    public void sendPause() {
        sendButtonCode(btn_rc_media_pause);
    }

    public void sendStop() {
        sendButtonCode(btn_rc_media_stop);
    }

    public void sendPre() {
        sendButtonCode(btn_rc_media_pre);
    }

    public void sendRewind() {
        sendButtonCode(btn_rc_media_rewind);
    }

    public void sendForward() {
        sendButtonCode(btn_rc_media_forward);
    }

    public void sendNext() {
        sendButtonCode(btn_rc_media_next);
    }

    public void showNumberButtons() {
        // Without the popup this does nothing. Otherwise it dims the whole window to alpha 0.7
        // before centering the popup over main; the popup's dismiss listener undoes the dimming.
        if (numberButtonPopupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            numberButtonPopupWindow.showAtLocation((View) findViewById(R.id.main),
                    Gravity.CENTER, 0, 0);
        }
    }

    public void showMoreButtons() {
        Intent intent = new Intent(this, MoreButtonsActivity.class);
        // The id is sent as a string extra, e.g. mControlId 42 becomes "42".
        intent.putExtra("controlId", "" + mControlId);
        startActivity(intent);
    }

    public void showCustomButtons() {
        // For a shared device the user only gets the no-permission toast; the second check also
        // blocks the screen while matching, so it opens only when neither isMatch nor isShare
        // holds.
        if (isShare) {
            ToastUtils.toastNoAuthOperation(this);
        }

        if (!isMatch && !isShare) {
            Intent intent = new Intent(this, CustomButtonsActivity.class);
            intent.putExtra("device", deviceShortCutVO);
            startActivity(intent);
        }
    }

    /**
     * One listener serves all eleven number-pad keys; the cast holds because it is only attached
     * to those ImageButtons.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendButtonCode((ImageButton) v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a control model the screen cannot work, so it closes before the header and top
        // bar are set up.
        if (null == mControlModel) {
            finish();
            return;
        }
        initCommonHeader(-1);
        initTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the header's right button stays hidden for shared devices.
        if (isShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // Options are added in display order; rename and remove are always offered, while replace,
        // which switches back to match view, is offered only for cloud devices that are not
        // shared.
        menu.addOption(new ModifyName(this::modifyName));
        if (isCloud && !isShare) {
            menu.addOption(new ReplaceRCDevice(this::switchToMatchView));
        }
        menu.addOption(new RemoveRCDevice(this::removeDevice));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from staying attached to a destroyed window and also
        // runs the alpha reset. rc_panel must have been injected by now, or clearAnimation throws.
        if (null != numberButtonPopupWindow) {
            numberButtonPopupWindow.dismiss();
        }
        rc_panel.clearAnimation();
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData so the DVD code array and type 13 replace whatever the base
        // class set.
        commonCodeArray = getResources().getStringArray(R.array.rc_dvd_button_code);
        mRemoteControlType = 13;
    }

    @Override
    protected void switchToControlView() {
        super.switchToControlView();
        // Back in control mode the custom key is re-enabled and any open number pad is closed, so
        // it cannot outlive the view it belongs to.
        btn_rc_custom.setActivated(true);

        if (null != numberButtonPopupWindow) {
            numberButtonPopupWindow.dismiss();
        }
    }

    @Override
    protected void switchToMatchView() {
        super.switchToMatchView();
        // The custom key is marked inactive in match mode, matching the isMatch check in
        // showCustomButtons.
        btn_rc_custom.setActivated(false);
    }

    @Override
    protected void initButtonLists() {
        // Registers the 28 buttons that send codes, in this fixed order; num, custom and more are
        // left out because they open other UI. The number-pad fields are non-null here only if
        // initSubPanelPop has already run.
        imageButtons.add(btn_rc_power_on);
        imageButtons.add(btn_rc_menu);
        imageButtons.add(btn_rc_open);
        imageButtons.add(btn_rc_mute);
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
        imageButtons.add(btn_rc_back);
        imageButtons.add(btn_rc_media_pre);
        imageButtons.add(btn_rc_media_pause);
        imageButtons.add(btn_rc_media_next);
        imageButtons.add(btn_rc_media_stop);
    }

    @Override
    protected void initSubPanelPop() {
        // The number pad is the only sub-panel popup this screen has.
        initNumberButtonPop();
    }

    @Override
    protected void setContentLayout() {
        // inject must follow setContentView, since the required views are looked up in the content
        // view just set.
        setContentView(R.layout.activity_rcdvd);
        ButterKnife.inject(this);
    }

    @Override
    protected void initRemoteControlView() {
        //init button checked stats
        btn_rc_num.setActivated(true);
        // num and more are always shown as active, while custom is active only outside match mode;
        // rootView = main hands the main layout to the base class.
        btn_rc_more.setActivated(true);
        if (!isMatch) {
            btn_rc_custom.setActivated(true);
        }

        rootView = main;
    }

    private void initNumberButtonPop() {

        // Inflated with no parent because the view becomes the PopupWindow's content rather than
        // part of the activity hierarchy.
        View view = LayoutInflater.from(this).inflate(R.layout.rc_number_buttons, null);
        btn_rc_num_1 = (ImageButton) view.findViewById(R.id.btn_rc_num_1);
        // Each key gets a content description from the DVD number strings, so accessibility
        // services can announce it.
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
        btn_rc_num_comb = (ImageButton) view.findViewById(R.id.btn_rc_num_comb);
        btn_rc_num_comb.setContentDescription(getResources().getString(R.string.dvd_num_comb));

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

        // The cancel key only dismisses the popup, and the dismiss listener then restores the
        // window alpha.
        view.findViewById(R.id.btn_rc_num_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberButtonPopupWindow != null) {
                    numberButtonPopupWindow.dismiss();
                }
            }
        });
        // Both sides derive from screen width, 0.9 for width and 1.1 for height; e.g. 1080 px
        // gives a popup 972 × 1188 after the int cast.
        numberButtonPopupWindow = new PopupWindow(view, (int) (ScreenUtil.getScreenWidth(this) * 0.9), (int) (ScreenUtil.getScreenWidth(this) * 1.1));
        // An empty background together with outside-touchable lets a tap outside the popup dismiss
        // it; focusable lets the back key dismiss it too.
        numberButtonPopupWindow.setBackgroundDrawable(new ColorDrawable());
        numberButtonPopupWindow.setOutsideTouchable(true);
        numberButtonPopupWindow.setFocusable(true);
        numberButtonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismiss path (cancel, outside tap, closeButtonsPop,
                // switchToControlView, onDestroy), so the dimming set in showNumberButtons is
                // always reset to full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void closeButtonsPop() {
        // Same guarded dismiss as in onDestroy, so this is harmless before the popup exists or
        // when it is already closed.
        if (null != numberButtonPopupWindow) {
            numberButtonPopupWindow.dismiss();
        }
    }

    @Override
    protected void switchTypeAnim(boolean isLeft) {
        // Left-out is the default; isLeft false swaps in right-in, so true slides the panel out to
        // the left and false slides it in from the right.
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.anim_left_out);
        if (!isLeft) {
            anim = AnimationUtils.loadAnimation(this,
                    R.anim.anim_right_in);
        }
        // The animation is kept on rc_panel so onDestroy can clear it.
        rc_panel.setAnimation(anim);
        //start the animation
        rc_panel.startAnimation(anim);
    }
}
