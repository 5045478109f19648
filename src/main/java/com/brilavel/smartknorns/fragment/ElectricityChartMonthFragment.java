/*
 * Shows monthly energy use for one device. On each resume it sends a single energy request through
 * MinaService, but only while the activity has both node and model. handleMessage draws the reply
 * on the bar chart and fills a horizontal list with one entry per month after the first item. The
 * reply item for the current month also sets the total shown in currenttemp. Unlike the day view,
 * this view does no polling and subscribes to no events.
 */
package com.brilavel.smartknorns.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.ElectricityChartNewActivity;
import com.brilavel.smartknorns.adapter.HorizontalListViewAdapter;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.component.HorizontalListView;
import com.brilavel.smartknorns.component.SuperPowerBarChart;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 用电量月图表
 */
public class ElectricityChartMonthFragment extends Fragment implements Handler.Callback {
	
	private HorizontalListView electrict_power_list;
	private TextView currenttemp;
	private SuperPowerBarChart electrict_chat;

	/**
	 * Created in onCreate and passed to each MinaService, whose replies come back through
	 * handleMessage.
	 */
	private Handler handler;
	private ElectricityChartNewActivity activity;

	/**
	 * Rebuilt on every resume and used only to send the energy request.
	 */
	private MinaService minaService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		getData();
	}
	
	private void getData() {
		// The host must be ElectricityChartNewActivity, or the cast throws ClassCastException.
		activity = (ElectricityChartNewActivity) getActivity();
	}
	
	/**
	 * Request code MinaService.CMD_CHECK_NODE_ENERGY asks for monthly energy; the reply comes back
	 * as message 110. Nothing is sent while node or model is missing.
	 */
	private void queryElectricityEnergy() {
		if (activity.node != null && activity.model != null) {
			minaService = new MinaService(getActivity(), handler, activity.model, activity.node);
			minaService.requestMina(MinaService.CMD_CHECK_NODE_ENERGY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_electricity_chart_month, container, false);
		electrict_power_list = (HorizontalListView) rootView.findViewById(R.id.electrict_power_list);
		currenttemp = (TextView) rootView.findViewById(R.id.currenttemp);
		electrict_chat = (SuperPowerBarChart) rootView.findViewById(R.id.electrict_chat);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Queries again on every resume, so returning to this view refreshes both the chart and
		// the list.
		queryElectricityEnergy();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MinaService.MSG_CHECK_NODE_ENERGY:
				String power_msg = (String) msg.obj;
				// The chart receives the whole raw reply and does its own parsing.
				electrict_chat.mDraw(power_msg);

				Calendar seleteDateC = Calendar.getInstance();
				int yearC = seleteDateC.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence the +1. Months below 10 get a leading zero,
				// so month index 2 becomes '-03'.
				int monthC = seleteDateC.get(Calendar.MONTH) + 1;
				String dateC = "";
				if (monthC < 10) {
					dateC = yearC + "-0" + monthC;
				} else {
					dateC = yearC + "-" + monthC;
				}

				//电量信息列表赋值
				String[] power_msg_values = power_msg.split("%");
				// The fourth '%' field holds '#'-separated items shaped like date&value. For
				// example, 'Y-03&12.5' splits on '&' into 'Y-03' and '12.5'.
				String power_msg_value = power_msg_values[3];
				//值
				String[] power_msg_items = power_msg_value.split("#");

				ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < power_msg_items.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Matches either the padded or the unpadded form of the current month. Each
					// match overwrites the text, so the last matching item wins.
					if (power_msg_items[i].contains(dateC) ||
							power_msg_items[i].contains(yearC + "-" + monthC)) {
						currenttemp.setText(DataUtil.getData(power_msg_items[i].split("\\&")[1], 1, "e"));
					}
					// Item 0 is checked for the current month but never added to the list.
					if (i != 0) {
						map.put("electrict_power_user", "" + DataUtil.getData(power_msg_items[i].split("\\&")[1], 1, "e"));
						// The label is the text after the first '-' followed by the month
						// character, so 'Y-03&12.5' is labelled '03' plus that character.
						map.put("electrict_power_mother_text", power_msg_items[i].split("\\&")[0].split("-")[1] + "\u6708"); // 某月
						listItems.add(map);
					}
				}
				// A new adapter replaces the old one on every reply rather than updating it.
				HorizontalListViewAdapter adapter = new HorizontalListViewAdapter(getActivity(), listItems);
				electrict_power_list.setAdapter(adapter);
				break;
		}
		return false;
	}
}
