package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Face detection, "On" or "Off" (profile/general/faceDetection).
 */
@Root(name = "faceDetection", strict = false)
public class FaceDetection extends SettingValue {

}
