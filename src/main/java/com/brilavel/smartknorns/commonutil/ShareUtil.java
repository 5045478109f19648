/*
 * Keeps one lazily created instance with entry points for sharing a title, message and link to
 * several social targets, and builds transaction tags from the current time.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;

public class ShareUtil {
    private static ShareUtil shareUtil;

    /**
     * Only the first caller's context is passed to initAPI; contexts from later calls are ignored.
     */
    public static ShareUtil getInstance(Context context) {
        if (shareUtil == null) {
            shareUtil = new ShareUtil();
            shareUtil.initAPI(context);
        }
        return shareUtil;
    }

    private void initAPI(Context context) {

    }

    /**
     * Appends the current time in milliseconds to type, so 'web' becomes 'web' followed by the
     * millisecond count. Returns the time alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    public void shareWebWeibo(Activity activity, String title, String message,
                              String url) {
    }

    public void shareWeChatWeb(Context mContext, String title, String message,
                               String url, boolean isToWXFriend) {

    }

    public void shareToQQ(Activity activity, String title, String message,
                          String url) {

    }
}
