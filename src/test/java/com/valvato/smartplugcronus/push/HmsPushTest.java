/*
 * Sets the device brand to HUAWEI before logging in, so the shared delivery check expects a
 * registration of type 10 and the alarm notification.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;


public class HmsPushTest extends PushThroughStandIn {

    @Test
    public void hmsServesHuaweiPhones() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        deliversThrough("hu@mail.example", 10);
        assertTrue("the alarm's notification", notified("The door opened"));
    }
}
