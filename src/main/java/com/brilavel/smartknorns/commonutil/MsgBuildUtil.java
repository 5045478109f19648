package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.model.room_dao.db.Share;

import java.util.List;

/**
 * Builds the device list part of the firmware version request: one entry per device, "mac" for a
 * device and "mac$longAddress" for a ZigBee node on it, joined by ",". (MinaService turns "$"
 * into "#" before sending.)
 */
public class MsgBuildUtil {

	public static String buildMacMsg(Context context, List<ShortcutModel> models) {
		StringBuilder sb = new StringBuilder();
		if (models != null) {
			for (ShortcutModel model : models) {
				append(sb, model.getDeviceMac(), model.getPluginMac());
			}
		}
		return sb.toString();
	}

	public static String buildMacMsgShare(Context context, List<Share> shares) {
		StringBuilder sb = new StringBuilder();
		if (shares != null) {
			for (Share share : shares) {
				append(sb, share.getDeviceMac(), share.getPlugMac());
			}
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String mac, String nodeAddress) {
		if (mac == null || mac.isEmpty()) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(',');
		}
		sb.append(mac);
		if (nodeAddress != null && !nodeAddress.isEmpty() && !nodeAddress.equals(mac)) {
			sb.append('$').append(nodeAddress);
		}
	}
}
