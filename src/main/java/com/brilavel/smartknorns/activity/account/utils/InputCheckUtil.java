/*
 * Validates account input: email format and an 11-digit mainland mobile pattern. It picks the
 * server region from a phone number, and it sets up an EditText that drops spaces and caps length.
 * fixWebServerUrl builds on isChinaMobile, so a phone number that passes the mobile check switches
 * the app to the China server.
 */
package com.brilavel.smartknorns.activity.account.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.valvato.smartplugcronus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InputCheckUtil {

    public static boolean isEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}

		// The email must have a non-empty part before its first "@" before the regex runs; for
		// "@a.com" the split gives "" first and the method returns false.
		if (email.split("@").length > 0) {
			if (email.split("@")[0].length() > 0) {
				if ("".equals(email)) return false;
				Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
				Matcher m = p.matcher(email);
				return m.matches();
			} else return false;
		}
		return false;
    }
    
    public static boolean isChinaMobile(String phone)
            throws PatternSyntaxException {
        // Length is checked before the regex, so a 12-digit string is rejected without compiling
        // the pattern.
        if( 11 != phone.length())
            return false;

        String regExp = "^1[4|3|5|6|7|8|9][0-9]\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 如果使用手机进行登录，可以通过所输入的手机号判断这个手机号是不是国内手机号，
     * 决定是否把服务器地址改为国内服务器地址
     * 国内服务器是不支持国外号码的注册登录
     * @param context
     * @param phone
     */
	public static void fixWebServerUrl(Context context, String phone) {
		// Test builds keep whatever server is currently configured.
		if (AppUtil.isTestVersion(context)) {
			return;
		}
		if (isChinaMobile(phone)) {
			BaseApplication.getInstance().setServerUrlByRegion(context, "China");
		} else {
			String serverUrl = CommonMap.XMPPSERVERADDRESS;
			String serverAmericaAddress = context.getResources().getString(R.string.url_sever_cn);
			// A number that fails the mobile check moves the app to the America region only when
			// the current address equals the url_sever_cn resource; any other address is left as
			// it is.
			if (serverAmericaAddress.equals(serverUrl)) {
				BaseApplication.getInstance().setServerUrlByRegion(
						context, "America");
			}
		}
	}

    /**
     * @param editText 输入框控件
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter[] inputFilters = new InputFilter[2];
        // Strips spaces from each inserted chunk, so pasting "ab c" inserts "abc"; returning null
        // tells Android to accept the chunk unchanged.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
          String text = source.subSequence(start, end).toString();
          if (text.contains(" "))
              return text.replace(" ", "");
          return null;
        };

        inputFilters[0] = filter;
        inputFilters[1] = new InputFilter.LengthFilter(20);
        // setFilters replaces any filters already on the field; the space filter runs first, then
        // the 20-character LengthFilter.
        editText.setFilters(inputFilters);
    }
}
