/*
 * Lets the user rename a custom remote-control button and pick its icon, then either save it to
 * the device or hand it back to the caller. onCreate reads the device shortcut and the DeviceKeyVO
 * from the launching Intent, fills the views and wires the header. Tapping the icon opens
 * IconsSelectActivity under request code 111, and its result updates the key's action name and
 * image. The header's right button saves through updateCustomButton and finishes on success. The
 * left button and the hardware back key return the current DeviceKeyVO under "custom_button" with
 * RESULT_OK.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.IconsSelectActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.valvato.smartplugcronus.R;

public class ButtonEditActivity extends RootActivity {

    EditText button_name_edit;
    ImageView btn_icon_img;

    /**
     * Edited in place: onActivityResult sets its action name and the save click sets its key name,
     * and doBack returns this same object to the caller.
     */
    private DeviceKeyVO mDeviceKeyVO;

    /**
     * Read from the "device" extra. updateButton casts it to RemoteControlDeviceV2ShortCutVO, so
     * any other shortcut type fails there with a ClassCastException.
     */
    private DeviceShortCutVO mDeviceShortCutVO;

    /**
     * Held so that each callback of updateButton can close the dialog it opened. A second save
     * replaces the reference.
     */
    private SuperProgressDialog mSuperProgressDialog;

    public void selectIcon(){
        Intent intent = new Intent(ButtonEditActivity.this, IconsSelectActivity.class);
        // Request code 111 must match the check in onActivityResult, or the chosen icon is
        // ignored.
        startActivityForResult(intent,111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_buttons_edit);
        // Injection comes before initTopBar and intiView because both read the injected fields.
        // initData runs before intiView, which fills the views from mDeviceKeyVO.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        intiView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==111 && resultCode == RESULT_OK){
            // The picker reports the chosen icon as an action name, and UniversalViewUtils maps
            // that same name to the image, so the stored name and the shown icon stay in step.
            String actionName = intent.getStringExtra("button_info_name");
            mDeviceKeyVO.setActionName(actionName);
            btn_icon_img.setImageResource(UniversalViewUtils.getSelectResIdByActionName(this,actionName));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key hands the edited button back to the caller
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key name is set only on save, so a back press returns any newly picked icon but
            // drops unsaved name edits.
            doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.common_custom);
        // Resource 0 clears the right button's image so the right text view's save label stands in
        // for it. The click listener still sits on the image button.
        commonheaderrightbtn.setImageResource(0);
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.bamboo_green));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.common_save);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        // 16 dp is converted to pixels for the current screen density before it becomes the right
        // margin.
        layoutParams.rightMargin = ScreenUtil.dip2px(this, 16.0F);
        commonheaderrightbtn.setLayoutParams(layoutParams);

        // The header back button takes the same path as the hardware back key.
        commonheaderleftbtn.setOnClickListener(v -> doBack());
        commonheaderrightbtn.setOnClickListener(v -> {
            String name = button_name_edit.getText().toString();
            // Emoji are rejected here as well as in the text watcher, because the watcher only
            // changes the button's enabled state.
            if (StringUtils.containsEmoji(name)) {
                ToastUtils.showToast(this, getResources().getString(R.string.dh_rename_rule_emotion));
                return;
            }
            mDeviceKeyVO.setKeyName(name);
            updateButton();
        });
    }

    private void updateButton() {
        // The loading dialog is closed in onSaved, onSaveFailed and onTimestampError.
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(ButtonEditActivity.this, CommonMap.TIMEOUT_COMMON);
        ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).updateCustomButton(this, mDeviceKeyVO, new DeviceShortCutVO.SaveButtonCallback() {
            @Override
            public void onSaved(DeviceKeyVO deviceKeyVO) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                // Finishing here sets no result, unlike doBack.
                finish();
            }

            @Override
            public void onSaveFailed(String msg) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(ButtonEditActivity.this, getResources().getString(R.string.common_timeout));
            }

            @Override
            public void onTimestampError() {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(ButtonEditActivity.this, getResources().getString(R.string.error_timestamp_not_same));
            }
        });
    }

    private void doBack() {
        final Intent intent = new Intent();
        // The key goes back under the same "custom_button" name it arrived with, so the caller
        // uses one extra name for both directions.
        intent.putExtra("custom_button", mDeviceKeyVO);
        ButtonEditActivity.this.setResult(RESULT_OK, intent);
        ButtonEditActivity.this.finish();
    }

    @Override
    public void initHongMiHeader() {

    }

    private void initData() {
        // intiView skips filling the views when the "custom_button" extra is absent.
        mDeviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
        mDeviceKeyVO = (DeviceKeyVO) getIntent().getSerializableExtra("custom_button");
    }

    private void intiView() {
        btn_icon_img.setActivated(true);
        if (mDeviceKeyVO != null) {
            button_name_edit.setText(mDeviceKeyVO.getKeyName());
            // Places the cursor after the prefilled name.
            button_name_edit.setSelection(button_name_edit.getText().toString().length());
            btn_icon_img.setImageResource(UniversalViewUtils.getSelectResIdByActionName(this,mDeviceKeyVO.getActionName()));
        }
        // The watcher is added after setText, so the prefilled name does not fire it. The save
        // button keeps its prior state until the first edit.
        button_name_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is disabled when the name is longer than 11 as counted by
                // StringUtils.length, is blank after trim, or contains emoji or special
                // characters. For example, "   " trims to "" and greys the label, while a short
                // plain name such as "TV" passes the length and blank checks.
                if (StringUtils.length(s.toString()) > 11 || s.toString().trim().isEmpty() || StringUtils.containsEmoji(String.valueOf(s)) || StringUtils.containsSpecial(String.valueOf(s))) {
                    commonheaderrightbtn.setEnabled(false);
                    rightTextView.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    commonheaderrightbtn.setEnabled(true);
                    rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
                }
            }
        });
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }
}
