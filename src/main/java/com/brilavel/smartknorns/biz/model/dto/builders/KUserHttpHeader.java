/*
 * Builds the map of common HTTP header values that request calls send. Each method creates a new
 * HashMap. The token, user id and home id come from the "userinfo" shared-preference store through
 * LocalInfoUtil. The app id comes from a string resource, and the time zone comes from TimerUtil.
 * The locale is made from the default Locale. One overload adds a share id, and
 * getHttpHeaderByHomeId reuses getDefault and replaces its homeId.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.HttpHeader;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Http Header Params.
 */
public class KUserHttpHeader implements HttpHeader {

    /**
     * @param context
     * @return default NOT NULL param of header
     * {
     * token,
     * userId,
     * appId,
     * zoneId,
     * homeId,
     * locale
     * }
     */
    @Override
    public Map<String, Object> getDefault(Context context) {
        // The preference key is "userid" in lowercase, but the header key written below is
        // "userId".
        String token = LocalInfoUtil.getValueFromSP(context, "userinfo",
                "token");
        String userId = LocalInfoUtil.getValueFromSP(context, "userinfo",
                "userid");

        // homeId is read as an int, so the map holds an Integer for it, while token and userId are
        // Strings.
        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo",
                "homeId");

        Map<String, Object> header = new HashMap<>();
        header.put("token", token);
        header.put("userId", userId);
        header.put("appId", context.getResources().getString(R.string.kuser_appid));
        header.put("zoneId", TimerUtil.getTimeZoneId());
        header.put("homeId", homeId);

        // The value joins language and country with an underscore, for example "en_US"; a locale
        // with no country yields "en_".
        header.put("locale", Locale.getDefault().getLanguage() + "_" +
                Locale.getDefault().getCountry());

        return header;
    }

    /**
     *
     * @param context
     * @param shareId
     * @return default NOT NULL param of header
     * {
     * token,
     * userId,
     * appId,
     * zoneId,
     * homeId,
     * locale,
     * shareId
     * }
     */
    public Map<String, Object> getDefault(Context context, int shareId) {
        // Repeats getDefault's reads and puts rather than calling it; any change to the common
        // keys has to be made in both methods.
        String token = LocalInfoUtil.getValueFromSP(context, "userinfo",
                "token");
        String userId = LocalInfoUtil.getValueFromSP(context, "userinfo",
                "userid");

        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo",
                "homeId");

        Map<String, Object> header = new HashMap<>();
        header.put("token", token);
        header.put("userId", userId);
        header.put("appId", context.getResources().getString(R.string.kuser_appid));
        header.put("zoneId", TimerUtil.getTimeZoneId());
        header.put("homeId", homeId);

        header.put("locale", Locale.getDefault().getLanguage() + "_" +
                Locale.getDefault().getCountry());
        // shareId is stored as a String, built by concatenating it with an empty string, while
        // homeId stays an Integer; for example, 42 becomes "42".
        header.put("shareId", "" + shareId);

        return header;
    }

    /**
     * @param context
     * @param homeId
     * @return header
     * @operation Change the value of homeId
     */
    public Map<String, Object> getHttpHeaderByHomeId(Context context, int homeId) {
        // getDefault returns a new map, so replacing homeId here changes only this header; the
        // value from preferences is overwritten, for example 3 becomes the given 7.
        Map<String, Object> header = getDefault(context);
        header.put("homeId", homeId);
        return header;
    }
}
