package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * HD video, "On" or "Off" (profile/general/HDVideo).
 */
@Root(name = "HDVideo", strict = false)
public class HDVideo extends SettingValue {

}
