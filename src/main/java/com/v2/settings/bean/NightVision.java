package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The night vision mode (profile/general/nightVision).
 */
@Root(name = "nightVision", strict = false)
public class NightVision extends SettingValue {

}
