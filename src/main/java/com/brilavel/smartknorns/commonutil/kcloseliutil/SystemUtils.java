package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.v2.clsdk.model.CameraInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the camera screens: time and date formats, the camera's local capture and record
 * folders (DCIM/<camera SDK app_name>/Capture and /Video, as the media screen reads them), camera
 * ids and shortcuts.
 */
public class SystemUtils {

    private static final String TIME_24 = "HH:mm";
    private static final String TIME_12 = "hh:mm a";

    /**
     * Toggles a clock time between 24-hour "HH:mm" and 12-hour "hh:mm AM": a time with an AM/PM
     * part ("08:30 PM") becomes "20:30", a plain one ("20:30") becomes "08:30 PM". A time that does
     * not parse is returned as it is.
     */
    public static String convert(String time) {
        if (time == null) {
            return null;
        }
        String in = time.trim();
        boolean is12 = in.contains(" ");
        try {
            SimpleDateFormat from = new SimpleDateFormat(is12 ? TIME_12 : TIME_24, Locale.US);
            SimpleDateFormat to = new SimpleDateFormat(is12 ? TIME_24 : TIME_12, Locale.US);
            return to.format(from.parse(in));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A camera id "prefix_a1b2c3d4e5f6" gives its MAC "A1:B2:C3:D4:E5:F6", the form the device
     * information screen shows; an id without "_" (a plain device MAC) is returned unchanged.
     */
    public static String formatCameraSrcId(String srcId) {
        if (srcId == null || !srcId.contains("_")) {
            return srcId;
        }
        String mac = srcId.substring(srcId.lastIndexOf('_') + 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < mac.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(mac, i, i + 2);
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(com.v2.clsdk.R.string.app_name);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * "MM/dd/yyyy hh:mm:ss AM": the live view splits it at the spaces into date, time and AM/PM.
     */
    public static SimpleDateFormat getTimeFormat() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    }

    /**
     * Time zone id to its shown name, from R.xml.timezone.
     */
    public static Map<String, String> getTimezoneMapdata(Context context) {
        return KPrivarexSupport.getInstance().getTimeZoneNameHashMap(context);
    }

    public static boolean isShareCamera(CameraInfo cameraInfo) {
        return cameraInfo != null && !TextUtils.isEmpty(cameraInfo.getShareId());
    }

    private static String cameraFolder(Context context, String name) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/"
                + getAppName(context) + "/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The folder of the camera's local recordings, without a trailing separator.
     */
    public static String getRecordDirectory(Context context) {
        return cameraFolder(context, "Video");
    }

    /**
     * Saves a frame as JPEG in the capture folder and returns its path, or null if it fails.
     */
    public static String saveCaptrueImage(Context context, Bitmap bitmap) {
        File file = new File(cameraFolder(context, "Capture"), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static InputStream Bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * The file path of a picked image: a file Uri's path, or the media store's data column.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Stores a camera from the cloud list as a device (version 500) with its "kcloseli" shortcut,
     * as the camera setup does, and returns the shortcut's row for the device grid.
     */
    public static Map<String, Object> saveDeviceInfo(String srcId, Context context) {
        DeviceModel dm = DeviceDao.getDeviceByMac(context, srcId);
        boolean isNew = dm == null;
        if (isNew) {
            dm = new DeviceModel();
        }
        dm.setMac(srcId);
        dm.setStatus("online");
        dm.setIsOnline(1);
        dm.setFlag("new");
        dm.setShortCutExists("on");
        dm.setTime(System.currentTimeMillis());
        dm.setVersion(500);
        dm.setDefaultName(context);
        dm.setPassword("");
        if (isNew) {
            DeviceDao.saveDevice(context, dm);
        } else {
            DeviceDao.updateDevice(context, dm);
        }
        dm = DeviceDao.getDeviceByMac(context, srcId);

        ShortcutModel scm = ShortcutDao.getCameraShortcutByDeviceMac(context, srcId);
        boolean isNewShortcut = scm == null;
        if (isNewShortcut) {
            scm = new ShortcutModel();
            scm.setOrderNo(ShortcutDao.getShortcutCount(context));
        }
        scm.setDeviceMac(srcId);
        scm.setIcon(DataUtil.getIcon(dm.getVersion()));
        scm.setShortcutType("kcloseli");
        scm.setRelatedid(dm.getId());
        scm.setIsOn("open");
        scm.setIsOnline(1);
        scm.setTitle(MulDeviceUtil.getMulDeviceTitle(dm, ""));
        if (isNewShortcut) {
            ShortcutDao.saveShortcut(context, scm);
        } else {
            ShortcutDao.updateShortcut(context, scm);
        }
        scm = ShortcutDao.getCameraShortcutByDeviceMac(context, srcId);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("item_image", scm.getIcon());
        map.put("id", scm.getId());
        map.put("shortcutType", scm.getShortcutType());
        map.put("relatedid", scm.getRelatedid());
        map.put("deviceMac", scm.getDeviceMac() + "");
        map.put("pluginMac", scm.getPluginMac() + "");
        map.put("pluginType", scm.getPluginType() + "");
        map.put("deviceTitle", scm.getDeviceTitle() + "");
        map.put("isselected", "0");
        map.put("isOnline", scm.getIsOnline() + "");
        map.put("isOn", scm.getIsOn());
        map.put("item_text", scm.getTitle());
        return map;
    }
}
