/*
 * Static, process-wide server settings for the SDK. Most getters read a host name from the
 * DomainConfig singleton and pass it to buildUrl, which adds a scheme and an optional path, so
 * each URL built this way is null when its domain is empty. Within this class the environment set
 * by setServerEnv only changes the scheme of the ads server. The two timeline versions are mutable
 * values restricted to 1 or 2, and the other values are fixed constants.
 */
package com.v2.clsdk;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.utils.PathUtils;

import java.io.File;

public class ServerConfig {
	
	private static final String TAG = "SERVERCONFIG";
	
	public static final String ChannelName_qvga = "qvga";
	
	private static final long CLOUD_TIMEOUT = 60L;
	private static final String CHANNELNAME_FULLRELAY = "720p";
	private static final String CHANNELNAME_P2P = "720p";
	private static final String LOOKUP_PORT = "50921";
	
	private static int mTimelineVersion = 2;
	private static int mTimelineEventVersion = 1;
	private static final int CLOUD_CHANNEL = 1;
	
	/**
	 * Defaults to production. The field is protected, so code in this package and subclasses can
	 * read or change it without going through the setter.
	 */
	protected static ServerEnv mServerEnv = ServerEnv.Pro;

	public static void setServerEnv(ServerEnv env) {
		mServerEnv = env;
	}
	
	public static ServerEnv getServerEnv() {
		return mServerEnv;
	}

	/**
	 * Accepts only 1 or 2. Any other value throws IllegalArgumentException and leaves the current
	 * version as it was, so setTimelineVersion(3) keeps the default of 2.
	 */
	public static void setTimelineVersion(int version) {
		if (version == 1 || version == 2) {
			mTimelineVersion = version;
		} else {
			throw new IllegalArgumentException(String.format("Invalid TimelineVersion: %s, only 1 or 2 allowed.", version));
		}
	}
	
	/**
	 * Applies the same 1-or-2 rule as setTimelineVersion, but to the event version, which starts
	 * at 1.
	 */
	public static void setTimelineEventVersion(int version) {
		if (version == 1 || version == 2) {
			mTimelineEventVersion = version;
		} else {
			throw new IllegalArgumentException(String.format("Invalid TimelineEventVersion: %s, only 1 or 2 allowed.", version));
		}
	}

	public static long getCloudTimeout() {
		return CLOUD_TIMEOUT;
	}

	public static int getCloudChannel() {
		return CLOUD_CHANNEL;
	}

	/**
	 * The full-relay and P2P channel names are both the fixed "720p"; ChannelName_qvga is the only
	 * other channel name defined here.
	 */
	public static String getFullRelayChannel() {
		return CHANNELNAME_FULLRELAY;
	}
	
	public static String getP2pChannel() {
		return CHANNELNAME_P2P;
	}
	
	public static int getTimelineVersion() {
		return mTimelineVersion;
	}
	
	public static int getTimelineEventVersion() {
		return mTimelineEventVersion;
	}
	
	//ssl配置
	public static boolean verifySsl() {
		// Always true; callers reading this verify SSL certificates whatever the environment.
		return true;
	}
	
	public static String getAdsServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getAdsDomain();
		// Only the ads URL follows the environment: Pro yields https and Stg yields http.
		if (getServerEnv() == ServerEnv.Pro) {
			return buildUrl(domain, null, true);
		} else {
			return buildUrl(domain, null, false);
		}
	}
	
	/**
	 * Uses plain string concatenation, unlike getCertFilePath, which joins with File, so any
	 * separator has to come from the base path itself.
	 */
	public static String getConfigFilePath() {
		return PathUtils.getBasePath() + "cloud.ini";
	}
	
	public static String getAlgCloudServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getAlgCloudDomain();
		return buildUrl(domain, null, true);
	}
	
	public static String getAndLinkServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getAndLinkDomain();
		return buildUrl(domain, null, true);
	}
	
	public static String getCdsServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getCdsDomain();
		return buildUrl(domain, null, true);
	}

	public static String getPurchaseServer() {
        // Uses the lookup domain rather than a purchase domain, so it shares its host with
        // getLookupServer but has no path.
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getLookupDomain();
        return buildUrl(domain, null, true);
	}

	public static String getPayServer() {
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getPayDomain();
        return buildUrl(domain, null, true);
	}
	
	public static String getUpdateServer() {
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getUpdateDomain();
	    return buildUrl(domain, null, true);
	}
	
	public static String getCloudServer() {
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getCloudDomain();
        return buildUrl(domain, null, true);
	}
	
	public static String getCasServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getCasDomain();
		return buildUrl(domain, null, true);
	}

	public static String getLookupPort() {
		return LOOKUP_PORT;
	}

	public static String getLookupServer() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getLookupDomain();
		return buildUrl(domain, "/lecam/service/device/getRelayIPList", true);
	}
	
	public static String getCertFilePath() {
		return getCertFilePath(true);
	}
	
	/**
	 * Returns null when signedCert is false. Otherwise it returns the absolute path of ca.crt
	 * under the base path, whether or not that file exists.
	 */
	public static String getCertFilePath(boolean signedCert) {
		if (!signedCert) {
			return null;
		}
		File file = new File(PathUtils.getBasePath(), "ca.crt");
		return file.getAbsolutePath();
	}
	
	public static String getIotDomain() {
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getIotDomain();
        return buildUrl(domain, null, true);
	}
	
	public static String getIotH5Domain() {
        String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getIotH5Domain();
        return buildUrl(domain, null, true);
	}
	
	public static String getSmbH5PageUrl() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getSmbH5Domain();
		return buildUrl(domain, "", true);
	}
	
	public static String getMqttServer() {
		// Returned exactly as DomainConfig gives it, with no scheme added and no empty check here.
		return com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getMqttServer();
	}
	
	public static String getSmbNoticeCenterUrl() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getSmbNoticeCenterDomain();
		return buildUrl(domain, "/stores/app/v1/messageCenter", true);
	}
	
	
	public static String getUpnsDomain() {
		String domain = com.v2.clsdk.closeliapi.base.DomainConfig.getInstance().getUpnsDomain();
		return buildUrl(domain, "", true);
	}
	
	/**
	 * @return is int evn?
	 */
	public static boolean isIntEnv() {
		// Decides from the cloud server URL alone, not from the ServerEnv setting.
		String server = getCloudServer();
		// A null or empty cloud URL, which buildUrl produces for an empty domain, counts as
		// international.
		if (TextUtils.isEmpty(server)) return true;
		// Runs case-insensitive substring tests over the whole URL, so a cloud domain ending in
		// ".cn" gives false, and so does any host that contains either marker inside a longer
		// word.
		if (server.toLowerCase().contains("cn") || server.toLowerCase().contains("reservehemu")) {
			return false;
		} 
		return true;
	}
	
	private static String buildUrl(String domain, String path, boolean secure) {
		String url = null;
		if (!TextUtils.isEmpty(domain)) {
			url = secure ? "https://" : "http://";
			url = url + domain;
			if (!TextUtils.isEmpty(path)) {
				url += path;
			} else {
				CLLog.w(TAG, "path is empty");
			}
		} else {
			CLLog.e(TAG, "domain is empty");
		}
		
		return url;
	}
}
