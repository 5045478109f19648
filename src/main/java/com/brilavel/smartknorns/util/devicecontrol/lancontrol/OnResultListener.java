/*
 * Callback pair that receives either a raw string response or an error code with a message.
 */
package com.brilavel.smartknorns.util.devicecontrol.lancontrol;

public interface OnResultListener {
    void onResponse(String response);

    void onError(int code, String msg);
}
