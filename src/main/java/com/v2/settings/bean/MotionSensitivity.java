package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Motion detection sensitivity (profile/general/motionSensitivity).
 */
@Root(name = "motionSensitivity", strict = false)
public class MotionSensitivity extends IntSettingValue {

}
