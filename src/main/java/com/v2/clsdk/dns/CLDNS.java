/*
 * Resolves server addresses for the SDK by name. updateGlobalDomains fetches a domain list on its
 * own thread through a data source; setDomainList stores that list whole and indexes its
 * non-backup entries by name; each getXxxServer method looks its name up in that index. A name
 * missing from the index is looked up in name=url lines of cloud.ini under the folder given to
 * init, and a name found in neither place yields an empty string.
 */
package com.v2.clsdk.dns;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.DnsDomain;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The addresses of the camera service's servers for the chosen environment. The global domain
 * list is fetched through a data source (with retries) and each server is looked up in it by
 * name.
 */
public class CLDNS {
    private static final String TAG = "CLDNS";

    public enum ServerEnv {
        Pro,
        ProInt,
        Stg,
        StgInt,
    }

    /** Fetches the global domain list and is told the outcome. */
    public interface CLDNSDataSource {
        List<DnsDomain> getDnsDomains();

        void onResult(boolean success, List<DnsDomain> domainList);
    }

    /**
     * Prefixed directly to file names, so it must end with a separator or be empty.
     */
    private static String sFilesDir = "";
    private static ServerEnv sServerEnv = ServerEnv.Pro;
    /**
     * Swapped as a whole list, never changed in place.
     */
    private static volatile List<DnsDomain> sDomainList = new ArrayList<>();
    /**
     * Name-to-url index; entries are only added or overwritten, never removed, so a name missing
     * from a later list keeps its earlier url.
     */
    private static final Map<String, String> sDomains = new ConcurrentHashMap<>();

    public static void init(String filesDir, ServerEnv serverEnv) {
        sFilesDir = filesDir == null ? "" : filesDir;
        sServerEnv = serverEnv == null ? ServerEnv.Pro : serverEnv;
    }

    public static ServerEnv getServerEnv() {
        return sServerEnv;
    }

    public static String getConfigFilePath() {
        return sFilesDir + "cloud.ini";
    }

    public static String getCertFilePath() {
        return sFilesDir + "ca.crt";
    }

    public static boolean verifySsl() {
        return true;
    }

    public static List<DnsDomain> getDomainList() {
        return Collections.unmodifiableList(sDomainList);
    }

    public static void setDomainList(List<DnsDomain> domainList) {
        // Copies the caller's list, so later changes to it are not seen; null becomes an empty
        // list.
        List<DnsDomain> list = domainList == null ? new ArrayList<DnsDomain>() : new ArrayList<>(domainList);
        sDomainList = list;
        for (DnsDomain domain : list) {
            // Backup entries and entries lacking a name or url are left out of the index; for a
            // repeated name the last entry wins.
            if (domain != null && domain.getName() != null && domain.getUrl() != null && !domain.isBackup()) {
                sDomains.put(domain.getName(), domain.getUrl());
            }
        }
    }

    /**
     * Fetches the global domain list on a background thread, trying up to retryTimes times with
     * notify (once without); the data source is told the outcome either way, as CLSDK's onResult
     * (which starts the session router) expects.
     */
    public static void updateGlobalDomains(final boolean notify, final int retryTimes, final CLDNSDataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DnsDomain> list = null;
                // With notify and retryTimes 3, a first call returning an empty list and a second
                // returning domains makes two calls and stops; without notify, or with retryTimes
                // 0 or below, there is one call.
                for (int i = 0; i < (notify ? Math.max(1, retryTimes) : 1) && (list == null || list.isEmpty()); i++) {
                    try {
                        // A throwing call counts as one attempt; it is logged and the next
                        // attempt, if any, follows.
                        list = dataSource.getDnsDomains();
                    } catch (Exception e) {
                        CLLog.info(TAG, e, "updateGlobalDomains");
                    }
                }
                boolean success = list != null && !list.isEmpty();
                if (success) {
                    setDomainList(list);
                }
                // Called on this background thread on success and failure alike; on failure the
                // list may be null or empty, and the stored list is left as it was.
                dataSource.onResult(success, list);
            }
        }, TAG).start();
    }

    /** A server by name: from the fetched domain list, else from the settings file (cloud.ini, name=url lines). */
    private static String get(String name) {
        // The index is checked first, so a fetched url overrides the settings file.
        String url = sDomains.get(name);
        if (url == null) {
            url = fromConfigFile(name);
        }
        return url == null ? "" : url;
    }

    private static String fromConfigFile(String name) {
        // The file is opened anew on every lookup the index misses; a missing file is logged and
        // gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader(getConfigFilePath()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && line.substring(0, eq).trim().equals(name)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            CLLog.info(TAG, e, "no settings file");
        }
        return null;
    }

    public static String getCasServer() { return get("cas"); }
    public static String getMqttServer() { return get("mqtt"); }
    public static String getDnsServer() { return get("dns"); }
    public static String getOperateServer() { return get("operate"); }
    public static String getLookupServer() { return get("lookup"); }
    public static String getLookupServerBase() { return get("lookupBase"); }
    public static String getCloudServer() { return get("cloud"); }
    public static String getCdsServer() { return get("cds"); }
    public static String getPayServer() { return get("pay"); }
    public static String getLecamPurchaseServer() { return get("purchase"); }
    public static String getArgusServer() { return get("argus"); }
    public static String getAndLinkServer() { return get("andLink"); }
    public static String getAlgCloudServer() { return get("algCloud"); }
    public static String getXmppDomain() { return get("xmpp"); }
    public static String getSmbH5PageUrl() { return get("smbH5"); }
    public static String getSMBDomain() { return get("smb"); }
    public static String getUpnsDomain() { return get("upns"); }
    public static String getIotDomain() { return get("iot"); }
    public static String getIotH5Domain() { return get("iotH5"); }
    public static String getNewReTurnServer() { return get("turn"); }
    public static String getNewStunServer() { return get("stun"); }
    public static String getGatewayServer() { return get("gateway"); }
    public static String getGBAPIServer() { return get("gbapi"); }
    public static String getAdsServer() { return get("ads"); }
    public static String getUpdateServer() { return get("update"); }
    public static String getSmbNoticeCenterUrl() { return get("smbNoticeCenter"); }
}
