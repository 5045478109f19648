/*
 * An empty public class, with no fields, methods or constructors declared.
 */
package com.arcsoft.coreapi.sdk;

public class CoreCloudInfo {
}
