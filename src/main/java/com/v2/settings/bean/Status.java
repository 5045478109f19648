package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Whether the camera is on: "On" or "OffByManual" (profile/general/status).
 */
@Root(name = "status", strict = false)
public class Status extends SettingValue {

}
