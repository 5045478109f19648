/*
 * Reports the device's country code from the default locale, and checks a code against the country
 * entries in the oversee_country_code XML resource.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class LocationUtil {
	public static String getCountryCode() {
		Locale l = Locale.getDefault();
		return l.getCountry();
	}

	public static boolean isOverseaCountry(Context context, String countryCode)
			throws XmlPullParserException, IOException {
		boolean ret = true;
		XmlResourceParser xrp = context.getResources().getXml(
				R.xml.oversee_country_code);
		try {
		// Walks every parser event. A match is decided by the first attribute of a country start
		// tag, so attribute order in the XML matters.
		while (xrp.getEventType() != xrp.END_DOCUMENT) {
			if (xrp.getEventType() == xrp.START_TAG
					&& xrp.getName().equals("country")) {
				if (xrp.getAttributeValue(0).equals(countryCode)) {
					// Returning from inside try still runs finally, so the parser is closed on a
					// match, on no match and on a parse error.
					return ret;
				}
			}
			xrp.next();
		}
		// Reaching the end of the document without a match means the code is not listed.
		ret = false;
		return ret;
		} finally {
			xrp.close();
		}
	}
}
