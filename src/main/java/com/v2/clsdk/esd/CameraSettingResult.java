/*
 * Declares an empty type that holds no fields and no methods.
 */
package com.v2.clsdk.esd;

public class CameraSettingResult {
}
