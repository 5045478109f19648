/*
 * Backs a list of timer entries for one device node. Each row shows open and close times, a
 * repeat-days label and an enable switch. The constructor looks up the stored device record by MAC
 * for its password and normalizes the phone's own MAC, and every command reuses both. Flipping a
 * row's switch writes the new state into the shared timer list, builds a timer-set command for
 * that row's index, and starts a Smart2Thread to send it to an address built from the MAC. Turning
 * a timer on also opens the settings screen in update mode; cancelDialog closes the saving dialog
 * shown while turning one off.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.TimerSettingNewActivity;
import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class TimerNewAdapt extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<TimerModel> data;
	private String mac;
	private String phoneMac;
	private String psd;
	private DeviceModel model;

	private DeviceInfoModel deviceInfoModel;
	private String nodeLongAddress;
	private DeviceNodeModel deviceNode;
	private SuperProgressDialog myDialog;

	public TimerNewAdapt(Context context, List<TimerModel> list, DeviceInfoModel fatherModel, String mac,
                         String nodeLongAddress, DeviceNodeModel deviceNode) {
		this.context = context;
		this.data = list;
		this.mac = mac;

		mInflater = LayoutInflater.from(context);
		phoneMac = NetUtil.getMacAddress(context);
		// Colons become dashes and letters are lowercased, so "AA:BB:0C" becomes "aa-bb-0c".
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
		// DeviceDao must return a record for this MAC, since getPassword is called on the result
		// directly.
		model = DeviceDao.getDeviceByMac(context, mac);
		psd = model.getPassword();
		this.deviceInfoModel = fatherModel;
		this.nodeLongAddress = nodeLongAddress;
		this.deviceNode = deviceNode;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TimerModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf matches by equals, so the id is the first equal item's index: if positions 0 and
		// 2 hold equal timers, position 2 reports id 0.
		return data.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled, so views are looked up once and kept in the holder stored as the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.timerlistitem, null);
			holder.open_time = (TextView) convertView.findViewById(R.id.open_time);
			holder.close_time = (TextView) convertView.findViewById(R.id.close_time);
			holder.repeat_date = (TextView) convertView.findViewById(R.id.repeat_date);
			holder.timer_list_en = (SwitchButton) convertView.findViewById(R.id.timerlist_en);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TimerModel model = data.get(position);
		holder.timer_list_en.setChecked(model.isEnable());

		if (model.isOpenEnable()) {
			// Takes characters 11 to 15; for a value laid out as yyyy-MM-dd HH:mm:ss that is the
			// HH:mm part, and a shorter string throws.
			String open_time = data.get(position).getOpenTime().substring(11, 16);
			open_time = SystemUtils.convert(open_time);
			holder.open_time.setText(open_time);
		} else {
			holder.open_time.setText("--:--");
		}

		if (model.isCloseEnable()) {
			String close_time = data.get(position).getCloseTime().substring(11, 16);
			close_time = SystemUtils.convert(close_time);
			holder.close_time.setText(close_time);
		} else {
			holder.close_time.setText("--:--");
		}

		holder.repeat_date.setText(TimerUtil.getRepart(context, model.getWeek()).getShowStr());
		// The listener is replaced on every bind so a recycled row captures its current position,
		// not the one it was first built for.
		holder.timer_list_en.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(SwitchButton v, boolean checkState) {
				// Changes the shared list in place, so the next getView and the command both see
				// the new state.
				data.get(position).setEnable(checkState);

				DeviceInfoModel infoModel = new DeviceInfoModel();
				infoModel.setTimingList(data);
				infoModel.setNodeLongAddress(nodeLongAddress);
				// When offline, the row stays changed in data, but no command is sent and no
				// dialog appears.
				if (!checkState) {
					if (NetUtil.isNetConnect(context)) {
						// The dialog times out after 5000 ms with a toast; it is kept in myDialog
						// so cancelDialog can close it.
						myDialog = ShowDialogUtil.showSuperProgressDiaglog(context,
								context.getResources().getString(R.string.common_waiting),
								context.getResources().getString(R.string.saving), 5000,
								new SuperProgressDialog.OnTimeOutListener() {

									@Override
									public void onTimeOut(SuperProgressDialog dialog) {
										ToastUtils.showShort(context,
												context.getResources().getString(R.string.common_timeout));
									}

								});
						String deviceJid = mac + "@" + CommonMap.XMPPSERVERADDRESS;

						String cmd = CommandUtils.buildTimerSetCmd(deviceNode.getNodeType(), infoModel, position, phoneMac,
								psd);
						// TimerNewAdapt.this.model is the adapter's DeviceModel, not the local
						// TimerModel with the same name.
						new Smart2Thread(cmd, deviceJid, context, phoneMac, null, TimerNewAdapt.this.model, "", null).start();
					}
				} else {
					// Turning a timer on sends the command without a network check or dialog.
					String deviceJid = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					String cmd = CommandUtils.buildTimerSetCmd(deviceNode.getNodeType(), infoModel, position, phoneMac,
							psd);
					new Smart2Thread(cmd, deviceJid, context, phoneMac, null, TimerNewAdapt.this.model, "", null).start();
					// The "update" flag and index point the settings screen at this same entry,
					// using the constructor's deviceInfoModel rather than infoModel.
					Intent intent = new Intent(context, TimerSettingNewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mac", mac);
					bundle.putString("pwd", psd);
					bundle.putString("nodeLongAddress", nodeLongAddress);
					bundle.putString("flag", "update");
					bundle.putInt("index", position);
					bundle.putSerializable("deviceInfoModel", deviceInfoModel);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private TextView open_time;
		private TextView close_time;
		private TextView repeat_date;
		private SwitchButton timer_list_en;
	}

	public void cancelDialog() {
		if (myDialog != null && myDialog.isShowing())
			myDialog.dismiss();
	}
}
