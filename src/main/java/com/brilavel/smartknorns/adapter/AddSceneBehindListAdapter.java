/*
 * Turns a list of maps into list rows, each showing a title, an optional device name in
 * parentheses, an online or offline label and an icon chosen from the row's "type" value. getView
 * reads the keys "type", "controlId", "title", "devicename" and "status" from the map at the given
 * position. It then asks getImage for a drawable. For type 10, getImage also loads the remote
 * control record through RemoteControlDao so it can pick a separate icon when that record's port
 * is 3035. The list passed to the constructor is kept by reference, not copied.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

public class AddSceneBehindListAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private LayoutInflater mInflater;// 界面构造器
	private List<Map<String, Object>> map;

	// 构造器
	public AddSceneBehindListAdapter(Context con, List<Map<String, Object>> map) {
		context = con;
		mInflater = LayoutInflater.from(con);
		this.map = map;
	}

	// 获取项个数
	@Override
	public int getCount() {
		return map.size();
	}

	// 获取项
	@Override
	public Object getItem(int position) {
		return map.get(position);
	}

	// 获取项id
	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A new row is inflated on every call and the passed-in convertview is never reused, so
		// the fields below always start from the layout's defaults.
		convertview = mInflater.inflate(R.layout.add_scene_behindlist_item,
				null);

		TextView title = (TextView) convertview.findViewById(R.id.title);
		TextView devicename = (TextView) convertview.findViewById(R.id.devicename);
		TextView status = (TextView) convertview.findViewById(R.id.status);

		ImageView img = (ImageView) convertview.findViewById(R.id.deviceImage);
		// The "type" entry must be a non-null Integer: a null value throws NullPointerException on
		// unboxing, and any other type throws ClassCastException.
		int type = (Integer) map.get(position).get("type");
		
		// Concatenating with "" turns a missing controlId into the text "null", which is why
		// getImage checks for "null" as well as for an empty string.
		String controlId =  ""+map.get(position).get("controlId");
		
		int bg = getImage(type,controlId);

		// A missing "title" entry makes toString throw here.
		title.setText(map.get(position).get("title").toString());

		Object deviceNameValue = map.get(position).get("devicename");

		// Only the exact string "online" shows the online label; a missing or any other status
		// shows offline.
		if ("online".equals(map.get(position).get("status"))) {
			status.setText(context.getResources().getString(
					R.string.common_online));
		} else {
			status.setText(context.getResources().getString(
					R.string.common_offline));
		}

		if (deviceNameValue != null) {
			devicename.setText("(" + deviceNameValue.toString() + ")");
		}

		img.setImageResource(bg);

		return convertview;
	}
	
	private int getImage(int type,String controlId){
		// Starts from addscene_type2, so type 2 and any type not listed below get this icon.
		int bg = R.drawable.addscene_type2;
		switch (type) {
		// 顶象烟感
		case 1:
			bg = R.drawable.addscene_type1;
			break;
		// 顶象车感
		case 3:
			bg = R.drawable.addscene_type3;
			break;
		// 顶象门磁
		case 4:
			bg = R.drawable.addscene_type4;
			break;
		// 雷达
		case 5:
			bg = R.drawable.addscene_type5;
			break;
		// 插座
		case 6:
			bg = R.drawable.addscene_type6;
			break;
		// 分段
		case 7:
			bg = R.drawable.addscene_type7;
			break;
		// 插排
		case 8:
			bg = R.drawable.addscene_type8;
			break;
		// 彩灯
		case 9:
			bg = R.drawable.addscene_type9;
			break;
		// 遥控
		case 10:
			// 端口为3035的遥控器使用单独的图标
			if (controlId!= null && !"".equals(controlId) && !"null".equals(controlId)) {
				// A controlId that is not a whole number makes parseInt throw
				// NumberFormatException, and nothing here catches it, so it leaves getView.
				RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, Integer.parseInt(controlId));
				if (remoteControlModel != null && remoteControlModel.getPort() == 3035) {
					bg = R.drawable.addscene_type19;
					// This break leaves the switch before the default remote icon below. For
					// example, type 10 with controlId "7" whose record has port 3035 gets
					// addscene_type19; any other port, or no record, falls through to
					// addscene_type10.
					break;
				}
			}
			bg = R.drawable.addscene_type10;
			break;
		// 无线开关
		case 11:
			bg = R.drawable.addscene_type11;
			break;
		// 无线按钮
		case 12:
			bg = R.drawable.addscene_type12;
			break;
		// 门铃
		case 13:
			bg = R.drawable.addscene_type13;
			break;
		// 美人灯
		case 14:
			bg = R.drawable.addscene_type14;
			break;
		// 多彩灯
		case 15:
			// Types 14 and 15 share the same drawable.
			bg = R.drawable.addscene_type14;
			break;
		// 玄晶灯
		case 16:
			bg = R.drawable.addscene_type16;
			break;
		// 人体感应器
		case 17:
			bg = R.drawable.addscene_type17;
			break;
		// 红外狐
		case 18:
			bg = R.drawable.add_scene_fox;
			break;
		// mini烟感
		case 19:
			bg = R.drawable.addscene_mul;
			break;
		case 20:
			bg = R.drawable.add_scene_mic_muldevice;
			break;
		case 21:
			bg = R.drawable.addscene_povos;
			break;
			// mini euro+
		case 26:
			bg = R.drawable.ddinfo_minieu;
			break;
		case 27:
			bg = R.drawable.ddinfo_minibr;
			break;
		// kbulb_state
		case 65:
			bg = R.drawable.add_kbulb;
			break;

		case 406:
			bg = R.drawable.add_kbulb_group;
			break;
		case 500:
			bg = R.drawable.add_kcamera_icon;
			break;
		case 501:
			bg = R.drawable.add_kcamera360;
			break;
		}
		return bg;
	}


}
