package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.brilavel.smartknorns.adapter.YgListViewAdapter;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm history of a gas and smoke sensor ("mac"): entries "yyyy-MM-dd-HH-mm&flag" listed by
 * YgListViewAdapter. No source of entries is known here, so the list starts empty.
 */
public class YgHistoryActivity extends Activity {

	private final List<String> history = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceModel dm = DeviceDao.getDeviceByMac(this, getIntent().getStringExtra("mac"));
		if (dm != null) {
			setTitle(dm.getName());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new YgListViewAdapter(this, history));
		setContentView(listView);
	}
}
