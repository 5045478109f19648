/*
 * Builds the download address of a device firmware image and sends the upgrade command that points
 * a device at it. getServeUrl picks a base address from string resources by comparing the shared
 * CommonMap.XMPPSERVERADDRESS with the test, overseas and China server entries. Both
 * getFirmwareBinURL variants append a path chosen by a numeric version, taken from
 * DeviceModel.getVersion or Share.getDeviceType, and keep separate path tables for test builds
 * (CommonMap.ISTEST), the China server and all other servers. getZigbeeFirmwareUpdateUrl does the
 * same for ZigBee sub-devices keyed by a version string, and updateUtile wraps the Wi-Fi URL in a
 * command and starts a Smart2Thread with it.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.commonutil.mina.MinaHandler;

import com.brilavel.smartknorns.database.model.DeviceModel;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;

/**
 * Holds only static helpers and no fields of its own; each result depends on the global
 * CommonMap.ISTEST and CommonMap.XMPPSERVERADDRESS values read at call time, so changing those
 * flags changes every URL built afterwards.
 */
public class UpdateFirmwareUtil {

    /**
     * Starts from the US upgrade address and keeps it when the current server matches none of the
     * three compared resources. The comparisons run in order (test, overseas, China) and the first
     * match wins, so a server string equal to two entries would take the earlier one.
     */
    private static String getServeUrl(Context context){
        String upgrade_firmware_url=context.getResources().getString(R.string.url_firmware_upgrade_us);

        if(CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_test))){
            upgrade_firmware_url=context.getResources().getString(R.string.url_firmware_upgrade_test);
        }else if(CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_sever_oversea))){
            upgrade_firmware_url=context.getResources().getString(R.string.url_firmware_upgrade_eu);
        }else if(CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_sever_cn))){
            upgrade_firmware_url=context.getResources().getString(R.string.url_firmware_upgrade_cn);
        }
        return upgrade_firmware_url;
    }


    /**
     * Returns an empty string for a null model, otherwise the getServeUrl base plus a suffix for
     * the model's version. A version not listed in the active branch gets no suffix, so the bare
     * base address comes back. PSK and HV only matter for versions 65 and 60, and ifZigbee only
     * for versions 19 and 20, where it picks zigbee.bin instead of the device's own binary.
     */
    public static String getFirmwareBinURL(Context context, DeviceModel deviceModel,
                                           String PSK, String HV,boolean ifZigbee){
        if(deviceModel==null){
            return "";
        }
        // Only the version-65 branches set this, and then it inserts a region folder (/europe)
        // just before /kbulb.
        String url_firmware_version_dev="";
        // An optional folder such as /debug or /2m that goes between the device folder and the
        // file name; in most branches it stays empty and adds nothing.
        String versionPrefix="";
        String upgrade_firmware_url=getServeUrl(context);
        // Test builds mostly omit the /firmware folder (17, 9 and 11 still use it), while the
        // production non-China branch below prefixes every path with it.
        if(CommonMap.ISTEST){
            if(deviceModel.getVersion()== 3){
                versionPrefix="/debug";
                upgrade_firmware_url=upgrade_firmware_url+"/minius"+versionPrefix+"/user1.bin";
            }else if(deviceModel.getVersion() == 65){
                // "".equals is evaluated first but is null-safe on a literal, so a null PSK also
                // lands here and yields the plain folder: base + /kbulb/user1.bin.
                if("".equals(PSK)||PSK==null){
                    versionPrefix="";
                    url_firmware_version_dev="";
                }else if(PSK.contains("kbulb_sv_eu")){
                    versionPrefix="/2m";
                    url_firmware_version_dev="/europe";
                    if("kbulb_hv_eu2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                }else{
                    versionPrefix="/2m";
                    if("kbulb_hv_us2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                }
                upgrade_firmware_url=upgrade_firmware_url + url_firmware_version_dev + "/kbulb" + versionPrefix +"/user1.bin";
            }else if(deviceModel.getVersion()==18){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/minik"+versionPrefix+"/user1.bin";
            }else if(deviceModel.getVersion()==4){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/minipro"+versionPrefix+"/user1.bin";
            }else if(deviceModel.getVersion() == 17){
                versionPrefix ="";
                upgrade_firmware_url=upgrade_firmware_url+"/firmware/krplug" + versionPrefix+ "/user1.bin";
            }else if(deviceModel.getVersion() == 13){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/hubrc"+versionPrefix+"/user1.bin";
            }else if(deviceModel.getVersion() == 66) {
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url + "/hubrcl"+versionPrefix+"/user1.bin";
            }else if(deviceModel.getVersion() == 12){
                upgrade_firmware_url=upgrade_firmware_url + "/europe" +"/mini" + "/user1.bin";
            }else if(deviceModel.getVersion() == 14){
                upgrade_firmware_url=upgrade_firmware_url + "/brazil" +"/mini" + "/user1.bin";
            }else if(deviceModel.getVersion() == 60){
                // The PSK text decides the image: containing colorbulb_sv gives the colour bulb
                // file, anything else the klight file, both under /smartk.
                if(PSK.contains("colorbulb_sv")){
                    versionPrefix="";
                    upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/colorbulb/user1.bin";
                }else{
                    versionPrefix="";
                    upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/klight/user1.bin";
                }
            }else if(deviceModel.getVersion() == 63){
                versionPrefix ="";
                upgrade_firmware_url=upgrade_firmware_url+"/zapper" + versionPrefix+ "/user1.bin";
            }else if(deviceModel.getVersion() == 9){
                versionPrefix="/kit";
                // Version 9 fetches a zcb.bin file under /firmware/kit/zigbee instead of a
                // user1.bin.
                upgrade_firmware_url=upgrade_firmware_url+"/firmware"+versionPrefix+"/zigbee/zcb.bin";
            }else if(deviceModel.getVersion() == 19){
                // The same device folder serves two images; the caller's ifZigbee flag decides
                // which one, and the two-argument-shorter overload always passes false.
                if(ifZigbee){
                    upgrade_firmware_url=upgrade_firmware_url+"/kitpro"+ "/zigbee.bin";
                }else {
                    upgrade_firmware_url=upgrade_firmware_url+"/kitpro"+ "/kitpro.bin";
                }

            }else if(deviceModel.getVersion() == 20) {
                if(ifZigbee){
                    upgrade_firmware_url=upgrade_firmware_url+"/kitprime"+ "/zigbee.bin";
                }else {
                    upgrade_firmware_url=upgrade_firmware_url+"/kitprime"+"/kitprime.bin";
                }
            }else if(deviceModel.getVersion()==11){
                // The /debug folder exists only in the test table; production version 11 uses
                // /firmware/k1pro/k1pro.bin without it.
                versionPrefix="/debug";
                upgrade_firmware_url=upgrade_firmware_url+"/firmware/k1pro"+versionPrefix+"/k1pro.bin";
            }
        }else{
            // On the China server only the versions listed here get a suffix; versions 3, 12, 14,
            // 9 and 11 match nothing and the China base address is returned unchanged.
            if(CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_sever_cn))){
                if(deviceModel.getVersion() == 13){
                    upgrade_firmware_url=upgrade_firmware_url+"/hubrc"+"/user1.bin";
                }else if(deviceModel.getVersion()==18){
                    // China paths for versions 18 and 4 sit under /smartk, unlike the test and
                    // overseas tables where they are direct folders.
                    upgrade_firmware_url=upgrade_firmware_url+"/smartk"+"/minik/user1.bin";
                }else if(deviceModel.getVersion() == 17){
                    versionPrefix ="";
                    upgrade_firmware_url=upgrade_firmware_url+"/firmware/krplug" + versionPrefix+ "/user1.bin";
                }else if(deviceModel.getVersion()==4){
                    upgrade_firmware_url=upgrade_firmware_url+"/smartk"+"/minipro/user1.bin";
                }else if(deviceModel.getVersion() == 66) {
                    upgrade_firmware_url=upgrade_firmware_url + "/hubrcl"+"/user1.bin";
                }else if(deviceModel.getVersion() == 19){
                    if(ifZigbee){
                        upgrade_firmware_url=upgrade_firmware_url+"/kitpro" + "/zigbee.bin";
                    }else {
                        upgrade_firmware_url=upgrade_firmware_url+"/kitpro" + "/kitpro.bin";
                    }

                }else if(deviceModel.getVersion() == 20) {
                    if(ifZigbee){
                        upgrade_firmware_url=upgrade_firmware_url+"/kitprime" + "/zigbee.bin";
                    }else {
                        upgrade_firmware_url=upgrade_firmware_url+"/kitprime" + "/kitprime.bin";
                    }
                }else if(deviceModel.getVersion()==65){
                    // The China table ignores PSK and never adds a region folder; only HV
                    // kbulb_hv_eu2.0.0 removes /2m, so HV kbulb_hv_us2.0.0 still gives base +
                    // /kbulb/2m/user1.bin.
                    versionPrefix="/2m";
                    if("kbulb_hv_eu2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                    upgrade_firmware_url=upgrade_firmware_url+ "/kbulb" + versionPrefix + "/user1.bin";
                }else if(deviceModel.getVersion() == 60){
                    if(PSK.contains("colorbulb_sv")){
                        versionPrefix="";
                        upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/colorbulb/user1.bin";
                    }else{
                        versionPrefix="";
                        // The non-colour China image is /klight/user1.bin with no /smartk folder,
                        // while the colour image above keeps /smartk.
                        upgrade_firmware_url=upgrade_firmware_url+ "/klight" + "/user1.bin";
                    }
                }else if(deviceModel.getVersion() == 63){
                    versionPrefix ="";
                    upgrade_firmware_url=upgrade_firmware_url+"/zapper" + versionPrefix+ "/user1.bin";
                }
            }else{
                if(deviceModel.getVersion()== 3) {
                    // Production version 3 loads user2.bin, whereas the test table serves
                    // /minius/debug/user1.bin.
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minius/user2.bin";
                } else if (deviceModel.getVersion() == 17) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/krplug" + "/user1.bin";
                } else if (deviceModel.getVersion() == 65) {
                    if ("".equals(PSK) || PSK == null) {
                        versionPrefix = "";
                        url_firmware_version_dev = "";
                    } else if (PSK.contains("kbulb_sv_eu")) {
                        versionPrefix = "/2m";
                        url_firmware_version_dev = "/europe";
                        if ("kbulb_hv_eu2.0.0".equals(HV)) {
                            versionPrefix = "";
                        }
                    } else {
                        versionPrefix = "/2m";
                        if ("kbulb_hv_us2.0.0".equals(HV)) {
                            versionPrefix = "";
                        }
                    }
                    // Same PSK and HV rules as the test table, but the region folder follows
                    // /firmware, e.g. base + /firmware/europe/kbulb/2m/user1.bin for an EU PSK
                    // with HV other than kbulb_hv_eu2.0.0, or base + /firmware/kbulb/user1.bin for
                    // an empty PSK.
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware" + url_firmware_version_dev + "/kbulb" + versionPrefix + "/user1.bin";
                } else if (deviceModel.getVersion() == 18) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minik" + "/user1.bin";
                } else if (deviceModel.getVersion() == 4) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minipro" + "/user1.bin";
                } else if (deviceModel.getVersion() == 13) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/hubrc" + "/user1.bin";
                } else if (deviceModel.getVersion() == 66) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/hubrcl" + "/user1.bin";
                } else if (deviceModel.getVersion() == 12) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/europe" + "/mini" + "/user1.bin";
                } else if (deviceModel.getVersion() == 14) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/brazil" + "/mini" + "/user1.bin";
                } else if (deviceModel.getVersion() == 60) {
                    // Colour and klight images both live directly under /firmware here, with no
                    // /smartk folder.
                    if (PSK.contains("colorbulb_sv")) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware" + "/colorbulb/user1.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware" + "/klight/user1.bin";
                    }
                } else if (deviceModel.getVersion() == 63) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/zapper" + "/user1.bin";
                } else if (deviceModel.getVersion() == 9) {
                    versionPrefix = "/kit";
                    // Unlike every other branch this assigns rather than appends, so the base
                    // address from getServeUrl is discarded and the fixed host in the literal is
                    // used whatever server is configured.
                    upgrade_firmware_url = "www.firmware-host.example" + "/firmware" + versionPrefix + "/kit.bin";
                } else if (deviceModel.getVersion() == 19) {
                    // ifZigbee chooses between the shared zigbee.bin and the device's own
                    // kitpro.bin, as in the other two tables.
                    if (ifZigbee) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitpro"  + "/zigbee.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitpro" + "/kitpro.bin";
                    }

                } else if (deviceModel.getVersion() == 20) {
                    if (ifZigbee) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitprime"  + "/zigbee.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitprime" + "/kitprime.bin";
                    }
                } else if (deviceModel.getVersion() == 11) {
                    versionPrefix = "";
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/k1pro" + versionPrefix + "/k1pro.bin";
                }
            }
        }

        // The result is only a concatenated string; nothing here checks that a file exists at that
        // path.
        return upgrade_firmware_url;
    }

    /**
     * 获取固件
     */
    public static String getZigbeeFirmwareUpdateUrl(Context context,String version){
        // Uses the same server base as the Wi-Fi images; /firmware is appended only in production
        // builds off the China server, matching the folder layout getFirmwareBinURL uses for those
        // servers.
        String url=getServeUrl(context);
        if(!CommonMap.ISTEST) {
            if (!CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_sever_cn))){
                url += "/firmware";
            }
        }

        // A String switch compares with equals, so only exact names match; an unlisted version
        // adds nothing and the base, with /firmware where it was added, is returned.
        switch (version){
            case "wall-switch1g_zigbee":case "wall-switch2g_zigbee":
            case "wall-switch3g_zigbee":
                url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch);
                break;
            case "wall-switch1g_zigbee_xc":
            case "wall-switch2g_zigbee_xc":
            case "wall-switch3g_zigbee_xc":
                // Inside the three xc variants the gang count in the name picks one of three
                // resources; the final else takes the switch3g name because only that one is left
                // in this case group.
                if(version.contains("switch1g")){
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xc1);
                }else if(version.contains("switch2g")){
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xc2);
                }else{
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xc3);
                }
                break;
            case "wall-switch1g_zigbee_xb":
            case "wall-switch2g_zigbee_xb":
            case "wall-switch3g_zigbee_xb":
                // Same gang-count selection as the xc group, reading the xb resource set.
                if(version.contains("switch1g")){
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xb1);
                }else if(version.contains("switch2g")){
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xb2);
                }else{
                    url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_wall_switch_xb3);
                }
                break;
            // The plugxb10 and plugxb16 names share one image resource; the _bj variants below map
            // to a separate one.
            case "plugxb10_zigbee":
            case "plugxb16_zigbee":
                url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_plugxb);
                break;
            case "plugxb10_zigbee_bj":
            case "plugxb16_zigbee_bj":
                url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_plugbj);
                break;
            case "minik_zigbee":
                url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_minik);
                break;
            case "curtain_zigbee":
                url+= context.getResources().getString(R.string.url_firmware_upgrade_zigbee_curtain);
                break;
            case "curtain1g_zigbee_xc":
                // context.getString reads the same resource table as
                // context.getResources().getString used in the earlier cases, so the two forms are
                // interchangeable here.
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_curtain_xc_1g);
                break;
            case "curtain2g_zigbee_xc":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_curtain_xc_2g);
                break;
            case "curtain1g_zigbee_xb":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_curtain_xb_1g);
                break;
            case "curtain2g_zigbee_xb":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_curtain_xb_2g);
                break;
            case "curtain1g_zigbee_bj":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_curtain_bj_1g);
                break;
            case "pushercurtain_zigbee_bj":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_pusher_curtain_bj);
                break;
            case "dimmerswitch_zigbee_bj":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_dimmer_panel_bj);
                break;
            case "scenepanel3g_zigbee_bj":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_scene_panel_3g_bj);
                break;
            case "scenepanel4g_zigbee_xc":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_scene_panel_4g_xc);
                break;
            case "scenepanel4g_zigbee_xb":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_scene_panel_4g_xb);
                break;
            case "sospanel_zigbee":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_sos_bj);
                break;
            case "doorlockym_zigbee":
                url+= context.getString(R.string.url_firmware_upgrade_zigbee_doorlockym);
                break;
        }

        return url;
    }

    /**
     * Mirrors the DeviceModel overload branch for branch, with the version taken from
     * share.getDeviceType(); any change to one path table has to be repeated in the other to keep
     * both overloads returning the same URL.
     */
    public static String getFirmwareBinURL(Context context, Share share,
                                           String PSK, String HV,boolean ifZigbee){
        if(share==null){
            return "";
        }
        String url_firmware_version_dev="";
        String versionPrefix="";
        String upgrade_firmware_url=getServeUrl(context);
        // Read once into a local so each comparison below uses the same value.
        int deviceType=share.getDeviceType();
        if(CommonMap.ISTEST){
            if(deviceType==3){
                versionPrefix="/debug";
                upgrade_firmware_url=upgrade_firmware_url+"/minius"+versionPrefix+"/user1.bin";
            }else if(deviceType == 65){
                // As in the other overload, a null PSK is caught by the PSK==null test after the
                // null-safe literal comparison, giving base + /kbulb/user1.bin.
                if("".equals(PSK)||PSK==null){
                    versionPrefix="";
                    url_firmware_version_dev="";
                }else if(PSK.contains("kbulb_sv_eu")){
                    versionPrefix="/2m";
                    url_firmware_version_dev="/europe";
                    if("kbulb_hv_eu2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                }else{
                    versionPrefix="/2m";
                    if("kbulb_hv_us2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                }
                upgrade_firmware_url=upgrade_firmware_url + url_firmware_version_dev + "/kbulb" + versionPrefix +"/user1.bin";
            }else if(deviceType==18){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/minik"+versionPrefix+"/user1.bin";
            }else if(deviceType==4){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/minipro"+versionPrefix+"/user1.bin";
            }else if(deviceType == 17){
                versionPrefix ="";
                upgrade_firmware_url=upgrade_firmware_url+"/firmware/krplug" + versionPrefix+ "/user1.bin";
            }else if(deviceType == 13){
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url+"/hubrc"+versionPrefix+"/user1.bin";
            }else if(deviceType == 66) {
                versionPrefix="";
                upgrade_firmware_url=upgrade_firmware_url + "/hubrcl"+versionPrefix+"/user1.bin";
            }else if(deviceType == 12){
                upgrade_firmware_url=upgrade_firmware_url + "/europe" +"/mini" + "/user1.bin";
            }else if(deviceType == 14){
                upgrade_firmware_url=upgrade_firmware_url + "/brazil" +"/mini" + "/user1.bin";
            }else if(deviceType == 60){
                // Colour bulb versus klight image is decided by whether PSK contains colorbulb_sv.
                if(PSK.contains("colorbulb_sv")){
                    versionPrefix="";
                    upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/colorbulb/user1.bin";
                }else{
                    versionPrefix="";
                    upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/klight/user1.bin";
                }
            }else if(deviceType == 63){
                versionPrefix ="";
                upgrade_firmware_url=upgrade_firmware_url+"/zapper" + versionPrefix+ "/user1.bin";
            }else if(deviceType == 9){
                versionPrefix="/kit";
                upgrade_firmware_url=upgrade_firmware_url+"/firmware"+versionPrefix+"/zigbee/zcb.bin";
            }else if(deviceType == 19){
                if(ifZigbee){
                    upgrade_firmware_url=upgrade_firmware_url+"/kitpro"+ "/zigbee.bin";
                }else {
                    upgrade_firmware_url=upgrade_firmware_url+"/kitpro"+ "/kitpro.bin";
                }

            }else if(deviceType == 20) {
                if(ifZigbee){
                    upgrade_firmware_url=upgrade_firmware_url+"/kitprime"+ "/zigbee.bin";
                }else {
                    upgrade_firmware_url=upgrade_firmware_url+"/kitprime"+"/kitprime.bin";
                }
            }else if(deviceType==11){
                versionPrefix="/debug";
                upgrade_firmware_url=upgrade_firmware_url+"/firmware/k1pro"+versionPrefix+"/k1pro.bin";
            }
        }else{
            // China server table: versions 3, 12, 14, 9 and 11 have no entry here and leave the
            // China base unchanged.
            if(CommonMap.XMPPSERVERADDRESS.equals(context.getResources().getString(R.string.url_sever_cn))){
                if(deviceType == 13){
                    upgrade_firmware_url=upgrade_firmware_url+"/hubrc"+"/user1.bin";
                }else if(deviceType==18){
                    upgrade_firmware_url=upgrade_firmware_url+"/smartk"+"/minik/user1.bin";
                }else if(deviceType == 17){
                    versionPrefix ="";
                    upgrade_firmware_url=upgrade_firmware_url+"/firmware/krplug" + versionPrefix+ "/user1.bin";
                }else if(deviceType==4){
                    upgrade_firmware_url=upgrade_firmware_url+"/smartk"+"/minipro/user1.bin";
                }else if(deviceType == 66) {
                    upgrade_firmware_url=upgrade_firmware_url + "/hubrcl"+"/user1.bin";
                }else if(deviceType == 19){
                    if(ifZigbee){
                        upgrade_firmware_url=upgrade_firmware_url+"/kitpro" + "/zigbee.bin";
                    }else {
                        upgrade_firmware_url=upgrade_firmware_url+"/kitpro" + "/kitpro.bin";
                    }

                }else if(deviceType == 20) {
                    if(ifZigbee){
                        upgrade_firmware_url=upgrade_firmware_url+"/kitprime" + "/zigbee.bin";
                    }else {
                        upgrade_firmware_url=upgrade_firmware_url+"/kitprime" + "/kitprime.bin";
                    }
                }else if(deviceType==65){
                    // The China table ignores PSK; /2m is removed only for HV kbulb_hv_eu2.0.0.
                    versionPrefix="/2m";
                    if("kbulb_hv_eu2.0.0".equals(HV)){
                        versionPrefix="";
                    }
                    upgrade_firmware_url=upgrade_firmware_url+ "/kbulb" + versionPrefix + "/user1.bin";
                }else if(deviceType == 60){
                    if(PSK.contains("colorbulb_sv")){
                        versionPrefix="";
                        upgrade_firmware_url=upgrade_firmware_url+ "/smartk" + "/colorbulb/user1.bin";
                    }else{
                        versionPrefix="";
                        upgrade_firmware_url=upgrade_firmware_url+ "/klight" + "/user1.bin";
                    }
                }else if(deviceType == 63){
                    versionPrefix ="";
                    upgrade_firmware_url=upgrade_firmware_url+"/zapper" + versionPrefix+ "/user1.bin";
                }
            }else{
                // Production table for every non-China server; each path begins with /firmware.
                if(deviceType == 3) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minius/user2.bin";
                } else if (deviceType == 17) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/krplug" + "/user1.bin";
                } else if (deviceType == 65) {
                    if ("".equals(PSK) || PSK == null) {
                        versionPrefix = "";
                        url_firmware_version_dev = "";
                    } else if (PSK.contains("kbulb_sv_eu")) {
                        versionPrefix = "/2m";
                        url_firmware_version_dev = "/europe";
                        if ("kbulb_hv_eu2.0.0".equals(HV)) {
                            versionPrefix = "";
                        }
                    } else {
                        versionPrefix = "/2m";
                        if ("kbulb_hv_us2.0.0".equals(HV)) {
                            versionPrefix = "";
                        }
                    }
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware" + url_firmware_version_dev + "/kbulb" + versionPrefix + "/user1.bin";
                } else if (deviceType == 18) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minik" + "/user1.bin";
                } else if (deviceType == 4) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/minipro" + "/user1.bin";
                } else if (deviceType == 13) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/hubrc" + "/user1.bin";
                } else if (deviceType == 66) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/hubrcl" + "/user1.bin";
                } else if (deviceType == 12) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/europe" + "/mini" + "/user1.bin";
                } else if (deviceType == 14) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/brazil" + "/mini" + "/user1.bin";
                } else if (deviceType == 60) {
                    if (PSK.contains("colorbulb_sv")) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware" + "/colorbulb/user1.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware" + "/klight/user1.bin";
                    }
                } else if (deviceType == 63) {
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/zapper" + "/user1.bin";
                } else if (deviceType == 9) {
                    versionPrefix = "/kit";
                    // Assigns a fixed host instead of appending, dropping the getServeUrl base
                    // just as the DeviceModel overload does.
                    upgrade_firmware_url = "www.firmware-host.example" + "/firmware" + versionPrefix + "/kit.bin";
                } else if (deviceType == 19) {
                    if (ifZigbee) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitpro"  + "/zigbee.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitpro" + "/kitpro.bin";
                    }

                } else if (deviceType == 20) {
                    if (ifZigbee) {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitprime"  + "/zigbee.bin";
                    } else {
                        upgrade_firmware_url = upgrade_firmware_url + "/firmware/kitprime" + "/kitprime.bin";
                    }
                } else if (deviceType == 11) {
                    versionPrefix = "";
                    upgrade_firmware_url = upgrade_firmware_url + "/firmware/k1pro" + versionPrefix + "/k1pro.bin";
                }
            }
        }

        return upgrade_firmware_url;
    }

    /** getFirmwareBinURL for a Wi-Fi device (not its ZigBee image). */
    public static String getFirmwareBinURL(Context context, DeviceModel deviceModel, String PSK, String HV) {
        // Passes ifZigbee as false, so versions 19 and 20 resolve to their own kitpro.bin or
        // kitprime.bin rather than zigbee.bin.
        return getFirmwareBinURL(context, deviceModel, PSK, HV, false);
    }

    /**
     * Asks a device to update its Wi-Fi firmware from the file for its version
     * ("wan_phone%phoneMac%password%url%firmware", through the cloud); the answers come to the
     * Mina handler.
     */
    public static void updateUtile(Activity activity, DeviceModel deviceModel, MinaHandler minaHandler, String softVersion, String hardVersion) {
        // The phone MAC has colons replaced by dashes and is lower-cased, e.g. AA:BB:CC:DD:EE:FF
        // becomes aa-bb-cc-dd-ee-ff.
        String phoneMac = NetUtil.getMacAddress(activity).replaceAll(":", "-").toLowerCase();
        // softVersion and hardVersion are passed in the PSK and HV positions, so bulb versions 65
        // and 60 pick their image from these two strings.
        String url = getFirmwareBinURL(activity, deviceModel, softVersion, hardVersion, false);
        // Five %-separated fields in this order: the literal wan_phone, the dashed phone MAC, the
        // device password, the image URL and the literal firmware; for a version with no listed
        // path the URL field is just the server base.
        String cmd = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%" + url + "%firmware";
        // The device is addressed by a JID made of its MAC and the current server address, e.g. a
        // MAC of abc on server s gives abc@s.
        String userJID = deviceModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
        // The command, JID, activity, model and handler go to a new Smart2Thread that is started
        // at once; this method returns without waiting for it.
        new Smart2Thread(cmd, userJID, activity, "", null, deviceModel, "", minaHandler).start();
    }
}
