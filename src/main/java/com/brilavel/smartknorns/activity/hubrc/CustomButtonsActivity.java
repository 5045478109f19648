/*
 * Shows the custom buttons of one remote control in a grid and lets the user add, relearn, edit or
 * delete them. The list is rebuilt from two local tables on every onResume: the pannel rows for
 * mControlId, each matched to its code row by id. Tapping a button emits its code through
 * mRemoteControl; a long press records selectPosition and opens a bottom menu whose actions all
 * act on that position. Adding or relearning goes through the parent's learn methods and then
 * opens CustomButtonsEditActivity with the code and a pannel model.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.hubrc.adapter.CustomButtonAdapter;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class CustomButtonsActivity extends RemoteControlActivity{
	/**
	 * Request code for CustomButtonsEditActivity, matched in onActivityResult.
	 */
	private static final int REQ_EDIT_BUTTON = 1;
	/**
	 * Package-private so the view injector can assign them.
	 */
	RelativeLayout  main;
	TextView        no_button_text;
	GridView        buttons_grid;
	private PopupWindow               firstPopupWindow;
	private List<MasterRemoteControlPannelModel> pannelList;
	private CustomButtonAdapter customButtonAdapter;
	private List<RemoteControlCodeModel> mButtons = new ArrayList<>();
	/**
	 * Set by a long press and read by every bottom-menu action and by deleteButton.
	 */
	private int selectPosition;
	private PopupWindow menuPopupWindow;
	private SuperProgressDialog superProgressDialog;
	private int mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_buttons_old);
		// Must precede initView, which uses buttons_grid and main.
		ButterKnife.inject(this);
		initCommonHeader(-1);
		initTopBar();
		initView();
	}

	@Override
	protected void initMenu(CustomMenu menu) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code of the edit screen, cancel included; the hint flag is keyed per
		// remote control type and is set to false by the hint's own button.
		if (requestCode == REQ_EDIT_BUTTON) {
			boolean isFirst = LocalInfoUtil.getBooleanValueFromSP(this, "hub_rc",
					"is_first_custom_button" + mControlModel.getType());
			if (isFirst) {
				showFirstLearnButtonPop();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here shows buttons added or changed in the edit screen once the user returns.
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both popups are dismissed so no popup window stays attached after the activity is gone.
		if (menuPopupWindow != null) {
			menuPopupWindow.dismiss();
		}
		if (firstPopupWindow != null) {
			firstPopupWindow.dismiss();
		}
	}

	private void getButtonList() {
		// The list is cleared and refilled rather than replaced, so the list object handed to the
		// adapter stays the same; pannel rows without a matching code row are skipped.
		mButtons.clear();
		pannelList = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(this, mControlId);
		if (pannelList != null && pannelList.size() > 0) {
			for (MasterRemoteControlPannelModel pannelVO : pannelList) {
				int id = pannelVO.getId();
				RemoteControlCodeModel button = RemoteControlCodeDao
						.getButtonByControlIdAndButtonId(this, mControlId, id);
				if (button != null) {
					mButtons.add(button);
				}
			}
		}
	}

	private void initTopBar() {
		commonheadertitle.setText(R.string.common_custom);
		commonheaderrightbtn.setImageResource(0);
		commonheaderleftbtn.setOnClickListener(v -> finish());
	}

	private void initView() {
		initBottomPopMenu();
		customButtonAdapter = new CustomButtonAdapter(this, mButtons);
		buttons_grid.setAdapter(customButtonAdapter);
		// 设置各个事件监听
		customButtonAdapter.setOnItemClickListener(new CustomButtonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				doVibrator();
				mRemoteControl.emitCode(mButtons.get(position).getCodeNo());
			}

			@Override
			public void onItemLongClick(int position) {
				if (menuPopupWindow != null) {
					doVibrator();
					selectPosition = position;
					// The window is dimmed to alpha 0.7 while the menu is open; the menu's dismiss
					// listener restores 1.
					menuPopupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
					// 设置背景颜色变化
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);
				}
			}
		});
	}

	public void addButton() {
		// An empty id makes getButton create a new pannel model for the learned code.
		startLearn(main, codeNo -> edit(codeNo, ""));
	}

	private void edit(int codeNo, String id) {
		// The code is also stored in a field.
		mCode = codeNo;
		// runOnUiThread runs the call at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				modifyButton(codeNo, id);
			}
		});
	}

	private void modifyButton(int code, String id) {
		Intent intent = new Intent(CustomButtonsActivity.this, CustomButtonsEditActivity.class);
		intent.putExtra("controlId", mControlId);
		intent.putExtra("code", code);
		intent.putExtra("button", getButton(code, id));
		intent.putExtra("roomDeviceId",deviceShortCutVO.getRoomDeviceId());
		intent.putExtra("buttonName",buttonName);
		intent.putExtra("buttonEName",buttonEName);
		startActivityForResult(intent, REQ_EDIT_BUTTON);
	}

	private void showFirstLearnButtonPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_first_custom_button, null);
		Button btn = (Button) view.findViewById(R.id.button_got_it);
		btn.setOnClickListener(v -> {
			if (firstPopupWindow != null) {
				firstPopupWindow.dismiss();
				LocalInfoUtil.saveValue(this, "hub_rc", "is_first_custom_button" + mControlModel.getType(), false);
			}
		});
		firstPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Neither focusable nor dismissed by outside touches, so only its button closes it.
		firstPopupWindow.setOutsideTouchable(false);
		firstPopupWindow.setFocusable(false);
		firstPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	private void initBottomPopMenu() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.menu_bottom_pop, null);
		contentView.findViewById(R.id.btn_re_learn).setOnClickListener(v -> {
			if (menuPopupWindow != null) {
				menuPopupWindow.dismiss();
			}
			// Passing the existing button id lets getButton reuse that pannel row with the
			// relearned code.
			startRelearn(main, mButtons.get(selectPosition).getCodeNo(),
					codeNo -> edit(codeNo, mButtons.get(selectPosition).getButtonId() + ""));
		});
		contentView.findViewById(R.id.btn_modify).setOnClickListener(v -> {
			if (menuPopupWindow != null) {
				menuPopupWindow.dismiss();
			}
			modifyButton(mButtons.get(selectPosition).getCodeNo(), mButtons.get(selectPosition).getButtonId() + "");
		});
		contentView.findViewById(R.id.btn_remove).setOnClickListener(v -> {
			if (menuPopupWindow != null) {
				menuPopupWindow.dismiss();
			}
			// After confirmation the list is refreshed at once, but the button stays in it until
			// the server removal succeeds and deleteButton refreshes again.
			AlertUtil.showDialog(this, "", getResources().getString(R.string.rc_plug_delete_button)
					, getResources().getString(R.string.common_sure), getResources().getString(R.string.common_not_sure)
					, (dialog, which) -> {
						dialog.dismiss();
						superProgressDialog = ShowDialogUtil.showLoadingDialog(CustomButtonsActivity.this, CommonMap.TIMEOUT_COMMON);
						deleteButton();
						refreshList();
					}, (dialog, which) -> dialog.dismiss());
		});
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
			if (menuPopupWindow != null) {
				menuPopupWindow.dismiss();
			}
		});
		menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set together with outside-touchable, so touches outside the menu dismiss
		// it.
		menuPopupWindow.setBackgroundDrawable(new ColorDrawable());
		menuPopupWindow.setOutsideTouchable(true);
		menuPopupWindow.setFocusable(true);
		menuPopupWindow.setAnimationStyle(R.style.popupAnimation);
		menuPopupWindow.setOnDismissListener(() -> {
			// 设置背景颜色变化
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		});
	}

	/**
	 * With a numeric id the stored pannel row is reused and only its icon changes; a non-numeric
	 * id throws. Otherwise a new row is placed after the current last column, e.g. a largest X of
	 * 3 gives X = 4, or X = 1 when the last loaded pannelList was empty, with Y = 0 and a fresh
	 * id.
	 */
	private MasterRemoteControlPannelModel getButton(int code, String id) {
		MasterRemoteControlPannelModel button = null;
		if (id != null && !id.isEmpty()) {
			button = MasterRemoteControlPannelDao.findById(this, Integer.parseInt(id));
		}
		if (button == null) {
			button = new MasterRemoteControlPannelModel();
			button.setCpid(mControlId);
			button.setIcon(code);
			if (pannelList != null && pannelList.size() > 0) {
				button.setX(MasterRemoteControlPannelDao.getMaxIndexX(this, mControlId) + 1);
			} else {
				button.setX(1);
			}
			button.setY(0);
			button.setId(DeviceSupport.createRemoteControlId());
		} else {
			button.setIcon(code);
		}
		return button;
	}

	private void refreshList() {
		getButtonList();
		customButtonAdapter.notifyDataSetChanged();
		// mButtons is created with the activity and never reassigned, so the empty-state text
		// shows exactly when no buttons were found.
		if (mButtons != null && mButtons.size() == 0) {
			no_button_text.setVisibility(View.VISIBLE);
		} else {
			no_button_text.setVisibility(View.INVISIBLE);
		}
	}

	private void deleteButton() {
		// The selected button is captured before the call, so a later long press changing
		// selectPosition does not change what the callback deletes.
		RemoteControlCodeModel customCodeVO = mButtons.get(selectPosition);
		AccountInfo.getInstance().removeButton(this, deviceShortCutVO.getDeviceCore().getRoomDeviceId() + "",
				mControlId + "",customCodeVO.getButtonId() + "", new AccountInfo.CallBack() {
					@Override
					public void onBackSuccess(Object obj) {
						ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
						// Local data is deleted only after the server confirms: the pannel row
						// (matched by control id and code as icon), the code row, then the code
						// held by mRemoteControl.
						MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelByCpidAndIcon(CustomButtonsActivity.this, customCodeVO.getRemoteControlId(), customCodeVO.getCodeNo());
						RemoteControlCodeDao.deleteByControlIdAndCode(CustomButtonsActivity.this, customCodeVO.getRemoteControlId(), customCodeVO.getCodeNo());
						mRemoteControl.deleteCode(customCodeVO.getCodeNo());
						refreshList();
					}
					@Override
					public void onBackFail(String errorCode) {
						ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
						// Error "400035" shows the timestamp message; any other error only closes
						// the dialog.
						if (errorCode.equals("400035")) {
							ToastUtils.showToast(CustomButtonsActivity.this,CustomButtonsActivity.this.getResources().getString(R.string.error_timestamp_not_same));
						}
					}
				});
	}
}
