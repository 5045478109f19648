package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The status light, "On" or "Off" (profile/general/statusLight).
 */
@Root(name = "statusLight", strict = false)
public class StatusLight extends SettingValue {

}
