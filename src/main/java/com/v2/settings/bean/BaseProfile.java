package com.v2.settings.bean;

/**
 * A settings document read from or written to the camera service.
 */
public class BaseProfile {

}
