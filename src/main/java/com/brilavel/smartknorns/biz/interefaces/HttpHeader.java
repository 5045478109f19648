/*
 * Supplies a default header map built from the given Context.
 */
package com.brilavel.smartknorns.biz.interefaces;

import android.content.Context;

import java.util.Map;

public interface HttpHeader {

    Map<String, Object> getDefault(Context context);
}
