/*
 * Root of the camera settings document: Simple XML reads the profile element into a General and an
 * Alerts, each null when its child is missing, and ignores any other child.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The whole settings profile of a camera.
 */
@Root(name = "profile", strict = false)
public class Profile extends BaseProfile {
    @Element(name = "general", required = false)
    private General general;
    @Element(name = "alerts", required = false)
    private Alerts alerts;

    public General getGeneral() {
        return general;
    }

    public Alerts getAlerts() {
        return alerts;
    }
}
