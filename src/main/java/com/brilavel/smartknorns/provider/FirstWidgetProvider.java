/*
 * Runs a home-screen widget that shows one device at a time from DeviceDao's widget list, chosen
 * by "macIndex" in the "widgetValue" preferences. updateAppWidget builds the views and binds each
 * button to a broadcast back to this provider with data "custom:<code>". onReceive reads that code
 * and then either starts WidgetService, moves the index, or opens SpeechSetActivity, and then
 * redraws. initView turns a device's version and status into images and labels. The views, device
 * list and current device are cached in fields, and onReceive reloads them only when they are
 * null.
 */
package com.brilavel.smartknorns.provider;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brilavel.smartknorns.activity.SpeechSetActivity;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.service.WidgetService;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class FirstWidgetProvider extends AppWidgetProvider {

	/**
	 * Shared view set: initView writes into it, so it must exist before initView runs.
	 */
	private RemoteViews rv;
	/**
	 * These codes travel in the "custom:" URI and are parsed back in onReceive, so each must stay
	 * distinct.
	 */
	private final int CLICK_DEVICE = 0;
	private final int CLICK_LIGHT = 1;
	private final int CLICK_UP = 2;
	private final int CLICK_LOW = 3;
	private final int CLICK_SPEECH = 4;
	private final int CLICK_SPEECHSET = 5;
	private DeviceModel dm;
	
	/**
	 * Reloaded on every updateAppWidget, but onReceive loads it only when it is null.
	 */
	private List<DeviceModel> devices;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
		LogUtil.logMsg(context, "!!!!!!!!!!!!!!!!!!===onUpdate");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logMsg(context, "!!!!!!!!!!!!!!!!!!===onReceive");
		// The superclass first routes standard widget broadcasts, such as an update reaching
		// onUpdate, which refills devices and rv before the click handling below.
		super.onReceive(context, intent);
		
		if(devices == null){
			devices = DeviceDao.getAllDeviceForWidget(context);
		}
		SharedPreferences sp = context.getSharedPreferences("widgetValue", Activity.MODE_PRIVATE);
		int macIndex = sp.getInt("macIndex", 0);
		// With no devices, the method returns before any redraw, so clicks do nothing.
		if (devices.isEmpty()) {
			return;
		}
		// A stored index beyond a shrunken list falls back to the first device.
		if (macIndex >= devices.size()) {
			macIndex = 0;
		}
		dm = devices.get(macIndex);
		LogUtil.logMsg(context, "!!!!!!!!!!!!!!!!!!===onReceive");
		// partiallyUpdateAppWidget at the end merges these changes onto the views already shown,
		// so click bindings set in updateAppWidget stay in place.
		if(rv == null){
			rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		}
		// Button clicks arrive as "custom:<function>" broadcasts
		if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			Uri data = intent.getData();
			// For "custom:3" the scheme-specific part is "3"; non-numeric data throws
			// NumberFormatException.
			int btnFunction = Integer.parseInt(data.getSchemeSpecificPart());
			if (btnFunction == CLICK_DEVICE) {
				Bundle b = new Bundle();
				b.putString("type", "device");
				b.putString("mac", dm.getMac());
				Intent sevice = new Intent(context, WidgetService.class);
				sevice.putExtras(b);
				context.startService(sevice);

				// The layout switches to the loading text while WidgetService handles the toggle.
				rv.setViewVisibility(R.id.loading_txt, View.VISIBLE);
				rv.setViewVisibility(R.id.main_layout, View.GONE);
			}
			if (btnFunction == CLICK_LIGHT) {
				Bundle b = new Bundle();
				b.putString("type", "light");
				b.putString("mac", dm.getMac());
				Intent sevice = new Intent(context, WidgetService.class);
				sevice.putExtras(b);
				context.startService(sevice);

				rv.setViewVisibility(R.id.loading_txt, View.VISIBLE);
				rv.setViewVisibility(R.id.main_layout, View.GONE);
			}
			if(btnFunction == CLICK_UP){
				// The index wraps: with 3 devices, up from 2 gives 0, and down from 0 gives 2.
				// commit writes it at once, so the next broadcast reads the new value.
				macIndex ++;
				if (macIndex == devices.size()) {
					macIndex = 0;
				}
				sp.edit().putInt("macIndex", macIndex).commit();
			}
			if(btnFunction == CLICK_LOW){
				macIndex --;
				if (macIndex == -1) {
					macIndex = devices.size() - 1;
				}
				sp.edit().putInt("macIndex", macIndex).commit();
			}
			if (btnFunction == CLICK_SPEECH) {
				Bundle b = new Bundle();
				b.putString("type", "speech");
				Intent sevice = new Intent(context, WidgetService.class);
				sevice.putExtras(b);
				context.startService(sevice);
			}
			if (btnFunction == CLICK_SPEECHSET) {
				Intent sevice = new Intent(context, SpeechSetActivity.class);
				sevice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sevice);
			}
		}
		// Read again after an up or down click so the newly chosen device is drawn.
		dm = devices.get(macIndex);
		rv.setTextViewText(R.id.widgetButton, dm.getName() + "\n(" + dm.getMac() + ")");
		initView(dm);
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        int mWidgetIds[] = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, FirstWidgetProvider.class));
        mAppWidgetManager.partiallyUpdateAppWidget(mWidgetIds, rv);
	}

	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		LogUtil.logMsg(context, "!!!!!!!!!!!!!!!!!!===updateAppWidget");
		// A new view set is built on each update, so every button binding is attached again below.
		rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		SharedPreferences sp = context.getSharedPreferences("widgetValue", Activity.MODE_PRIVATE);
		int macIndex = sp.getInt("macIndex", 0);
		devices = DeviceDao.getAllDeviceForWidget(context);
		if (!devices.isEmpty()) {
			// An out-of-range stored index shows the first device, but the correction is not
			// saved.
			initView(devices.get(macIndex < devices.size() ? macIndex : 0));
		}

		PendingIntent pi = getPendingIntent(context, CLICK_DEVICE);
		rv.setOnClickPendingIntent(R.id.device_state, pi);
		rv.setOnClickPendingIntent(R.id.device_btn, pi);

		pi = getPendingIntent(context, CLICK_LIGHT);
		rv.setOnClickPendingIntent(R.id.lightstate, pi);
		rv.setOnClickPendingIntent(R.id.light_btn, pi);
		
		pi = getPendingIntent(context, CLICK_UP);
		rv.setOnClickPendingIntent(R.id.up_btn, pi);
		
		pi = getPendingIntent(context, CLICK_LOW);
		rv.setOnClickPendingIntent(R.id.low_btn, pi);

		pi = getPendingIntent(context, CLICK_SPEECH);
		rv.setOnClickPendingIntent(R.id.speech_btn, pi);

		pi = getPendingIntent(context, CLICK_SPEECHSET);
		rv.setOnClickPendingIntent(R.id.speech_set_btn, pi);

		appWidgetManager.updateAppWidget(appWidgetId, rv);

	}

	/**
	 * Every button uses request code 0. The differing "custom:<code>" data makes the intents
	 * unequal under Intent.filterEquals, so each button gets its own PendingIntent instead of
	 * sharing one.
	 */
	private PendingIntent getPendingIntent(Context context, int btnFunction) {
		Intent active = new Intent();
		active.setClass(context, FirstWidgetProvider.class);
		active.addCategory(Intent.CATEGORY_ALTERNATIVE);
		active.setData(Uri.parse("custom:" + btnFunction));
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
		return actionPendingIntent;
	}

	@Override
	public void onEnabled(Context context) {
		LogUtil.logMsg(context, "!!!!!!!!!!!!!!!!!!===onEnabled");
		// Only the first entry that ShortcutDao returns for argument 1 is used, and its device is
		// looked up by mac; with no entries, only the superclass runs.
		List<ShortcutModel> shortcutModels = ShortcutDao.getShortDeviceList(context, 1);
		if (shortcutModels.isEmpty()) {
			super.onEnabled(context);
			return;
		}
		rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,shortcutModels.get(0).getDeviceMac());
		initView(deviceModel);
		rv.setTextViewText(R.id.widgetButton, deviceModel.getName() + "\n(" + deviceModel.getMac() + ")");
		super.onEnabled(context);
	}

	private void initView(DeviceModel deviceModel) {
		// The version picks the device image and whether the light controls show. Versions without
		// a branch, such as 6, leave both as they were in rv.
		if (deviceModel.getVersion() == 1) {
			rv.setViewVisibility(R.id.light_layout, View.GONE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_type2);
		}else if(deviceModel.getVersion() == 2){
			rv.setViewVisibility(R.id.light_layout, View.VISIBLE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_type3);
		}else if(deviceModel.getVersion() == 3){
			rv.setViewVisibility(R.id.light_layout, View.GONE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_type14);
		}else if(deviceModel.getVersion() == 4){
			rv.setViewVisibility(R.id.light_layout, View.GONE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_type14);
		}else if(deviceModel.getVersion() == 5){
			rv.setViewVisibility(R.id.light_layout, View.VISIBLE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_type17);
		}
		else if(deviceModel.getVersion() == 7){
			rv.setViewVisibility(R.id.light_layout, View.VISIBLE);
			rv.setImageViewResource(R.id.device_img, R.drawable.addscene_mul);
		}
		else if(deviceModel.getVersion() == 8){
			rv.setViewVisibility(R.id.light_layout, View.VISIBLE);
			rv.setImageViewResource(R.id.device_img, R.drawable.add_scene_mic_muldevice);
		}
		// Only the exact status "open" counts as on; any other value, null included, shows the off
		// image and label.
		if ("open".equals(deviceModel.getStatus())) {
			rv.setImageViewResource(R.id.device_state, R.drawable.widget_smart_plug_on);
			rv.setTextViewText(R.id.device_btn, "插座ON");
		}else{
			rv.setImageViewResource(R.id.device_state, R.drawable.widget_smart_plug_off);
			rv.setTextViewText(R.id.device_btn, "插座OFF");
		}
		if ("open".equals(deviceModel.getLightStatus())) {
			rv.setImageViewResource(R.id.lightstate, R.drawable.widget_light_on);
			rv.setTextViewText(R.id.light_btn, "小夜灯ON");
		}else{
			rv.setImageViewResource(R.id.lightstate, R.drawable.widget_light_off);
			rv.setTextViewText(R.id.light_btn, "小夜灯OFF");
		}
	}
}
