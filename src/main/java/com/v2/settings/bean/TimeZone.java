package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The camera's time zone (profile/general/timeZone).
 */
@Root(name = "timeZone", strict = false)
public class TimeZone extends SettingValue {

}
