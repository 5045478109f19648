/*
 * Runs the shared delivery check with no brand or Google services package set up, expecting
 * registration type 8 and the alarm notification.
 */
package com.valvato.smartplugcronus.push;

import static org.junit.Assert.assertTrue;

import org.junit.Test;


public class GetuiPushTest extends PushThroughStandIn {

    @Test
    public void getuiRegistersItsClientIdAndDeliversSharesAndAlarms() throws Exception {
        deliversThrough("gina@mail.example", 8);
        assertTrue("the alarm's notification", notified("The door opened"));
    }
}
