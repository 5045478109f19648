package com.valvato.smartplugcronus.push;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;


public class HmsPushTest extends PushThroughStandIn {

    @Test
    public void hmsServesHuaweiPhones() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        deliversThrough("hu@mail.example", 10);
    }
}
