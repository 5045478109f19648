/*
 * Empty class with no fields or methods.
 */
package com.v2.core;

public class ServerConfigModule {
}
