/*
 * An abstract remote-control screen with two modes, chosen by isMatch: matching a brand's cloud
 * code types, and controlling a saved remote. In match mode, getAllTypes fetches the brand's type
 * list. getAllButtonCode then loads the codes of the current type from a preferences cache or the
 * server, and updateButtonView marks each button active or not by whether its name has a code. The
 * next and previous buttons in the bottom popup move typeIndex through the list, and saving stores
 * the remote and turns the screen into its control view. The network callbacks share mCodeList,
 * mBrandTypeList, typeIndex and superProgressDialog with the UI code and close the loading dialog
 * on their way out.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.model.CodeInfo;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlFactory;
import com.brilavel.smartknorns.activity.hubrc.model.TypeBean;
import com.brilavel.smartknorns.activity.hubrc.model.TypeInfo;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply the layout, the remote's view, the sub-panel popup, the button lists, the
 * switch animation and the closing of the button popups. initView calls these hooks in a fixed
 * order.
 */
public abstract class RCCloudActivity extends RemoteControlActivity {

    /**
     * Index into mBrandTypeList of the type being tried. Next adds one and previous takes one
     * away. switchToMatchView resets it to 0, and uploadBrandAndType sends the type at this index.
     */
    private int typeIndex;

    /**
     * Filled by getAllTypes. A reply that has no list leaves the previous value in place.
     */
    private List<TypeBean> mBrandTypeList;

    /**
     * Set only in getAllTypes, where a count of 1 disables the next button.
     */
    private int totalTypeCount;

    /**
     * Names of the buttons the current type has codes for, read from the cache or the server.
     * updateButtonView compares commonCodeArray against it.
     */
    private List<String> mCodeList;

    private PopupWindow matchSuggestionPop;

    /**
     * Read from preference group "hubrc", key "match_suggestion". showMatchSuggestionPop reads it
     * again each time it runs, so a "don't remind" choice takes effect without recreating the
     * screen.
     */
    private boolean isShowMatchSuggestPop;
    private PopupWindow topPopupWindow;
    private PopupWindow bottomPopupWindow;
    /**
     * Each button's content description serves as its button name, for code lookups, database
     * queries and emitting codes.
     */
    protected List<ImageButton> imageButtons = new ArrayList<>();
    /**
     * Distinct buttons pressed while matching. The bottom popup appears when this reaches three.
     * Switching type or leaving match mode clears it.
     */
    private List<ImageButton> clickedButtons = new ArrayList<>();
    private Button btn_previous;
    private Button btn_next;

