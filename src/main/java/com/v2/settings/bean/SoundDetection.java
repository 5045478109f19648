package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Sound detection, "On" or "Off" (profile/general/soundDetection).
 */
@Root(name = "soundDetection", strict = false)
public class SoundDetection extends SettingValue {

}
