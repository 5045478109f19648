/*
 * Bounds Fd.saveFaceInfo's callback, which is handed null, not an instance.
 */
package com.v2.clhttpclient.api.model;

public class SaveFaceInfoResult {
}
