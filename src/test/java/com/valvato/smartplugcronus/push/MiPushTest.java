/*
 * Sets the device brand to Xiaomi before logging in, so the shared delivery check expects a
 * registration of type 11 and the alarm notification.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;


public class MiPushTest extends PushThroughStandIn {

    @Test
    public void miPushServesXiaomiPhones() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        deliversThrough("mia@mail.example", 11);
        assertTrue("the alarm's notification", notified("The door opened"));
    }
}
