package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The SD card; status 3 means a card is in and ready.
 */
@Root(name = "sdCard", strict = false)
public class SdCard extends BaseSettingAttribute {
    @Element(name = "status", required = false)
    private int status;

    public int getStatus() {
        return status;
    }
}
