package com.v2.clsdk;

import android.content.Context;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.dns.CLDNS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Copies the SDK's ini and certificate files from the assets folder to the app's files directory
 * and holds the product key and secret.<br>
 */
public class ServerFileInstaller {
    private static final String TAG = "BASESDK"; // SDK LOG TAG
    private static final String CLOUD_INI = "cloud.ini";
    private static final String CLOUD_INI_PRO = "cloud_pro.ini";
    private static final String CLOUD_INI_STG = "cloud_stg.ini";
    private static final String CLOUD_INI_PRO_INT = "cloud_pro_int.ini";
    private static final String CLOUD_INI_STG_INT = "cloud_stg_int.ini";

    public ServerFileInstaller(String pKey, String pSecret) {
        ServerFileInstaller.pKey = pKey;
        ServerFileInstaller.pSecret = pSecret;
    }

    // product key
    private static String pKey;
    // product secret
    private static String pSecret;

    // SDK Version
    static String sdkVersion = "3.0.0.51-090643d86";

    /**
     * turn Android logcat output on/off<br>
     * @param enable true, open log output<br>
     *               false, close log output
     */
    public static void enableDebugLog(boolean enable) {
        if (enable) {
            ServerFileInstaller.setDebugLogLevel(255);
        } else {
            ServerFileInstaller.setDebugLogLevel(0);
        }
    }

    /**
     * get product key
     * @return product key
     */
    public static String getProductKey() {
        return pKey;
    }

    /**
     * get product secret
     * @return product secret
     */
    public static String getProductSecret() {
        return pSecret;
    }

    /**
     * Get SDK version
     * @return sdk version
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * set your SDK Log level
     * @param level log level
     */
    public static void setDebugLogLevel(int level) {
        CLLog.setLogLevel(level);
    }

    /**
     * Set product key
     * @param pKey product key
     */
    public static void setProductKey(String pKey) {
        ServerFileInstaller.pKey = pKey;
    }

    /**
     * Set product secret
     * @param pSecret product secret
     */
    public static void setProductSecret(String pSecret) {
        ServerFileInstaller.pSecret = pSecret;
    }

    /**
     * Copy a file from assets folder to internal storage
     * @param context caller's context
     * @param assetFileName asset file name
     * @param destFileName file name will be used to save in internal storage
     * @param overwrite true to overwrite, false not to overwrite
     */
    protected void copyFileFromAsset(Context context, String assetFileName, String destFileName, boolean overwrite) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(assetFileName);
            File dir = new File(DirectoryUtils.getAppFilesDir());
            if (!dir.exists()) dir.mkdirs();
            File pFile = new File(DirectoryUtils.getAppFilesDir(), destFileName);
            if (!overwrite && pFile.exists()) {
                return;
            }
            int len = -1;
            byte[] buf = new byte[1024];
            os = new FileOutputStream(pFile);
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            is.close();
            os.flush();
        } catch (IOException e) {
            CLLog.info(TAG, e, "Copy asset file failed : " + assetFileName);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close os failed");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close is failed");
                }
            }
        }
    }

    protected void copyFileFromAssetWithReplace(Context context, String assetFileName, String destFileName, boolean overwrite) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(assetFileName);
            // should check if the directory is created or not.
            File dir = new File(DirectoryUtils.getAppFilesDir());
            if (!dir.exists()) dir.mkdirs();

            File pFile = new File(dir, destFileName);
            if (!overwrite && pFile.exists())
                return;

            String nativeDir = context.getApplicationInfo().nativeLibraryDir;

            BufferedReader br = new BufferedReader(new InputStreamReader(is, "gb2312"));

            os = new FileOutputStream(pFile);
            String line   = null;
            StringBuilder stringBuilder = new StringBuilder();
            byte[] bufTmp = null;
            // replace the first "LibDir" placeholder of each line with the native library directory
            while ((line = br.readLine()) != null) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(line.replaceFirst("LibDir", nativeDir));
                stringBuilder.trimToSize();
                stringBuilder.append("\r\n");
                bufTmp = stringBuilder.toString().getBytes();
                os.write(bufTmp, 0, bufTmp.length);
            }
            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            CLLog.info(TAG, e, "copyFileFromAssetWithReplace");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close os failed");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close is failed");
                }
            }
        }
    }

    // copy arcplugin.ini to the app files directory as ArcPlugin.ini
    protected void initFullrelayFiles(Context context, boolean overwrite) {
        copyFileFromAssetWithReplace(context, "arcplugin.ini", "ArcPlugin.ini", overwrite);
    }

    // copy mv3plugin.ini to the app files directory as MV3Plugin.ini
    protected void initPlayerFiles(Context context, boolean overwrite) {
        copyFileFromAssetWithReplace(context, "mv3plugin.ini", "MV3Plugin.ini", overwrite);
    }

    // copy ca.crt and the environment's cloud ini (as cloud.ini) to the app files directory
    protected void initServerFiles(Context context, boolean overwrite, boolean overrideServerIni) {
        String ini_name = null;
        copyFileFromAsset(context, "ca.crt", "ca.crt", overwrite);

        switch (CLDNS.getServerEnv()) {
            case Stg:// stg environment
                ini_name = CLOUD_INI_STG;
                break;

            case ProInt:
                ini_name = CLOUD_INI_PRO_INT;
                break;

            case StgInt:
                ini_name = CLOUD_INI_STG_INT;
                break;

            default:// pro environment
                ini_name = CLOUD_INI_PRO;
                break;
        }

        copyFileFromAsset(context, ini_name, CLOUD_INI, overwrite);
    }
}
