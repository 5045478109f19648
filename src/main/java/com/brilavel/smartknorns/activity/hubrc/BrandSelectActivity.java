/*
 * Lists the types offered for the remote control's brand and lets the user pick one or set up a
 * custom device instead. onCreate reads the serialized device from the intent, getBrandTypeData
 * fetches the types by brand id, parses them into typeBeans with Gson, and initAdapter shows them.
 * Picking a row writes that type's id and prefix into the SuperRemoteControl and opens
 * MatchPrepareActivity when the prefix is "1", otherwise MatchConfigActivity. The header's right
 * button opens a popup whose two choices call selectType, which saves a new device and opens
 * RCCloudCurtainActivity.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.TypeBean;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandSelectActivity extends RootActivity {

	private DeviceShortCutVO	deviceShortCutVO;
	private List<TypeBean>		typeBeans;
	private SuperRemoteControl superRemoteControl;
	private PopupWindow			popupWindow;
	private SuperProgressDialog superProgressDialog;
	/**
	 * Package-private so the view injector can assign them; both are null until ButterKnife.inject
	 * runs.
	 */
	ListView	   brand_list;
	RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_select);
		BaseApplication.getInstance().addActivity(BrandSelectActivity.this);
		// Must follow setContentView, since the views are looked up in the inflated content.
		ButterKnife.inject(this);
		initCommonHeader(-1);
		// initData only starts the request; the list is filled later in its callback, by which
		// time injection and initView have already run.
		initData();
		initView();
	}

	private void initData() {
		deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
		// Assumes the "device" extra is a RemoteControlDeviceShortCutVO; any other type fails here
		// with a ClassCastException.
		superRemoteControl = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).getSuperRemoteControl();
		typeBeans = new ArrayList<>();
		getBrandTypeData();
	}

	private void initAdapter() {

		List<Map<String,Object>> data = new ArrayList<>();
		for(int i=0;i<typeBeans.size();i++) {
			Map<String,Object> item = new HashMap<>();
			String name = typeBeans.get(i).getBrandtype();
			// Types of the form "prefix_name" show only the second segment, so "1_Roller" is
			// listed as "Roller" and "1_a_b" as "a"; names without an underscore are shown whole.
			if (name.contains("_")) {
				name = name.split("_")[1];
			}
			item.put("name",name);
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.item_control_brand,
				new String[]{"name"},
				new int[]{R.id.item_name});
		brand_list.setAdapter(adapter);
		brand_list.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(BrandSelectActivity.this, MatchConfigActivity.class);
			String typeName = typeBeans.get(position).getBrandtype();
			// Concatenating with "" turns a null brand type into the text "null", so the contains
			// check below cannot throw.
			typeName = "" + typeName;
			String typeId = "" + typeBeans.get(position).getId();
			String type = "";
			if (typeName.contains("_")) {
				type = typeBeans.get(position).getBrandtype().split("_")[0];
			}
			// Only prefix "1" switches to MatchPrepareActivity; "0", any other prefix, or a name
			// without an underscore (type stays "") keeps MatchConfigActivity.
			if ("1".equals(type)) {
				intent.setClass(BrandSelectActivity.this, MatchPrepareActivity.class);
			}
			// The brand type field receives the row's numeric id, not its name, and extra info
			// receives the prefix; a new remote control id is then generated and stored before the
			// device goes into the intent.
			superRemoteControl.setBrandType(typeId);
			superRemoteControl.setExtraInfo(type);
			String remoteControlId = superRemoteControl.generateRemoteControlId();
			superRemoteControl.setRemoteControlId(remoteControlId);
			intent.putExtra("device", deviceShortCutVO);
			startActivity(intent);
		});
	}


	private void initView() {
		commonheadertitle.setText(R.string.rc_plug_rf_curtain);
		commonheaderrightbtn.setImageResource(0);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.common_custom);
		rightTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
		commonheaderleftbtn.setOnClickListener(v -> finish());
		commonheaderrightbtn.setOnClickListener(v -> showSelectTypeWindow());
	}

	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void initHongMiHeader() {

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent request) {

	}

	/**
	 * The popup is rebuilt on every open; the listeners read popupWindow only when clicked, after
	 * it has been assigned below.
	 */
	private void showSelectTypeWindow() {
		View contentView = LayoutInflater.from(BrandSelectActivity.this).inflate(R.layout.pop_select_type, null);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_type_1).setOnClickListener(v -> {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			selectType("0");
		});
		contentView.findViewById(R.id.btn_type_2).setOnClickListener(v -> {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			selectType("1");
		});

		// Full screen and focusable, so it takes all touches until one of its buttons dismisses
		// it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setClippingEnabled(false);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	/**
	 * Builds a device with no brand: one id from createRemoteControlId serves as both the remote
	 * control id (as text) and the local data id, and the name is the device prefix followed by
	 * that id, e.g. prefix "RC" and id 42 give "RC42".
	 */
	private void selectType(String type) {
		RoomBean roomBean = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).assignRoom(this);
		int rcId = DeviceSupport.createRemoteControlId();
		superRemoteControl.setBrandId("");
		superRemoteControl.setBrandType("");
		superRemoteControl.setRemoteControlId(rcId + "");
		superRemoteControl.setLocalDataId(rcId);
		superRemoteControl.setExtraInfo(type);
		superRemoteControl.setRcInfoName(superRemoteControl.getDevicePrefix() + superRemoteControl.getRemoteControlId());
		// On success every activity registered with BaseApplication is removed and this one
		// finishes, so back does not return to the selection screens. Reason "500017" shows the
		// id-conflict message, any other reason the timeout message, and a timestamp error does
		// nothing.
		deviceShortCutVO.saveNewDevice(BrandSelectActivity.this, roomBean, "", new DeviceShortCutVO.SaveDeviceCallback() {
			@Override
			public void onSaved(String deviceId) {
				Intent intent = new Intent(BrandSelectActivity.this, RCCloudCurtainActivity.class);
				intent.putExtra("device", deviceShortCutVO);
				startActivity(intent);
				BaseApplication.getInstance().removeAllActivity();
				finish();
			}
			@Override
			public void onSaveFailed(String reason) {
				if (reason.equals("500017")) {
					ToastUtils.showToast(BrandSelectActivity.this, BrandSelectActivity.this.getResources().getString(R.string.error_id_conflict));
				} else {
					ToastUtils.showToast(BrandSelectActivity.this, BrandSelectActivity.this.getResources().getString(R.string.common_timeout));
				}
			}
			@Override
			public void onTimestampError() {
			}
		});
	}

	/**
	 * The brand id must be numeric text; Integer.parseInt throws NumberFormatException before any
	 * request is made otherwise.
	 */
	private void getBrandTypeData() {
		superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
		HubRCServiceImpl.getInstance().getTypeNameByBrandId( Integer.parseInt(superRemoteControl.getBrandId()),new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A null response or body closes the dialog at once and shows the timeout message
				// without building the list.
				if (response != null && response.body() != null) {
					try {
						Handler handler = new Handler();
						// The dialog close is posted before the body is read, so it still runs 500
						// ms later when reading or parsing throws below.
						handler.postDelayed(() -> {
							ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
						}, 500);
						String responseString = response.body().string();
						JSONObject responseObject = new JSONObject(responseString);
						// Only stateCode 200 with a non-empty content array adds types; each
						// element is turned back into text and parsed by Gson into a TypeBean.
						// initAdapter runs in every case that reaches it, so any other state code
						// shows an empty list.
						if (responseObject.getInt("stateCode") == 200) {
							JSONArray responseArray = responseObject.getJSONArray("content");
							if (responseArray != null && responseArray.length() > 0) {
								Gson jsonToModel = new Gson();
								for (int i = 0; i < responseArray.length(); i++) {
									String module =responseArray.getJSONObject(i).toString();
									TypeBean typeBean = jsonToModel.fromJson(module, TypeBean.class);
									typeBeans.add(typeBean);
								}

							}
						}
						initAdapter();

					} catch (IOException e) {
						e.printStackTrace();
						ToastUtils.showShort(BrandSelectActivity.this, getResources().getString(R.string.common_timeout));
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BrandSelectActivity.this, getResources().getString(R.string.common_timeout));
					}
				} else {
					ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
					ToastUtils.showShort(BrandSelectActivity.this, getResources().getString(R.string.common_timeout));
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A transport failure closes the dialog after the same 500 ms delay and shows the
				// timeout message.
				Handler handler = new Handler();
				handler.postDelayed(() -> {
					ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
				}, 500);
				ToastUtils.showShort(BrandSelectActivity.this, getResources().getString(R.string.common_timeout));
			}
		});
	}

}
