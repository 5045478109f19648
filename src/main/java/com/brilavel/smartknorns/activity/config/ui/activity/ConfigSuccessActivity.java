/*
 * Shows the screen after a device is set up, where the user names the device and picks a room
 * before saving. In group mode the naming step is hidden. initData reads the intent extras and
 * builds two room lists: the user's rooms, ending in a "+" entry, and recommended names from a
 * resource array. initView binds them to two three-column grids. Selection lives in each
 * RoomBean's selected flag, and clicking an entry clears the flags in both lists, so
 * getCurrentSelected reads the choice back at save time. Saving sends either the device group or
 * the single device with that room, then returns RESULT_OK and finishes.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.config.ui.adapter.RoomLabelAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.RoomNameEditDialog;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.event.DeleteDeviceAuthEvent;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.HomeDeviceFragmentEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.util.KeyboardUtil;
import com.brilavel.smartknorns.util.NormalUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigSuccessActivity extends RootActivity {

    @InjectView(R.id.edit_device_name)
    EditText edit_device_name;
    @InjectView(R.id.select_room_list)
    RecyclerView select_room_list;
    @InjectView(R.id.recommend_room_list)
    RecyclerView recommend_room_list;
    @InjectView(R.id.btn_clear)
    ImageButton btn_clear;
    @InjectView(R.id.layout_edit)
    LinearLayout layout_edit;
    /**
     * Read from the intent in initTopBar. When true it hides the header back button, and onKeyDown
     * swallows the back key.
     */
    private boolean isBackDisable;
    /**
     * Set only when not in group mode, so in group mode finishActivity returns a null "device"
     * extra.
     */
    private DeviceShortCutVO deviceShortCutVO;
    private RoomLabelAdapter recommendRoomAdapter;
    private RoomLabelAdapter myRoomAdapter;
    private List<RoomBean> recommendRoomList;
    /**
     * Holds the default room at index 0, then the stored rooms, then the "+" entry last. The click
     * handler and notifyRoomListNewItem both rely on "+" being the last index.
     */
    private List<RoomBean> myRoomList;
    SuperProgressDialog superProgressDialog;
    private boolean isSaveGroup;
    /**
     * Filled only in group mode, from the "deviceGroup" extra, and sent whole to
     * saveUserDeviceList.
     */
    private List<DeviceCore> deviceCoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inject must come before initData, which writes into edit_device_name. initData must come
        // before initView, which builds adapters over the lists and reads isSaveGroup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_success);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();

        initData();

        initView();
    }

    private void initView() {
        // In group mode the name editor is hidden, and the save handler also skips the name check.
        if (isSaveGroup) {
            layout_edit.setVisibility(View.GONE);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        select_room_list.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        recommend_room_list.setLayoutManager(gridLayoutManager1);
        recommendRoomAdapter = new RoomLabelAdapter(this, recommendRoomList);
        recommendRoomAdapter
                .setOnItemClickListener((int position) -> {
                    updateList(recommendRoomList, position, "");
                    updateList(myRoomList, -1, "");
                    recommendRoomAdapter.notifyDataSetChanged();
                    myRoomAdapter.notifyDataSetChanged();
                });
        // 这里的默认房间的初始化
        myRoomAdapter = new RoomLabelAdapter(this, myRoomList);
        // Picks the default room only when nothing is flagged in either list. For example, a
        // stored roomId that matched no listed room leaves no flag set, so the default room
        // becomes selected here.
        for (RoomBean roomBean : myRoomList) {
            if (roomBean.isDefault() && getCurrentSelected() == null) {
                roomBean.setSelected(true);
                break;
            }
        }
        myRoomAdapter
                .setOnItemClickListener((int position) -> {
                    // Hides the keyboard before either selecting a room or opening the create-room
                    // dialog.
                    edit_device_name.clearFocus();
                    KeyboardUtil.INSTANCE.hideKeyboard(edit_device_name);
                    // The last index is the "+" entry, so tapping it opens the create-room dialog
                    // instead of selecting it.
                    if (position == myRoomList.size() - 1) {
                        CustomEditViewDialog editRoomNameDialog = new RoomNameEditDialog();
                        editRoomNameDialog.setTitle(this.getResources().getString(R.string.room_management_create_room_title));
                        editRoomNameDialog.setEditText("");

                        DialogUtils.showEditTextDialog(this, editRoomNameDialog, new DialogUtils.EditTextDialogCallback() {
                            @Override
                            public void onInput(String content, TextView tvTip, TextView tvSave) {
                                //房间名重复
                                if (isRoomExist(content)) {
                                    // Turns save off while the typed name matches a room in
                                    // myRoomList. A blank name is never reported as a duplicate.
                                    tvTip.setText(R.string.home_name_exists);
                                    tvSave.setEnabled(false);
                                } else {
                                    tvTip.setText("");
                                    tvSave.setEnabled(true);
                                }
                            }

                            @Override
                            public void onSave(Dialog dialog, String content) {
                                dialog.dismiss();

                                // The room is added only after the server replies, not when the
                                // dialog closes.
                                addNewRoom(content);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        // Selecting one of the user's rooms clears any selected recommendation,
                        // keeping a single choice across both grids.
                        updateList(recommendRoomList, -1, "");
                        updateList(myRoomList, position, "");
                        recommendRoomAdapter.notifyDataSetChanged();
                        myRoomAdapter.notifyDataSetChanged();
                    }
                });

        select_room_list.setAdapter(myRoomAdapter);
        recommend_room_list.setAdapter(recommendRoomAdapter);
    }

    //提交新增的房间
    final void addNewRoom(String content) {
        // Shows a loading dialog that the saveRoom2Cloud callbacks close. The new bean starts with
        // an empty id, which the server reply fills in.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        RoomBean newRoomBean = new RoomBean("", content.trim(), true, true, false);
        saveRoom2Cloud(content, newRoomBean);
    }

    //提交新增房间到服务器，成功后使用服务器返回的房间ID
    private void saveRoom2Cloud(String content, RoomBean newRoomBean) {
        // Only the name and homeId are sent. On success the server's room id goes into the bean
        // before it is listed, and UPDATE_TAB is posted so other screens reload. On failure only a
        // toast shows and the list is unchanged.
        RoomVO vo = new RoomVO();
        vo.setRoomName(newRoomBean.getRoomName());
        vo.setHomeId(homeId);
        HomeManager.getDefault().saveRoom(this, vo, new IHomeService.IHomeManagerCallback<RoomVO>() {
            @Override
            public void onResponse(RoomVO roomVO) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                newRoomBean.setRoomId(roomVO.getRoomId());
                notifyRoomListNewItem(newRoomBean, content);
                EventBus.getDefault().post(new HomeDeviceFragmentEvent(HomeDeviceFragmentEvent.UPDATE_TAB));
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                ToastUtils.showToast(ConfigSuccessActivity.this, errorInfo.getErrorMessage(ConfigSuccessActivity.this));
            }
        });
    }

    private void notifyRoomListNewItem(RoomBean newRoomBean, String content) {
        // Clears the selection in myRoomList before the insert, so the new bean's own flags are
        // left as built.
        updateList(myRoomList, -1, "");
        newRoomBean.setNew(false);
        // Inserting at size()-1 places the room just before "+", which keeps "+" last.
        myRoomList.add(myRoomList.size() - 1, newRoomBean);
        // Clears the recommendation selection. Any recommended label equal to the new name is
        // renamed: adding "Kitchen" while "Kitchen" is recommended turns that label into
        // "Kitchen2".
        updateList(recommendRoomList, -1, content.trim());
        recommendRoomAdapter.notifyDataSetChanged();
        myRoomAdapter.notifyDataSetChanged();
    }

    //判断房间名是否存在
    final boolean isRoomExist(String content) {
        // An exact, case-sensitive match of the trimmed input against every entry, including the
        // default room and "+". Typing "+" therefore counts as an existing name.
        if (myRoomList != null && myRoomList.size() > 0) {
            for (RoomBean roomBean : myRoomList) {
                if (!content.trim().isEmpty() && roomBean.getRoomName().equals(content.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateList(List<RoomBean> list, int position, String content) {
        if (list != null) {
            for (RoomBean roomBean : list) {
                // Selects only the entry at position. A position of -1 clears every flag in the
                // list.
                if (position == list.indexOf(roomBean)) {
                    roomBean.setSelected(true);
                } else {
                    roomBean.setSelected(false);
                }
                // With a non-empty content, any entry with that name gets a new label built from
                // the recommend_room entry at the same index. That index matches only in
                // recommendRoomList, the one list this is called with content for.
                if (!content.isEmpty() && roomBean.getRoomName().equals(content)) {
                    updateLabelName(roomBean, getResources()
                            .getStringArray(R.array.recommend_room)[list.indexOf(roomBean)]);
                }
            }
        }
    }

    private void updateLabelName(RoomBean roomBean, String result) {
        // Appends a counter from 2 until no name in myRoomList matches, rescanning from the start
        // after each bump. If "Bedroom" and "Bedroom2" exist, the checks go "Bedroom", "Bedroom2",
        // "Bedroom3", and the result is "Bedroom3". Names in recommendRoomList are not checked.
        int no = 2;
        boolean isNotRepeat = false;

        String newResult = result;
        while (!isNotRepeat) {
            isNotRepeat = true;
            for (RoomBean bean : myRoomList) {
                if (bean.getRoomName().equals(newResult)) {
                    newResult = result + no;
                    isNotRepeat = false;
                    no++;
                    break;
                }
            }
        }
        roomBean.setRoomName(newResult);
    }

    private void initData() {
        isSaveGroup = getIntent().getBooleanExtra("isSaveGroup", false);
        if (!isSaveGroup) {
            // Outside group mode the "device" extra is dereferenced right away, so it must be
            // present.
            deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
            String name = deviceShortCutVO.getDeviceInitName(this);
            // setText runs onDeviceNameChanged, which may shorten the text. The cursor position
            // worked out from the original name can then fall outside it, and the catch puts the
            // cursor at the start.
            edit_device_name.setText(name);
            try {
                edit_device_name.setSelection(name.length() <= 24 ? name.length() : 24);
            } catch (Exception e) {
                edit_device_name.setSelection(0);
            }
        } else {
            deviceCoreList = (ArrayList<DeviceCore>) getIntent().getSerializableExtra("deviceGroup");
        }

        // myRoomList must exist before the recommendations are built, because updateLabelName
        // checks names against it.
        initMyRoomList();

        initRecommendRoomList();
    }

    private void initMyRoomList() {
        myRoomList = new ArrayList<>();

        // A null or empty stored roomId selects the default room; otherwise the stored room whose
        // id matches it is selected.
        String roomId = ShortCutManager.getInstance().getRoomId();
        boolean isSelected = roomId == null || roomId.isEmpty();
        RoomBean defaultRoomBean = new RoomBean("kk01", getResources().getString(R.string.room_management_room_name_default), isSelected, false, true);
        myRoomList.add(defaultRoomBean);

        // Rooms are loaded from the local database for the homeId saved in shared preferences
        // under "userinfo".
        List<RoomModel> roomModels = RoomDao.findAllByHouseId(this, LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId"));
        if (roomModels != null && roomModels.size() > 0) {
            for (RoomModel roomModel : roomModels) {
                // Skips "kk01", which was already added as the default entry, and rooms of type
                // 99.
                if (!(roomModel.getRoomId().equals("kk01")) && (roomModel.getRoomType() != 99)) {
                    isSelected = roomId != null && roomId.equals(roomModel.getRoomId());
                    RoomBean roomBean = new RoomBean(roomModel.getRoomId(), roomModel.getName(), isSelected, false, false);
                    myRoomList.add(roomBean);
                }
            }
        }
        // The "+" entry has no id and is never selected; it only opens the create-room dialog.
        RoomBean lastRoomBean = new RoomBean("", "+", false, false, false);
        myRoomList.add(lastRoomBean);
    }

    private void initRecommendRoomList() {
        recommendRoomList = new ArrayList<>();

        String[] names = getResources().getStringArray(R.array.recommend_room);
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                RoomBean roomBean = new RoomBean();

                roomBean.setRoomName(names[i]);
                roomBean.setNew(true);

                //提前添加新增后缀，检查是否已存在
                updateLabelName(roomBean, names[i]);

                recommendRoomList.add(roomBean);
            }
        }
    }

    @Override
    public void initHongMiHeader() {

    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.config_add_device_title);
        isBackDisable = getIntent().getBooleanExtra("isBackDisable", false);
        if (isBackDisable) {
            commonheaderleftbtn.setVisibility(View.INVISIBLE);
        } else {
            commonheaderleftbtn.setOnClickListener((View v) -> {
                ConfigSuccessActivity.this.finish();
            });
        }
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save_enable);
        commonheaderrightbtn.setOnClickListener((View v) -> {
            // An empty error string means the name is valid. In group mode any error is ignored.
            String error = NormalUtil.INSTANCE.checkDeviceName(ConfigSuccessActivity.this, edit_device_name.getText().toString());
            if (!"".equals(error) && !isSaveGroup) {
                ToastUtils.showToast(ConfigSuccessActivity.this, error);
                return;
            }
            RoomBean currentSelected = getCurrentSelected();
            RoomVO selectedRoom = new RoomVO();
            // The default room, or no selection at all, sends an empty RoomVO. Only a non-default
            // choice fills in the id and name, and the setDefault value there is always false.
            if (currentSelected != null) {
                if (!currentSelected.isDefault()) {
                    selectedRoom.setDefault(currentSelected.isDefault());
                    selectedRoom.setRoomId(currentSelected.getRoomId());
                    selectedRoom.setRoomName(currentSelected.getRoomName());
                }
            }

            // Each success and failure callback below closes this dialog.
            superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);

            if (isSaveGroup) {
                //保存设备组
                HomeManager.getDefault().saveUserDeviceList(this, selectedRoom, deviceCoreList, new IHomeService.IHomeManagerCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        ToastUtils.showOperateSuccessToast(ConfigSuccessActivity.this);
                        finishActivity();
                    }

                    @Override
                    public void onResponseFailed(ResponseErrorInfo errorInfo) {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        ToastUtils.showToast(ConfigSuccessActivity.this, errorInfo.getErrorMessage(ConfigSuccessActivity.this));
                    }
                });
            } else {//调用保存设置接口
                deviceShortCutVO.saveDevice(this, selectedRoom, edit_device_name.getText().toString().trim(), new DeviceCore.IDeviceManagerCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        // Reloads the shortcuts from local storage before posting the events that
                        // other screens react to.
                        ShortCutManager.getInstance().getDataFromLocal(ConfigSuccessActivity.this);
                        EventBus.getDefault().post(new DeleteDeviceAuthEvent());
                        EventBus.getDefault().post(new HomeDeviceFragmentEvent(HomeDeviceFragmentEvent.UPDATE_TAB));
                        EventBus.getDefault().post(new DeviceConfigSuccessEvent());

                        // Waits 500 ms before asking the shortcut list to load, closing the dialog
                        // and finishing.
                        edit_device_name.postDelayed(() -> {
                            EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            ToastUtils.showOperateSuccessToast(ConfigSuccessActivity.this);
                            finishActivity();
                        }, 500);
                    }

                    @Override
                    public void onResponseFailed(ResponseErrorInfo errorInfo) {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        ToastUtils.showToast(ConfigSuccessActivity.this, errorInfo.getErrorMessage(ConfigSuccessActivity.this));
                    }
                });
            }
        });
    }

    /**
     * Both save paths end here. The result always carries the "device" extra, which is null in
     * group mode.
     */
    final void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("device", deviceShortCutVO);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the first selected entry, looking in myRoomList before recommendRoomList. Returns
     * null when nothing is selected.
     */
    private RoomBean getCurrentSelected() {
        if (myRoomList != null && myRoomList.size() > 0) {
            for (RoomBean roomBean : myRoomList) {
                if (roomBean.isSelected()) {
                    return roomBean;
                }
            }
        }
        if (recommendRoomList != null && recommendRoomList.size() > 0) {
            for (RoomBean roomBean : recommendRoomList) {
                if (roomBean.isSelected()) {
                    return roomBean;
                }
            }
        }
        return null;
    }

    @OnTextChanged(value = R.id.edit_device_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onDeviceNameChanged(CharSequence s) {
        String selectStr = s.toString();
        // A name of only whitespace turns save off, while the clear button shows for any non-empty
        // text.
        if (selectStr.trim().isEmpty()) {
            commonheaderrightbtn.setEnabled(false);
        } else {
            commonheaderrightbtn.setEnabled(true);
        }
        if (selectStr.isEmpty()) {
            btn_clear.setVisibility(View.INVISIBLE);
        } else {
            btn_clear.setVisibility(View.VISIBLE);
        }

        // StringUtils.length and getSelectStr decide the 24 limit. The setText below runs this
        // method again with the shorter text, which then passes the check.
        if (StringUtils.length(selectStr) > 24) {
            selectStr = StringUtils.getSelectStr(selectStr, 24);
            edit_device_name.setText(selectStr);
            edit_device_name.setSelection(selectStr.length());
        }
    }

    @OnClick(R.id.btn_clear)
    public void clearText() {
        // Setting empty text runs onDeviceNameChanged, which turns save off and hides this button.
        edit_device_name.setText("");
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is disabled, the back press is kept from the superclass so the screen stays
        // open, just as the header back button is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && isBackDisable) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
