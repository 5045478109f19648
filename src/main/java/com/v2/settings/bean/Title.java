package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The camera's name (profile/general/title).
 */
@Root(name = "title", strict = false)
public class Title extends SettingValue {

}
