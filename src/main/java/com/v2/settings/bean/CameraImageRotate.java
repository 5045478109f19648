package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Image rotation (profile/general/cameraImageRotate).
 */
@Root(name = "cameraImageRotate", strict = false)
public class CameraImageRotate extends IntSettingValue {

}
