package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * Time between two notifications (profile/general/notificationInterval).
 */
@Root(name = "notificationInterval", strict = false)
public class NotificationInterval extends IntSettingValue {

}