    /**
     * Button names compared with mCodeList in updateButtonView. This class reads the array but
     * never assigns it.
     */
    protected String[] commonCodeArray;
    /**
     * One field holds whichever loading dialog is open. getAllTypes and saveNewRemoteControl
     * overwrite it, and their callbacks close it.
     */
    private SuperProgressDialog superProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the model check, so even without a control model the screen has
        // its content view.
        super.onCreate(savedInstanceState);
        setContentLayout();
        // With no control model the method stops here: no popups, button state or listeners get
        // set up.
        if (mControlModel == null) {
            return;
        }
        // Read before initView, because initMatchSuggestionPop and the delayed show below both
        // depend on this flag.
        isShowMatchSuggestPop = LocalInfoUtil.getBooleanValueFromSP(this, "hubrc", "match_suggestion");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Any popup still showing is dismissed, so its window does not outlive the activity.
        super.onDestroy();
        if (topPopupWindow != null) topPopupWindow.dismiss();
        if (bottomPopupWindow != null) bottomPopupWindow.dismiss();
        if (matchSuggestionPop != null) matchSuggestionPop.dismiss();
    }

    /**
     * In match mode, types are fetched unless the brand id is the -1 marker. Otherwise the codes
     * of the saved brand type are loaded. That type must be a numeric string, or Integer.parseInt
     * throws.
     */
    protected void initCloudButtonView() {
        if (isMatch) {
            if (mBrandId != -1) {
                getAllTypes();  // 匹配请求
            }
        } else {
            if (mControlModel != null) {
                getAllButtonCode( Integer.parseInt(mControlModel.getBrandType()));
            }
        }
    }

    protected void initNormalButtonView() {
        // A non-cloud remote has no code list. A button is active only if the database holds a
        // learned code for this control and button name, and only active buttons get the
        // long-click listener. Every button gets the click listener.
        for (ImageButton button : imageButtons) {//遍历所有按键
            String buttonEname = button.getContentDescription().toString();
            List<RemoteControlCodeModel> list = RemoteControlCodeDao.getListByControlIdAndButtonEName(this, mControlId, buttonEname);//获得这个遥控器ID的所有在这个指定按键的list
            if (list != null && list.size() > 0) {
                button.setActivated(true);
                button.setOnLongClickListener(mOnLongClickListener);
            } else {
                button.setActivated(false);
            }
            button.setOnClickListener(mOnClickListener);
        }
    }

    private void initView() {
        // The order matters here. The subclass view comes first. The match popups come next.
        // Button state comes last, and it iterates imageButtons, so the lists must be filled by
        // then.
        initRemoteControlView();//抽象方法

        if (isMatch) {
            initTopPop();//提示条弹出

            initBottomPop();//下方的底弹出（切换栏可保存）
            initMatchSuggestionPop();//中间提示弹出

            // disablePreButton uses btn_previous, which initBottomPop has just assigned, so it has
            // to come after it.
            disablePreButton();//置灰
        }
        if (isShowMatchSuggestPop && isMatch) {
            // The tip is shown half a second after setup. showMatchSuggestionPop checks the
            // preference again before showing it.
            new Handler().postDelayed(this::showMatchSuggestionPop, 500);
        }

        initSubPanelPop();//弹子面板

        initButtonLists();

        if (isCloud) {
            initCloudButtonView();
        } else {
            initNormalButtonView();
        }
    }

    private void showMatchSuggestionPop() {
        // A "don't remind" saved since creation stops the tip here.
        isShowMatchSuggestPop = LocalInfoUtil.getBooleanValueFromSP(this, "hubrc", "match_suggestion");
        if (!isShowMatchSuggestPop) {
            return;
        }

        // The popup is built on first use if initView did not build it, for example when match
        // mode starts from switchToMatchView.
        if (matchSuggestionPop == null) {
            initMatchSuggestionPop();
        }

        matchSuggestionPop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER,
                0, 0);
    }

    /**
     * Builds a full-screen tip popup. Its "don't remind" toggle starts selected when the flag is
     * off and unselected when it is on.
     */
    private void initMatchSuggestionPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_match_rc_tips, null);
        matchSuggestionPop = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        // "不提醒" 选项
        View btn_not_mention = view.findViewById(R.id.btn_not_mention);
        btn_not_mention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//改变选中状态
                btn_not_mention.setSelected(!btn_not_mention.isSelected());
            }
        });
        if (isShowMatchSuggestPop) {
            btn_not_mention.setSelected(false);
        } else {
            btn_not_mention.setSelected(true);
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {//知道了 按键的 事件处理
            @Override
            public void onClick(View view) {
                // The saved value comes from the view's checked state as an AppCompatCheckBox. For
                // any other view type, hasSelected stays false, so true is saved and the tip keeps
                // appearing.
                boolean hasSelected = false;
                if (btn_not_mention instanceof AppCompatCheckBox) {
                    hasSelected = ((AppCompatCheckBox) btn_not_mention).isChecked();
                }
                LocalInfoUtil.saveValue(RCCloudActivity.this, "hubrc", "match_suggestion", !hasSelected);
                if (matchSuggestionPop != null) {
                    matchSuggestionPop.dismiss();
                }
            }
        });

        // Once it has a background, the outside-touchable, focusable popup can be closed by a tap
        // outside it or by the back key.
        matchSuggestionPop.setBackgroundDrawable(new ColorDrawable());
        matchSuggestionPop.setOutsideTouchable(true);
        matchSuggestionPop.setFocusable(true);
        matchSuggestionPop.setAnimationStyle(R.style.popupAnimation);
    }

    protected void initTopBar() {
        // In match mode the title joins the match label and the remote's type name with a "\b"
        // character. Left goes through doBack, and right shows the tip again.
        if (isMatch) {
            String cloudRCMatch = getString(R.string.rc_cloud_match);
            String moneyRC = "\b" + DataUtil.getRCNameByType(this, mRemoteControlType);

            String title = cloudRCMatch + moneyRC;
            commonheadertitle.setText(title);

            commonheaderleftbtn.setOnClickListener(view -> doBack());

            commonheaderrightbtn.setImageResource(R.drawable.ic_question_mark_selector);
            commonheaderrightbtn.setOnClickListener(view -> showMatchSuggestionPop());
        } else {

            commonheadertitle.setText(deviceShortCutVO.getDeviceNameFromDB(this));

            // In control mode, left runs doBack, with its brand-search handoff, only when the
            // intent carried isCustom. Otherwise it just finishes.
            commonheaderleftbtn.setOnClickListener(view -> {
                    boolean isCustom = getIntent().getBooleanExtra("isCustom", false);

                   if (isCustom) {
                       doBack();
                   } else {
                       finish();
                   }
            });

            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
            // In control mode, right opens iMenu anchored to the button itself.
            commonheaderrightbtn.setOnClickListener(view -> iMenu.show(commonheaderrightbtn));
        }
    }

    protected void initTopPop() {
        // Builds the top banner and shows it under the top bar 300 ms later. It is neither
        // focusable nor outside-touchable, so only its cancel button, a mode switch or onDestroy
        // removes it.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_learn_cloud_rc, null);//弹层
        ImageButton btn_pop_cancel = (ImageButton) popView.findViewById(R.id.btn_pop_cancel);
        btn_pop_cancel.setOnClickListener(view -> {
            if (topPopupWindow != null) topPopupWindow.dismiss();
        });

        topPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topPopupWindow.setOutsideTouchable(false);
        topPopupWindow.setFocusable(false);

        new Handler().postDelayed(() -> topPopupWindow.showAsDropDown(commen_top_bar), 300);
    }


    private void initBottomPop() {
        // Assigns btn_next and btn_previous, so the enable and disable helpers only work after
        // this has run.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_learn_cloud_rc_bottom, null);
        btn_next = (Button) popView.findViewById(R.id.btn_next);
        btn_previous = (Button) popView.findViewById(R.id.btn_previous);
        // 切换栏的确定按钮事件
        ((Button) popView.findViewById(R.id.btn_ok)).setOnClickListener(v -> saveNewRemoteControl());

        btn_next.setOnClickListener(v -> {
            typeIndex++; //右箭头点击事件
            // The next button stays enabled unless typeIndex now points at the last type. Example
            // with 3 types: 0 to 1 keeps next enabled because 1 is not 2. Pressing again goes from
            // 1 to 2, which disables it.
            if (mBrandTypeList != null && typeIndex != mBrandTypeList.size() - 1) {
                enableNextButton();
            } else {
                disableNextButton();
            }
            // After moving forward there is always a previous type, so previous is enabled. The
            // sub panel is closed, the forward animation runs, the new type's codes load and the
            // banner shows again.
            enablePreButton();
            closeButtonsPop(); /*关闭弹子面板的pop*/
            switchTypeAnim(true);
            switchBrandType(mBrandTypeList.get(typeIndex).getId());
            topPopupWindow.showAsDropDown(commen_top_bar);
        });

        btn_previous.setOnClickListener(v -> {
            typeIndex--;
            // The mirror of next. Reaching index 0, for example going from 1 to 0, greys out
            // previous. After moving back there is always a next type.
            if (typeIndex == 0) {
                disablePreButton();
            } else {
                enablePreButton();
            }
            enableNextButton();
            closeButtonsPop();
            switchTypeAnim(false);
            switchBrandType(mBrandTypeList.get(typeIndex).getId());
            topPopupWindow.showAsDropDown(commen_top_bar);
        });

        // Built here but not shown. showBottomPop shows it once three distinct buttons have been
        // pressed.
        bottomPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomPopupWindow.setOutsideTouchable(false);
        bottomPopupWindow.setFocusable(false);
    }

    protected abstract void setContentLayout();

    protected abstract void initRemoteControlView();

    protected abstract void initSubPanelPop();

    protected abstract void initButtonLists();

    protected abstract void switchTypeAnim(boolean isNextType);

    protected abstract void closeButtonsPop();

    protected void switchToControlView() {
        // isMatch is cleared before initTopBar, so the bar gets the control-mode title and
        // handlers.
        isMatch = false;
        if (bottomPopupWindow != null) bottomPopupWindow.dismiss();
        if (topPopupWindow != null) topPopupWindow.dismiss();
        initTopBar();
        clickedButtons.clear();
        switchTypeAnim(false);

        String brandType = mRemoteControl.getControlModelBrandType();
        // A missing or empty brand type leaves the buttons as they are instead of failing in
        // parseInt.
        if (brandType == null || brandType.isEmpty()) {
            return;
        }
        int id = Integer.parseInt(mRemoteControl.getControlModelBrandType());
        getAllButtonCode(id);
    }

    protected void switchToMatchView() {
        isMatch = true;
        // A new match starts at the first type, as getAllTypes shows it, not at the one the last match left.
        typeIndex = 0;
        // The types are requested first, and the reply arrives later. initBottomPop, which runs
        // next, creates the btn_next that the reply's handler updates.
        getAllTypes();
        initTopBar();
        initTopPop();
        initBottomPop();
        // A fresh match starts at index 0, so there is no previous type. This must follow
        // initBottomPop, which creates the new btn_previous.
        disablePreButton();
        switchTypeAnim(true);
        // Uses the flag as last read from preferences.
        if (isShowMatchSuggestPop) {
            showMatchSuggestionPop();
        }
    }


    /**
     * setCompoundDrawables needs drawables with bounds already set, so each helper sizes the icon
     * to its minimum size first. Previous icons go on the left and next icons on the right.
     */
    private void disablePreButton() {//置灰
        btn_previous.setEnabled(false);
        Drawable d_previous = getResources().getDrawable(R.drawable.rc_btn_pre_d);
        d_previous.setBounds(0, 0, d_previous.getMinimumWidth(), d_previous.getMinimumHeight());
        btn_previous.setCompoundDrawables(d_previous, null, null, null);
    }

    /**
     * Enables the button and shows the normal left-arrow icon, undoing disablePreButton.
     */
    private void enablePreButton() { //高亮
        btn_previous.setEnabled(true);
        Drawable d_previous = getResources().getDrawable(R.drawable.rc_btn_pre_n);
        d_previous.setBounds(0, 0, d_previous.getMinimumWidth(), d_previous.getMinimumHeight());
        btn_previous.setCompoundDrawables(d_previous, null, null, null);
    }

    /**
     * Disables the button and shows the greyed right-arrow icon.
     */
    private void disableNextButton(){
        btn_next.setEnabled(false);
        Drawable d_next = getResources().getDrawable(R.drawable.rc_btn_next_d);
        d_next.setBounds(0, 0, d_next.getMinimumWidth(), d_next.getMinimumHeight());
        btn_next.setCompoundDrawables(null, null, d_next, null);
    }

    /**
     * Enables the button and shows the normal right-arrow icon.
     */
    private void enableNextButton(){
        btn_next.setEnabled(true);
        Drawable d_next = getResources().getDrawable(R.drawable.rc_btn_next_n);
        d_next.setBounds(0, 0, d_next.getMinimumWidth(), d_next.getMinimumHeight());
        btn_next.setCompoundDrawables(null, null, d_next, null);
    }

    private void saveNewRemoteControl() {
        // Copies the matched brand and type into iDevice, then decides whether an existing stored
        // remote is reused or a new one is made.
        iDevice.setBrandId(mBrandId + "");
        iDevice.setBrandType(mControlModel.getBrandType());
        RemoteControlModel model = RemoteControlDao.getControlById(this, mControlId);
        RoomBean selectedRoom = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).assignRoom(this);
        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(this, mControlId);

        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        String shortCutName = "";

        // Reuse needs both a stored remote and a shortcut for mControlId. The remote id is the
        // part of the stored name after the first "_", so "ab_123" gives "123". A name without "_"
        // makes split()[1] throw.
        if (model != null && shortcutModel != null) {
            iDevice.setRemoteControlId(model.getDname().split("_")[1]);
            iDevice.setLocalDataId(model.getId());
            iDevice.setRcInfoName(model.getDname());
            shortCutName = shortcutModel.getTitle();

            shortcutModel.setDeviceType(DataUtil.getOldRemoteType(this, mRemoteControlType));
            ShortcutDao.updateShortcut(this, shortcutModel);

        } else {
            // A new remote uses the same generated id as its remote id and as its local data id,
            // so the id must parse as an int. Its name is the device prefix followed by the id.
            String rcId = DeviceSupport.createRemoteControlId() + "";
            iDevice.setRemoteControlId(rcId);
            iDevice.setLocalDataId(Integer.parseInt(rcId));
            iDevice.setRcInfoName(iDevice.getDevicePrefix() + iDevice.getRemoteControlId());
        }


        deviceShortCutVO.saveNewDevice(this, selectedRoom, shortCutName, new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onSaved(String shortCutId) {

                // Learned codes and master panel rows stored under the old model's id are removed
                // before mControlModel is replaced on the next lines, because after that the old
                // id is gone.
                RemoteControlCodeDao.deleteByControlId(RCCloudActivity.this, mControlModel.getId());
                MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelByCpid(RCCloudActivity.this, mControlModel.getId());

                // Reloads the model under iDevice's local data id and rebuilds mRemoteControl
                // around it, so later emits use the saved remote.
                mControlModel = RemoteControlDao.getControlById(RCCloudActivity.this, iDevice.getLocalDataId());
                mControlId = mControlModel.getId();//模型更新
                mRemoteControl = new RemoteControl(RCCloudActivity.this, handler, phoneMac, mControlModel, shareId);
                // Only a non-empty mac not yet joined with "#" is rewritten to the super device
                // mac, "#" and the remote name. The room device found under that mac then supplies
                // the room device id.
                if (!TextUtils.isEmpty(mDeviceMac) && !mDeviceMac.contains("#")) {
                    mDeviceMac = iDevice.getSuperDeviceMac() + "#" + iDevice.getRcInfoName();

                    RoomDeviceModel deviceModel = RoomDeviceDao.findByDeviceId(RCCloudActivity.this, mDeviceMac);
                    if(deviceModel != null){
                        deviceShortCutVO.getDeviceCore().setRoomDeviceId(deviceModel.getId());
                    }
                }

                // Uploads the tried brand and type before switching views. switchToControlView
                // does not reset typeIndex, so the index still points at the saved type.
                uploadBrandAndType();

                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                switchToControlView();
                BaseApplication.getInstance().removeAllActivity();
                ToastUtils.showToast(RCCloudActivity.this, DataUtil.getRCNameByType(RCCloudActivity.this, mRemoteControlType)
                        + "\b" + getResources().getString(R.string.rc_plug_added_toast));
            }

            @Override
            public void onSaveFailed(String errorCode) {

                // On failure the remote stays in match mode. The user sees the timeout toast and
                // can try saving again.
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                ToastUtils.showToast(RCCloudActivity.this, getResources().getString(R.string.common_timeout));
            }

            @Override
            public void onTimestampError() {

            }
        });
    }

    private void uploadBrandAndType() {
        // With no type list, for example when no match has loaded one, nothing is sent. The reply
        // and any failure are ignored.
        if (mBrandTypeList != null && mBrandTypeList.size() > 0) {//空跳过
            HubRCServiceImpl.getInstance().upload(mBrandId, mBrandTypeList.get(typeIndex).getId(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    //do nothing
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    //型号，就是那个type
    private void getAllTypes() {
        // This dialog normally stays open through code loading and is closed by updateButtonView.
        // The error branches below close it themselves.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        HubRCServiceImpl.getInstance().getTypeByBrandId(mBrandId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    try {
                        String result = response.body().string();
                        TypeInfo typeInfo = new Gson().fromJson(result, TypeInfo.class);
                        // Keeps the previous list when the reply has none. It stops only if there
                        // is still no list, or the list is empty.
                        if (typeInfo != null && typeInfo.getBrandTypeList() != null) {
                            mBrandTypeList = typeInfo.getBrandTypeList();
                        }
                        if (mBrandTypeList == null || mBrandTypeList.isEmpty()) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            return;
                        }
                        totalTypeCount = mBrandTypeList.size();
                        // With a single type, next is disabled. Otherwise only the icon changes to
                        // the normal arrow, and the button's enabled state is left as it was.
                        if (totalTypeCount == 1) {
                            disableNextButton();
                        } else {
                            Drawable d_next = getResources().getDrawable(R.drawable.rc_btn_next_n);
                            d_next.setBounds(0, 0, d_next.getMinimumWidth(), d_next.getMinimumHeight());
                            btn_next.setCompoundDrawables(null, null, d_next, null);
                        }
                        // The first type is tried first. Its id is written into the model as a
                        // string, so saving and later loads use it, and then its codes are loaded.
                        int typeId = mBrandTypeList.get(0).getId();
                        mControlModel.setBrandType(typeId + "");
                        getAllButtonCode(typeId);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        ToastUtils.showToast(RCCloudActivity.this, getResources().getString(R.string.common_timeout));
                    }
                } else {
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
            }
        });
    }

    private void getAllButtonCodeFromSever(int typeId) {
        // Loads a type's code list from the server. A reply whose body is null is ignored.
        HubRCServiceImpl.getInstance().getButtonCodeByType(typeId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    try {
                        String result = response.body().string();

                        // Both a body that cannot be read and a reply that is not valid JSON land
                        // in the catch below, which closes the dialog with a timeout toast.
                        CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
                        if (codeInfo != null && codeInfo.getCode() != null) {
                            mCodeList = codeInfo.getCode();
                            if (mCodeList.isEmpty()) {
                                return;
                            }
                            // The raw reply is cached per type id once it holds codes, so later
                            // loads of the same type skip the network.
                            LocalInfoUtil.saveValue(RCCloudActivity.this, "hub_rc", "rc_code_" + typeId, result);
                            updateButtonView();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        ToastUtils.showToast(RCCloudActivity.this, getResources().getString(R.string.common_timeout));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                ToastUtils.showToast(RCCloudActivity.this, getResources().getString(R.string.common_timeout));
            }
        });
    }

    private void getAllButtonCode(int typeId) {
        // Cached codes live in preference group "hub_rc", keyed by "rc_code_" plus the type id, so
        // type 57 uses "rc_code_57". Only a missing or empty entry goes to the server.
        String value = LocalInfoUtil.getValueFromSP(this, "hub_rc", "rc_code_" + typeId);//先在local中取
        if (value == null || value.isEmpty()) {
            getAllButtonCodeFromSever(typeId);
        } else {
            // A cached entry is parsed the same way as a server reply. An empty code list stops
            // before updateButtonView.
            CodeInfo codeInfo = new Gson().fromJson(value, CodeInfo.class);
            if (codeInfo != null && codeInfo.getCode() != null) {
                mCodeList = codeInfo.getCode();
                if (mCodeList.isEmpty()) {
                    return;
                }
                updateButtonView();
            }
        }

    }

    private void switchBrandType(int id) {
        // Clearing the pressed buttons and hiding the bottom popup restarts the three-press count
        // for the new type. The type id is also stored on the model before its codes load.
        clickedButtons.clear();
        if (bottomPopupWindow != null) bottomPopupWindow.dismiss();
        mControlModel.setBrandType(id + "");
        getAllButtonCode(id);
    }

    // 更新全部按键状态
    private void updateButtonView() {
        // Collects the names from commonCodeArray that the type has no code for. Only buttons with
        // those names go through constructButton, and every other button is activated, even one
        // whose name is not in commonCodeArray. Example: common [POWER, MUTE] and codes [POWER]
        // give MUTE to constructButton and activate POWER.
        List<String> emptyCodeList = new ArrayList<>();
        for (int i = 0; i < commonCodeArray.length; i++) {
            if (!mCodeList.contains(commonCodeArray[i])) emptyCodeList.add(commonCodeArray[i]);
        }
        for (ImageButton button : imageButtons) {
            if (emptyCodeList.contains(button.getContentDescription().toString())) {
                constructButton(button);
            } else {
                button.setActivated(true);
            }
        }
        // This is where the loading dialog from getAllTypes or switchBrandType normally closes.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }

    private void constructButton(ImageButton button) {
        // In control mode, a button the cloud type lacks is still active if a learned code is
        // stored for it. In match mode it is always inactive, so only cloud codes are tried.
        if (!isMatch) {
            //按键在数据库中存在学习码则激活
            List<RemoteControlCodeModel> list = RemoteControlCodeDao.getListByControlIdAndButtonEName(this, mControlId, button.getContentDescription().toString());
            if (list != null && list.size() > 0) {
                button.setActivated(true);
            } else {
                button.setActivated(false);
            }
        } else {
            button.setActivated(false);
        }
    }

    private void showBottomPop() {
        // clickedButtons only ever grows by one distinct button, so the popup appears on the third
        // distinct press. Later presses raise the size past 3 and do not show it again.
        if (clickedButtons.size() == 3) {
            bottomPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM,
                    0, 0);
        }
    }

    private void doBack() {
        if (isMatch) {
            // The remote counts as new when there is no model, or when its model is not in the
            // database.
            boolean isFromSelectBrand = mControlModel == null
                    || RemoteControlDao.getControlById(RCCloudActivity.this, mControlModel.getId()) == null;
            AlertUtil.showDialog(this, "",
                    getResources().getString(R.string.rc_plug_learn_cloud_exit_tips),
                    getResources().getString(R.string.common_yes),
                    getResources().getString(R.string.rc_plug_learn_cloud_exit_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // "Yes" saves first. A new remote then leaves the screen, and an
                            // existing one goes back to its control view.
                            saveNewRemoteControl();
                            if (isFromSelectBrand) {
                                boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
                                if(isCustom){
                                    // For device type ids 2, 13 and 14, the brand search gets a
                                    // freshly built remote of that type with the main device mac,
                                    // sent as "rc_type", "mac" and "device". Any other id starts
                                    // the search without extras.
                                    Intent toBrandSearch = new Intent(RCCloudActivity.this, BrandSearchActivity.class);
                                    if (iDevice.getDeviceTypeId() == 2) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 2, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 2);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    } else if (iDevice.getDeviceTypeId() == 13) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 13, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 13);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    } else if (iDevice.getDeviceTypeId() == 14) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 14, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 14);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    }
                                    startActivity(toBrandSearch);
                                }
                                finish();

                            } else {
                                switchToControlView();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // "No" discards the match. It leaves or returns to the control view
                            // just as "yes" does, but without saving: the remote takes back the
                            // type it was kept with, in place of the last one matching showed.
                            if (isFromSelectBrand) {
                                boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
                                if(isCustom){
                                    Intent toBrandSearch = new Intent(RCCloudActivity.this, BrandSearchActivity.class);
                                    if (iDevice.getDeviceTypeId() == 2) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 2, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 2);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    } else if (iDevice.getDeviceTypeId() == 13) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 13, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 13);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    } else if (iDevice.getDeviceTypeId() == 14) {
                                        SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 14, deviceShortCutVO.getMainDeviceMac(), 0,
                                                "", "", 3031, "");
                                        DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                                        toBrandSearch.putExtra("rc_type", 14);
                                        toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                                        toBrandSearch.putExtra("device", vo);
                                    }
                                    startActivity(toBrandSearch);

                                }
                                finish();
                            } else {
                                // The type is restored from the stored record before
                                // switchToControlView loads codes.
                                mControlModel.setBrandType(RemoteControlDao.getControlById(RCCloudActivity.this, mControlModel.getId()).getBrandType());
                                switchToControlView();
                            }
                        }
                    });

        } else {
            // Outside match mode, back leaves without a prompt. Only an isCustom intent opens the
            // brand search first, with the same extras as above.
            boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
            if(isCustom){
                Intent toBrandSearch = new Intent(RCCloudActivity.this, BrandSearchActivity.class);
                if (iDevice.getDeviceTypeId() == 2) {
                    SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 2, deviceShortCutVO.getMainDeviceMac(), 0,
                            "", "", 3031, "");
                    DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                    toBrandSearch.putExtra("rc_type", 2);
                    toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                    toBrandSearch.putExtra("device", vo);
                } else if (iDevice.getDeviceTypeId() == 13) {
                    SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 13, deviceShortCutVO.getMainDeviceMac(),
                            0, "", "", 3031, "");
                    DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                    toBrandSearch.putExtra("rc_type", 13);
                    toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                    toBrandSearch.putExtra("device", vo);
                } else if (iDevice.getDeviceTypeId() == 14) {
                    SuperRemoteControl remoteControl = RemoteControlFactory.create(RCCloudActivity.this, 14, deviceShortCutVO.getMainDeviceMac(),
                            0, "", "", 3031, "");
                    DeviceShortCutVO vo = new RemoteControlDeviceShortCutVO(remoteControl);
                    toBrandSearch.putExtra("rc_type", 14);
                    toBrandSearch.putExtra("mac", vo.getMainDeviceMac());
                    toBrandSearch.putExtra("device", vo);
                }
                startActivity(toBrandSearch);

            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs doBack on its down event. The method returns false for every key and never
        // calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                doBack();
            }
        }
        return false;
    }

    protected void sendButtonCode(ImageButton button) {
        // Only active buttons send a code. What happens to an inactive one depends on the mode.
        if (button.isActivated()) {
            doVibrator();
            if (isMatch) {
                // While matching, the cloud code is emitted by button name, and the press counts
                // toward the bottom popup.
                mRemoteControl.emitCloudCode(button.getContentDescription().toString());
                if (!clickedButtons.contains(button)) clickedButtons.add(button);
                showBottomPop();
            } else {
                // 优先发送学习过的码
                List<RemoteControlCodeModel> list = RemoteControlCodeDao.getListByControlIdAndButtonEName(this, mControlId, button.getContentDescription().toString());
                if (list != null && list.size() > 0) {
                    RemoteControlCodeModel uploadModel = list.get(0);
                    mRemoteControl.emitCode(uploadModel.getCodeNo());
                } else {
                    mRemoteControl.emitCloudCode(button.getContentDescription().toString());
                }
            }
        } else {
            // An inactive button in match mode means the type has no code for it, so a toast
            // explains that. In control mode a shared remote may not learn, and otherwise learning
            // starts for this button.
            if (isMatch) {
                ToastUtils.showToast(RCCloudActivity.this, getResources().getString(R.string.rc_plug_learn_cloud_not_exist));
            } else {
                if (isShare) {
                    ToastUtils.toastNoAuthOperation(RCCloudActivity.this);
                    return;
                }
                startLearnButton(button);
            }
        }

    }

}
