/*
 * Lets the user rename a remote-control button and pick its icon, then saves it to the server and
 * the local database. onCreate reads the intent extras, looks up any stored button for the control
 * id and code, and fills in the name field and icon. Save and back both end in updateButtonData,
 * which sends one button record through AccountInfo.saveButtons. On success its callback writes
 * the button and panel entry locally and closes the screen; on failure it shows a timeout toast.
 * doBack and updateButtonData share the loading dialog in superProgressDialog.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.valvato.smartplugcronus.R;

public class CustomButtonsEditActivity extends RootActivity {

    /**
     * Code number from the "code" extra; with mControlId it keys the stored-button lookup, and it
     * is sent as the button timestamp.
     */
    private int mButtonCode;
    private int mControlId;
    /**
     * Stored button for mControlId and mButtonCode, or null when none exists; doBack fills it with
     * a default button in that case.
     */
    private RemoteControlCodeModel mButton;

    /**
     * Name shown when no button is stored, taken from the "buttonName" extra or else a default
     * name.
     */
    private String buttonName;
    EditText button_name_edit;
    ImageView btn_icon_img;
    /**
     * Action name that picks the icon through UniversalViewUtils and is sent as the button's
     * rcbuttonuname; it is replaced when an icon is chosen.
     */
    private String buttonInfoName;
    private AccountInfo.CallBack callBack;
    private SuperProgressDialog superProgressDialog;
    private int roomDeviceId;
    /**
     * Panel entry from the "button" extra; updateButtonData reads its id, position and icon
     * directly, so the extra must be present.
     */
    private MasterRemoteControlPannelModel pannelModel;


    /**
     * Opens the icon picker with request code 111, which onActivityResult matches to read the
     * chosen icon.
     */
    public void selectIcon(){
        Intent intent = new Intent(this, IconsSelectActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_buttons_edit);
        // Views are bound first, and initData runs before intiView because the view setup reads
        // mButton, buttonName and buttonInfoName.
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initTopBar();
        initData();
        intiView();
    }

    private void intiView() {

        btn_icon_img.setActivated(true);
        // A stored button's name and icon take priority over the values passed in the intent.
        if(mButton != null){
            if(mButton.getButtonName()!=null){
                button_name_edit.setText(mButton.getButtonName());
                button_name_edit.setSelection(button_name_edit.getText().toString().length());
            }
            btn_icon_img.setImageResource(UniversalViewUtils.getSelectResIdByActionName(this, mButton.getButtonEName()));
        }else{


            if(!TextUtils.isEmpty(buttonName)){
                button_name_edit.setText(buttonName);
                button_name_edit.setSelection(buttonName.length());
            }
            if(!TextUtils.isEmpty(buttonInfoName)){
                btn_icon_img.setImageResource(UniversalViewUtils.getSelectResIdByActionName(this, buttonInfoName));
            }
        }

        // The listener is added after the name is prefilled, so the initial text does not go
        // through this check; only edits do.
        button_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // A name whose StringUtils.length is 12 disables save and greys the Save text; a
            // length of 11 or less enables it again in green.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saving is disabled while the name is too long
                if(StringUtils.length(s.toString())>11){
                    commonheaderrightbtn.setEnabled(false);
                    rightTextView.setTextColor(getResources().getColor(R.color.gray));
                }else{
                	commonheaderrightbtn.setEnabled(true);
                    rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the icon picker is handled; a cancelled pick keeps the
        // current icon.
        if(requestCode == 111 && resultCode == RESULT_OK){
            buttonInfoName = data.getStringExtra("button_info_name");
            btn_icon_img.setImageResource(UniversalViewUtils.getSelectResIdByActionName(this, buttonInfoName));
        }
    }

    private void initData() {
        mControlId = getIntent().getIntExtra("controlId",0);
        mButtonCode = getIntent().getIntExtra("code",0);
        roomDeviceId = getIntent().getIntExtra("roomDeviceId", 0);

        buttonName = getIntent().getStringExtra("buttonName");
        buttonInfoName = getIntent().getStringExtra("buttonEName");
        pannelModel = (MasterRemoteControlPannelModel) getIntent().getSerializableExtra("button");

        // If a button is already stored for this control and code, its icon name overrides the
        // "buttonEName" extra. Otherwise empty extras get the default name for this control and
        // the custom_home icon.
        mButton = RemoteControlCodeDao.getButtonByControlIdAndCode(this,mControlId,mButtonCode);
        if(mButton==null){
            if(TextUtils.isEmpty(buttonName)){
                RemoteControlCodeModel b = new RemoteControlCodeModel();
                b.setRemoteControlId(mControlId);
                b.setDefaultName(this);
                buttonName = b.getButtonName();
            }

            if(TextUtils.isEmpty(buttonInfoName)){
                buttonInfoName = getResources().getString(R.string.custom_home);
            }
        }else{
            buttonInfoName = mButton.getButtonEName();
        }
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.common_custom);

        // Clears the right button's image and shows the Save text instead; the right margin is set
        // to 16 dp, converted to pixels for the screen.
        commonheaderrightbtn.setImageResource(0);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.common_save);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        params.rightMargin = ScreenUtil.dip2px(CustomButtonsEditActivity.this, 16);
        commonheaderrightbtn.setLayoutParams(params);

        commonheaderleftbtn.setOnClickListener((v) -> doBack());
        // Names with emoji are refused with a toast. Anything else, even empty, goes to
        // updateButtonData, which replaces a blank name with the default.
        commonheaderrightbtn.setOnClickListener((v) -> {
            String newName = button_name_edit.getText().toString();
            if (StringUtils.containsEmoji(newName)) {
                ToastUtils.showToast(this, getResources().getString(R.string.dh_rename_rule_emotion));
            } else {
                updateButtonData(newName);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs doBack, and the event is still passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        // Leaving without a stored button still saves one: a default-named button with the panel's
        // id and the custom_home icon is sent. Here the screen closes only through the save's
        // success callback. mButton stays set afterwards, so a second back after a failed save
        // just closes.
        if (mButton == null) {
            mButton = new RemoteControlCodeModel();
            mButton.setRemoteControlId(mControlId);
            mButton.setDefaultName(this);
            int id = pannelModel.getId();
            mButton.setButtonId(id);
            buttonInfoName = getResources().getString(R.string.custom_home);

            superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
            // This shows a loading dialog; updateButtonData closes it before opening its own and
            // storing that in superProgressDialog.
            updateButtonData(mButton.getButtonName());
        } else {
            finish();
        }
    }

    private void updateButtonData(String name) {
        RemoteControlButtonDTO btnDto = new RemoteControlButtonDTO();
        // The button id comes from the stored button, or from the panel when none is stored.
        btnDto.setRcbuttonid(mButton != null ? mButton.getButtonId() : pannelModel.getId());
        btnDto.setRcbuttontimestamp(mButtonCode + "");
        btnDto.setX(pannelModel.getX());
        btnDto.setY(pannelModel.getY());
        btnDto.setRcid(mControlId);
        btnDto.setIcontype(pannelModel.getIcon());
        btnDto.setRcbuttonname(name);

        // A null or whitespace-only name, such as "   ", is replaced by the default name for this
        // control before it is sent.
        if (name == null || name.trim().isEmpty()) {
            RemoteControlCodeModel b = new RemoteControlCodeModel();
            b.setRemoteControlId(mControlId);
            b.setDefaultName(this);
            name = b.getButtonName();
        }
        btnDto.setRcbuttonname(name);
        btnDto.setRcbuttonuname(buttonInfoName);

        final RemoteControlButtonDTO[] remoteControlBtnDtoArr = new RemoteControlButtonDTO[]{btnDto};
        // On success the local record is found by control id and panel id, then created or updated
        // with the icon name, code and sent name. The panel entry is updated if one with its id
        // exists, or else saved with its id, before the screen closes.
        callBack = new AccountInfo.CallBack() {

            @Override
            public void onBackSuccess(Object obj) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);

                RemoteControlCodeModel remoteControlCodeModel = RemoteControlCodeDao.getButtonByControlIdAndButtonId(CustomButtonsEditActivity.this, mControlId, pannelModel.getId());
                if (remoteControlCodeModel == null) {
                    remoteControlCodeModel = new RemoteControlCodeModel();
                    remoteControlCodeModel.setButtonId(pannelModel.getId());
                    remoteControlCodeModel.setButtonEName(buttonInfoName);
                    remoteControlCodeModel.setCodeNo(mButtonCode);
                    remoteControlCodeModel.setRemoteControlId(mControlId);
                    remoteControlCodeModel.setButtonName(btnDto.getRcbuttonname());

                    RemoteControlCodeDao.save(CustomButtonsEditActivity.this, remoteControlCodeModel);
                } else {
                    remoteControlCodeModel.setButtonEName(buttonInfoName);
                    remoteControlCodeModel.setCodeNo(mButtonCode);
                    remoteControlCodeModel.setButtonName(btnDto.getRcbuttonname());

                    RemoteControlCodeDao.updateRemoteControlCode(CustomButtonsEditActivity.this,remoteControlCodeModel);
                }

                if (MasterRemoteControlPannelDao.findById(CustomButtonsEditActivity.this, pannelModel.getId()) != null) {
                    MasterRemoteControlPannelDao.updateOrSaveMasterRemoteControlPannel(CustomButtonsEditActivity.this, pannelModel);
                } else {
                    MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(CustomButtonsEditActivity.this, pannelModel);
                }

                CustomButtonsEditActivity.this.finish();
            }

            @Override
            public void onBackFail(String msg) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                ToastUtils.showToast(CustomButtonsEditActivity.this, getResources().getString(R.string.common_timeout));
            }

        };
        if (superProgressDialog != null) {
            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        }
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        // The request carries roomDeviceId and a one-element array holding this button.
        AccountInfo.getInstance().saveButtons(this, roomDeviceId, remoteControlBtnDtoArr, callBack);
    }

    /**
     * Overrides left empty: this screen does nothing on connection events, received intents or
     * this header setup.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
