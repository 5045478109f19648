package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Motion detection, "On" or "Off" (profile/general/motionDetection).
 */
@Root(name = "motionDetection", strict = false)
public class MotionDetection extends SettingValue {

}
