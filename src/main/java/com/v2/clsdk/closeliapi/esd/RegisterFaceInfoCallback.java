/*
 * Defines a single-method callback that receives one text message.
 */
package com.v2.clsdk.closeliapi.esd;

public interface RegisterFaceInfoCallback {

	public abstract void onMessage(String message);
}
